/*
 * Tests the calendar screen and the two static helpers of HistoryViewModel that add events,
 * against a local Backend whose data putData rebuilds before each test. The first test reads the
 * rows for the signed-in client's day, opens a course and a workout from them, and deletes one
 * through its options dialog. It then switches to the next day in the strip and checks that a
 * stale row view starts nothing. The second test adds a course and two workout sessions, and
 * checks both the toast and the stored CalendarEvent fields.
 */
package com.rensalor.gfccernay.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.rensalor.gfccernay.AppTest;
import com.rensalor.gfccernay.Backend;
import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.utils.ParseUtility;
import com.rensalor.gfccernay.viewmodel.activities.HistoryViewModel;
import com.rensalor.gfccernay.viewmodel.items.TitleDescriptionItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.TimeZone;

/**
 * J14: the client's calendar of the day, its rows and their actions, and the static additions.
 */
public class HistoryActivityTest extends AppTest {

    /**
     * Id of the signed-in client who owns the day's events; the static additions in the second
     * test also save under this id.
     */
    private String mClient;
    /**
     * Id of the workout linked by the 12 o'clock event, used to check the extras of the workout
     * intent and the pointer saved by addToHistorySeance.
     */
    private String mWorkout;

    /**
     * Saves one CalendarEvent for the client, putting the pointer under key, "cours" or "workout".
     * The assertions later read the target back under that same field name.
     */
    private void event(String client, String name, String key, JSONObject target, Date date) throws Exception {
        Backend.create("CalendarEvent", new JSONObject().put("client", Backend.pointer("Client", client)).put("name", name)
                .put(key, target).put("date", Backend.date(date)));
    }

    @Before
    public void putData() throws Exception {
        // Emptying the Backend first makes the row counts exact, since every event that exists is
        // one created below.
        Backend.reset();
        String club = Backend.club(new JSONObject());
        mClient = Backend.client("membre@test.example", "Femme");
        signIn(mClient, "Femme");
        // The duration of 45 is what turns the 10 o'clock start into the expected "10:00 - 10:45"
        // description.
        JSONObject course = Backend.pointer("Cours", Backend.create("Cours", new JSONObject().put("name", "Yoga")
                .put("club", Backend.pointer("Club", club)).put("duration", 45).put("pictureFileName", "Cours/yoga.jpg")
                .put("date", Backend.date(Backend.wall(0, 10)))));
        // The expected "12:00 - 12:30" row pairs the 12 o'clock event with this duration of 1800,
        // read as seconds, that is 30 minutes.
        mWorkout = Backend.create("Workout", new JSONObject().put("name", "Ma séance").put("duration", 1800)
                .put("client", Backend.pointer("Client", mClient)));
        event(mClient, "Yoga", "cours", course, Backend.wall(0, 10));
        event(mClient, "Ma séance", "workout", Backend.pointer("Workout", mWorkout), Backend.wall(0, 12));
        // The event on the next day and the one for another client below are both kept out of
        // today's list, so it must hold exactly two rows.
        event(mClient, "Demain", "cours", course, Backend.wall(1, 10));
        event(Backend.client("autre@test.example", "Homme"), "Pas à moi", "cours", course, Backend.wall(0, 11));
    }

    /**
     * Reads the row model straight from the adapter, so the text and image URL can be checked
     * without inflating views.
     */
    private static TitleDescriptionItem item(ListView list, int position) {
        return (TitleDescriptionItem) list.getAdapter().getItem(position);
    }

    @Test
    public void calendarShowsTheDayAndItsEventsOpenAndDelete() throws Exception {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.calendar_events_list);
        // The list fills asynchronously, so the test waits for the adapter and for exactly the
        // Yoga and "Ma séance" rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Yoga", item(list, 0).MainText.get());
        assertEquals("10:00 - 10:45", item(list, 0).DescText.get());
        assertEquals(ParseUtility.PATH_TO_S3 + "Cours/yoga.jpg", item(list, 0).getWorkoutImageUrl());
        assertEquals("12:00 - 12:30", item(list, 1).DescText.get());

        // A course row starts CoursDescriptionActivity for a result;
        // getNextStartedActivityForResult also takes that intent off the queue before the next
        // check.
        list.getAdapter().getView(0, null, list).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CoursDescriptionActivity.class.getName(), started.intent.getComponent().getClassName());
        list.getAdapter().getView(1, null, list).performClick();
        started = shadowOf(activity).getNextStartedActivityForResult();
        // A workout row is expected to start WorkoutActivity with request code 105, type extra 2
        // and the workout id as its object extra.
        assertEquals(105, started.requestCode);
        assertEquals(2, started.intent.getIntExtra(WorkoutActivity.EXTRA_TYPE, -1));
        assertEquals(mWorkout, started.intent.getStringExtra(WorkoutActivity.EXTRA_OBJECT_ID));

        // The row's seance_next button opens an options list whose first entry is "Supprimer".
        list.getAdapter().getView(0, null, list).findViewById(R.id.seance_next).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Supprimer", options.getListView().getAdapter().getItem(0).toString());
        // Picking entry 0 deletes the event: the list shrinks to the workout row, and the Backend
        // holds no CalendarEvent named Yoga.
        shadowOf(options.getListView()).performItemClick(0);
        await(() -> list.getAdapter().getCount() == 1 && "Ma séance".equals(item(list, 0).MainText.get()));
        assertEquals(0, Backend.find("CalendarEvent", new JSONObject().put("name", "Yoga")).length());

        // The next day in the strip; a row of the day before, tapped once it is gone, opens nothing.
        android.view.View gone = list.getAdapter().getView(0, null, list);
        android.support.v7.widget.RecyclerView days = activity.findViewById(R.id.events_days_view);
        // Position 1 of the day strip is expected to show the next day, whose only row is the
        // "Demain" event.
        days.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> list.getAdapter().getCount() == 1 && "Demain".equals(item(list, 0).MainText.get()));
        // The view was built for the day before; tapping it or its button must start no activity.
        gone.performClick();
        gone.findViewById(R.id.seance_next).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void staticAdditionsSaveTheirEventAndTellIt() throws Exception {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        String course = Backend.find("Cours", new JSONObject().put("name", "Yoga")).getJSONObject(0).getString("objectId");
        // Saves a course for the client on a later day; the test then waits for the operation_add
        // toast, since the save runs asynchronously.
        HistoryViewModel.addCourseToCalendar(activity, course, mClient, "Yoga ajouté", Backend.wall(2, 9));
        await(() -> activity.getString(R.string.operation_add).equals(ShadowToast.getTextOfLatestToast()));
        // The saved event must point to the same Cours under its "cours" field.
        assertEquals(course, Backend.find("CalendarEvent", new JSONObject().put("name", "Yoga ajouté"))
                .getJSONObject(0).getJSONObject("cours").getString("objectId"));

        // A summer and a winter day: one of them is in another daylight-saving period than today.
        TimeZone zone = TimeZone.getDefault();
        // The zone is forced to one that has daylight saving, and the finally block restores the
        // old default so that other tests keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        try {
            for (int month : new int[]{0, 6}) {
                // Clearing the toast record stops the second wait from passing on the toast left
                // by the first addition.
                ShadowToast.reset();
                // Month 0 maps to January and month 6 to July, as the expected ISO dates
                // "2030-01-15" and "2030-07-15" show; the session is set for 18:30 on the 15th.
                HistoryViewModel.addToHistorySeance(activity, mWorkout, "Séance " + month, mClient, 0, 2030, month, 15, 18, 30);
                await(() -> activity.getString(R.string.operation_add).equals(ShadowToast.getTextOfLatestToast()));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
        JSONObject event = Backend.find("CalendarEvent", new JSONObject().put("name", "Séance 0")).getJSONObject(0);
        assertEquals(mWorkout, event.getJSONObject("workout").getString("objectId"));
        assertEquals(mClient, event.getJSONObject("client").getString("objectId"));
        // Both months must keep the same 18:30 in the stored ISO string, so the saved time must
        // not shift between the winter and summer offsets.
        assertTrue(event.toString(), event.getJSONObject("date").getString("iso").startsWith("2030-01-15T18:30"));
        event = Backend.find("CalendarEvent", new JSONObject().put("name", "Séance 6")).getJSONObject(0);
        assertTrue(event.toString(), event.getJSONObject("date").getString("iso").startsWith("2030-07-15T18:30"));
    }
}
