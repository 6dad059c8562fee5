/*
 * A screen that only passes its title resource to TitledActivity.
 */
package com.rensalor.gfccernay.view.activity;

import com.rensalor.gfccernay.R;

public class AboutActivity extends TitledActivity {

    public AboutActivity() {
        super(R.string.title_about);
    }
}
