/*
 * Drives the course planning screen against a seeded Parse Server. Before each test, putData
 * builds a club with internal booking, clients and tomorrow's courses, each set up to meet one
 * booking rule: booking disabled, not yet open, free, booked by the client with a queue, full
 * without a waiting list, full with one, cancel deadline passed, and a course in the second room.
 * openTomorrow starts the screen, waits for the rooms and the day strip and selects tomorrow. The
 * tests click row buttons, answer the dialog through confirm, then check toasts, row fields and
 * the records bookingOf finds; since the work runs asynchronously, each check after an action goes
 * through await.
 */
package com.rensalor.gfccernay.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensalor.gfccernay.AppTest;
import com.rensalor.gfccernay.Backend;
import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.viewmodel.items.CourseItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * J8 to J13: the planning of tomorrow's courses, with each booking rule, the room chooser, the
 * row actions and the booking button. Course dates are the club's wall-clock time stored as UTC.
 */
public class CoursesActivityTest extends AppTest {

    /**
     * Ids of the club and of the two main clients, set by putData before each test.
     */
    private String mClubId;
    private String mMe;
    private String mOther;
    /**
     * Pointer to the club, used by every seeded course and booking link.
     */
    private JSONObject mClub;

    /**
     * Creates a course tomorrow at the hour, 45 minutes long, with ten places, booking opened a
     * week ago and cancelling closed an hour before the start; fields override any of these, such
     * as bookingLimit 1.
     */
    private String course(String name, int hour, String room, JSONObject fields) throws Exception {
        JSONObject course = new JSONObject().put("club", mClub).put("name", name).put("room", room)
                .put("date", Backend.date(Backend.wall(1, hour))).put("duration", 45).put("coach", "Julie").put("hexColor", "3498DB")
                .put("bookingEnabled", true).put("bookingLimit", 10).put("dateBookingOpened", Backend.date(Backend.wall(-7, 0)))
                .put("dateCancelClosed", Backend.date(Backend.wall(1, hour - 1))).put("waitingListEnabled", false);
        // JSONObject.NULL sends a null, as Salsa does for hexColor.
        for (java.util.Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            course.put(key, fields.get(key));
        }
        return Backend.create("Cours", course);
    }

    /**
     * Creates an uncanceled booking whose dateQueue is yesterday at queueHour; among waiting
     * clients the lower hour is promoted first, as the cancel test shows.
     */
    private void booking(String client, String course, boolean waiting, int queueHour) throws Exception {
        Backend.create("Booking", new JSONObject().put("client", Backend.pointer("Client", client))
                .put("cours", Backend.pointer("Cours", course)).put("canceled", false).put("waiting", waiting)
                .put("dateQueue", Backend.date(Backend.wall(-1, queueHour))));
    }

    @Before
    public void putData() throws Exception {
        // Reset first so no rows from a previous test remain.
        Backend.reset();
        mClubId = Backend.club(new JSONObject().put("bookingInternal", true).put("bookingExternal", false)
                .put("showAllRoomsAtLaunch", false).put("noReplyClubConnectEmail", "no-reply@test.example")
                .put("playStoreURL", "https://play.example/club").put("appStoreURL", "https://apps.example/club"));
        mClub = Backend.pointer("Club", mClubId);
        mMe = Backend.client("membre@test.example", "Femme");
        mOther = Backend.client("autre@test.example", "Homme");
        // Signed in as mMe, whose bookings the rows show as the client's own.
        signIn(mMe, "Femme");

        course("Yoga", 9, "Salle 1", new JSONObject().put("bookingEnabled", false));
        // Pilates only opens for booking tomorrow at midnight, so its click gives the too-early
        // toast.
        course("Pilates", 10, "Salle 1", new JSONObject().put("dateBookingOpened", Backend.date(Backend.wall(1, 0))));
        course("Zumba", 11, "Salle 1", new JSONObject().put("hexColor", "E74C3C"));
        // Cycling's single place is taken by mMe, with mOther queued at 9 and a third client at
        // 10.
        String cycling = course("Cycling", 12, "Salle 1", new JSONObject().put("bookingLimit", 1).put("waitingListEnabled", true));
        booking(mMe, cycling, false, 8);
        booking(mOther, cycling, true, 9);
        booking(Backend.client("tard@test.example", "Homme"), cycling, true, 10);
        // Boxe is full through mOther and has no waiting list, so it reads Complet.
        String boxe = course("Boxe", 13, "Salle 1", new JSONObject().put("bookingLimit", 1));
        booking(mOther, boxe, false, 8);
        // Step is full through mOther but has a waiting list, so mMe is offered the list.
        String step = course("Step", 14, "Salle 1", new JSONObject().put("bookingLimit", 1).put("waitingListEnabled", true));
        booking(mOther, step, false, 8);
        // Danse's cancel deadline was yesterday, so mMe's booking there can't be cancelled.
        String danse = course("Danse", 16, "Salle 1", new JSONObject().put("dateCancelClosed", Backend.date(Backend.wall(-1, 0))));
        booking(mMe, danse, false, 8);
        // Salsa is in the second room, out of the list until all rooms are shown, and has no
        // colour.
        course("Salsa", 15, "Salle 2", new JSONObject().put("hexColor", JSONObject.NULL));
    }

    /**
     * Opens the planning and selects tomorrow in the day strip.
     */
    private CoursesActivity openTomorrow() throws Exception {
        CoursesActivity activity = Robolectric.buildActivity(CoursesActivity.class).setup().get();
        RecyclerView days = activity.findViewById(R.id.days_view);
        // Waits for the strip's second cell and for the menu to name the first room, which shows
        // the club and its rooms have loaded.
        await(() -> days.findViewHolderForAdapterPosition(1) != null && menu(activity) != null
                && "Salle 1".equals(menu(activity).getItem(0).getTitle().toString()));
        ListView list = activity.findViewById(R.id.events_list);
        await(() -> list.getAdapter() != null);
        // Today's adapter is kept to notice when tomorrow's replaces it.
        Object today = list.getAdapter();
        // Position 1 of the day strip is tomorrow.
        days.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A new adapter comes once the whole day is built; the old one shows the rows as they come.
        await(() -> list.getAdapter() != today);
        return activity;
    }

    /**
     * The action bar's menu as the activity got it (Robolectric does not record an AppCompat one).
     */
    private static Menu menu(CoursesActivity activity) {
        return ReflectionHelpers.getField(activity, "mMenu");
    }

    private static CourseItem awaitRow(CoursesActivity activity, String name) throws Exception {
        ListView list = activity.findViewById(R.id.events_list);
        CourseItem[] found = new CourseItem[1];
        // Polls until the row appears, since a day's rows arrive while it is being built.
        await(() -> (found[0] = row(list, name)) != null);
        return found[0];
    }

    private static CourseItem row(ListView list, String name) {
        // A null adapter means no rows yet, so null is returned for await to retry.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            CourseItem item = (CourseItem) list.getAdapter().getItem(i);
            if (name.equals(item.MainText.get())) return item;
        }
        return null;
    }

    private static View rowView(CoursesActivity activity, String name) {
        ListView list = activity.findViewById(R.id.events_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no convert view builds a fresh row bound to that item, whose buttons
            // can then be clicked.
            if (name.equals(((CourseItem) list.getAdapter().getItem(i)).MainText.get())) return list.getAdapter().getView(i, null, list);
        }
        // Unlike row, a missing row fails at once.
        throw new AssertionError("no row " + name);
    }

    private static void confirm() throws Exception {
        // Waits for a showing AlertDialog that is not the spinner dialog, then presses its
        // positive button.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof dmax.dialog.SpotsDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> true); // the dialog hands the click on through the main looper
    }

    private static void awaitToast(CoursesActivity activity, int text) throws Exception {
        await(() -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
        // Cleared after matching so a later awaitToast can't match the same toast.
        ShadowToast.reset();
    }

    private JSONObject bookingOf(String client, String courseName) throws Exception {
        // Finds the course by name, so seeded names must be unique; returns the client's first
        // booking on it, or null.
        String course = Backend.find("Cours", new JSONObject().put("name", courseName)).getJSONObject(0).getString("objectId");
        JSONArray bookings = Backend.find("Booking", new JSONObject().put("client", Backend.pointer("Client", client))
                .put("cours", Backend.pointer("Cours", course)));
        return bookings.length() == 0 ? null : bookings.getJSONObject(0);
    }

    @Test
    public void planningShowsTheDayWithItsBookingRulesAndRooms() throws Exception {
        CoursesActivity activity = openTomorrow();
        SimpleDateFormat month = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        month.setTimeZone(TimeZone.getTimeZone("GMT"));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The title is tomorrow's month and year in the default locale.
        assertEquals(month.format(tomorrow.getTime()),
                ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title)).getText().toString());

        CourseItem zumba = awaitRow(activity, "Zumba");
        // Time and description come from the date and the 45 minute duration: 11:00 gives 11:00 -
        // 11:45, followed by the coach.
        assertEquals("11:00", zumba.TextImage.get());
        assertEquals("11:00 - 11:45  avec Julie", zumba.DescText.get());
        // The course colour gets alpha 0x80, so E74C3C becomes 0x80E74C3C.
        assertEquals(0x80E74C3C, (int) zumba.color.get());
        // Course name, expected book text and expected button colour resource for each booking
        // rule.
        Object[][] rules = {{"Yoga", "", R.color.gray_dark_blue}, {"Pilates", "Réserver", R.color.gray},
                {"Zumba", "Réserver", R.color.black}, {"Cycling", "Annuler", R.color.red}, {"Boxe", "Complet", R.color.gray},
                {"Step", "Liste d'attente", R.color.blue_primary}};
        for (Object[] rule : rules) {
            CourseItem item = awaitRow(activity, (String) rule[0]);
            assertEquals(rule[0] + " book text", rule[1], item.bookText.get());
            assertEquals(rule[0] + " book colour", ContextCompat.getColor(activity, (Integer) rule[2]), (int) item.buttonColor.get());
        }
        // Yoga's empty book text hides its button.
        assertEquals(View.GONE, rowView(activity, "Yoga").findViewById(R.id.book).getVisibility());
        ListView list = activity.findViewById(R.id.events_list);
        // Seven rows: the eight seeded courses minus Salsa, which is in the other room.
        assertEquals(7, list.getAdapter().getCount());

        // Pilates and Boxe are refused without a dialog, each with its own toast.
        rowView(activity, "Pilates").findViewById(R.id.book).performClick();
        awaitToast(activity, R.string.booking_early);
        rowView(activity, "Boxe").findViewById(R.id.book).performClick();
        awaitToast(activity, R.string.booking_full);

        Menu menu = menu(activity);
        // The first menu item opens a three-entry room chooser; entry 0 shows every room, bringing
        // in Salsa with white at alpha 0x80 for its missing colour and renaming the item.
        activity.onOptionsItemSelected(menu.getItem(0));
        AlertDialog rooms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, rooms.getListView().getAdapter().getCount());
        shadowOf(rooms.getListView()).performItemClick(0);
        assertEquals(0x80FFFFFF, (int) awaitRow(activity, "Salsa").color.get());
        assertEquals("Toutes les salles", menu.getItem(0).getTitle().toString());
    }

    /**
     * Sets class permissions: every action is open to all except find and get, which are open only
     * when readable is true, so false makes reads of the class fail with a permission error.
     */
    private static void readable(String className, boolean readable) throws Exception {
        JSONObject permissions = new JSONObject();
        for (String action : new String[]{"find", "get", "count", "create", "update", "delete", "addField"}) {
            permissions.put(action, readable || !action.matches("find|get") ? new JSONObject().put("*", true) : new JSONObject());
        }
        permissions.put("protectedFields", new JSONObject().put("*", new JSONArray()));
        Backend.call("PUT", "/schemas/" + className, new JSONObject().put("classLevelPermissions", permissions));
    }

    private static void awaitSpinnerGoneAndError() throws Exception {
        // Waits until a toast exists and no spinner dialog is still showing, then requires the
        // toast to carry the permission error.
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof dmax.dialog.SpotsDialog && d.isShowing()));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Permission denied"));
        ShadowToast.reset();
    }

    @Test
    public void refusedQueriesCloseTheSpinnerAndTellIt() throws Exception {
        CoursesActivity activity = openTomorrow();
        awaitRow(activity, "Zumba");
        try {
            // With Booking unreadable, the check made before saving fails and nothing is saved.
            readable("Booking", false);
            rowView(activity, "Zumba").findViewById(R.id.book).performClick();
            confirm();
            awaitSpinnerGoneAndError();
            assertEquals(null, bookingOf(mMe, "Zumba"));

            readable("Cours", false);
            RecyclerView days = activity.findViewById(R.id.days_view);
            // Selecting another day reloads courses, which now fails on Cours.
            days.findViewHolderForAdapterPosition(2).itemView.performClick();
            awaitSpinnerGoneAndError();
        } finally {
            // Restored even when an assert fails, since reset purges rows but not class
            // permissions.
            readable("Booking", true);
            readable("Cours", true);
        }
    }

    @Test
    public void bookingSavesTheBookingAfterAFreshCheck() throws Exception {
        CoursesActivity activity = openTomorrow();
        rowView(activity, "Zumba").findViewById(R.id.book).performClick();
        confirm();
        awaitToast(activity, R.string.booking_success);
        JSONObject booking = bookingOf(mMe, "Zumba");
        assertFalse(booking.getBoolean("canceled"));
        assertFalse(booking.getBoolean("waiting"));
        // The row is rebuilt with Annuler once the booking is saved.
        await(() -> "Annuler".equals(awaitRow(activity, "Zumba").bookText.get()));

        // Booked meanwhile by others up to the limit: the fresh check refuses it.
        String course = Backend.find("Cours", new JSONObject().put("name", "Salsa")).getJSONObject(0).getString("objectId");
        // Salsa moves into the shown room with a single place, and a new screen is opened so its
        // row shows it bookable.
        Backend.call("PUT", "/classes/Cours/" + course, new JSONObject().put("room", "Salle 1").put("bookingLimit", 1));
        CoursesActivity screen = openTomorrow();
        awaitRow(screen, "Salsa");
        // The other client takes the place after the screen loaded, so only the check made at
        // booking time sees the course full.
        booking(mOther, course, false, 9);
        rowView(screen, "Salsa").findViewById(R.id.book).performClick();
        confirm();
        awaitToast(screen, R.string.booking_full);
        assertEquals(null, bookingOf(mMe, "Salsa"));
    }

    @Test
    public void cancelingFreesThePlaceForTheOldestWaitingClient() throws Exception {
        CoursesActivity activity = openTomorrow();
        rowView(activity, "Danse").findViewById(R.id.book).performClick();
        // The passed deadline refuses the cancel without a dialog, and the booking stays.
        awaitToast(activity, R.string.booking_cancel_closed);
        assertFalse(bookingOf(mMe, "Danse").getBoolean("canceled"));

        // Cleared so that only mails from this cancel are counted.
        ShadowLog.clear();
        rowView(activity, "Cycling").findViewById(R.id.book).performClick();
        confirm();
        awaitToast(activity, R.string.booking_canceled);
        assertTrue(bookingOf(mMe, "Cycling").getBoolean("canceled"));
        // mOther queued at 9, before the client at 10, so mOther is the one promoted.
        JSONObject promoted = bookingOf(mOther, "Cycling");
        assertFalse(promoted.getBoolean("waiting"));
        assertFalse(promoted.getBoolean("canceled"));
        // The mail is logged under the SES tag with its sender, recipient and subject.
        await(() -> ShadowLog.getLogsForTag("SES").size() == 1);
        String mail = ShadowLog.getLogsForTag("SES").get(0).msg;
        assertTrue(mail, mail.contains("from=no-reply@test.example") && mail.contains("to=[autre@test.example]")
                && mail.contains("subject=Votre réservation pour le cours de Cycling"));

        // A club with no sender address promotes the waiting client all the same, without a mail.
        Backend.call("PUT", "/classes/Club/" + mClubId, new JSONObject().put("noReplyClubConnectEmail", new JSONObject().put("__op", "Delete")));
        // Clearing the cached club makes the screen read the club without the sender address.
        ReflectionHelpers.setStaticField(com.rensalor.gfccernay.utils.ParseUtility.class, "sClub", null);
        String spinning = course("Spinning", 17, "Salle 1", new JSONObject().put("bookingLimit", 1).put("waitingListEnabled", true));
        booking(mMe, spinning, false, 8);
        booking(mOther, spinning, true, 9);
        CoursesActivity again = openTomorrow();
        awaitRow(again, "Spinning");
        rowView(again, "Spinning").findViewById(R.id.book).performClick();
        confirm();
        awaitToast(again, R.string.booking_canceled);
        assertFalse(bookingOf(mOther, "Spinning").getBoolean("waiting"));
        // Still a single mail: the second promotion sent none.
        assertEquals(1, ShadowLog.getLogsForTag("SES").size());
    }

    @Test
    public void waitingListIsJoinedAndLeft() throws Exception {
        CoursesActivity activity = openTomorrow();
        ListView list = activity.findViewById(R.id.events_list);
        // Kept to notice the adapter rebuilt after joining the list.
        Object before = list.getAdapter();
        rowView(activity, "Step").findViewById(R.id.book).performClick();
        confirm();
        awaitToast(activity, R.string.booking_add_to_list);
        assertTrue(bookingOf(mMe, "Step").getBoolean("waiting"));

        await(() -> list.getAdapter() != before);
        // After the rebuild, Step offers leaving the list.
        assertEquals("Quitter la liste", row(list, "Step").bookText.get());
        rowView(activity, "Step").findViewById(R.id.book).performClick();
        confirm();
        awaitToast(activity, R.string.booking_removed_from_list);
        JSONObject left = bookingOf(mMe, "Step");
        // Leaving marks the booking canceled and no longer waiting.
        assertTrue(left.getBoolean("canceled"));
        assertFalse(left.getBoolean("waiting"));
    }

    @Test
    public void courseRowAddsToCalendarInvitesAndDescribes() throws Exception {
        CoursesActivity activity = openTomorrow();
        // This button adds the course to the client's calendar once confirmed, stored as a
        // CalendarEvent named after the course.
        rowView(activity, "Zumba").findViewById(R.id.cancel_button_dialog).performClick();
        confirm();
        awaitToast(activity, R.string.operation_add);
        JSONObject event = Backend.find("CalendarEvent", new JSONObject().put("client", Backend.pointer("Client", mMe))).getJSONObject(0);
        assertEquals("Zumba", event.getString("name"));

        // A phone has an app to share text with.
        ResolveInfo share = new ResolveInfo();
        share.activityInfo = new ActivityInfo();
        share.activityInfo.packageName = "org.example.share";
        share.activityInfo.name = "org.example.share.ShareActivity";
        // The share target is registered for text/plain ACTION_SEND intents.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), share);
        rowView(activity, "Zumba").findViewById(R.id.use_button_dialog).performClick();
        confirm();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser wrapping the send intent, whose text is read.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The default invite starts with the club name, names the course and includes the store
        // link.
        assertTrue(text, text.startsWith("Club test") && text.contains("cours de Zumba") && text.contains("https://play.example/club"));

        // The club's own invite message gives the course's day and time.
        Backend.call("PUT", "/classes/Club/" + mClubId, new JSONObject().put("coursInviteMessage", "Viens avec moi au cours de"));
        // Clearing the cached club makes the club's invite message be read.
        ReflectionHelpers.setStaticField(com.rensalor.gfccernay.utils.ParseUtility.class, "sClub", null);
        rowView(activity, "Zumba").findViewById(R.id.use_button_dialog).performClick();
        confirm();
        chooser = shadowOf(activity).getNextStartedActivity();
        text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        SimpleDateFormat day = new SimpleDateFormat("dd MMMM");
        day.setTimeZone(TimeZone.getTimeZone("GMT"));
        // With the club's message, the text ends with the day, formatted in GMT like the stored
        // wall-clock date, then the time.
        assertTrue(text, text.startsWith("Viens avec moi au cours de") && text.endsWith("le " + day.format(Backend.wall(1, 11)) + " à 11:00"));

        rowView(activity, "Zumba").findViewById(R.id.main_text).performClick();
        // Tapping the name starts the description screen for result with request code 0; its
        // intent is replayed into a new activity to check the text.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        CoursDescriptionActivity screen = Robolectric.buildActivity(CoursDescriptionActivity.class, started.intent).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.screen_text)).getText().toString().contains("11:00 - 11:45\navec Julie"));
    }

    @Test
    public void bookingButtonOpensTheBookingsOrTheClubLinks() throws Exception {
        CoursesActivity activity = openTomorrow();
        // An internally booking club labels the button with the client's bookings.
        await(() -> "Mes réservations".contentEquals(((TextView) activity.findViewById(R.id.booking_button)).getText()));
        activity.findViewById(R.id.booking_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BookingHistoryActivity.class.getName(), started.intent.getComponent().getClassName());
        // The history screen opens for result with request code 120.
        assertEquals(120, started.requestCode);
        shadowOf(activity).getNextStartedActivity();

        // A club without rooms opens on all of them.
        Backend.call("PUT", "/classes/Club/" + mClubId, new JSONObject().put("bookingInternal", false).put("bookingExternal", true)
                .put("classesRooms", new JSONObject().put("__op", "Delete")));
        // A new screen reads the edited club, which now books externally and has no rooms.
        CoursesActivity external = Robolectric.buildActivity(CoursesActivity.class).setup().get();
        await(() -> "Réserver un cours".contentEquals(((TextView) external.findViewById(R.id.booking_button)).getText()));
        external.findViewById(R.id.booking_button).performClick();
        // With no booking link the error toast is shown.
        awaitToast(external, R.string.error_booking_link_not_found);

        Backend.create("BookingLink", new JSONObject().put("club", mClub).put("position", 1).put("title", "En ligne").put("link", "https://resa.example/"));
        // A single link opens directly, as an intent whose data is the link.
        external.findViewById(R.id.booking_button).performClick();
        await(() -> shadowOf(external).peekNextStartedActivity() != null);
        assertEquals("https://resa.example/", shadowOf(external).getNextStartedActivity().getDataString());

        Backend.create("BookingLink", new JSONObject().put("club", mClub).put("position", 2).put("title", "Par téléphone"));
        external.findViewById(R.id.booking_button).performClick();
        // With two links a chooser opens; index 0 is the position-2 link, so index 1 opens the
        // position-1 URL.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof dmax.dialog.SpotsDialog));
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Par téléphone", chooser.getListView().getAdapter().getItem(0).toString());
        shadowOf(chooser.getListView()).performItemClick(1);
        assertEquals("https://resa.example/", shadowOf(external).getNextStartedActivity().getDataString());
    }
}
