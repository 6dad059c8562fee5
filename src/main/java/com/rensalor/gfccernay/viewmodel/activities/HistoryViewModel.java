/*
 * Drives the history screen: a horizontal strip of days above a list of the calendar events stored
 * for the selected day. The first load from the constructor and every day tap go through
 * getEventsAsync. It fetches events, builds display rows on a background executor, and posts a
 * fresh adapter back to the list view. Two index-aligned lists are shared between that worker and
 * the UI: display rows and their source ParseObjects, which the row buttons look up by objectId.
 * addToHistorySeance and dateFromComponents shift times so that the GMT formatters show the
 * wall-clock time that was entered.
 */
package com.rensalor.gfccernay.viewmodel.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.databinding.ActivityHistoryBinding;
import com.rensalor.gfccernay.model.Command;
import com.rensalor.gfccernay.model.SerialExecutor;
import com.rensalor.gfccernay.utils.ExerciseUtility;
import com.rensalor.gfccernay.utils.ParseUtility;
import com.rensalor.gfccernay.utils.ViewUtility;
import com.rensalor.gfccernay.view.activity.WorkoutActivity;
import com.rensalor.gfccernay.view.adapters.SeanceListAdapter;
import com.rensalor.gfccernay.view.adapters.WeekViewDayAdapter;
import com.rensalor.gfccernay.viewmodel.ViewModelBase;
import com.rensalor.gfccernay.viewmodel.items.TitleDescriptionItem;
import com.github.tibolte.agendacalendarview.utils.DateHelper;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HistoryViewModel extends ViewModelBase {

    /**
     * Used only as the maximum pool size of the ThreadPoolExecutor behind mExecutor.
     */
    private static final int TOTAL_NUMBER_OF_THREADS = 6;

    private Calendar mCalendar = null;
    private RecyclerView mWeekCalendarView = null;
    private ListView mEventsListView = null;
    private SeanceListAdapter mAdapter = null;

    private LinkedBlockingQueue<Runnable> mTasksLinkedBlockingQueue = new LinkedBlockingQueue<Runnable>();
    /**
     * Each reload in getEventsAsync hands its row-building task to this executor; the pool has one
     * core thread, a one-second keep-alive and waits tasks in mTasksLinkedBlockingQueue.
     */
    SerialExecutor mExecutor = new SerialExecutor(new ThreadPoolExecutor(1, TOTAL_NUMBER_OF_THREADS, 1L, TimeUnit.SECONDS, mTasksLinkedBlockingQueue));
    /**
     * Display rows for the current day, kept in step with mItemsList: both are cleared together
     * and each loop pass appends to both, so index i of one describes index i of the other.
     * Written on the worker and read by the adapter on the UI thread.
     */
    private List<TitleDescriptionItem> mEventsList = Collections.synchronizedList(new CopyOnWriteArrayList<TitleDescriptionItem>());
    /**
     * Source ParseObjects for the rows, kept so the row commands can map an objectId back to the
     * full event through findEventById.
     */
    private List<ParseObject> mItemsList = Collections.synchronizedList(new CopyOnWriteArrayList<ParseObject>());

    /**
     * Formats the action bar title as month and year; unlike the two formatters below it keeps the
     * device's default time zone.
     */
    private final SimpleDateFormat mHeaderDateFormatter = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    private final SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
    private final SimpleDateFormat mTimeFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Field initializers run after super(context, binding) returns, so this dialog is built with
     * the mContext the base constructor left. It is shown at the start of each reload and hidden
     * when that reload ends.
     */
    private final AlertDialog mProgressDialog = new SpotsDialog(mContext, R.style.spots_dialog_custom_loading);


    public HistoryViewModel(Context context, ViewDataBinding binding) {
        super(context, binding);

        // Event times are read back in GMT so the shifted wall-clock value appears unchanged; a
        // 10:00 entry saved from a UTC+2 zone is formatted here as 10:00, not 12:00.
        mDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        mTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        ActivityHistoryBinding historyBinding = (ActivityHistoryBinding) mBinding;
        mWeekCalendarView = historyBinding.eventsDaysView;
        mEventsListView = historyBinding.calendarEventsList;
        // The list shows the child with android.R.id.empty inside eventsContainer whenever its
        // adapter has no rows.
        mEventsListView.setEmptyView(
                historyBinding.eventsContainer.findViewById(android.R.id.empty));

        // Order matters: initCalendarView formats and loads mCalendar, so the date must be set
        // first.
        initCalendarDate();
        initCalendarView();
    }


    /**
     * Left empty, so no activity result, including those from the detail command, triggers a
     * reload.
     */
    @Override
    public void onReceiveResults(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Sets mCalendar to today at local midnight: after clear() only year, month and day are
     * restored, so a call at 15:42:07 yields 00:00:00.000 of the same day.
     */
    private void initCalendarDate() {
        mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        mCalendar.clear(); // reset hour, minutes, seconds and millis
        mCalendar.set(year, month, day);
    }

    private void initCalendarView() {
        String dateTitle = mHeaderDateFormatter.format(mCalendar.getTime());
        ViewUtility.createActionBar(mContext, dateTitle, true, Gravity.LEFT);

        // The third argument, reverseLayout, is true, so the day strip is laid out from the end
        // side rather than from the left.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true);
        mWeekCalendarView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not change the strip's own size, so it can
        // skip relayout of its parent.
        mWeekCalendarView.setHasFixedSize(true);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        WeekViewDayAdapter mAdapterDays = new WeekViewDayAdapter(mCalendar, mWeekCalendarView);
        // Every tap on a day reloads the list and the title for that day's Calendar.
        mAdapterDays.setSelectListener(new WeekViewDayAdapter.SelectListener() {
            @Override
            public void onSelect(Calendar calendar) {  //This function is used to check which day is being clicked.
                getEventsAsync(calendar);
            }
        });

        mWeekCalendarView.setAdapter(mAdapterDays);
        // Initial load for today, before any tap.
        getEventsAsync(mCalendar);
    }

    private void getEventsAsync(Calendar calendar) {

        // Stored so the delete and add callbacks reload the day currently on screen.
        mCalendar = calendar;

        String dateTitle = mHeaderDateFormatter.format(calendar.getTime());
        ViewUtility.setTitleActionBar(mContext, dateTitle);
        mProgressDialog.show();

        ParseUtility.getEventsForLocalClient(mContext, calendar, new FindCallback<ParseObject>() {
            @Override
            public void done(final List<ParseObject> events, ParseException e) {

                // A null list, as on a failed query, only hides the dialog; e is not inspected and
                // the previous rows stay on screen.
                if (events != null) {

                    // Rows are built off the UI thread; both lists are cleared first so a reload
                    // replaces the previous day instead of appending to it.
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {

                            mEventsList.clear();
                            mItemsList.clear();

                            for (int i = 0; i < events.size(); i++)
                            {
                                final ParseObject event = events.get(i);
                                Date date = event.getDate("date");

                                Calendar startTime = Calendar.getInstance();

                                startTime.setTime(date);
                                startTime.setTimeZone(TimeZone.getTimeZone("GMT"));
                                date.setTime(startTime.getTimeInMillis());

                                // Start time as HH:mm in GMT, such as "10:00".
                                String subTitle = mTimeFormatter.format(date);
                                int minutes = 0;

                                // A course duration is taken as minutes directly.
                                if (event.getParseObject("cours") != null) {
                                    minutes = event.getParseObject("cours").getInt("duration");
                                }

                                if (event.getParseObject("workout") != null) {
                                    ParseObject workout = event.getParseObject("workout");

                                    // A workout duration is in seconds and, when positive,
                                    // overrides any course duration: 3600 becomes 60 minutes, so a
                                    // 10:00 start gives the subtitle "10:00 - 11:00".
                                    if (workout.getInt("duration") > 0) {
                                        minutes = (int) TimeUnit.SECONDS.toMinutes(workout.getInt("duration"));
                                    }
                                }

                                // With no positive duration the subtitle is only the start time.
                                if (minutes > 0) {
                                    Date dateEnd = DateHelper.dateByAddingMinutes(minutes, date);
                                    String timeEndString = mTimeFormatter.format(dateEnd);
                                    subTitle += " - " + timeEndString;
                                }

                                // Stays empty when the event has neither a course nor a workout; a
                                // workout picture replaces a course picture when both are set.
                                String pictureFileName = "";

                                if (event.getParseObject("cours") != null) {
                                    pictureFileName = ExerciseUtility.pictureForExercise(event.getParseObject("cours"));

                                }

                                if (event.getParseObject("workout") != null) {
                                    pictureFileName = ExerciseUtility.pictureForExercise(event.getParseObject("workout"));
                                }

                                // Each row gets the same more icon and new detail and more
                                // commands; those commands read args[0] as an objectId, which is
                                // what ties a row to its event in mItemsList.
                                TitleDescriptionItem item = new TitleDescriptionItem(
                                        event.getObjectId(),
                                        event.getString("name"),
                                        pictureFileName,
                                        subTitle,
                                        ContextCompat.getDrawable(mContext, R.drawable.ic_more_horizontal_black),
                                        detailButtonCommand(),
                                        moreButtonCommand());

                                mEventsList.add(item);
                                mItemsList.add(event);
                            }

                            // Views and adapters must be touched on the UI thread, so the finished
                            // rows are posted to the list view's message queue.
                            mEventsListView.post(new Runnable() {
                                @Override
                                public void run() {

                                    // A new adapter over the shared mEventsList is created on
                                    // every reload rather than updating the previous one.
                                    mAdapter = new SeanceListAdapter(mContext, mEventsList);
                                    mEventsListView.setAdapter(mAdapter);
                                    if (mProgressDialog.isShowing()) {
                                        mProgressDialog.hide();
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                } else {
                    mProgressDialog.hide();
                }
            }
        });
    }

    /**
     * Linear scan of mItemsList for the event with this objectId; returns null when none matches,
     * such as after a reload has replaced the lists. objectId must be non-null because equals is
     * called on it.
     */
    @Nullable
    private synchronized ParseObject findEventById(String objectId)
    {
        for (int i = 0; i < mItemsList.size(); i++) {
            if (objectId.equals(mItemsList.get(i).getObjectId())) {
                return mItemsList.get(i);
            }
        }
        return null;
    }

    /**
     * Detail action for a row: a course event opens the course description for result with
     * CoursesViewModel.REQUEST_COURSE_DESC, and a workout event opens WorkoutActivity; an event
     * that has both runs both branches.
     */
    private Command detailButtonCommand() {
        return new Command() {
            @Override
            public void Invoke(View view, Object... args) {

                if (args != null) {

                    // args[0] must be the row's objectId as a String; anything else throws
                    // ClassCastException, and an empty array throws
                    // ArrayIndexOutOfBoundsException.
                    String objectId = (String) args[0];

                    final ParseObject itemEvent = findEventById(objectId);
                    if (itemEvent == null) return;

                    if (itemEvent.getParseObject("cours") != null) {
                        AppCompatActivity activity = (AppCompatActivity) mContext;

                        Intent intent = CoursDescriptionViewModel.newInstance(
                                mContext,
                                itemEvent.getParseObject("cours"),
                                itemEvent.getDate("date"));
                        activity.startActivityForResult(intent, CoursesViewModel.REQUEST_COURSE_DESC);
                    }

                    if (itemEvent.getParseObject("workout") != null) {
                        ParseObject workout = itemEvent.getParseObject("workout");
                        // seanceType is 0 unless the workout points to a client, in which case it
                        // is 2; WorkoutActivity receives it unchanged.
                        int seanceType = 0;

                        if (workout.getParseObject("client") != null) {
                            seanceType = 2;
                        }

                        WorkoutActivity.createNewInstance(
                                (AppCompatActivity) mContext,
                                105,
                                seanceType,
                                workout.getObjectId());
                    }
                }
            }
        };
    }

    /**
     * More action for a row: shows a dialog titled with the event name in black, offering a single
     * delete entry. Choosing it deletes the event on the server in the background, then reloads
     * mCalendar's day whether or not the delete succeeded.
     */
    private Command moreButtonCommand() {
        return new Command() {
            @Override
            public void Invoke(View view, Object... args) {

                if (args != null) {

                    String id = (String) args[0];

                    final ParseObject event = findEventById(id);
                    if (event == null) return;

                    String title = event.getString("name");

                    CharSequence[] dialogContent = { "Supprimer" };

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    SpannableString spannableTitle = new SpannableString(title);
                    // The span covers the whole title, from index 0 to its length.
                    spannableTitle.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setTitle(spannableTitle);
                    builder.setItems(dialogContent, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            event.deleteInBackground(new DeleteCallback() {
                                @Override
                                public void done(ParseException e) {
                                    getEventsAsync(mCalendar);
                                }
                            });
                        }
                    });
                    builder.show();
                }
            }
        };
    }

    // Public (static) method
    public static void addToHistorySeance(final Context context, String workoutObjectId, String name, String clientObjectId, int type, int year, int month, int dayOfMonth, int hour, int minutes)
    {
        // Builds the local time from its parts; month is zero-based as for Calendar, and seconds
        // and milliseconds keep their values from the moment of the call.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth, hour, minutes);

        TimeZone tz = calendar.getTimeZone();

        // Offset from GMT at that moment, including daylight saving when it applies; for example
        // raw 3,600,000 ms plus 3,600,000 ms of DST gives 7,200,000.
        int offset = tz.getRawOffset();
        if (tz.inDaylightTime(calendar.getTime())) {
            offset = offset + tz.getDSTSavings();
        }

        // Split into whole hours and leftover minutes; integer division truncates toward zero, so
        // +5:30 (19,800,000 ms) gives 5 and 30, and -3:30 gives -3 and -30.
        int offsetHrs = offset / 1000 / 60 / 60;
        int offsetMins = offset / 1000 / 60 % 60;

        // Adding the offset makes the GMT reading equal the entered wall time: local 10:00 at
        // UTC+2 is 08:00 GMT, and after adding 2 hours it is 10:00 GMT, which the GMT formatters
        // display as 10:00.
        calendar.add(Calendar.HOUR_OF_DAY, +offsetHrs);
        calendar.add(Calendar.MINUTE, +offsetMins);

        ParseObject event = ParseObject.create("CalendarEvent");
        event.put("date", calendar.getTime());
        event.put("workout", ParseObject.createWithoutData("Workout", workoutObjectId));
        event.put("name", name);
        event.put("client", ParseObject.createWithoutData("Client", clientObjectId));

        event.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {

                // A toast is the only report of the outcome; no reload follows, because this
                // static method has no view model to refresh.
                Toast.makeText(context, context.getString(e != null ? R.string.operation_failed: R.string.operation_add), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Instance form that takes a ready Date and, after the save completes, reloads the current day
     * so a new event shows in the list.
     */
    private void addWorkoutEvent(final Context context, String workoutObjectId, String name, String clientObjectId, int type, Date date)
    {


        ParseObject event = ParseObject.create("CalendarEvent");
        event.put("date", date);
        event.put("workout", ParseObject.createWithoutData("Workout", workoutObjectId));
        event.put("name", name);
        event.put("client", ParseObject.createWithoutData("Client", clientObjectId));

        event.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {

                Toast.makeText(context, context.getString(e != null ? R.string.operation_failed: R.string.operation_add), Toast.LENGTH_LONG).show();
                getEventsAsync(mCalendar);
            }
        });
    }

    // Public (static) method
    public static void addCourseToCalendar(final Context context, String courseObjectId, String clientObjectId, String name, Date date)
    {
        // Same save flow as addToHistorySeance but with a course pointer, and the caller's Date is
        // stored as given, without any offset shift.
        ParseObject event = ParseObject.create("CalendarEvent");
        event.put("date", date);
        event.put("cours", ParseObject.createWithoutData("Cours", courseObjectId));
        event.put("name", name);
        event.put("client", ParseObject.createWithoutData("Client", clientObjectId));

        event.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {

                Toast.makeText(context, context.getString(e != null ? R.string.operation_failed: R.string.operation_add), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Instance form of addCourseToCalendar that also reloads the current day once the save
     * completes, whether it succeeded or failed.
     */
    private void addCourseEvent(final Context context, String courseObjectId, String clientObjectId, String name, Date date)
    {


        ParseObject event = ParseObject.create("CalendarEvent");
        event.put("date", date);
        event.put("cours", ParseObject.createWithoutData("Cours", courseObjectId));
        event.put("name", name);
        event.put("client", ParseObject.createWithoutData("Client", clientObjectId));

        event.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {

                Toast.makeText(context, context.getString(e != null ? R.string.operation_failed: R.string.operation_add), Toast.LENGTH_LONG).show();
                getEventsAsync(mCalendar);
            }
        });
    }

    /**
     * Applies the same offset shift as addToHistorySeance and returns the result as a Date instead
     * of saving it.
     */
    private Date dateFromComponents(int year, int month, int dayOfMonth, int hour, int minutes)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth, hour, minutes);

        TimeZone tz = calendar.getTimeZone();

        int offset = tz.getRawOffset();
        if (tz.inDaylightTime(calendar.getTime())) {
            offset = offset + tz.getDSTSavings();
        }

        int offsetHrs = offset / 1000 / 60 / 60;
        int offsetMins = offset / 1000 / 60 % 60;

        calendar.add(Calendar.HOUR_OF_DAY, +offsetHrs);
        calendar.add(Calendar.MINUTE, +offsetMins);

        return calendar.getTime();
    }

    public void onResume() {

    }

    public void onPause() {

    }

    @Override
    public void dispose() {
        // The idle worker ends after its keep-alive; a late reload still finds the executor.
        mExecutor.getExecutor().allowCoreThreadTimeOut(true);
        // dismiss removes the dialog, whereas the reload paths only hide it.
        mProgressDialog.dismiss();
    }
}
