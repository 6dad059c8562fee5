package com.rensalor.gfccernay.viewmodel.activities;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.rensalor.gfccernay.view.activity.ExercisesDescriptionActivity;
import com.rensalor.gfccernay.view.activity.TitledActivity;
import com.rensalor.gfccernay.view.activity.WorkoutActivity;

public class ExercisesDescriptionViewModel {

    public static final String EXTRA_EXERCISE_ID = "exerciseId";
    public static final String EXTRA_VIDEO_LINK = "videoLink";

    /**
     * The exercise description screen: the name as title, then the info and the instruction it is
     * handed; the id, video link and type go along as extras.
     */
    public static Intent newInstance(AppCompatActivity activity, int exerciseId, String name, String info,
                                     String instruction, String videoLink, int type) {
        Intent intent = new Intent(activity, ExercisesDescriptionActivity.class);
        intent.putExtra(TitledActivity.EXTRA_TITLE, name);
        intent.putExtra(TitledActivity.EXTRA_TEXT, (info != null ? info : "") + "\n\n" + (instruction != null ? instruction : ""));
        intent.putExtra(EXTRA_EXERCISE_ID, exerciseId);
        intent.putExtra(EXTRA_VIDEO_LINK, videoLink);
        intent.putExtra(WorkoutActivity.EXTRA_TYPE, type);
        return intent;
    }
}
