package com.rensalor.gfccernay.view.activity;

import com.rensalor.gfccernay.R;

public class PartnersInfoActivity extends TitledActivity {

    public PartnersInfoActivity() {
        super(R.string.title_partners);
    }
}
