/*
 * Static helpers for exercise records. Three small switches translate category codes between
 * numbering schemes. Fixed id bands classify an exercise id as fitness, cardio or streching and
 * give back each band's bounds. Difficulty codes 0 to 2 map to a color resource, a localized label
 * and a circle drawable. pictureForExercise builds an image URL from an exercise ParseObject,
 * using prefixes held in ParseUtility.
 */
package com.rensalor.gfccernay.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.rensalor.gfccernay.R;
import com.parse.ParseObject;

public class ExerciseUtility {

    /**
     * Maps 0 to 1, 2 to 2, and everything else (1 included) to 0. getExerciseType reverses this
     * for 0, 1 and 2: for example, 1 gives 0 here and that 0 gives back 1 there.
     */
    public static int getTypeFromExerciseType(int exerciseType) {
        switch (exerciseType) {
            case 0:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Passes 0 and 2 through unchanged and folds every other value, 1 and negatives included, into
     * 1.
     */
    public static int getExercisesTypeFromInt(int exercisesInt) {
        switch (exercisesInt) {
            case 0:
                return 0;
            case 2:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Maps 1 to 0, 2 to 2 and anything else to 1.
     */
    public static int getExerciseType(int type) {
        switch (type) {
            case 1:
                return 0;
            case 2:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * The bands meet without gaps (0 to 1599, 1600 to 1699, 1700 and up), so every non-negative id
     * falls in exactly one band.
     */
    private static final int FITNESS_RANGE_FROM = 0;
    private static final int FITNESS_RANGE_TO = 1599;

    private static final int CARDIO_RANGE_FROM = 1600;
    private static final int CARDIO_RANGE_TO = 1699;

    private static final int STRECHING_RANGE_FROM = 1700;
    private static final int STRECHING_RANGE_TO = Integer.MAX_VALUE; //2147483647

    /**
     * @return 0 : FITNESS; 1 : CARDIO; 2 : STRECHING
     */
    public static int getExercisesTypeFromId(int exercisesId) {

        int type;
        // The bounds are inclusive: 1599 gives 0, 1650 gives 1 and 1700 gives 2. A negative id
        // matches no band and falls through to 0.
        if (exercisesId >= FITNESS_RANGE_FROM && exercisesId <= FITNESS_RANGE_TO) {
            type = 0;
        } else if (exercisesId >= CARDIO_RANGE_FROM && exercisesId <= CARDIO_RANGE_TO) {
            type = 1;
        } else if (exercisesId >= STRECHING_RANGE_FROM) {
            type = 2;
        } else
            type = 0;

        return type;
    }

    /**
     * return the range according to the type of exercise<br />
     * <p/>
     * 0: fitness<br />
     * 1: cardio<br />
     * 2: stretching<br />
     */
    public static int[] getRange(int type) {
        // Each call builds a fresh array, so a caller can change it without affecting the
        // constants. Any type other than 0, 1 or 2 gets the cardio bounds: getRange(7) is {1600,
        // 1699}.
        int[] res;
        switch (type) {
            case 0:
                res = new int[]{
                        ExerciseUtility.FITNESS_RANGE_FROM, ExerciseUtility.FITNESS_RANGE_TO
                };

                break;

            case 1:
                res = new int[]{
                        ExerciseUtility.CARDIO_RANGE_FROM, ExerciseUtility.CARDIO_RANGE_TO
                };

                break;

            case 2:
                res = new int[]{
                        ExerciseUtility.STRECHING_RANGE_FROM, ExerciseUtility.STRECHING_RANGE_TO
                };

                break;
            default:
                res = new int[]{
                        ExerciseUtility.CARDIO_RANGE_FROM, ExerciseUtility.CARDIO_RANGE_TO
                };
        }

        return res;
    }

    /**
     * Returns an R.color resource id, not an ARGB value, so callers must still resolve it through
     * a Context. Unknown difficulties give black.
     */
    public static int difficultyColor(int difficulty) {
        switch (difficulty) {
            case 0:
                return R.color.green_shamrock;
            case 1:
                return R.color.orange;
            case 2:
                return R.color.red;
            default:
                return R.color.black;
        }
    }

    /**
     * Unknown difficulties yield an empty string rather than null.
     */
    public static String difficultyText(Context context, int difficulty) {
        switch (difficulty) {
            case 0:
                return context.getString(R.string.exercise_difficulty_easy);
            case 1:
                return context.getString(R.string.exercise_difficulty_medium);
            case 2:
                return context.getString(R.string.exercise_difficulty_hard);
            default:
                return "";
        }
    }

    /**
     * Return the S3 path of the exercise picture if a picture file name is set,
     * if not, return the thumbnail of the YouTube video
     */
    public static String pictureForExercise(ParseObject exercise) {

        // Stays empty when neither field gives a path. A non-null pictureFileName takes precedence
        // even when it is empty, and videoLink is then not read. A video id abc yields the
        // thumbnail prefix, then abc, then /0.jpg.
        String picturePath = "";

        if (exercise.getString("pictureFileName") != null) {
            if (!exercise.getString("pictureFileName").isEmpty()) {
                picturePath = ParseUtility.PATH_TO_S3.concat(
                        exercise.getString("pictureFileName"));
            }
        } else if (exercise.getString("videoLink") != null){
            if (!exercise.getString("videoLink").isEmpty()) {
                picturePath = ParseUtility.PATH_TO_YOUTUBE_VIDEO_THUMBNAIL +
                        exercise.getString("videoLink") +
                        ParseUtility.VIDEO_THUMBNAIL_SUFFIX;
            }
        }

        return picturePath;
    }

    /**
     * Loaded lazily and then shared across calls. Every caller asking for the same difficulty gets
     * the same Drawable instance, and the first call's Context is the one that loads it.
     */
    static Drawable red_circle = null;
    static Drawable green_circle = null;
    static Drawable orange_circle = null;

    public static Drawable getDifficultyImage(Context context, int difficulty) {

        switch (difficulty) {
            case 0:
                if (green_circle == null) {
                    green_circle = ContextCompat.getDrawable(context, R.drawable.ic_cicle_green_shape);
                }
                return green_circle;
            case 1:
                if (orange_circle == null) {
                    orange_circle = ContextCompat.getDrawable(context, R.drawable.ic_cicle_orange_shape);
                }
                return orange_circle;
            case 2:
                if (red_circle == null) {
                    red_circle = ContextCompat.getDrawable(context, R.drawable.ic_cicle_red_shape);
                }
                return red_circle;
            default:
                // Codes outside 0 to 2 give null.
                return null;
        }
    }
}
