// Stand-in for the barcode-reader library (info.androidhive.barcode): not served by any registry here.
package info.androidhive.barcode;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;

/**
 * A barcode scanning fragment without a camera: its view is an empty frame, and scans are
 * delivered by calling scan(Barcode). The listener is the parent fragment or, failing that, the
 * host activity, whichever implements BarcodeReaderListener. Scanning runs while the fragment is
 * resumed, or after resumeScanning().
 */
public class BarcodeReader extends Fragment {

    public interface BarcodeReaderListener {
        void onScanned(Barcode barcode);

        void onScannedMultiple(List<Barcode> barcodes);

        void onBitmapScanned(SparseArray<Barcode> sparseArray);

        void onScanError(String errorMessage);

        void onCameraPermissionDenied();
    }

    private BarcodeReaderListener listener;
    private boolean scanning;
    private ToneGenerator toneGenerator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof BarcodeReaderListener) {
            listener = (BarcodeReaderListener) getParentFragment();
        } else if (context instanceof BarcodeReaderListener) {
            listener = (BarcodeReaderListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        scanning = true;
    }

    @Override
    public void onPause() {
        scanning = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    /** Plays a short beep. */
    public void playBeep() {
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    public void resumeScanning() {
        scanning = true;
    }

    /**
     * Delivers a scanned barcode to the listener's onScanned, as the camera would. Returns false,
     * delivering nothing, when not scanning or when no listener is attached.
     */
    public boolean scan(Barcode barcode) {
        if (!scanning || listener == null) {
            return false;
        }
        listener.onScanned(barcode);
        return true;
    }
}
