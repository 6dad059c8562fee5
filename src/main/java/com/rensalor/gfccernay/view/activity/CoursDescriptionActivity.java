/*
 * Course description screen; it only gives TitledActivity its title resource.
 */
package com.rensalor.gfccernay.view.activity;

import com.rensalor.gfccernay.R;

public class CoursDescriptionActivity extends TitledActivity {

    public CoursDescriptionActivity() {
        super(R.string.course_description_title);
    }
}
