/*
 * Opens each listed screen in Robolectric and checks the text of the title view inside its action
 * bar's custom view against the expected French title.
 */
package com.rensalor.gfccernay.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.rensalor.gfccernay.AppTest;
import com.rensalor.gfccernay.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J16: the screens whose content is not in this commit open titled.
 */
public class ScreensTest extends AppTest {

    @Test
    public void screensOpenWithTheirTitle() {
        // Each row pairs an activity class with its expected title, so the loop has to cast both
        // cells back from Object.
        Object[][] screens = {{AboutActivity.class, "À propos"}, {AccountActivity.class, "Mon compte"},
                {BilanFormeActivity.class, "Bilan forme"}, {ClubInfoActivity.class, "Infos club"},
                {NotificationActivity.class, "Notifications"}, {PartnersInfoActivity.class, "Partenaires"},
                {PresentsActivity.class, "Parrainage"}, {SeancesDetailsActivity.class, "Séance"}};
        for (Object[] screen : screens) {
            // setup() runs the creation lifecycle, so the action bar's custom view exists before
            // it is read; asSubclass throws ClassCastException if a listed class is not an
            // Activity.
            AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(
                    ((Class<?>) screen[0]).asSubclass(Activity.class)).setup().get();
            TextView title = activity.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title);
            assertEquals(screen[1], title.getText().toString());
        }
    }
}
