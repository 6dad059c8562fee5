/*
 * Stand-in for the camera barcode scanner's builder (see MaterialBarcodeScanner): the camera
 * settings have no camera to act on, the activity, prompt text and result listener are kept.
 */
package com.edwardvanraak.materialbarcodescanner;

import android.app.Activity;

public class MaterialBarcodeScannerBuilder {

    private Activity mActivity;
    private String mText;
    private MaterialBarcodeScanner.OnResultListener mResultListener;

    public MaterialBarcodeScannerBuilder withActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public MaterialBarcodeScannerBuilder withEnableAutoFocus(boolean enabled) {
        return this;
    }

    public MaterialBarcodeScannerBuilder withBleepEnabled(boolean enabled) {
        return this;
    }

    public MaterialBarcodeScannerBuilder withBackfacingCamera() {
        return this;
    }

    public MaterialBarcodeScannerBuilder withCenterTracker() {
        return this;
    }

    public MaterialBarcodeScannerBuilder withText(String text) {
        mText = text;
        return this;
    }

    public MaterialBarcodeScannerBuilder withResultListener(MaterialBarcodeScanner.OnResultListener resultListener) {
        mResultListener = resultListener;
        return this;
    }

    public MaterialBarcodeScanner build() {
        return new MaterialBarcodeScanner(mActivity, mText, mResultListener);
    }
}
