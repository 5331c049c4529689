/*
 * Shows a barcode scanner fragment and returns the first scanned value to the calling activity as
 * the "result" extra with RESULT_OK, then closes. A denied camera permission closes the screen
 * without a result, so the caller sees RESULT_CANCELED. Scan errors only show a toast. showResult
 * offers a confirm dialog: Process sets the same result extra, and Scan Again resumes the reader.
 */
package net.dorsatro.screen.deployment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.vision.barcode.Barcode;

import info.androidhive.barcode.BarcodeReader;

import java.util.List;

import net.dorsatro.R;
import net.dorsatro.utils.LogUtil;

public class ScanActivity extends AppCompatActivity implements BarcodeReader.BarcodeReaderListener {
    private static final String TAG = "ScanActivity";
    /**
     * Used only when no extras arrive. If extras exist but lack "KEY", getString returns null and
     * replaces this default.
     */
    private String key = "NEW EPOD";
    private BarcodeReader barcodeReader;
    private ProgressBar progressBar;
    private Button btn_skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            key = extras.getString("KEY");
        }
        progressBar = findViewById(R.id.progressBar);
        btn_skip = findViewById(R.id.btn_skip);
        btn_skip.setOnClickListener(view -> {


        });

        // This activity implements BarcodeReaderListener to receive the fragment's scan callbacks.
        // The cast fails if this id holds a different fragment type.
        barcodeReader = (BarcodeReader) getSupportFragmentManager().findFragmentById(R.id.barcode_scanner);
    }


    @Override
    public void onScanned(final Barcode barcode) {
        barcodeReader.playBeep();
        LogUtil.logPrint(TAG, "barcode data ", barcode.displayValue);

        Intent intent = new Intent();
        // displayValue is the decoded barcode text and is the only data sent back.
        intent.putExtra("result", barcode.displayValue);
        // setResult comes before finish so that the caller receives RESULT_OK together with the
        // extra.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onScannedMultiple(List<Barcode> list) {
    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {
    }

    @Override
    public void onCameraPermissionDenied() {
        // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
        finish();
    }

    @Override
    public void onScanError(String error) {
        Toast.makeText(getApplicationContext(), "Error occurred while scanning " + error, Toast.LENGTH_SHORT).show();
    }

    public void showResult(final String result) {
        new AlertDialog.Builder(this)
                .setTitle("Scan Result")
                .setMessage("Vehicle Number : " + result)
                .setPositiveButton("Process", (dialog, which) -> {
                    Intent intent = new Intent();
                    intent.putExtra("result", result);
                    // The result set here reaches the caller only once this activity finishes.
                    setResult(RESULT_OK, intent);
                })
                .setNegativeButton("Scan Again", (dialog, which) -> barcodeReader.resumeScanning())
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }
}
