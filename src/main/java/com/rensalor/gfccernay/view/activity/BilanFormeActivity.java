/*
 * Gives TitledActivity its title resource and adds no behaviour of its own.
 */
package com.rensalor.gfccernay.view.activity;

import com.rensalor.gfccernay.R;

public class BilanFormeActivity extends TitledActivity {

    public BilanFormeActivity() {
        super(R.string.title_bilan);
    }
}
