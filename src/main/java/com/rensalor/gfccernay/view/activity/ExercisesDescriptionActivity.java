/*
 * Exercise description screen; it only gives TitledActivity its title resource.
 */
package com.rensalor.gfccernay.view.activity;

import com.rensalor.gfccernay.R;

public class ExercisesDescriptionActivity extends TitledActivity {

    public ExercisesDescriptionActivity() {
        super(R.string.exercise_description_title);
    }
}
