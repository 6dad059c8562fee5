/*
 * Seeds one course with three bookings: a canceled one and a waiting one for the signed-in client,
 * and one for another client. The history screen is then opened, and once its list has an adapter
 * it must hold only the signed-in client's two bookings, each labelled with the course name and
 * its state.
 */
package com.rensalor.gfccernay.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.rensalor.gfccernay.AppTest;
import com.rensalor.gfccernay.Backend;
import com.rensalor.gfccernay.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;

/**
 * J15: the client's bookings, with their state; other clients' bookings are not listed.
 */
public class BookingHistoryActivityTest extends AppTest {

    @Test
    public void listsTheClientsBookings() throws Exception {
        Backend.reset();
        Backend.club(new JSONObject());
        String me = Backend.client("membre@test.example", "Femme");
        String other = Backend.client("autre@test.example", "Homme");
        signIn(me, "Femme");
        JSONObject course = Backend.pointer("Cours", Backend.create("Cours", new JSONObject().put("name", "Zumba").put("date", Backend.date(new Date()))));
        Backend.create("Booking", new JSONObject().put("client", Backend.pointer("Client", me)).put("cours", course).put("canceled", true));
        Backend.create("Booking", new JSONObject().put("client", Backend.pointer("Client", me)).put("cours", course).put("waiting", true));
        Backend.create("Booking", new JSONObject().put("client", Backend.pointer("Client", other)).put("cours", course));

        BookingHistoryActivity activity = Robolectric.buildActivity(BookingHistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.screen_list);
        // The list loads in the background; the adapter is set when the query returns.
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The waiting booking is expected first and the canceled one second.
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("Zumba, ") && list.getAdapter().getItem(0).toString().endsWith("en liste d'attente"));
        assertTrue(list.getAdapter().getItem(1).toString().endsWith("annulée"));
    }
}
