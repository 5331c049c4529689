/*
 * Builds Retrofit clients for one base URL, all using a single OkHttp client with 90-second
 * timeouts. On each request, that client's interceptor reads a system property and, if it is set,
 * replaces the request's scheme, host and port with the property's. Volley requests get the same
 * rewrite through volleyStack. The Retrofit variants differ only in their converters, and only
 * getClient caches its instance.
 */
package net.dorsatro.rest;

import com.android.volley.toolbox.HurlStack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import net.dorsatro.utils.CommonMethod;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

	static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
			.connectTimeout(90, TimeUnit.SECONDS)
			.readTimeout(90, TimeUnit.SECONDS)
			.writeTimeout(90, TimeUnit.SECONDS)
			.addInterceptor(ApiClient::toServerSetting)
			.build();

	/**
	 * The system property net.dorsatro.server (e.g. "http://127.0.0.1:8080"), when set, receives
	 * every request in place of the host the code names; path and query stay.
	 */
	static Response toServerSetting(Interceptor.Chain chain) throws IOException {
		Request request = chain.request();
		// The property is read on every request, so changing it affects later calls without
		// rebuilding the client.
		String server = System.getProperty(SERVER_SETTING);
		if (server != null && !server.isEmpty()) {
			// HttpUrl.get throws IllegalArgumentException when the setting is not a valid http or
			// https URL, which fails the call.
			HttpUrl target = HttpUrl.get(server);
			HttpUrl url = request.url().newBuilder()
					.scheme(target.scheme()).host(target.host()).port(target.port()).build();
			request = request.newBuilder().url(url).build();
		}
		return chain.proceed(request);
	}

	public static final String SERVER_SETTING = "net.dorsatro.server";

	/**
	 * Volley's network stack, following the same setting.
	 */
	public static HurlStack volleyStack() {
		return new HurlStack(url -> {
			String server = System.getProperty(SERVER_SETTING);
			if (server == null || server.isEmpty()) {
				// An unset or empty setting leaves Volley's URL unchanged.
				return url;
			}
			HttpUrl target = HttpUrl.get(server);
			return HttpUrl.get(url).newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
		});
	}
	public static final String LINK = "https://apps.service.example";


	static final Gson gson = new GsonBuilder()
			.setLenient()
			.create();
	private static Retrofit bevRetrofit;
	private static Retrofit retrofit = null;

	public static Retrofit getClientWithGson() {
		// Scalars is registered first, so String and primitive bodies go through it and other
		// types fall to Gson. A new instance is built on each call.
		Retrofit client = new Retrofit.Builder()
				.baseUrl(LINK)
				.addConverterFactory(ScalarsConverterFactory.create())
				.addConverterFactory(GsonConverterFactory.create())
				.client(okHttpClient)
				.build();
		return client;
	}


	// Shared instance, created on first use
	public static Retrofit getClient() {
		if (retrofit == null) {
			retrofit = new Retrofit.Builder()
					.baseUrl(LINK)
					.addConverterFactory(GsonConverterFactory.create())
					.client(okHttpClient)
					.build();
		}
		return retrofit;
	}

	public static Retrofit getClientWithDate() {
		return new Retrofit.Builder()
				.baseUrl(LINK)
				.addConverterFactory(GsonConverterFactory.create(CommonMethod.gsonDateFormat()))
				.client(okHttpClient)
				.build();
	}

	public static Retrofit getStringClient() {
		// With only the scalars converter, endpoints must use String, primitive or boxed types.
		return new Retrofit.Builder()
				.baseUrl(LINK)
				.addConverterFactory(ScalarsConverterFactory.create())
				.client(okHttpClient)
				.build();
	}
}
