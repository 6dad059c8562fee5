/*
 * Styles the support ActionBar of an AppCompatActivity and converts dp to pixels. Both
 * createActionBar overloads install a custom title view inflated from acrionbar_text, a white back
 * arrow, zero elevation and a translucent background in the club's theme color. They differ only
 * in the title's gravity, which one fixes to center and the other takes from the caller.
 * setTitleActionBar later changes the text in that installed view. Every ActionBar method casts
 * its Context to AppCompatActivity, and the color lookup goes through ParseUtility.getClub, which
 * can block on first use.
 */
package com.rensalor.gfccernay.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensalor.gfccernay.R;
import com.parse.ParseObject;

public class ViewUtility {

    /**
     * Holds the '#'-prefixed theme color string built by the most recent createActionBar call.
     */
    private static String mThemeColor;


   /**
    * @param actionBarTitle text to show
    * @param displayHomeAsUpEnabled display the home/back button
    *
    */
    public static ActionBar createActionBar(final Context context,  String actionBarTitle,
                                            boolean displayHomeAsUpEnabled) {

            // The cast throws ClassCastException unless the Context is an AppCompatActivity.
            ActionBar mActionBar = ((AppCompatActivity) context).getSupportActionBar();

            if (mActionBar != null) {
                // inflate the custom layout
                LayoutInflater mInflater = LayoutInflater.from(context);
                // Inflated without a parent, so no layout params come from the XML root; they are
                // set explicitly below.
                View mCustomView = mInflater.inflate(R.layout.acrionbar_text, null);

                // set the layout params (width/weight/gravity)
                ActionBar.LayoutParams mLayoutParams = new ActionBar.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER);

               mCustomView.setLayoutParams(mLayoutParams);

               TextView mTitle = (TextView) mCustomView.findViewById(R.id.actionbar_title);

                // actionBarTitle must be non-null, since isEmpty is called on it directly.
                if (actionBarTitle.isEmpty()) mTitle.setText(context.getString(R.string.app_name)); // App name default
                else mTitle.setText(actionBarTitle);

                mTitle.setTextColor(Color.WHITE);

                // change left arrow to custom arrow
                Drawable arrow = ContextCompat.getDrawable(context, R.drawable.ic_left_material);

                // Multiplying each channel by black zeroes it and adding white raises it to 255,
                // so every pixel of the arrow turns white while its alpha is kept.
                ColorFilter filter = new LightingColorFilter(Color.BLACK, Color.WHITE);
                arrow.setColorFilter(filter);
                mActionBar.setHomeAsUpIndicator(arrow);

                // remove elevation to make it flat
                mActionBar.setElevation(0);

                // tint the background with the club theme color
                ParseObject clubObject = ParseUtility.getClub(context);

                if (clubObject != null) {
                    // The club's themeColor must be hex digits without '#'. concat throws on null,
                    // and Color.parseColor throws IllegalArgumentException on a malformed value.
                    mThemeColor = "#".concat(clubObject.getString("themeColor"));
                    int color = Color.parseColor(mThemeColor);
                    // 200 out of 255 is about 78 percent opacity; for example, #4183D7 becomes
                    // 0xC84183D7.
                    int alpha = 200; // still colored through
                    color = ColorUtils.setAlphaComponent(color, alpha);
                    mActionBar.setBackgroundDrawable(new ColorDrawable(color));
                }

                mActionBar.setCustomView(mCustomView);

                // setDisplayOptions replaces every option, so the built-in title is switched off
                // and only the custom view shows. The next call then sets just the up flag from
                // the argument.
                mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
                        | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
                mActionBar.setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled);
        }

        return mActionBar;
    }

    /*
    @param gravity horizontal gravity (LEFT/CENTER_HORIZONTAL/RIGHT)
     */
    public static ActionBar createActionBar(final Context context, String actionBarTitle,
                                            boolean displayHomeAsUpEnabled, int gravity) {

        // Runs the same steps as the three-argument overload, except that gravity positions the
        // title view.
        ActionBar mActionBar = ((AppCompatActivity) context).getSupportActionBar();

        if (mActionBar != null) {
            // inflate the custom layout
            LayoutInflater mInflater = LayoutInflater.from(context);
            View mCustomView = mInflater.inflate(R.layout.acrionbar_text, null);

            // set the layout params (width/weight/gravity)
            ActionBar.LayoutParams mLayoutParams = new ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    gravity);

            mCustomView.setLayoutParams(mLayoutParams);

            TextView mTitle = (TextView) mCustomView.findViewById(R.id.actionbar_title);

            if (actionBarTitle.isEmpty()) mTitle.setText(context.getString(R.string.app_name)); // App name default
            else mTitle.setText(actionBarTitle);

            mTitle.setTextColor(Color.WHITE);

            // change left arrow to custom arrow
            Drawable arrow = ContextCompat.getDrawable(context, R.drawable.ic_left_material);

            ColorFilter filter = new LightingColorFilter(Color.BLACK, Color.WHITE);
            arrow.setColorFilter(filter);
            mActionBar.setHomeAsUpIndicator(arrow);

            // remove elevation to make it flat
            mActionBar.setElevation(0);

            // tint the background with the club theme color
            ParseObject clubObject = ParseUtility.getClub(context);

            if (clubObject != null) {
                mThemeColor = "#".concat(clubObject.getString("themeColor"));
                int color = Color.parseColor(mThemeColor);
                int alpha = 200; // still colored through
                color = ColorUtils.setAlphaComponent(color, alpha);
                mActionBar.setBackgroundDrawable(new ColorDrawable(color));
            }

            mActionBar.setCustomView(mCustomView);

            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
                    | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
            mActionBar.setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled);
        }

        return mActionBar;
    }

    /**
     * for all activities, that require the title should be updated.
     * @param title
     */
    public static ActionBar setTitleActionBar(Context context, String title) {
        // Changes the text and arrow only when a custom view was already installed, and title must
        // then be non-null. Either way, the elevation is flattened.
        ActionBar mActionBar = ((AppCompatActivity) context).getSupportActionBar();

        if (mActionBar != null) {
            View mCustomView = mActionBar.getCustomView();

            if(mCustomView != null) {
                TextView mTitle = (TextView) mCustomView.findViewById(R.id.actionbar_title);

                if (title.isEmpty()) mTitle.setText(context.getString(R.string.app_name)); // App name default
                else mTitle.setText(title);

                mTitle.setTextColor(Color.WHITE);

                Drawable arrow = ContextCompat.getDrawable(context, R.drawable.ic_left_material);

                ColorFilter filter = new LightingColorFilter(Color.BLACK, Color.WHITE);
                arrow.setColorFilter(filter);
                mActionBar.setHomeAsUpIndicator(arrow);

            }

            // remove elevation to make it flat
            mActionBar.setElevation(0);
        }

        return mActionBar;
    }

    /**
     * Convert dp to px
     * @param dp value in dp
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by xdpi, the physical horizontal pixel density, divided by 160, rather than by
        // the logical density. With an xdpi of 320, 10 dp becomes 20 px after rounding.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }
}
