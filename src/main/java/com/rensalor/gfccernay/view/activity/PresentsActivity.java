package com.rensalor.gfccernay.view.activity;

import com.rensalor.gfccernay.R;

public class PresentsActivity extends TitledActivity {

    public PresentsActivity() {
        super(R.string.title_presents);
    }
}
