package com.rensalor.gfccernay.viewmodel.activities;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.rensalor.gfccernay.view.activity.ExercisesDescriptionActivity;
import com.rensalor.gfccernay.view.activity.TitledActivity;

public class ExercisesDescriptionViewModel {

    /**
     * The exercise description screen: the name as title, then the info, the instruction and the
     * video link it is handed.
     */
    public static Intent newInstance(AppCompatActivity activity, int exerciseId, String name, String info,
                                     String instruction, String videoLink, int type) {
        String text = (info != null ? info : "") + "\n\n" + (instruction != null ? instruction : "");
        if (videoLink != null && !videoLink.isEmpty()) {
            text += "\n\n" + videoLink;
        }
        Intent intent = new Intent(activity, ExercisesDescriptionActivity.class);
        intent.putExtra(TitledActivity.EXTRA_TITLE, name);
        intent.putExtra(TitledActivity.EXTRA_TEXT, text);
        return intent;
    }
}
