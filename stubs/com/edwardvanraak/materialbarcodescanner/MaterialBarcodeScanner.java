/*
 * Stand-in for the camera barcode scanner (a device, and a library no registry here serves):
 * startScan() asks for the code in a dialog in place of the camera and hands the typed text to
 * the result listener as the barcode.
 */
package com.edwardvanraak.materialbarcodescanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.google.android.gms.vision.barcode.Barcode;

public class MaterialBarcodeScanner {

    private final Activity mActivity;
    private final String mText;
    private final OnResultListener mResultListener;

    MaterialBarcodeScanner(Activity activity, String text, OnResultListener resultListener) {
        mActivity = activity;
        mText = text;
        mResultListener = resultListener;
    }

    public void startScan() {
        final EditText input = new EditText(mActivity);
        input.setId(android.R.id.edit);
        input.setHint(mText);
        new AlertDialog.Builder(mActivity)
                .setTitle(com.rensalor.gfccernay.R.string.scanner_title)
                .setView(input)
                .setPositiveButton(com.rensalor.gfccernay.R.string.scanner_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Barcode barcode = new Barcode();
                        barcode.rawValue = input.getText().toString();
                        mResultListener.onResult(barcode);
                    }
                })
                .show();
    }

    public interface OnResultListener {
        void onResult(Barcode barcode);
    }
}
