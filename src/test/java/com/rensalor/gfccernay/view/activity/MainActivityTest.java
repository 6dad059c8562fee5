/*
 * Tests the home screen against a Backend holding one club with a banner picture and a signed-in
 * client. The first test checks the icon tint, the banner URL and the latest club notification
 * shown once in a dialog. It also checks the activity and request code that each home icon starts.
 * The second test walks the "Réserver" menu entry through no booking link, one link, two links and
 * a refused query. The third enters codes in the QR dialog and opens the exercise whose exerciseID
 * matches. Icons are tapped through their parent views, which hold the click listeners.
 */
package com.rensalor.gfccernay.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensalor.gfccernay.AppTest;
import com.rensalor.gfccernay.Backend;
import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.databinding.FragmentPersonBinding;
import com.rensalor.gfccernay.utils.ParseUtility;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/**
 * J3 to J5: the home rows, the notification, the home menu list with booking, the QR code.
 */
public class MainActivityTest extends AppTest {

    /**
     * Id of the club created before each test; notifications, booking links and exercises all
     * point to it.
     */
    private String mClubId;

    @Before
    public void putData() throws Exception {
        Backend.reset();
        // The banner file name is what the person fragment's model must turn into PATH_TO_S3 plus
        // "Clubs/banner.jpg".
        mClubId = Backend.club(new JSONObject().put("blurredPictureFileName", "Clubs/banner.jpg"));
        signIn(Backend.client("membre@test.example", "Femme"), "Femme");
    }

    /**
     * Returns only once the planning icon's parent has a click listener, so every later tap
     * reaches a wired handler.
     */
    private MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.home_icon_planning) != null
                && ((View) activity.findViewById(R.id.home_icon_planning).getParent()).hasOnClickListeners());
        return activity;
    }

    /**
     * Clicks the icon's parent, not the icon, and returns the next intent started for a result,
     * taking it off the queue.
     */
    private static ShadowActivity.IntentForResult tap(MainActivity activity, int iconId) {
        ((View) activity.findViewById(iconId).getParent()).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void homeShowsTheClubAndOpensEachScreen() throws Exception {
        JSONObject club = Backend.pointer("Club", mClubId);
        // Three notifications for the club: one dated at the epoch, one dated now, and one a day
        // later (86400000 ms) that carries a "clients" list.
        Backend.create("Notification", new JSONObject().put("club", club).put("alert", "Ancienne").put("date", Backend.date(new Date(0))));
        // The dialog is expected to show this "now" notification and not the later one that has a
        // client list, and its id is stored as the last one shown.
        String newest = Backend.create("Notification", new JSONObject().put("club", club).put("alert", "Cours annulé demain")
                .put("date", Backend.date(new Date())));
        Backend.create("Notification", new JSONObject().put("club", club).put("alert", "Pour un client")
                .put("date", Backend.date(new Date(System.currentTimeMillis() + 86400000L))).put("clients", new org.json.JSONArray().put("x")));

        MainActivity activity = launch();
        LightingColorFilter filter = (LightingColorFilter) ((ImageView) activity.findViewById(R.id.home_icon_about)).getColorFilter();
        // The about icon is tinted with a LightingColorFilter whose added colour must be #3366CC.
        assertEquals(Color.parseColor("#3366CC"), filter.getColorAdd());
        FragmentPersonBinding binding = DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(R.id.person_container)).getChildAt(0));
        assertEquals(ParseUtility.PATH_TO_S3 + "Clubs/banner.jpg", binding.getModel().getImageUrl());

        await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("Cours annulé demain"));
        assertEquals(newest, activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getString("PREF_LAST_PUSH_SEND_OBJECT_ID", ""));

        // Each row holds an icon id, the activity it must start and the request code that start
        // must use.
        Object[][] rows = {{R.id.home_icon_planning, CoursesActivity.class, 108}, {R.id.home_icon_push_alert, NotificationActivity.class, 104},
                {R.id.home_icon_bilan, BilanFormeActivity.class, 102}, {R.id.home_icon_calendar, HistoryActivity.class, 107},
                {R.id.home_icon_referral, PresentsActivity.class, 103}, {R.id.home_icon_partner, PartnersInfoActivity.class, 101},
                {R.id.home_icon_info, ClubInfoActivity.class, 100}, {R.id.home_icon_account, AccountActivity.class, 118},
                {R.id.home_icon_about, AboutActivity.class, 117}};
        for (Object[] row : rows) {
            ShadowActivity.IntentForResult started = tap(activity, (Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), started.intent.getComponent().getClassName());
            assertEquals(row[2], started.requestCode);
        }

        // After the shown notification id has been stored, a second launch must not show it again;
        // the test waits about 1.5 seconds so that an asynchronous dialog has time to appear.
        ShadowDialog.reset();
        launch();
        long until = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > until);
        assertNull("a notification is shown once", ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuListRunsItsEntriesAndBookingFollowsTheLinks() throws Exception {
        MainActivity activity = launch();
        ListView menu = activity.findViewById(R.id.person_menu_list);
        await(() -> menu.getAdapter() != null);
        // The menu is expected to hold 11 entries, with "Réserver" at position 1.
        assertEquals(11, menu.getAdapter().getCount());
        assertEquals("Réserver", ((TextView) row(menu, 1).findViewById(R.id.person_item_title)).getText().toString());

        // With no BookingLink for the club, the entry opens BookingHistoryActivity with request
        // code 120.
        row(menu, 1).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(BookingHistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(120, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        JSONObject club = Backend.pointer("Club", mClubId);
        // With a single link that has a URL, the entry opens it straight away as an ACTION_VIEW
        // intent.
        Backend.create("BookingLink", new JSONObject().put("club", club).put("position", 1).put("title", "En ligne").put("link", "https://resa.example/"));
        row(menu, 1).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://resa.example/", browser.getDataString());

        // A second link, with no URL, makes the entry show a chooser instead; the wait skips the
        // SpotsDialog shown while loading.
        Backend.create("BookingLink", new JSONObject().put("club", club).put("position", 2).put("title", "Par téléphone"));
        row(menu, 1).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof dmax.dialog.SpotsDialog));
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // The test expects "Par téléphone" at index 0, while index 1 opens the URL of the first
        // link.
        assertEquals("Par téléphone", chooser.getListView().getAdapter().getItem(0).toString());
        shadowOf(chooser.getListView()).performItemClick(1);
        assertEquals("https://resa.example/", shadowOf(activity).getNextStartedActivity().getDataString());

        // The class refuses queries: the entry says booking is unavailable.
        Backend.call("PUT", "/schemas/BookingLink", new JSONObject().put("classLevelPermissions",
                new JSONObject().put("find", new JSONObject()).put("get", new JSONObject())));
        try {
            // Queries on BookingLink are refused at this point, so the entry must show the
            // booking_unavailable toast.
            row(menu, 1).performClick();
            await(() -> activity.getString(R.string.booking_unavailable).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The finally block gives the class back public find and get, so later queries on
            // BookingLink can succeed.
            Backend.call("PUT", "/schemas/BookingLink", new JSONObject().put("classLevelPermissions",
                    new JSONObject().put("find", new JSONObject().put("*", true)).put("get", new JSONObject().put("*", true))));
        }
    }

    /**
     * Inflates a fresh view for the menu row at position, so clicking it runs that entry's
     * handler.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void qrCodeOpensTheClubExercise() throws Exception {
        // An exercise of the club whose exerciseID is 1605; its info, instruction and name are
        // checked on the description screen.
        Backend.create("Exercise", new JSONObject().put("club", Backend.pointer("Club", mClubId)).put("exerciseID", 1605)
                .put("name", "Rameur").put("info", "Dix minutes").put("instruction", "Dos droit").put("type", 1));
        MainActivity activity = launch();

        // Neither an unknown number nor the exercise's name matches an exerciseID, so after about
        // 1.5 seconds no activity may have started.
        scan(activity, "42");
        scan(activity, "Rameur");
        long until = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > until);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The matching code starts ExercisesDescriptionActivity with request code 114. That intent
        // is then used to build the screen, which must show the info, the instruction and the name
        // as title.
        scan(activity, "1605");
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(114, started.requestCode);
        ExercisesDescriptionActivity screen = Robolectric.buildActivity(ExercisesDescriptionActivity.class, started.intent).setup().get();
        String text = ((TextView) screen.findViewById(R.id.screen_text)).getText().toString();
        assertTrue(text.contains("Dix minutes") && text.contains("Dos droit"));
        assertEquals("Rameur", ((TextView) screen.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title)).getText());
    }

    /**
     * Opens the QR dialog, types code into its android.R.id.edit field and confirms.
     */
    private static void scan(MainActivity activity, String code) throws Exception {
        ((View) activity.findViewById(R.id.home_icon_qrcode).getParent()).performClick();
        // The QR dialog is taken as the latest dialog.
        Dialog scanner = ShadowDialog.getLatestDialog();
        ((EditText) scanner.findViewById(android.R.id.edit)).setText(code);
        ((AlertDialog) scanner).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Returns once no SpotsDialog is showing, so the lookup started by the code has finished
        // before the caller checks.
        await(() -> !(ShadowDialog.getLatestDialog() instanceof dmax.dialog.SpotsDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }
}
