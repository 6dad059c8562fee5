/*
 * Gives tests direct REST access to the local Parse Server. call sends one JSON request with the
 * app id and master key headers, then returns the parsed reply or throws on an error status, and
 * the other helpers build on it to purge classes and to create, find and fetch objects. pointer
 * and date build Parse's typed JSON field values, and wall builds the instants those dates hold.
 * club and client create the base records that tests seed after reset.
 */
package com.rensalor.gfccernay;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;

/**
 * The tests' own access to the local Parse Server (server/parse.sh start), with its master key:
 * each test empties the classes and puts there the data it needs.
 */
public final class Backend {

    /**
     * Base URL that every request path, such as /classes/Club or /purge/Club, is appended to.
     */
    private static final String SERVER = "http://127.0.0.1:1337/parse";
    /**
     * The classes reset purges, in this order; a class left out of this list keeps its rows
     * between tests.
     */
    private static final String[] CLASSES = {"Club", "Client", "Cours", "Booking", "Workout", "CalendarEvent",
            "Format", "Exercise", "BookingLink", "Notification"};

    /**
     * Returns the reply body parsed as an object; a null body sends no payload, as for GET and
     * DELETE.
     */
    public static JSONObject call(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", "gfccernay");
        connection.setRequestProperty("X-Parse-Master-Key", "local-master-key");
        connection.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        // getResponseCode sends the request and waits for the reply; statuses from 400 up are read
        // from the error stream because getInputStream throws for them.
        int status = connection.getResponseCode();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            // The \A delimiter makes next() return the whole stream as one token.
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // An error reply becomes an IllegalStateException with method, path and server text,
            // so a failed setup stops the test.
            if (status >= 400) throw new IllegalStateException(method + " " + path + ": " + text);
            return new JSONObject(text);
        }
    }

    /**
     * Empties every class the app uses.
     */
    public static void reset() throws Exception {
        // Each purge is its own request; one that fails throws and leaves the later classes
        // unpurged.
        for (String className : CLASSES) call("DELETE", "/purge/" + className, null);
    }

    public static String create(String className, JSONObject fields) throws Exception {
        // The POST reply carries the new object's objectId, which is returned.
        return call("POST", "/classes/" + className, fields).getString("objectId");
    }

    public static JSONArray find(String className, JSONObject where) throws Exception {
        // The where constraint travels as URL-encoded JSON in the query string; results is empty
        // when nothing matches.
        return call("GET", "/classes/" + className + "?where="
                + URLEncoder.encode(where.toString(), "UTF-8"), null).getJSONArray("results");
    }

    public static JSONObject get(String className, String objectId) throws Exception {
        return call("GET", "/classes/" + className + "/" + objectId, null);
    }

    public static JSONObject pointer(String className, String objectId) throws Exception {
        // Parse's pointer form, used as a field value that links to another object, such as a
        // Booking's client.
        return new JSONObject().put("__type", "Pointer").put("className", className).put("objectId", objectId);
    }

    public static JSONObject date(Date date) throws Exception {
        // A new formatter on each call; the UTC zone and the literal Z give Parse's ISO form, so
        // noon UTC formats as T12:00:00.000Z.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new JSONObject().put("__type", "Date").put("iso", iso.format(date));
    }

    /**
     * A day from today at the hour, as the club's wall-clock time stored in UTC (how the app reads
     * course and event dates).
     */
    public static Date wall(int day, int hour) {
        // Takes today's date in the device zone but sets it with the hour on a UTC calendar, so
        // day 1 and hour 11 gives tomorrow at 11:00 UTC whatever the zone; day -7 rolls back
        // across month ends because Calendar is lenient.
        Calendar local = Calendar.getInstance();
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes seconds and milliseconds, which set() would leave at their current
        // values.
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH) + day, hour, 0);
        return utc.getTime();
    }

    /**
     * The club of the app's package, with the given fields over a theme colour and two rooms.
     */
    public static String club(JSONObject fields) throws Exception {
        JSONObject club = new JSONObject().put("androidPackageName", "com.rensalor.gfccernay").put("name", "Club test")
                .put("themeColor", "3366CC").put("classesRooms", new JSONArray().put("Salle 1").put("Salle 2"));
        // Caller fields override the defaults key by key, and JSONObject.NULL sends a null, as one
        // test does for themeColor.
        for (java.util.Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            club.put(key, fields.get(key));
        }
        return create("Club", club);
    }

    public static String client(String email, String gender) throws Exception {
        return create("Client", new JSONObject().put("email", email).put("gender", gender));
    }
}
