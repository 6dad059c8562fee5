/*
 * Account screen; its constructor only hands TitledActivity the title resource.
 */
package com.rensalor.gfccernay.view.activity;

import com.rensalor.gfccernay.R;

public class AccountActivity extends TitledActivity {

    public AccountActivity() {
        super(R.string.title_account);
    }
}
