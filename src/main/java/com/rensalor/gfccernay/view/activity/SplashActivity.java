package com.rensalor.gfccernay.view.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.rensalor.gfccernay.utils.ParseUtility;

/**
 * The launcher: the login screen while no client is stored, the home screen otherwise.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        if (ParseUtility.firstLaunch(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            performEntrance(this);
        }
    }

    /**
     * Opens the home screen and closes the calling screen.
     */
    public static void performEntrance(AppCompatActivity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
