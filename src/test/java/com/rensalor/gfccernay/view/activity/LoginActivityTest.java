/*
 * Drives the login screen through four attempts in a row: an empty e-mail, a malformed one, an
 * unknown one and a registered one. After each failure the test checks the toast, then waits for
 * the button to be enabled again before the next click. The last attempt must start MainActivity,
 * finish the login screen, store the client's id and gender, and link the club to the client in
 * the Backend. Each check is made through ParseUtility.
 */
package com.rensalor.gfccernay.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.rensalor.gfccernay.AppTest;
import com.rensalor.gfccernay.Backend;
import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.utils.ParseUtility;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * J2: the login checks the e-mail, finds the club by the package name and the client by e-mail.
 */
public class LoginActivityTest extends AppTest {

    @Test
    public void checksTheEmailThenSignsTheClientIn() throws Exception {
        // Starting from an empty Backend leaves the registered address as the only client, which
        // makes the "inconnu" address unknown.
        Backend.reset();
        String clubId = Backend.club(new JSONObject());
        String clientId = Backend.client("membre@test.example", "Femme");

        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = activity.findViewById(R.id.email_input);
        final Button button = activity.findViewById(R.id.login_button);

        // The click listener is attached asynchronously; clicking before it exists would do
        // nothing.
        await(button::hasOnClickListeners);
        button.performClick();
        // With an empty field, the expected toast starts with "Votre adresse email permet".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Votre adresse email permet"));
        // The button is disabled while an attempt runs, so each later click waits for it to be
        // enabled again.
        await(button::isEnabled);

        email.setText("pas-une-adresse");
        button.performClick();
        assertEquals("L'adresse email saisie n'est pas valide.", ShadowToast.getTextOfLatestToast());
        await(button::isEnabled);

        email.setText("inconnu@test.example");
        button.performClick();
        // A well-formed address with no Client is expected to give the login_error string, after a
        // Backend lookup.
        await(() -> activity.getString(R.string.login_error).equals(ShadowToast.getTextOfLatestToast()));
        await(button::isEnabled);

        email.setText("membre@test.example");
        button.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful login starts MainActivity and also finishes the login screen.
        assertTrue(activity.isFinishing());
        assertEquals(clientId, ParseUtility.clientObjectId(activity));
        assertEquals("Femme", ParseUtility.clientGender(activity));
        // The login adds the club to the client's "clubs" array in the Backend, which is expected
        // to hold it as its first entry.
        assertEquals(clubId, Backend.get("Client", clientId).getJSONArray("clubs").getJSONObject(0).getString("objectId"));
        // The club id is stored asynchronously after the sign-in, so this check waits instead of
        // asserting at once.
        await(() -> clubId.equals(ParseUtility.clubObjectId(activity)));
    }
}
