package net.dorsatro.fci;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import net.dorsatro.AppTest;
import net.dorsatro.R;
import net.dorsatro.screen.home.MainActivity;
import net.dorsatro.screen.home.MainActivityViewModel;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowListPopupWindow;

/**
 * The FCI area's tests: the stand-in server loaded from fci.json, ravi's session, and Glide's image
 * downloads recorded instead of made (the image hosts are not on this machine).
 */
public abstract class FciTest extends AppTest {
    /** Image URLs Glide was asked to load. */
    protected final List<String> imageUrls = new CopyOnWriteArrayList<>();

    @Before
    public void setUpFci() throws Exception {
        startServer("/fci.json");
        server.first("tracks", t -> "D1".equals(t.get("deviceId").getAsString()))
                .addProperty("deviceDateTime", System.currentTimeMillis() - 5 * 60000);
        signIn("ravi", "pw1", "K7", "7", "31", "t-ravi");
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry()
                .replace(GlideUrl.class, InputStream.class, new RecordingLoaderFactory());
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** Opens home, waits for the vehicle table's refresh and opens the navigation entry. */
    protected MainActivity home(String title) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityViewModel viewModel = new ViewModelProvider(home).get(MainActivityViewModel.class);
        waitUntil(() -> viewModel.birdsEyeViewResponse.getValue() != null);
        ListView nav = home.findViewById(R.id.navList);
        for (int i = 0; i < nav.getCount(); i++) {
            if (title.equals(nav.getItemAtPosition(i))) {
                nav.performItemClick(null, i, 0);
            }
        }
        waitUntil(() -> current(home) != null && current(home).getView() != null);
        return home;
    }

    protected static Fragment current(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    protected static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The item view at a position of a RecyclerView, after layout. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types text into an auto-complete field and picks the suggestion that reads the same. */
    protected static void pick(AutoCompleteTextView field, String text) {
        field.requestFocus();
        field.setText(text);
        Filter filter = ((Filterable) field.getAdapter()).getFilter();
        boolean[] filtered = {false};
        filter.filter(text, count -> filtered[0] = true);
        waitUntil(() -> filtered[0]);
        field.showDropDown();
        waitUntil(field::isPopupShowing);
        ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (text.contentEquals(filter.convertResultToString(field.getAdapter().getItem(i)))) {
                suggestions.performItemClick(field.getAdapter().getView(i, null, suggestions), i, i);
                return;
            }
        }
        throw new AssertionError("no suggestion " + text);
    }

    /** A picture file, as the image picker returns it. */
    protected static Uri picture(File folder) throws IOException {
        File file = new File(folder, "picked.png");
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 3, 0xff0000);
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    /** Taps the image view and answers the picker the screen starts with the picture. */
    protected static void pickImage(Activity host, View imageView, Uri picture) {
        imageView.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    protected static void allowCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    private class RecordingLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
            return new ModelLoader<GlideUrl, InputStream>() {
                @Override
                public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
                    return new LoadData<>(new ObjectKey(url), new DataFetcher<InputStream>() {
                        @Override
                        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
                            imageUrls.add(url.toStringUrl());
                            callback.onLoadFailed(new IOException("image hosts are not on this machine"));
                        }

                        @Override
                        public void cleanup() {
                        }

                        @Override
                        public void cancel() {
                        }

                        @Override
                        public Class<InputStream> getDataClass() {
                            return InputStream.class;
                        }

                        @Override
                        public DataSource getDataSource() {
                            return DataSource.REMOTE;
                        }
                    });
                }

                @Override
                public boolean handles(GlideUrl url) {
                    return true;
                }
            };
        }

        @Override
        public void teardown() {
        }
    }
}
