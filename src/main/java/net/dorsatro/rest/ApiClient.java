package net.dorsatro.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import net.dorsatro.utils.CommonMethod;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

	/**
	 * One client is shared by every Retrofit built here, so they all reuse its connection pool and
	 * its 90-second timeouts.
	 */
	static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
			.connectTimeout(90, TimeUnit.SECONDS)
			.readTimeout(90, TimeUnit.SECONDS)
			.writeTimeout(90, TimeUnit.SECONDS)
			.build();
	public static final String LINK = "https://apps.service.example";


	static final Gson gson = new GsonBuilder()
			.setLenient()
			.create();
	private static Retrofit bevRetrofit;
	private static Retrofit retrofit = null;

	public static Retrofit getClientWithGson() {
		// Scalars is registered before Gson because Retrofit tries converters in order; String and
		// primitive bodies go out as plain text, and every other type falls through to Gson.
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

	/**
	 * Each call builds a new Retrofit whose Gson comes from CommonMethod.gsonDateFormat().
	 */
	public static Retrofit getClientWithDate() {
		return new Retrofit.Builder()
				.baseUrl(LINK)
				.addConverterFactory(GsonConverterFactory.create(CommonMethod.gsonDateFormat()))
				.client(okHttpClient)
				.build();
	}

	/**
	 * Only String and primitive types convert, so a service method returning any other type fails
	 * when the call is created.
	 */
	public static Retrofit getStringClient() {
		return new Retrofit.Builder()
				.baseUrl(LINK)
				.addConverterFactory(ScalarsConverterFactory.create())
				.client(okHttpClient)
				.build();
	}
}
