/*
 * Drives the course planning screen: the user picks a day on a horizontal strip, the courses for
 * that day and the selected room are fetched from Parse along with their bookings, and each course
 * becomes a CourseItem whose booking button, colors and commands depend on the booking state and
 * the current time. Every action command shows a confirm dialog, then writes a Booking or
 * CalendarEvent object in the background and reloads the day through getEventsAsync. The fields
 * mCalendar (selected day), mSelectedRoom (empty means every room), _courses and _bookings are
 * shared by all commands and are replaced on each reload, so lookups always use the most recently
 * loaded data. Items are built on an executor thread, and the adapter is then posted back to the
 * list view's thread. The club's booking flags decide whether the booking button opens the booking
 * history or a list of external links.
 */
package com.rensalor.gfccernay.viewmodel.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.simpleemail.AmazonSimpleEmailServiceClient;
import com.amazonaws.services.simpleemail.model.Body;
import com.amazonaws.services.simpleemail.model.Content;
import com.amazonaws.services.simpleemail.model.Destination;
import com.amazonaws.services.simpleemail.model.Message;
import com.amazonaws.services.simpleemail.model.SendEmailRequest;
import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.databinding.ActivityCoursesBinding;
import com.rensalor.gfccernay.model.Command;
import com.rensalor.gfccernay.model.SerialExecutor;
import com.rensalor.gfccernay.utils.CommunicationUtility;
import com.rensalor.gfccernay.utils.ExerciseUtility;
import com.rensalor.gfccernay.utils.ParseUtility;
import com.rensalor.gfccernay.utils.ViewUtility;
import com.rensalor.gfccernay.view.activity.BookingHistoryActivity;
import com.rensalor.gfccernay.view.activity.CoursesActivity;
import com.rensalor.gfccernay.view.adapters.CourseListAdapter;
import com.rensalor.gfccernay.view.adapters.WeekViewDayAdapter;
import com.rensalor.gfccernay.viewmodel.ViewModelBase;
import com.rensalor.gfccernay.viewmodel.items.CourseItem;
import com.github.tibolte.agendacalendarview.utils.DateHelper;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * View model for ActivityCoursesBinding. It casts mContext to CoursesActivity and
 * AppCompatActivity in several places, so it must be created with that activity as its context.
 */
public class CoursesViewModel extends ViewModelBase {
    /**
     * Request code used when the row click command opens the course description screen for a
     * result.
     */
    public static final int REQUEST_COURSE_DESC = 0;
    public static final int REQUEST_ROOM = 1;

    public final static String PREFERENCES = "CoursePref";
    public static final String ROOM_PREF = "SelectedRoom";
    /**
     * Maximum pool size of the executor below; because its work queue is an unbounded
     * LinkedBlockingQueue, ThreadPoolExecutor queues extra tasks instead of creating threads
     * beyond the single core thread.
     */
    private static final int TOTAL_NUMBER_OF_THREADS = 6;

    public static final String BOOKING_LINK_TITLE_EXTERNAL = "Réserver un cours";
    public static final String BOOKING_LINK_TITLE_INTERNAL = "Mes réservations";
    /**
     * Bound to the booking button label; set to one of the two titles above or to an empty string
     * once the club settings load in initCalendarView.
     */
    public ObservableField<String> bookingLinkTitle = new ObservableField<>();

    private ParseObject _club = null;

    /**
     * Both flags start false and are set in initCalendarView; at most one of them ever becomes
     * true, and onClickBooking acts only on the combination where exactly one is set.
     */
    private boolean _bookingExternal = false;
    private boolean _bookingInternal = false;

    /**
     * Currently displayed day; initialised to today at midnight and then replaced by each calendar
     * that getEventsAsync receives, so commands that reload use the last day the user chose.
     */
    private Calendar mCalendar = null;
    private RecyclerView mWeekCalendarView = null;
    private ListView mEventsListView = null;
    private CourseListAdapter mAdapterCours = null;
    private LinkedBlockingQueue<Runnable> mTasksLinkedBlockingQueue = new LinkedBlockingQueue<>();
    /**
     * Each reload submits one Runnable here, so building CourseItems and formatting dates happens
     * off the UI thread; dispose shuts the underlying pool down.
     */
    SerialExecutor mExecutor = new SerialExecutor(new ThreadPoolExecutor(1, TOTAL_NUMBER_OF_THREADS, 1, TimeUnit.SECONDS, mTasksLinkedBlockingQueue));
    /**
     * Rows backing the CourseListAdapter; cleared and refilled in the executor task, in the same
     * index order as _courses.
     */
    private List<CourseItem> mEventsList = Collections.synchronizedList(new CopyOnWriteArrayList<CourseItem>());
    /**
     * ParseObjects for the rows currently shown, searched by findItemById to map a tapped
     * CourseItem back to its course; addBooking also replaces it with a freshly fetched list.
     */
    private List<ParseObject> _courses = Collections.synchronizedList(new CopyOnWriteArrayList<ParseObject>());

    /**
     * Every formatter is switched to GMT in the constructor, so the hours and dates they print are
     * the UTC fields of the stored Date, with no shift to the device time zone.
     */
    private final SimpleDateFormat mHeaderDateFormatter = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    private final SimpleDateFormat mTimeFormatter = new SimpleDateFormat("HH:mm");
    private final SimpleDateFormat mDateTimeFormatter = new SimpleDateFormat("dd/MM/yy à HH:mm");
    private final SimpleDateFormat mLongDateFormatter = new SimpleDateFormat("dd MMMM à HH:mm");
    private final SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd MMMM");

    /**
     * Room filter passed to ParseUtility.getCoursesDayAsync; an empty string stands for every room
     * and is shown as ParseUtility.ALL_ROOMS in the menu and dialog.
     */
    private String mSelectedRoom = "";
    /**
     * One loading dialog shared by every load and save; it is shown before each background request
     * and hidden in that request's callback.
     */
    private final AlertDialog mProgressDialog = new SpotsDialog(mContext, R.style.spots_dialog_custom_loading);
    /**
     * Client object fetched lazily on the first booking or waiting-list action and reused
     * afterwards.
     */
    private ParseObject mClient = null;
    /**
     * Bookings for the courses of the displayed day; a null result from a reload leaves the
     * previous list in place.
     */
    private List<ParseObject> _bookings = new ArrayList<>();

    public CoursesViewModel(Context context, ViewDataBinding viewBinding) {
        super(context, viewBinding);

        // Time zones are set before initCalendarView runs, because that method already formats the
        // header with mHeaderDateFormatter.
        mTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        mHeaderDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        mDateTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        mLongDateFormatter.setTimeZone((TimeZone.getTimeZone("GMT")));
        mDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        ActivityCoursesBinding binding = (ActivityCoursesBinding) mBinding;
        mWeekCalendarView = binding.daysView;
        mEventsListView = binding.eventsList;
        // Shown by the ListView in place of rows whenever the adapter has no items, such as a day
        // without courses.
        mEventsListView.setEmptyView(binding.courseContainer.findViewById(android.R.id.empty));
        // Club object kept for selectRoom and sendClientWaitingEmail; the booking settings used at
        // launch come from a separate query in getBookingLink.
        _club = ParseUtility.getClub(mContext);
        // Must run before initCalendarView, which formats mCalendar for the action bar title and
        // hands it to the day adapter.
        initCalendarDate();
        initCalendarView();
    }

    private void initCalendarDate() {
        // Keeps only year, month and day of the current moment; clear() resets every field, so the
        // result is today at 00:00 in the default zone, for example 14:37 on the 5th becomes 00:00
        // on the 5th.
        mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        mCalendar.clear();
        mCalendar.set(year, month, day);
    }

    private void initCalendarView() {
        // Header title such as the month name and year of the selected day, printed through the
        // GMT formatter.
        String dateTitle = mHeaderDateFormatter.format(mCalendar.getTime());
        ViewUtility.createActionBar(mContext, dateTitle, true, Gravity.LEFT);

        // reverseLayout is true, so the horizontal strip lays out its first item at the right edge
        // and runs leftwards.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true);
        mWeekCalendarView.setLayoutManager(layoutManager);
        mWeekCalendarView.setHasFixedSize(true);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        WeekViewDayAdapter mAdapterDays = new WeekViewDayAdapter(mCalendar, mWeekCalendarView);
        // Tapping a day reloads the course list for that day, which also updates mCalendar and the
        // header.
        mAdapterDays.setSelectListener(new WeekViewDayAdapter.SelectListener() {
            @Override
            public void onSelect(Calendar calendar) {
                getEventsAsync(calendar);
            }
        });

        mWeekCalendarView.setAdapter(mAdapterDays);

        // The first course load is started only from this callback, so if no club matches or the
        // query fails, club is null and no courses are requested.
        getBookingLink(mContext, new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject club, ParseException e) {

                if (club != null) {
                    boolean external = club.getBoolean("bookingExternal");
                    boolean internal = club.getBoolean("bookingInternal");

                    // When the club does not want every room at launch and lists at least one
                    // room, the first room becomes the filter before the first load, and the
                    // activity shows its name.
                    if(!club.getBoolean("showAllRoomsAtLaunch") && club.getList("classesRooms") != null && club.getList("classesRooms").size() > 0) {
                        mSelectedRoom = (String) club.getList("classesRooms").get(0);
                        CoursesActivity activity = (CoursesActivity) mContext;
                        activity.updateRoomTitle(mSelectedRoom);
                    }

                    // Only the exclusive combinations change state: internal only shows the
                    // history title, external only shows the external title, neither clears the
                    // title; when both are true no branch runs and the flags stay false.
                    if (internal && !external) {
                        _bookingInternal = true;
                        bookingLinkTitle.set(BOOKING_LINK_TITLE_INTERNAL);
                    }

                    if (!internal && external) {
                        _bookingExternal = true;
                        bookingLinkTitle.set(BOOKING_LINK_TITLE_EXTERNAL);
                    }

                    if (!internal && !external) {
                        bookingLinkTitle.set("");
                    }

                    // Runs after the room preselection above, so the very first query already uses
                    // that room.
                    getEventsAsync(mCalendar);
                }
            }
        });
    }

    // Current time shifted by the default time zone offset, daylight saving included
    private Date getNowUTCAndSavings() {
        // Adds the zone offset to the epoch time, so the returned Date is not the true instant but
        // one whose UTC fields read as local wall-clock time; for example at 10:00 UTC with a +1 h
        // raw offset and 1 h of daylight saving, offset is 7,200,000 ms and the result prints as
        // 12:00 in GMT formatters.
        TimeZone timeZone = TimeZone.getDefault();
        int offset = timeZone.getRawOffset();
        // Daylight saving is decided for the current instant only, so the offset matches today's
        // local clock.
        if (timeZone.inDaylightTime(new Date())) {
            offset = offset + timeZone.getDSTSavings();
        }

        Date now = new Date();
        Date nowAdj = new Date();
        long nowAdjMilis = now.getTime() + offset;
        nowAdj.setTime(nowAdjMilis);
        return nowAdj;
    }

    private void getBookingLink(Context context, GetCallback<ParseObject> callback) {
        // Looks the club up by this app's package name and fetches only the four fields used by
        // initCalendarView.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Club");
        query.whereEqualTo("androidPackageName", context.getPackageName());
        query.selectKeys(Arrays.asList("bookingExternal", "bookingInternal", "classesRooms", "showAllRoomsAtLaunch"));
        // Parse reports a missing match as an error with a null object, which is why the callback
        // checks club for null.
        query.getFirstInBackground(callback);
    }

    @Override
    public void onReceiveResults(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    public void onCreateMenu(Menu menu) {
        // Menu item 0 shows the active room filter as a white title, or the all-rooms label when
        // the filter is empty; the menu must therefore hold at least one item.
        SpannableString spannableString = new SpannableString((mSelectedRoom.isEmpty() ? ParseUtility.ALL_ROOMS : mSelectedRoom));
        spannableString.setSpan( new ForegroundColorSpan(Color.WHITE), 0, spannableString.length(), 0);

        menu.getItem(0)
                .setIcon(null)
                .setTitle(spannableString);
    }

    public void selectRoom() {
            // Room names come from the club loaded in the constructor; a missing classesRooms list
            // yields an empty one, leaving only the all-rooms option.
            final List<String> rooms = _club.getList("classesRooms") != null ? _club.<String>getList("classesRooms") : new ArrayList<String>();
            final List<String> roomOptions = new ArrayList<>();
            // The all-rooms option is always first, then each non-empty room in club order; for
            // rooms ["A", "", "B"] the dialog shows the all-rooms label, "A" and "B".
            roomOptions.add(ParseUtility.ALL_ROOMS);

            for (String room : rooms) {
                if (!room.isEmpty()) {
                    roomOptions.add(room);
                }
            }

            // The same array is captured by the click listener, so the index which always maps to
            // the label that was tapped.
            final CharSequence[] dialogContent = roomOptions.toArray(new CharSequence[roomOptions.size()]);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            String chars = "Choisir une salle";

            SpannableString titleText = new SpannableString(chars);
            titleText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, chars.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setTitle(titleText);

            builder
                .setItems(dialogContent, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int which) {
                        CoursesActivity activity = (CoursesActivity) mContext;
                        activity.updateRoomTitle(dialogContent[which].toString());
                        String selection = dialogContent[which].toString();

                        // Picking the all-rooms label resets the filter to the empty string that
                        // the course query treats as every room; any other label is used as the
                        // room name.
                        mSelectedRoom = selection.equals(ParseUtility.ALL_ROOMS) ? "" : selection;
                        // Reloads the same day with the new filter.
                        getEventsAsync(mCalendar);
                    }});
            builder.show();
    }

    private void getEventsAsync(final Calendar calendar) {
        // The calendar is stored before the request so that commands triggered later reload this
        // day rather than the previous one.
        mCalendar = calendar;

        String dateTitle = mHeaderDateFormatter.format(calendar.getTime());

        ViewUtility.setTitleActionBar(mContext, dateTitle);
        // Hidden either in the course-query error branch or in the posted UI update at the end of
        // the rebuild.
        mProgressDialog.show();

        ParseUtility.getCoursesDayAsync(mContext, mSelectedRoom, calendar, new FindCallback<ParseObject>() {
            @Override
            public void done(final List<ParseObject> courses, ParseException e) {
                if (e == null) {
                    // Bookings are fetched only after the courses arrive, because the query needs
                    // that list; the rebuild runs with whatever the booking query returns.
                    ParseUtility.getBookingsForCourses(courses, new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> bookings, ParseException e) {
                            reloadPlanningForCoursesAndBookings(courses, bookings);
                        }
                    });
                } else {
                    // Course query failed: the error text is shown and the list keeps its previous
                    // rows.
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    mProgressDialog.hide();
                }
            }
        });
    }

    private void reloadPlanningForCoursesAndBookings(final List<ParseObject> courses, final List<ParseObject> bookings) {
        // Current shifted time taken once, so every course in this rebuild is judged against the
        // same instant.
        final Date now = getNowUTCAndSavings();

        // Replaced on the calling thread before the executor task runs, so the status checks in
        // the task read the new bookings.
        if (bookings != null) {
            _bookings = bookings;
        }

        if (courses != null) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Both lists are cleared together and refilled in the same loop, keeping row i
                    // of mEventsList matched to course i of _courses.
                    mEventsList.clear();
                    _courses.clear();

                    for (int i = 0; i < courses.size(); i++) {
                        final ParseObject course = courses.get(i);
                        final Date date = course.getDate("date");

                        Calendar startTime = Calendar.getInstance();
                        startTime.setTime(date);
                        startTime.setTimeZone(TimeZone.getTimeZone("GMT"));
                        date.setTime(startTime.getTimeInMillis());

                        // Start and end are printed as HH:mm in GMT; a course at 18:30 with a
                        // duration of 45 minutes gives the subtitle "18:30 - 19:15".
                        String timeStartString = mTimeFormatter.format(date);
                        int minutes = course.getInt("duration");
                        Date dateEnd = DateHelper.dateByAddingMinutes(minutes, date);

                        String timeEndString = mTimeFormatter.format(dateEnd);
                        String subTitle = timeStartString + " - " + timeEndString;

                        // The coach name is appended only when it is present and non-empty.
                        if (course.getString("coach") != null && course.getString("coach").length() > 0) {
                            subTitle = subTitle + "  avec " + course.getString("coach");
                        }

                        String hexColor = "";

                        // Only a six-character value is accepted and prefixed with '#'; anything
                        // else falls back to white.
                        if (course.getString("hexColor") != null && course.getString("hexColor").length() == 6) {
                            hexColor = "#" + course.getString("hexColor");
                        } else {
                            hexColor = "#FFFFFF";
                        }

                        // The course color is given alpha 128, so "FF0000" becomes the
                        // half-transparent red 0x80FF0000.
                        int parsedColor = ColorUtils.setAlphaComponent(Color.parseColor(hexColor), 128);

                        Command bookCommand = null;
                        // Defaults used by the branches that hide the button: no command, empty
                        // title, dark blue-gray color.
                        int bookColor = R.color.gray_dark_blue;
                        String bookTitle = "";

                        int bookingLimit = course.getInt("bookingLimit");
                        // Without an opening date, minDate is the real current instant, which the
                        // check below compares with the shifted now.
                        Date minDate = course.getDate("dateBookingOpened") != null ? course.getDate("dateBookingOpened") : new Date();

                        // Inviting is offered only for courses that start after now; past courses
                        // get a gray button and no invite command.
                        int inviteButtonColor = date.after(now) ? R.color.blue_light : R.color.gray_light;
                        Command addCourseToCalendarCommand = addCourseToCalendar;
                        Command inviteFriendCommand = date.after(now) ? inviteFriend : null;

                        // The branches are tested in order and the first match wins: disabled,
                        // already started, not yet open, already booked, full, then bookable. A
                        // full course that the client has already booked shows the cancel button,
                        // because the booked check comes before the count.
                        if (!course.getBoolean("bookingEnabled")) {
                            bookCommand = null;
                            bookTitle = "";

                        } else if (!date.after(now)) {
                            bookCommand = null;
                            bookTitle = "";

                        } else if (!now.after(minDate)) {
                            bookCommand = bookingTooEarly;
                            bookTitle = mContext.getString(R.string.course_reserve);
                            bookColor = R.color.gray;

                        } else if (isCourseAlreadyBooked(course)) {
                            bookCommand = cancelBooking;
                            bookTitle = mContext.getString(R.string.course_cancel);
                            bookColor = R.color.red;

                        } else if (numberOfBookingsForCourse(course) >= bookingLimit) {
                            // With a waiting list the button toggles between joining and leaving
                            // it, depending on whether the client already has an active waiting
                            // booking.
                            if (course.getBoolean("waitingListEnabled")) {
                                if (isClientWaitingForCourse(course)) {
                                    bookTitle = mContext.getString(R.string.course_remove_from_list);
                                    bookColor = R.color.red;
                                    bookCommand = removeSelfFromWaitingList;
                                } else {
                                    bookTitle = mContext.getString(R.string.course_add_to_list);
                                    bookColor = R.color.blue_primary;
                                    bookCommand = addSelfToWaitingList;
                                }
                            }

                            // Without a waiting list a full course shows a gray button whose
                            // command only displays a toast.
                            if (!course.getBoolean("waitingListEnabled")) {
                                bookTitle = mContext.getString(R.string.course_full);
                                bookCommand = bookingFull;
                                bookColor = R.color.gray;
                            }

                        } else {
                            bookTitle = mContext.getString(R.string.course_reserve);
                            bookCommand = addBooking;
                            bookColor = R.color.black;
                        }

                        // Each row receives its own command set; the row click command receives
                        // the object id as args[0] and opens the description only if that id is
                        // still present in _courses.
                        final CourseItem event = new CourseItem(course.getObjectId(), mTimeFormatter.format(date),
                                ExerciseUtility.pictureForExercise(course), course.getString("name"), subTitle,
                                parsedColor, ContextCompat.getColor(mContext, inviteButtonColor), new Command() {
                            @Override
                            public void Invoke(View view, Object... args) {
                                view.startAnimation(mAlpha);
                                String objectId = (String) args[0];
                                ParseObject item = findItemById(objectId);
                                if (item != null) {
                                    AppCompatActivity activity = (AppCompatActivity) mContext;
                                    // Passes the course and the date already read for this row to
                                    // build the description intent.
                                    Intent intent = CoursDescriptionViewModel.newInstance(mContext, course, date);
                                    activity.startActivityForResult(intent, REQUEST_COURSE_DESC);
                                }
                            }
                        }, bookTitle, ContextCompat.getColor(mContext, bookColor),
                                bookCommand, addCourseToCalendarCommand, inviteFriendCommand);

                        // Row and course are appended at the same position so the two lists stay
                        // aligned.
                        mEventsList.add(event);
                        _courses.add(course);
                    }

                    // The adapter is replaced on the list view's thread, since views may only be
                    // changed from the UI thread; the loop above runs on the executor thread.
                    mEventsListView.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapterCours = new CourseListAdapter(mContext, mEventsList);
                            mEventsListView.setAdapter(mAdapterCours);

                            // Hides the loading dialog opened by getEventsAsync once the new rows
                            // are attached.
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.hide();
                            }

                            mAdapterCours.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    /**
     * Looks for an active booking by the current client for this course: same client id and course
     * id, not canceled and not on the waiting list.
     */
    private boolean isCourseAlreadyBooked(ParseObject course) {
        boolean found = false;

        for (ParseObject booking : _bookings) {
            ParseObject client = booking.getParseObject("client");
            ParseObject bookingCourse = booking.getParseObject("cours");

            if (client.getObjectId().equals(ParseUtility.clientObjectId(mContext))
                    && course.getObjectId().equals(bookingCourse.getObjectId())
                    && !booking.getBoolean("canceled") && !booking.getBoolean("waiting"))
                return true;
        }

        return found;
    }

    /**
     * Same matching as isCourseAlreadyBooked, but the booking must be a waiting one, which selects
     * between the join and leave buttons.
     */
    private boolean isClientWaitingForCourse(ParseObject course) {
        boolean found = false;

        for (ParseObject booking : _bookings) {
            ParseObject client = booking.getParseObject("client");
            ParseObject bookingCourse = booking.getParseObject("cours");

            if (client.getObjectId().equals(ParseUtility.clientObjectId(mContext))
                    && course.getObjectId().equals(bookingCourse.getObjectId())
                    && !booking.getBoolean("canceled") && booking.getBoolean("waiting"))
                return true;
        }

        return found;
    }

    @NonNull
    private List waitingListForCourse(ParseObject course) {
        List<ParseObject> waitingList = new ArrayList<>();

        for (ParseObject booking : _bookings) {
            ParseObject bookingCourse = booking.getParseObject("cours");

            if (booking.getBoolean("waiting") && !booking.getBoolean("canceled")
                    && course.getObjectId().equals(bookingCourse.getObjectId()))
                waitingList.add(booking);
        }

        Collections.sort(waitingList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                ParseObject booking1 = (ParseObject) o1;
                ParseObject booking2 = (ParseObject) o2;

                Date dateQueue1 = booking1.getDate("dateQueue");
                Date dateQueue2 = booking2.getDate("dateQueue");
                // Ascending order: a booking queued at 09:00 comes before one queued at 09:05.
                return dateQueue1.compareTo(dateQueue2);
            }
        });
        return waitingList;
    }

    private ParseObject bookingForCourse(ParseObject course) {
        // Returns the client's first booking for this course whatever its canceled or waiting
        // state; the booking and waiting-list commands update that row instead of creating a
        // second one, and the cancel commands flip it.
        for (ParseObject booking : _bookings) {
            ParseObject client = booking.getParseObject("client");
            ParseObject bookingCourse = booking.getParseObject("cours");

            if (client.getObjectId().equals(ParseUtility.clientObjectId(mContext))
                    && course.getObjectId().equals(bookingCourse.getObjectId()))
                return booking;
        }

        return null;
    }

    /**
     * Counts active, non-waiting bookings for the course across every client; compared against
     * bookingLimit to decide whether the course is full.
     */
    private long numberOfBookingsForCourse(ParseObject course) {
        long count = 0;

        for (ParseObject booking : _bookings) {
            ParseObject bookingCourse = booking.getParseObject("cours");

            if (course.getObjectId().equals(bookingCourse.getObjectId())
                    && !booking.getBoolean("canceled") && !booking.getBoolean("waiting")) {
                count += 1;
            }
        }

        return count;
    }

    @Nullable
    private synchronized ParseObject findItemById(String event) {
        for (int i = 0; i < _courses.size(); i++) {
            if (event.equals(_courses.get(i).getObjectId())) {
                return _courses.get(i);
            }
        }
        return null;
    }

    /**
     * Cancels the client's booking after a deadline check and a confirmation, then, when the
     * course has a waiting list, promotes the oldest waiting client and emails them before
     * reloading.
     */
    private Command cancelBooking = new Command() {
        @Override
        public void Invoke(View view, Object... args) {
            CourseItem item = (CourseItem) args[0];
            final ParseObject course = findItemById(item.getId());

            if (course != null) {
                // Without a cancellation deadline the limit is the real current instant, compared
                // below with the shifted now.
                Date dateClosed = new Date();

                if (course.getDate("dateCancelClosed") != null) {
                    dateClosed = course.getDate("dateCancelClosed");
                }

                // Once the shifted now is past the deadline only a toast is shown; for a deadline
                // of 17:00 and a shifted now of 17:05, cancelling is refused.
                if (getNowUTCAndSavings().after(dateClosed)) {
                    Toast.makeText(mContext, mContext.getString(R.string.booking_cancel_closed), Toast.LENGTH_LONG).show();

                } else {
                    // Negative dialog action; dismissing the dialog is enough.
                    Runnable cancelBlock = new Runnable() {
                        @Override
                        public void run() {
                        }
                    };

                    Runnable confirmBlock = new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.show();
                            ParseObject booking = bookingForCourse(course);

                            if (booking != null) {
                                // The booking is marked canceled and taken off the waiting list,
                                // with the cancellation time in shifted form like every other date
                                // written here.
                                booking.put("canceled", true);
                                booking.put("waiting", false);
                                booking.put("dateCanceled", getNowUTCAndSavings());

                                booking.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if (e == null) {
                                            // This block and the check below cover the two
                                            // waitingListEnabled cases; each path hides the dialog
                                            // and shows a result.
                                            if (course.getBoolean("waitingListEnabled")) {
                                                // Built from _bookings as loaded before this cancel,
                                                // and it contains only waiting bookings, so the
                                                // booking just canceled never appears in it.
                                                List<ParseObject> list = waitingListForCourse(course);

                                                if (list.size() == 0) {
                                                    mProgressDialog.hide();
                                                    getEventsAsync(mCalendar);
                                                    Toast.makeText(mContext, mContext.getString(R.string.booking_canceled), Toast.LENGTH_LONG).show();
                                                }

                                                if (list.size() > 0) {
                                                    // The head of the sorted list is the client queued
                                                    // first; it becomes an active booking with the
                                                    // current shifted time as its booking date.
                                                    final ParseObject oldestItem = list.get(0);
                                                    oldestItem.put("dateBooking", getNowUTCAndSavings());
                                                    oldestItem.put("canceled", false);
                                                    oldestItem.put("waiting", false);

                                                    oldestItem.saveInBackground(new SaveCallback() {
                                                        @Override
                                                        public void done(ParseException e) {
                                                            if (e == null) {
                                                                ParseObject client = oldestItem.getParseObject("client");

                                                                // The promoted client is emailed; the reload and
                                                                // toast run in the callback, which
                                                                // sendClientWaitingEmail calls whether or not an
                                                                // email is actually sent.
                                                                sendClientWaitingEmail(client.getObjectId(), course, new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        mProgressDialog.hide();
                                                                        getEventsAsync(mCalendar);
                                                                        Toast.makeText(mContext, mContext.getString(R.string.booking_canceled), Toast.LENGTH_LONG).show();
                                                                    }
                                                                });
                                                            } else {
                                                                mProgressDialog.hide();
                                                                Toast.makeText(mContext, mContext.getString(R.string.operation_failed), Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                    });
                                                }
                                            }

                                            if (!course.getBoolean("waitingListEnabled")) {
                                                mProgressDialog.hide();
                                                getEventsAsync(mCalendar);
                                                Toast.makeText(mContext, mContext.getString(R.string.booking_canceled), Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            mProgressDialog.hide();
                                            Toast.makeText(mContext, mContext.getString(R.string.operation_failed), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                            }
                        }
                    };

                    ParseUtility.alertUserDialog(mContext,
                            mContext.getString(R.string.booking_confirm_cancel),
                            mContext.getString(R.string.booking_cancel_positive),
                            confirmBlock, mContext.getString(R.string.action_nevermind), cancelBlock);
                }
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.operation_failed), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Leaves the waiting list after confirmation by marking the client's booking for this course
     * canceled and no longer waiting, then reloads the day.
     */
    private Command removeSelfFromWaitingList = new Command() {
        @Override
        public void Invoke(View view, Object... args) {
            CourseItem item = (CourseItem) args[0];
            final ParseObject course = findItemById(item.getId());

            Runnable cancelBlock = new Runnable() {
                @Override
                public void run() {
                }
            };

            Runnable confirmBlock = new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.show();
                    ParseObject bookingToWithdraw = bookingForCourse(course);

                    if (bookingToWithdraw != null) {
                        bookingToWithdraw.put("canceled", true);
                        bookingToWithdraw.put("waiting", false);
                        bookingToWithdraw.put("dateCanceled", getNowUTCAndSavings());
                        bookingToWithdraw.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                // Hidden before the result branch so both outcomes close the
                                // dialog.
                                mProgressDialog.hide();

                                if (e == null) {
                                    getEventsAsync(mCalendar);
                                    Toast.makeText(mContext, mContext.getString(R.string.booking_removed_from_list), Toast.LENGTH_LONG).show();

                                } else {
                                    Toast.makeText(mContext, mContext.getString(R.string.operation_failed), Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                    } else {
                        mProgressDialog.hide();
                        Toast.makeText(mContext, mContext.getString(R.string.operation_failed), Toast.LENGTH_LONG).show();
                    }
                }
            };

            ParseUtility.alertUserDialog(mContext,
                    mContext.getString(R.string.booking_confirm_remove_from_queue),
                    mContext.getString(R.string.booking_remove_from_queue_positive),
                    confirmBlock,
                    mContext.getString(R.string.action_nevermind), cancelBlock);
        }
    };

    /**
     * Joins the waiting list after confirmation, reusing the client's earlier booking row for the
     * course when one exists.
     */
    private Command addSelfToWaitingList = new Command() {
        @Override
        public void Invoke(View view, Object... args) {
            CourseItem item = (CourseItem) args[0];
            final ParseObject course = findItemById(item.getId());

            Runnable cancelBlock = new Runnable() {
                @Override
                public void run() {
                }
            };

            Runnable confirmBlock = new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.show();

                    // The client is fetched only once; if it still cannot be obtained the action
                    // fails with a toast.
                    if (mClient == null) {
                        mClient = ParseUtility.getClient(mContext);
                    }

                    if (mClient != null) {
                        ParseObject booking = new ParseObject("Booking");
                        ParseObject bookingPast = bookingForCourse(course);
                        if (bookingPast != null) {
                            booking = bookingPast;
                        }

                        booking.put("client", mClient);
                        booking.put("cours", course);
                        // dateQueue is set to the shifted now even on a reused row, so re-joining
                        // places the client at the end of the queue sorted by
                        // waitingListForCourse.
                        booking.put("dateQueue", getNowUTCAndSavings());
                        booking.put("canceled", false);
                        booking.put("waiting", true);
                        booking.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                mProgressDialog.hide();

                                if (e == null) {
                                    Toast.makeText(mContext, mContext.getString(R.string.booking_add_to_list), Toast.LENGTH_LONG).show();
                                    getEventsAsync(mCalendar);

                                } else {
                                    Toast.makeText(mContext, mContext.getString(R.string.operation_failed), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    } else {
                        mProgressDialog.hide();
                        Toast.makeText(mContext, mContext.getString(R.string.operation_failed), Toast.LENGTH_LONG).show();
                    }
                }
            };

            ParseUtility.alertUserDialog(mContext,
                    mContext.getString(R.string.booking_confirm_add_to_queue),
                    mContext.getString(R.string.booking_add_to_queue_positive),
                    confirmBlock,
                    mContext.getString(R.string.action_nevermind), cancelBlock);

        }
    };

    /**
     * Command of a course whose booking opening date is still ahead; it only shows a toast.
     */
    private Command bookingTooEarly = new Command() {
        @Override
        public void Invoke(View view, Object... args) {
            Toast.makeText(mContext, mContext.getString(R.string.booking_early), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Command of a full course without a waiting list; it only shows a toast.
     */
    private Command bookingFull = new Command() {
        @Override
        public void Invoke(View view, Object... args) {
            Toast.makeText(mContext, mContext.getString(R.string.booking_full), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Books a course after confirmation; before saving it refetches the day's courses and bookings
     * and reruns the status checks on the fresh data, so a course that was filled or closed since
     * the list was built is refused with a toast and a reload.
     */
    private Command addBooking = new Command() {
        @Override
        public void Invoke(View view, Object... args) {
            CourseItem item = (CourseItem) args[0];
            final ParseObject courseSelected = findItemById(item.getId());

            Runnable cancelBlock = new Runnable() {
                @Override
                public void run() {
                }
            };

            final Runnable confirmBlock = new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.show();
                    if (mClient == null) {
                        mClient = ParseUtility.getClient(mContext);
                    }

                    if (mClient != null) {
                        // Uses the stored day and room filter, so the refetch returns the same set
                        // of courses as the displayed list.
                        ParseUtility.getCoursesDayAsync(mContext, mSelectedRoom, mCalendar, new FindCallback<ParseObject>() {
                            @Override
                            public void done(final List<ParseObject> courses, ParseException e) {
                                if (e == null) {
                                    ParseUtility.getBookingsForCourses(courses, new FindCallback<ParseObject>() {
                                        @Override
                                        public void done(List<ParseObject> list, ParseException e) {
                                            // A booking query error ends the action here with the
                                            // error text.
                                            if (e != null) {
                                                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                                                mProgressDialog.hide();
                                                return;
                                            }
                                            // Both shared lists are replaced by the fresh results;
                                            // the rows in mEventsList are rebuilt only by the
                                            // reload that follows each outcome.
                                            _courses = courses.size() > 0 ? courses : new ArrayList<ParseObject>();
                                            _bookings = list.size() > 0 ? list : new ArrayList<ParseObject>();

                                            ParseObject course = new ParseObject("Cours");

                                            // Picks the fresh copy of the tapped course by object
                                            // id so the checks below use current data.
                                            for (ParseObject c : courses) {
                                                if (c.getObjectId().equals(courseSelected.getObjectId())) {
                                                    course = c;
                                                }
                                            }

                                            Date now = getNowUTCAndSavings();
                                            Date date = course.getDate("date");

                                            Calendar startTime = Calendar.getInstance();
                                            startTime.setTime(date);
                                            startTime.setTimeZone(TimeZone.getTimeZone("GMT"));
                                            date.setTime(startTime.getTimeInMillis());

                                            int bookingLimit = course.getInt("bookingLimit");
                                            Date minDate = course.getDate("dateBookingOpened") != null ? course.getDate("dateBookingOpened") : new Date();

                                            // Same order as the checks in
                                            // reloadPlanningForCoursesAndBookings; a full course
                                            // only gets a toast here, since joining the waiting
                                            // list has its own command.
                                            if (!course.getBoolean("bookingEnabled")) {
                                                Toast.makeText(mContext, mContext.getString(R.string.booking_disabled), Toast.LENGTH_LONG).show();
                                                getEventsAsync(mCalendar);

                                            } else if (!date.after(now)) {
                                                Toast.makeText(mContext, mContext.getString(R.string.booking_past), Toast.LENGTH_LONG).show();
                                                getEventsAsync(mCalendar);

                                            } else if (!now.after(minDate)) {
                                                Toast.makeText(mContext, mContext.getString(R.string.booking_early), Toast.LENGTH_LONG).show();
                                                getEventsAsync(mCalendar);

                                            } else if (isCourseAlreadyBooked(course)) {
                                                Toast.makeText(mContext, mContext.getString(R.string.booking_booked_already), Toast.LENGTH_LONG).show();
                                                getEventsAsync(mCalendar);

                                            } else if (numberOfBookingsForCourse(course) >= bookingLimit) {
                                                Toast.makeText(mContext, mContext.getString(R.string.booking_full), Toast.LENGTH_LONG).show();
                                                getEventsAsync(mCalendar);

                                            } else {
                                                // Reuses the client's earlier booking row if one
                                                // exists, reactivating it instead of adding a second
                                                // booking.
                                                ParseObject booking = new ParseObject("Booking");
                                                ParseObject bookingPast = bookingForCourse(course);
                                                if (bookingPast != null) {
                                                    booking = bookingPast;
                                                }

                                                booking.put("client", mClient);
                                                booking.put("cours", course);
                                                // Booking date in shifted form, and the row is
                                                // marked active and not waiting.
                                                booking.put("dateBooking", getNowUTCAndSavings());
                                                booking.put("canceled", false);
                                                booking.put("waiting", false);
                                                booking.saveInBackground(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {
                                                        mProgressDialog.hide();

                                                        if (e == null) {
                                                            Toast.makeText(mContext, mContext.getString(R.string.booking_success), Toast.LENGTH_LONG).show();
                                                            getEventsAsync(mCalendar);
                                                        } else {
                                                            Toast.makeText(mContext, mContext.getString(R.string.operation_failed), Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                                    mProgressDialog.hide();
                                }
                            }
                        });
                    } else {
                        mProgressDialog.hide();
                        Toast.makeText(mContext, mContext.getString(R.string.operation_failed), Toast.LENGTH_LONG).show();
                    }
                }
            };

            ParseUtility.alertUserDialog(mContext, mContext.getString(R.string.booking_confirm_book), mContext.getString(R.string.booking_book_positive), confirmBlock, mContext.getString(R.string.action_nevermind), cancelBlock);
        }
    };

    /**
     * After confirmation, saves a CalendarEvent with the course date and name, pointing to the
     * course and to the current client through pointers built from their object ids only.
     */
    private Command addCourseToCalendar = new Command() {
        @Override
        public void Invoke(View view, Object... args) {
            CourseItem item = (CourseItem) args[0];
            final ParseObject course = findItemById(item.getId());

            Runnable cancelBlock = new Runnable() {
                @Override
                public void run() {
                }
            };

            Runnable confirmBlock = new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.show();

                    ParseObject event = ParseObject.create("CalendarEvent");
                    event.put("date", course.getDate("date"));
                    event.put("cours", ParseObject.createWithoutData("Cours", course.getObjectId()));
                    event.put("name", course.getString("name"));
                    event.put("client", ParseObject.createWithoutData("Client", ParseUtility.clientObjectId(mContext)));

                    event.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            mProgressDialog.hide();
                            // A single toast reports either the failure or the addition.
                            Toast.makeText(mContext, mContext.getString(e != null ? R.string.operation_failed : R.string.operation_add), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            };

            ParseUtility.alertUserDialog(mContext, mContext.getString(R.string.course_add_calendar),
                    mContext.getString(R.string.action_confirm), confirmBlock, mContext.getString(R.string.action_nevermind), cancelBlock);
        }
    };

    /**
     * After confirmation, shares an invitation text for the course through the system chooser.
     */
    private Command inviteFriend = new Command() {
        @Override
        public void Invoke(View view, Object... args) {
            CourseItem item = (CourseItem) args[0];
            final ParseObject course = findItemById(item.getId());

            Runnable cancelBlock = new Runnable() {
                @Override
                public void run() {
                }
            };

            Runnable confirmBlock = new Runnable() {
                @Override
                public void run() {
                    ParseObject club = ParseUtility.getClub(mContext);

                    // Default text: club name, course name, date and time in long form, then the
                    // club's Play Store and App Store links, each on its own line.
                    String bodyText = club.getString("name") + System.getProperty("line.separator") + "t'offre un pass découverte pour essayer le cours de " + course.getString("name") + System.getProperty("line.separator") + "le " + mLongDateFormatter.format(course.getDate("date")) + " gratuitement." + System.getProperty("line.separator") + "Télécharge son application pour obtenir ton invitation et accompagne-moi !" + System.getProperty("line.separator") + System.getProperty("line.separator") + "Android: " + System.getProperty("line.separator") + club.getString("playStoreURL") + System.getProperty("line.separator") + System.getProperty("line.separator") + "iPhone: " + System.getProperty("line.separator") + club.getString("appStoreURL");

                    // A non-empty club invite message replaces the default text, followed by the
                    // course name, day and time formatted in GMT.
                    if(club.getString("coursInviteMessage") != null && !club.getString("coursInviteMessage").isEmpty()) {
                        bodyText = club.getString("coursInviteMessage")
                                + System.getProperty("line.separator")
                                + course.getString("name")
                                + "," + System.getProperty("line.separator")
                                + "le " + mDateFormatter.format(course.getDate("date"))
                                + " à " + mTimeFormatter.format(course.getDate("date"));
                    }

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, bodyText);

                    try {
                        // The chooser opens only when some app can handle a plain-text send
                        // intent; otherwise nothing happens.
                        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                            mContext.startActivity(Intent.createChooser(intent, "Share"));
                        }
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                }
            };
            ParseUtility.alertUserDialog(mContext, mContext.getString(R.string.course_invite_friend),
                    mContext.getString(R.string.action_confirm), confirmBlock, mContext.getString(R.string.action_nevermind), cancelBlock);
        }
    };

    /**
     * Emails a promoted waiting-list client through Amazon SES, then runs the callback; the
     * callback always runs exactly once, whether the club has no sender address, the client lookup
     * fails or the send starts.
     */
    private void sendClientWaitingEmail(final String clientObjectId, final ParseObject course, final Runnable callbackRunable) {
        final String fromEmail = _club.getString("noReplyClubConnectEmail");
        // Local formatter for the email date, in GMT like the list, so the email shows the same
        // time as the planning.
        final SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("dd/MM/yy à HH:mm");
        dateTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        // Without a sender address no email is attempted and the callback runs at once.
        if (fromEmail != null && !fromEmail.isEmpty()) {
            ParseQuery<ParseObject> queryClient = ParseQuery.getQuery("Client");
            // Only clients that have an email field match, and only that field is fetched; a
            // client without an email ends in the else branch below.
            queryClient.whereExists("email");
            queryClient.selectKeys(Arrays.asList("email"));

            queryClient.getInBackground(clientObjectId, new GetCallback<ParseObject>() {
                @Override
                public void done(final ParseObject _client, ParseException e) {
                    if (_client != null) {
                        // Subject and body repeat the course name and its date as dd/MM/yy with
                        // the time in HH:mm.
                        String dateAndTimeString = dateTimeFormatter.format(course.getDate("date"));
                        final String title = "Votre réservation pour le cours de " + course.getString("name") + " le " + dateAndTimeString;
                        final String content = "Bonjour," +
                                System.getProperty("line.separator") + System.getProperty("line.separator") +
                                "Une place s'est libérée pour le cours de " + course.getString("name") + " le " + dateAndTimeString + "." +
                                System.getProperty("line.separator") + "Votre place a été automatiquement réservée. Si vous ne pouvez pas assister au cours, veuillez annuler votre réservation directement depuis le planning de votre application." +
                                System.getProperty("line.separator") + System.getProperty("line.separator") +
                                "Très bon cours !";

                        // The SES request is a blocking network call, so it runs on its own
                        // thread; Android forbids network access on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Content subjectContent = new Content(title);
                                Body messageBody = new Body(new Content(content));
                                Message feedbackMessage = new Message(subjectContent, messageBody);
                                Destination destination = new Destination().withToAddresses(_client.getString("email"));
                                SendEmailRequest request = new SendEmailRequest(fromEmail, destination, feedbackMessage);

                                AWSCredentials credentials = new BasicAWSCredentials("YOUR_AWS_ACCESS_KEY_ID", "YOUR_AWS_SECRET_ACCESS_KEY");

                                AmazonSimpleEmailServiceClient sesClient = new AmazonSimpleEmailServiceClient(credentials);
                                // Requests go to the EU_WEST_1 region endpoint.
                                sesClient.setRegion(Region.getRegion(Regions.EU_WEST_1));
                                sesClient.sendEmail(request);
                            }
                        }).start();

                        // Runs right after the thread starts, without waiting for the send, so the
                        // reload and toast never depend on the email result.
                        callbackRunable.run();

                    } else {
                        // Lookup failure is only logged; the flow continues through the callback.
                        Log.d("DEBUG", "Exc_code: " + e.getCode());
                        Log.d("DEBUG", "Exc_message: " + e.getLocalizedMessage());
                        callbackRunable.run();
                    }
                }
            });
        } else {
            callbackRunable.run();
        }
    }

    /**
     * Internal booking opens the booking history screen with request code 120; external booking
     * loads the club's links. With both flags or neither set, the tap does nothing.
     */
    public void onClickBooking(View v) {
        if (_bookingInternal && !_bookingExternal) {
            AppCompatActivity activity = (AppCompatActivity) mContext;
            Intent intent = new Intent(activity, BookingHistoryActivity.class);
            activity.startActivityForResult(intent, 120);
        }

        if (!_bookingInternal && _bookingExternal) {
            // A separate spinner for this query, dismissed first thing in the callback whatever
            // the result.
            final AlertDialog dialog = new SpotsDialog(mContext, R.style.spots_dialog_custom_loading);
            dialog.show();

            ParseQuery<ParseObject> query = ParseQuery.getQuery("BookingLink");
            query.whereEqualTo("club", ParseUtility.getClub(mContext));
            // Links come back ordered by their position field.
            query.orderByAscending("position");
            query.findInBackground(new FindCallback<ParseObject>() {
                public void done(final List<ParseObject> objects, ParseException e) {
                    dialog.dismiss();
                    if (e != null) {
                        Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_LONG).show();

                    } else {
                        // No link gives an error toast, exactly one opens directly, and more than
                        // one opens a selection dialog.
                        if (objects.size() == 0) {
                            Toast.makeText(mContext, R.string.error_booking_link_not_found, Toast.LENGTH_LONG).show();
                        }

                        if (objects.size() == 1) {
                            String link = objects.get(0).getString("link");
                            openURL(link);
                        }

                        if (objects.size() > 1) {
                            showBookingLink(objects);
                        }
                    }
                }
            });
        }
    }

    /**
     * Empty or null URLs are ignored, which is what makes the title-only entries in
     * showBookingLink do nothing when tapped.
     */
    private void openURL(final String URL) {
        if (URL != null && !URL.isEmpty()) {
            Intent browserIntent = CommunicationUtility.OpenWebIntent(mContext, URL);
            AppCompatActivity activity = (AppCompatActivity) mContext;
            activity.startActivity(browserIntent);
        }
    }

    /**
     * Lists titles in two passes: entries without a link (null or empty) first, then entries with
     * a link, each in query order; for [A with link, B without, C with link] the dialog shows B,
     * A, C.
     */
    private void showBookingLink(final List<ParseObject> links) {
        final List<String> listItems = new ArrayList<>();
        // links in the same order as the displayed titles
        final List<ParseObject> orderedLinks = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        String message;

        for (int i = 0; i < links.size(); i++) {
            ParseObject aBookingLink = links.get(i);
            message = null;

            // A null link counts only when a title exists, while an empty link is taken even
            // without a title; entries with neither link nor title are left out.
            if (aBookingLink.getString("link") == null
                    && aBookingLink.getString("title") != null) {
                message = aBookingLink.getString("title");
                listItems.add(message);
                orderedLinks.add(aBookingLink);

            } else if (aBookingLink.getString("link") != null
                    && aBookingLink.getString("link").length() == 0) {
                message = aBookingLink.getString("title");
                listItems.add(message);
                orderedLinks.add(aBookingLink);
            }
        }

        for (int i = 0; i < links.size(); i++) {
            ParseObject aBookingLink = links.get(i);
            if (aBookingLink.getString("link") != null && aBookingLink.getString("link").length() > 0) {
                message = aBookingLink.getString("title");
                listItems.add(message);
                // orderedLinks grows in step with listItems, so the tapped index which selects the
                // matching object.
                orderedLinks.add(aBookingLink);
            }
        }

        CharSequence[] charSequenceItems = listItems.toArray(new CharSequence[listItems.size()]);
        builder.setItems(charSequenceItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ParseObject aBookingLink = orderedLinks.get(which);
                openURL(aBookingLink.getString("link"));
            }
        });

        builder.show();
    }

    @Override
    public void dispose() {
        // shutdownNow interrupts a running rebuild and drops queued ones; awaitTermination then
        // waits at most 10 ms for the pool to stop.
        mExecutor.getExecutor().shutdownNow();
        try {
            mExecutor.getExecutor().awaitTermination(10, TimeUnit.MILLISECONDS);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
