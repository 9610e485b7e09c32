/*
 * Runs a barcode scan screen with its own toolbar and hands the scanning to a CaptureManager bound
 * to the DecoratedBarcodeView. onCreate builds the views and starts decoding. Each lifecycle
 * callback then forwards to the manager, so the scanner resumes, pauses and is released together
 * with the activity.
 */
package com.nornefen.cyvobex.ui.brandlisting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.nornefen.cyvobex.R;

public class ToolbarCaptureActivity extends AppCompatActivity {
    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;
    private TextView zxingstatusview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_appcompat);
        Toolbar my_awesome_toolbar = findViewById(R.id.my_awesome_toolbar);
        TextView textview_toolbar_title = my_awesome_toolbar.findViewById(R.id.textview_toolbar_title);
        ImageView imageview_toolbar_back = my_awesome_toolbar.findViewById(R.id.imageview_toolbar_back);
        imageview_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
        zxingstatusview = barcodeScannerView.findViewById(R.id.zxing_status_view);
        // A failure to set the barcode view's background is only logged, so the scanner still
        // starts without it.
        try {
            barcodeScannerView.getBarcodeView().setBackgroundResource(R.drawable.corner);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hides the library's status text under the scan area.
        zxingstatusview.setVisibility(View.GONE);
        capture = new CaptureManager(this, barcodeScannerView);
        // Scan options are read from the launching intent and any saved state before decode() is
        // called, so they are in place when scanning begins.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the scanner view first and reach the activity only when the scanner
        // returns false.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
