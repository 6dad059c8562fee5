/*
 * Drives the training part of the main screen against the in-memory Backend. putData empties it,
 * adds a club with four shared workouts and signs in a client. The first test checks that tabs and
 * pager stay in step, that the add and filter buttons swap, and that a twice-picked filter still
 * lists each session once. The second test checks the rows, clicks and "more" menus of the
 * all-sessions list (type 0) and the my-sessions list (type 2). The helpers find a child list by
 * its "type" argument and render single rows, and await waits for results that arrive later.
 */
package com.rensalor.gfccernay.view.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensalor.gfccernay.AppTest;
import com.rensalor.gfccernay.Backend;
import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.view.activity.MainActivity;
import com.rensalor.gfccernay.view.activity.SeancesDetailsActivity;
import com.rensalor.gfccernay.view.activity.WorkoutActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J6 and J7: the training tabs, the filter, and the two sessions lists with their actions.
 */
public class TrainingTest extends AppTest {

    /**
     * Set in putData before each test; the client id also scopes the personal workouts and
     * calendar events.
     */
    private String mClubId;
    private String mClientId;

    @Before
    public void putData() throws Exception {
        // Cleared first so objects left by an earlier test do not change the counts below.
        Backend.reset();
        mClubId = Backend.club(new JSONObject());
        mClientId = Backend.client("membre@test.example", "Femme");
        signIn(mClientId, "Femme");
        // The signed-in client is "Femme", and the tests expect two of these four, B cardio and A
        // renfo, in the all-sessions list: Cachée is not visible and Force has the other gender.
        shared("B cardio", "Femme", 1800, 250, true);
        shared("A renfo", "Femme", 2700, 320, true);
        shared("Cachée", "Femme", 600, 0, false);
        shared("Force", "Homme", 3600, 450, true);
    }

    private void shared(String name, String gender, int duration, int calories, boolean visible) throws Exception {
        Backend.create("Workout", new JSONObject().put("club", Backend.pointer("Club", mClubId)).put("name", name)
                .put("gender", gender).put("duration", duration).put("calories", calories).put("visible", visible));
    }

    /**
     * The training fragment is the activity's second fragment; its child lists may not exist yet,
     * so this waits until the child manager holds two and returns the list whose "type" argument
     * matches, or fails with an AssertionError.
     */
    private static ListView list(MainActivity activity, int type) throws Exception {
        TrainingFragment training = (TrainingFragment) activity.getSupportFragmentManager().getFragments().get(1);
        await(() -> training.getChildFragmentManager().getFragments().size() == 2);
        for (Fragment fragment : training.getChildFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("type") == type) return fragment.getView().findViewById(R.id.seances_list);
        }
        throw new AssertionError("no list of type " + type);
    }

    /**
     * Passing a null convertView makes the adapter build a new row for the position, so this works
     * whether or not the list has been laid out.
     */
    private static String title(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.seance_title)).getText().toString();
    }

    private static String desc(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.seance_desc)).getText().toString();
    }

    @Test
    public void tabsFollowThePagerAndTheFilterReloadsAllSessions() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        ViewPager pager = activity.findViewById(R.id.pager);
        View add = activity.findViewById(R.id.add_workout_icon);
        View filter = activity.findViewById(R.id.filter_workout_button);
        // On the first tab only the filter button shows; the add icon is gone.
        await(() -> filter.getVisibility() == View.VISIBLE && add.getVisibility() == View.GONE);

        tabs.getTabAt(1).select();
        // Selecting the second tab must move the pager and swap the two buttons.
        await(() -> pager.getCurrentItem() == 1 && add.getVisibility() == View.VISIBLE && filter.getVisibility() == View.GONE);
        add.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SeancesDetailsActivity.class.getName(), started.intent.getComponent().getClassName());
        // Adding starts the session editor for a result with request code 115 and the second tab's
        // type, 1, in the extra.
        assertEquals(115, started.requestCode);
        assertEquals(1, started.intent.getIntExtra(WorkoutActivity.EXTRA_TYPE, -1));

        // The reverse direction: moving the pager must reselect the first tab.
        pager.setCurrentItem(0);
        await(() -> tabs.getSelectedTabPosition() == 0 && filter.getVisibility() == View.VISIBLE);
        ListView all = list(activity, 0);
        // Two of the four shared workouts reach the list before any filtering.
        await(() -> all.getAdapter() != null && all.getAdapter().getCount() == 2);
        // Chosen twice in a row: the two reloads overlap and the list still shows each session once.
        for (int i = 0; i < 2; i++) {
            filter.performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Item 1 of the filter dialog is the choice that leaves only the "Homme" workout,
            // Force.
            shadowOf(dialog.getListView()).performItemClick(1);
        }
        await(() -> all.getAdapter().getCount() == 1 && "Force".equals(title(all, 0)));
        // A further 1.5 s lets any late reload land before the count is checked again; a duplicate
        // would show as 2.
        long until = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > until);
        assertEquals(1, all.getAdapter().getCount());
    }

    @Test
    public void sessionsListsOpenAddToHistoryAndDelete() throws Exception {
        JSONObject client = Backend.pointer("Client", mClientId);
        // Two personal workouts of the client; Récente is created last and is expected first. A
        // Format points to it so its removal can be checked after the delete.
        Backend.create("Workout", new JSONObject().put("client", client).put("name", "Vieille"));
        String recent = Backend.create("Workout", new JSONObject().put("client", client).put("name", "Récente"));
        String format = Backend.create("Format", new JSONObject().put("workout", Backend.pointer("Workout", recent)));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView all = list(activity, 0);
        ListView mine = list(activity, 2);
        // The two lists load separately, so the wait covers both adapters being set and filled.
        await(() -> all.getAdapter() != null && all.getAdapter().getCount() == 2 && mine.getAdapter() != null && mine.getAdapter().getCount() == 2);
        assertEquals("A renfo", title(all, 0));
        // A renfo's duration of 2700 s gives 2700 / 60 = 45 minutes, followed by a bullet and its
        // 320 calories.
        assertEquals("45 minutes \u2022 320 kcals", desc(all, 0));
        assertEquals("Récente", title(mine, 0));
        // Personal rows show an update date instead; it depends on when the object was created, so
        // only the prefix is checked.
        assertTrue(desc(mine, 0).startsWith("Mis à jour le "));

        // A shared session opens for a result with request code 105, a personal one with 106.
        all.getAdapter().getView(0, null, all).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(105, started.requestCode);
        mine.getAdapter().getView(0, null, mine).performClick();
        started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(106, started.requestCode);
        // Starting WorkoutActivity from the captured intent shows that the intent carries enough
        // for it to title itself with the session's name.
        WorkoutActivity workout = Robolectric.buildActivity(WorkoutActivity.class, started.intent).setup().get();
        assertEquals("Récente", ((TextView) workout.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title)).getText());

        // more, then "add to my calendar": a date, then a time; cancelling the date closes the spinner
        all.getAdapter().getView(1, null, all).findViewById(R.id.seance_next).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // The menu of a shared session has a single entry, add to calendar.
        assertEquals(1, options.getListView().getAdapter().getCount());
        shadowOf(options.getListView()).performItemClick(0);
        await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Once the date picker is cancelled, no SpotsDialog may still be showing.
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof dmax.dialog.SpotsDialog && d.isShowing()));
        all.getAdapter().getView(1, null, all).findViewById(R.id.seance_next).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> activity.getString(R.string.operation_add).equals(ShadowToast.getTextOfLatestToast()));
        // Row 1 of the all-sessions list is B cardio, since A renfo sorts first, so the event
        // saved for the client bears that name.
        JSONObject event = Backend.find("CalendarEvent", new JSONObject().put("client", client)).getJSONObject(0);
        assertEquals("B cardio", event.getString("name"));

        // more on my sessions, then "delete": its formats, then the workout
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.seance_next).performClick();
        options = (AlertDialog) ShadowDialog.getLatestDialog();
        // The menu of a personal session has two entries, and delete is at index 1.
        assertEquals(2, options.getListView().getAdapter().getCount());
        shadowOf(options.getListView()).performItemClick(1);
        // The workout must vanish and its row drop from the list; the format's removal is checked
        // in a separate wait.
        await(() -> Backend.find("Workout", new JSONObject().put("objectId", recent)).length() == 0);
        assertEquals(1, mine.getAdapter().getCount());
        await(() -> Backend.find("Format", new JSONObject().put("objectId", format)).length() == 0);
    }
}
