/*
 * Runs a barcode scanning screen built on ZXing's DecoratedBarcodeView, with a CaptureManager that
 * drives decoding and a button that toggles the torch. initView finds the views and builds the
 * manager from the launching intent and the saved state. initData needs those fields to be set: it
 * wires the torch listener and the button, then starts decoding. Each lifecycle callback and the
 * permission result is forwarded to the same manager, so the camera follows the activity's state.
 */
package com.cyvara.scanner;

import com.journeyapps.barcodescanner.CaptureManager;
import app.base.BasePresenter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.cyvara.common.base.BaseActivity;

/**
 * 二维码扫描
 */

@Route(path = "/scanner/home")
public class ScannerActivity extends BaseActivity {

    /**
     * Created in initView and used by initData and every forwarding callback below, so initView
     * has to run before any of them.
     */
    public CaptureManager captureManager;
    public DecoratedBarcodeView barcodeView;
    public ImageButton ledButton;
    /**
     * Mirrors the torch state that the listener reports, not clicks, so the button chooses between
     * on and off from what the view last confirmed.
     */
    public boolean torchOn = false;


    @Override
    public void initData() {

        barcodeView.setTorchListener(new DecoratedBarcodeView.TorchListener() {
            public void onTorchOff() {
                ledButton.setBackground(getResources().getDrawable(R.drawable.ic_torch_off));
                torchOn = false;
            }

            public void onTorchOn() {
                ledButton.setBackground(getResources().getDrawable(R.drawable.ic_torch_on));
                torchOn = true;
            }
        });

        // Only requests the change; the drawable and torchOn are updated once the view's listener
        // fires.
        ledButton.setOnClickListener(view -> {
            if (torchOn)
                barcodeView.setTorchOff();
            else
                barcodeView.setTorchOn();
        });

        // Decoding starts only after the torch wiring is in place.
        captureManager.decode();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scanner;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        initTitleBar(rootView);
        setTitle2("扫描");

        barcodeView = rootView.findViewById(R.id.dbv);
        ledButton = rootView.findViewById(R.id.button_led);

        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the first chance to consume the key; only keys it leaves unhandled
        // reach the default activity handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
        // Switching the torch off also fires onTorchOff, which resets the button image and torchOn
        // for the next resume.
        barcodeView.setTorchOff();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

}
