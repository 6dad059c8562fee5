package com.rensalor.gfccernay.view.activity;

import com.rensalor.gfccernay.R;

public class NotificationActivity extends TitledActivity {

    public NotificationActivity() {
        super(R.string.title_notifications);
    }
}
