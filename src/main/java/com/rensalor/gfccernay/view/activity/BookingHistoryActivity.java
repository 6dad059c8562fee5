/*
 * Fetches the client's bookings through ParseUtility.getBookingsHistory and shows each in a plain
 * list as one line of text: the course name, its date and the booking state. When the callback
 * runs, the list's adapter is replaced with one built from the results.
 */
package com.rensalor.gfccernay.view.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.utils.ParseUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The client's bookings, newest first: course, date and state of each.
 */
public class BookingHistoryActivity extends TitledActivity {

    public BookingHistoryActivity() {
        super(R.string.booking_history_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        final ListView list = (ListView) findViewById(R.id.screen_list);
        // Shown when the adapter is empty, which includes a failed query.
        list.setEmptyView(findViewById(android.R.id.empty));
        // Course dates are stored as the club's wall-clock time, so they are shown in GMT.
        final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy à HH:mm", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        ParseUtility.getBookingsHistory(this, new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> bookings, ParseException e) {
                List<String> rows = new ArrayList<>();
                // A null result, as on error, is treated as an empty list, so the empty view
                // appears.
                for (ParseObject booking : bookings != null ? bookings : new ArrayList<ParseObject>()) {
                    ParseObject course = booking.getParseObject("cours");
                    // Canceled is checked first, so a booking that is both canceled and waiting
                    // reads as canceled; with neither flag set, it reads as booked.
                    int state = booking.getBoolean("canceled") ? R.string.booking_state_canceled
                            : booking.getBoolean("waiting") ? R.string.booking_state_waiting : R.string.booking_state_booked;
                    // Each row reads "name, dd/MM/yy à HH:mm : state".
                    rows.add(course.getString("name") + ", " + formatter.format(course.getDate("date"))
                            + " : " + getString(state));
                }
                list.setAdapter(new ArrayAdapter<>(BookingHistoryActivity.this, android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
