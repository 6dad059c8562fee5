/*
 * Connects the app to its Parse backend. The club is the Club whose androidPackageName equals this
 * app's package. Its object id, the client's object id and the client's gender are kept in a
 * SharedPreferences file named after the package, while the club and client ParseObjects are
 * cached in static fields. getClub, getClient, getWorkout, getExerciseByExerciseId and getCourse
 * run blocking queries on the calling thread and print any ParseException instead of throwing it.
 * The course, booking and event queries hand their results to a FindCallback. synchronizeClient
 * stores the client, then has updateParseInstallation copy the stored ids and gender onto the
 * current ParseInstallation.
 */
package com.rensalor.gfccernay.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.rensalor.gfccernay.R;
import com.github.tibolte.agendacalendarview.utils.DateHelper;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseUtility {

    public static String TAG_DEBUG = "DEBUG";
    private static String TAG = "ParseUtility";
    /**
     * Cap passed to setLimit on the list queries; rows beyond 1000 are not returned by one call.
     */
    private static int QUERY_LIMIT_MAX = 1000;

    /**
     * Process-wide caches. sClub is filled once by getClub and cleared by firstLaunch when no
     * client id is stored. sClient is overwritten on every successful getClient call.
     */
    private static ParseObject sClub = null;
    private static ParseObject sClient = null;
    private static String sThemeColor = null;
    /**
     * Created lazily by whichever method first receives a Context, which is why every accessor
     * repeats the same null check before use.
     */
    private static SharedPreferences sharedPreferences = null;

    public static String ALL_ROOMS = "Toutes les salles";
    // S3 links
    public static String PATH_TO_S3 = "https://cdn.example/bucket0/";
    // Youtube videos to thumbnails
    public static String PATH_TO_YOUTUBE_VIDEO_THUMBNAIL = "http://img.youtube.com/vi/";
    public static String VIDEO_THUMBNAIL_SUFFIX = "/0.jpg";
    // Default home banner uri
    public static String DEFAULT_HOME_BANNER_URI = "Clubs/fb-default0.jpg";
    // Sort key
    public static String UPDATED_AT = "updatedAt";

    /**
     * Returns an empty string until the updateParseInstallation callback has found the club and
     * stored its id.
     */
    public static String clubObjectId(Context context) {
        if (sharedPreferences == null) sharedPreferences = context.
                getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        return sharedPreferences.getString("PREF_CLUB_OBJECT_ID_", "");
    }

    /**
     * Returns an empty string until synchronizeClient stores an id; firstLaunch treats that as no
     * client yet.
     */
    public static String clientObjectId(Context context) {
        if (sharedPreferences == null) sharedPreferences = context.
                getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        return sharedPreferences.getString("PREF_CLIENT_OBJECT_ID_",  "");
    }

    public static String clientGender(Context context) {
        if (sharedPreferences == null) sharedPreferences = context.
                getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        return sharedPreferences.getString("PREF_CLIENT_GENDER", "");
    }

    public static void synchronizeClient(ParseObject client, Context context) {
        if (sharedPreferences == null) sharedPreferences = context.
                getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        sharedPreferences.edit().putString("PREF_CLIENT_OBJECT_ID_",
                client.getObjectId()).apply();

        sharedPreferences.edit().putString("PREF_CLIENT_GENDER",
                client.getString("gender")).apply();

        // apply writes to disk in the background but updates the in-memory values at once. The
        // reads inside updateParseInstallation therefore already see the new id and gender, which
        // is why this call must follow both writes.
        updateParseInstallation(context);
    }

    /**
     * When no client id is stored, both cached objects are dropped so that later getClub and
     * getClient calls query again, and true is returned.
     */
    public static Boolean firstLaunch(Context context) {
        if (clientObjectId(context).length() == 0) {
            sClub = null;
            sClient = null;
        }

        return clientObjectId(context).length() == 0;
    }

    public static void updateParseInstallation(final Context context) {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Club");
        query.whereEqualTo("androidPackageName", context.getPackageName());

        query.getFirstInBackground(new GetCallback<ParseObject>() {
            public void done(ParseObject club, ParseException e) {
                // The club is null when no Club matches or the lookup fails; nothing is stored or
                // saved then.
                if (club != null) {
                    if (ParseUtility.sharedPreferences == null) ParseUtility.sharedPreferences = context.
                            getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

                    // Written before the installation fields below, because clubObjectId reads the
                    // value back from preferences.
                    ParseUtility.sharedPreferences.edit().putString("PREF_CLUB_OBJECT_ID_",
                            club.getObjectId()).apply();

                    final ParseInstallation installation = ParseInstallation.getCurrentInstallation();

                    installation.put("clientObjectId", ParseUtility.clientObjectId(context));
                    installation.put("clubObjectId", ParseUtility.clubObjectId(context));
                    installation.put("gender", ParseUtility.clientGender(context));

                    // getClient runs a blocking query, so it runs off the main thread. Channels are
                    // copied only when the client loads and has a channels list; otherwise the
                    // installation keeps its previous channels.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ParseObject client = ParseUtility.getClient(context);
                            if (client != null) {
                                List<String> channels = client.getList("channels");
                                if (channels != null) {
                                    installation.put("channels", channels);
                                }
                            }
                            // saveInBackground saves now. saveEventually also queues the save so
                            // it can still go through once the network is available.
                            installation.saveInBackground();
                            installation.saveEventually();
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Blocks on a network query the first time. Once a club is found it is served from the cache;
     * after a failure sClub stays null and the next call queries again.
     */
    public static ParseObject getClub(Context context) {
        if (sClub == null) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Club");
            query.whereEqualTo("androidPackageName", context.getPackageName());
            try {
                sClub = query.getFirst();
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        return sClub;
    }

    /**
     * Prefixes the stored themeColor with '#', so the stored value is expected without it. Falls
     * back to #4183D7 when the club cannot be loaded or has no themeColor.
     */
    public static String getThemeColor(Context context) {

        String color = "#";
        String themeColor;

        if(sThemeColor == null) {
            // Can block through getClub on first use.
            ParseObject clubObject = ParseUtility.getClub(context);
            if(clubObject != null && clubObject.getString("themeColor") != null) {
                themeColor = color.concat(clubObject.getString("themeColor"));
            }
            else {
                themeColor = color.concat("4183D7");
            }
        } else {
            themeColor = sThemeColor;
        }
        return themeColor;
    }


    /**
     * Blocks the calling thread and returns null when no Workout has that objectId or the query
     * fails.
     */
    public static ParseObject getWorkout(Context context, String objectId, int objectType) {

        ParseQuery<ParseObject> queryWorkout = ParseQuery.getQuery("Workout");
        queryWorkout.setLimit(QUERY_LIMIT_MAX);
        queryWorkout.whereEqualTo("objectId", objectId);

        ParseObject workout = null;

        try {
            workout = queryWorkout.getFirst();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return workout;
    }


    public static ParseObject getExerciseByExerciseId(Context context, String objectId) {

        // Follows the same pattern as getWorkout for the Exercise class: it blocks and returns
        // null on a miss or an error.
        ParseQuery<ParseObject> queryExercise = ParseQuery.getQuery("Exercise");
        ParseObject exercise = null;
        try {
            exercise = queryExercise.setLimit(QUERY_LIMIT_MAX).
                    whereEqualTo("objectId", objectId).getFirst();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return exercise;
    }

    public static ParseObject getClient(Context context) {

        // Queries on every call rather than reading the cache. On failure sClient keeps its
        // earlier value, so the result may be the client from a previous successful call, or null.
        ParseQuery<ParseObject> queryClient = ParseQuery.getQuery("Client");
        try {
            sClient = queryClient.get(clientObjectId(context));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return sClient;
    }

    // Courses

    public static void getCoursesDayAsync(Context context, String room, Calendar day,
                                                 FindCallback<ParseObject> callback) {

        ParseQuery<ParseObject> queryCourses = ParseQuery.getQuery("Cours");
        // getClub runs synchronously here, so the first call can block before the background query
        // is even sent.
        queryCourses.whereEqualTo("club", ParseUtility.getClub(context));

        // A null or empty room leaves the room unfiltered, so courses from every room are
        // returned.
        if(!(room == null || room.isEmpty())) queryCourses.whereEqualTo("room", room);

        // Both date bounds are inclusive and span the whole calendar day of the given instant;
        // results are sorted earliest first.
        queryCourses.whereLessThanOrEqualTo("date", DateHelper.getEndOfDay(day.getTime()))
               .whereGreaterThanOrEqualTo("date", DateHelper.getStartOfDay(day.getTime()))
               .orderByAscending("date").setLimit(QUERY_LIMIT_MAX)
               .findInBackground(callback);
    }

    // Bookings

    public static void getBookingsForCourses(List<ParseObject> courses, FindCallback<ParseObject> callback) {
        ParseQuery<ParseObject> queryBookings = ParseQuery.getQuery("Booking");
        queryBookings.whereContainedIn("cours", courses);
        queryBookings.setLimit(QUERY_LIMIT_MAX);
        // include fetches each booking's client in the same request, so the callback can read
        // client fields without another query.
        queryBookings.include("client");
        queryBookings.findInBackground(callback);
    }

    public static void getBookingsHistory(Context context, FindCallback<ParseObject> callback) {
        ParseQuery<ParseObject> queryBookings = ParseQuery.getQuery("Booking");
        // getClient blocks here before the query is sent in the background.
        queryBookings.whereEqualTo("client", ParseUtility.getClient(context));
        queryBookings.setLimit(QUERY_LIMIT_MAX);
        queryBookings.include("cours");
        queryBookings.orderByDescending("updatedAt");
        queryBookings.findInBackground(callback);
    }

    // Calendar Events

    public static void getEventsForLocalClient(Context context, Calendar day,
                                                 FindCallback<ParseObject> callback) {
        ParseQuery<ParseObject> queryEvents = ParseQuery.getQuery("CalendarEvent");
        queryEvents.whereEqualTo("client", ParseUtility.getClient(context));
        queryEvents.whereLessThanOrEqualTo("date", DateHelper.getEndOfDay(day.getTime()));
        queryEvents.whereGreaterThanOrEqualTo("date", DateHelper.getStartOfDay(day.getTime()));
        queryEvents.setLimit(QUERY_LIMIT_MAX);
        // Both pointers come back filled in with each event, so the callback can read workout and
        // course fields directly.
        queryEvents.include("workout");
        queryEvents.include("cours");
        queryEvents.orderByAscending("date");
        queryEvents.findInBackground(callback);
    }


    public static void alertUserDialog(Context context, String alertTitle, String positiveTitle,
                                       final Runnable positiveRunnable, String negativeTitle, final Runnable negativeRunnable) {

        final AlertDialog.Builder adb = new AlertDialog.Builder(context, R.style.AppTheme_DialogBase);


        // Each runnable is called directly on click, so both must be non-null.
        adb.setPositiveButton( positiveTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                positiveRunnable.run();
            }
        });


        adb.setNegativeButton( negativeTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                negativeRunnable.run();
            }
        });

        adb.setTitle(alertTitle);
        adb.show();
    }

    public static void addObject(ParseObject object, ParseObject receiver, String arrayKey) {
        List<Map> list = new ArrayList<>();
        // A non-empty existing list is reused and appended to; otherwise a new list is started.
        if (receiver.getList(arrayKey) != null) {
            if (receiver.getList(arrayKey).size() > 0) {
                list = receiver.getList(arrayKey);
            }
        }
        // Builds the pointer in Parse's JSON pointer form. contains compares by Map equality, so
        // an existing entry with the same three pairs is not added twice, but the receiver is
        // still saved.
        Map<String, String> map = new HashMap<>();
        map.put("__type", "Pointer");
        map.put("className", object.getClassName());
        map.put("objectId", object.getObjectId());

        if (!list.contains(map)) {
            list.add(map);
        }
        // saveEventually queues the save so it is sent whenever the network allows.
        receiver.remove(arrayKey);
        receiver.put(arrayKey, list);
        receiver.saveEventually();
    }

    /**
     * Returns null when no Cours matches objectId or the query fails, and blocks the calling
     * thread.
     */
    @Nullable
    public static ParseObject getCourse(Context context, String objectId) {

        ParseQuery<ParseObject> queryCours = ParseQuery.getQuery("Cours");
        queryCours.setLimit(ParseUtility.QUERY_LIMIT_MAX);
        queryCours.whereEqualTo("objectId", objectId);

        ParseObject course = null;

        try {
            course = queryCours.getFirst();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return course;
    }
}
