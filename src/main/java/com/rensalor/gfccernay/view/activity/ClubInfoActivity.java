/*
 * Club information screen that just supplies its title to TitledActivity.
 */
package com.rensalor.gfccernay.view.activity;

import com.rensalor.gfccernay.R;

public class ClubInfoActivity extends TitledActivity {

    public ClubInfoActivity() {
        super(R.string.title_club_info);
    }
}
