package com.rensalor.gfccernay.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.utils.ViewUtility;

/**
 * A screen that opens with its title in the action bar and a text body. The title and the text
 * that the Intent may carry (EXTRA_TITLE, EXTRA_TEXT) take the place of the screen's own title and
 * the empty body. The up arrow closes the screen.
 */
public abstract class TitledActivity extends AppCompatActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TEXT = "text";

    private final int mTitleRes;

    protected TitledActivity(int titleRes) {
        mTitleRes = titleRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        ViewUtility.createActionBar(this, title != null ? title : getString(mTitleRes), true);
        ((TextView) findViewById(R.id.screen_text)).setText(getIntent().getStringExtra(EXTRA_TEXT));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
