/*
 * Stand-in for the lovely-dialog library's info dialog, which no registry here serves: the
 * chained setters the app calls, showing a plain AlertDialog whose title bar takes the given
 * colours and icon.
 */
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * The library lays out its own coloured header with the icon; this stub sets those colours and the
 * icon on a custom title TextView above a standard AlertDialog with an OK button.
 */
public class LovelyInfoDialog {

    private final Context mContext;
    private final AlertDialog.Builder mBuilder;
    private final TextView mTitleView;
    private int mConfirmButtonColorRes;

    public LovelyInfoDialog(Context context) {
        mContext = context;
        mBuilder = new AlertDialog.Builder(context);
        mTitleView = new TextView(context);
        mTitleView.setPadding(32, 32, 32, 32);
        mTitleView.setCompoundDrawablePadding(24);
        mTitleView.setTextSize(20);
        mBuilder.setCustomTitle(mTitleView);
    }

    public LovelyInfoDialog setTopColorRes(int colorRes) {
        mTitleView.setBackgroundColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    public LovelyInfoDialog setIcon(int iconRes) {
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        return this;
    }

    public LovelyInfoDialog setConfirmButtonColor(int colorRes) {
        mConfirmButtonColorRes = colorRes;
        return this;
    }

    public LovelyInfoDialog setTopTitleColor(int colorRes) {
        mTitleView.setTextColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    public LovelyInfoDialog setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public LovelyInfoDialog setMessage(CharSequence message) {
        mBuilder.setMessage(message);
        return this;
    }

    public AlertDialog show() {
        AlertDialog dialog = mBuilder.setPositiveButton(android.R.string.ok, null).show();
        if (mConfirmButtonColorRes != 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(mContext, mConfirmButtonColorRes));
        }
        return dialog;
    }
}
