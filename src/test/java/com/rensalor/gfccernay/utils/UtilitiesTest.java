/*
 * Checks helper rules directly: exercise type and id ranges, difficulty colour, text and image,
 * the exercise picture, the stored client and club ids, the club theme colour with its fallback,
 * pointer lists, the confirmation dialog and the action bar. Most tests need no screen; the dialog
 * and action bar tests host an AboutActivity in Robolectric. The colour tests seed a club through
 * Backend after reset, and because the club is kept in ParseUtility's static sClub, clearing that
 * field makes the next read see the edited record.
 */
package com.rensalor.gfccernay.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.parse.ParseObject;
import com.rensalor.gfccernay.AppTest;
import com.rensalor.gfccernay.Backend;
import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.view.activity.AboutActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/**
 * J17: the rules of ExerciseUtility, ParseUtility and ViewUtility that the jobs rest on.
 */
public class UtilitiesTest extends AppTest {

    @Test
    public void exerciseTypesMapBackAndForthAndOutOfRangeFallsBack() {
        // Types 0 to 2 round-trip through both conversions.
        for (int type = 0; type <= 2; type++) {
            assertEquals(type, ExerciseUtility.getExerciseType(ExerciseUtility.getTypeFromExerciseType(type)));
        }
        // Out-of-range input falls back: 7 gives type 0 through one conversion and 1 through the
        // other two.
        assertEquals(0, ExerciseUtility.getTypeFromExerciseType(7));
        assertEquals(1, ExerciseUtility.getExercisesTypeFromInt(7));
        assertEquals(1, ExerciseUtility.getExerciseType(7));
    }

    @Test
    public void exerciseIdsFallInTheirRange() {
        // Pairs of id and expected type: below 1600, negatives included, is type 0, 1600 to 1699
        // is type 1, and 1700 up to Integer.MAX_VALUE is type 2.
        int[][] idToType = {{0, 0}, {1599, 0}, {1600, 1}, {1699, 1}, {1700, 2}, {Integer.MAX_VALUE, 2}, {-5, 0}};
        for (int[] pair : idToType) {
            assertEquals("id " + pair[0], pair[1], ExerciseUtility.getExercisesTypeFromId(pair[0]));
        }
        assertArrayEquals(new int[]{1700, Integer.MAX_VALUE}, ExerciseUtility.getRange(2));
        // An unknown type such as 9 gets the range of type 1.
        assertArrayEquals(new int[]{1600, 1699}, ExerciseUtility.getRange(9));
    }

    @Test
    public void difficultyHasAColourTextAndImageWithinZeroToTwo() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.color.red, ExerciseUtility.difficultyColor(2));
        // Difficulty outside 0 to 2 gives black, an empty text and a null image; assertSame shows
        // the image for a level is reused between calls.
        assertEquals(R.color.black, ExerciseUtility.difficultyColor(3));
        assertEquals("Moyen", ExerciseUtility.difficultyText(context, 1));
        assertEquals("", ExerciseUtility.difficultyText(context, 3));
        assertSame(ExerciseUtility.getDifficultyImage(context, 0), ExerciseUtility.getDifficultyImage(context, 0));
        assertNull(ExerciseUtility.getDifficultyImage(context, 3));
    }

    @Test
    public void pictureIsTheS3FileElseTheVideoThumbnail() {
        ParseObject exercise = new ParseObject("Exercise");
        // With neither field the picture is empty; a videoLink alone gives the video's thumbnail
        // URL.
        assertEquals("", ExerciseUtility.pictureForExercise(exercise));
        exercise.put("videoLink", "abc123");
        assertEquals("http://img.youtube.com/vi/abc123/0.jpg", ExerciseUtility.pictureForExercise(exercise));
        // A pictureFileName, even an empty one, takes precedence over the video; a non-empty one
        // is appended to the S3 path.
        exercise.put("pictureFileName", "");
        assertEquals("", ExerciseUtility.pictureForExercise(exercise));
        exercise.put("pictureFileName", "Exercises/rameur.jpg");
        assertEquals(ParseUtility.PATH_TO_S3 + "Exercises/rameur.jpg", ExerciseUtility.pictureForExercise(exercise));
    }

    @Test
    public void storedIdsDecideTheFirstLaunchAndTheThemeColourFallsBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Before sign-in no club id is stored and the app counts as first launched.
        assertEquals("", ParseUtility.clubObjectId(context));
        assertTrue(ParseUtility.firstLaunch(context));
        // signIn stores the client's id and gender, which ends the first launch.
        signIn("client1", "Homme");
        assertFalse(ParseUtility.firstLaunch(context));
        assertEquals("client1", ParseUtility.clientObjectId(context));
        assertEquals("Homme", ParseUtility.clientGender(context));

        Backend.reset();
        // With no club in the backend the default colour is returned.
        assertEquals("#4183D7", ParseUtility.getThemeColor(context));
        String club = Backend.club(new JSONObject().put("themeColor", JSONObject.NULL));
        // A null themeColor also falls back to the default.
        assertEquals("#4183D7", ParseUtility.getThemeColor(context));
        // Clearing the cached club lets the next call read the edited one, returned with a #
        // prefix as #112233.
        ReflectionHelpers.setStaticField(ParseUtility.class, "sClub", null);
        Backend.call("PUT", "/classes/Club/" + club, new JSONObject().put("themeColor", "112233"));
        assertEquals("#112233", ParseUtility.getThemeColor(context));
    }

    @Test
    public void addObjectPutsOnePointerPerObjectInTheReceiver() {
        ParseObject object = ParseObject.create("Club");
        object.setObjectId("club1");
        ParseObject receiver = new ParseObject("Client");
        ParseUtility.addObject(object, receiver, "clubs");
        // The receiver's list holds pointer maps rather than objects, and the source object gets
        // no field.
        List<Map> list = receiver.getList("clubs");
        assertEquals(1, list.size());
        assertEquals("Pointer", list.get(0).get("__type"));
        assertEquals("club1", list.get(0).get("objectId"));
        assertFalse(object.has("clubs"));

        // Adding the same object again keeps a single entry.
        ParseUtility.addObject(object, receiver, "clubs");
        assertEquals(1, receiver.getList("clubs").size());
    }

    @Test
    public void alertUserDialogRunsTheChosenButton() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        boolean[] ran = new boolean[2];
        // The first Runnable is bound to the positive button, the second to the negative one.
        ParseUtility.alertUserDialog(activity, "Sûr ?", "Oui", () -> ran[0] = true, "Non", () -> ran[1] = true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The chosen Runnable may run after the click returns, so the test waits; the other must
        // not have run.
        await(() -> ran[1]);
        assertFalse(ran[0]);
    }

    @Test
    public void actionBarTakesTheTitleAndTheClubColour() throws Exception {
        Backend.reset();
        Backend.club(new JSONObject().put("themeColor", "112233"));
        AppCompatActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView title = activity.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title);
        ColorDrawable background = ReflectionHelpers.getField(activity.findViewById(R.id.action_bar_container), "mBackground");
        // The bar background is the club colour with alpha 0xC8, so 112233 becomes 0xC8112233.
        assertEquals(0xC8112233, background.getColor());

        // An empty title is replaced by a default title.
        ViewUtility.createActionBar(activity, "", true);
        // The title view is looked up again after createActionBar sets up the bar anew.
        title = activity.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title);
        assertEquals("GFC Cernay", title.getText().toString());
        ViewUtility.setTitleActionBar(activity, "Juin 2027");
        assertEquals("Juin 2027", title.getText().toString());

        float xdpi = activity.getResources().getDisplayMetrics().xdpi;
        // dpToPx scales by xdpi over 160 and rounds, so 16 dp at 320 xdpi gives 32 px.
        assertEquals(Math.round(16 * xdpi / 160), ViewUtility.dpToPx(activity, 16));
    }
}
