package com.rensalor.gfccernay.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.parse.ParseObject;
import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.utils.ParseUtility;
import com.rensalor.gfccernay.utils.ViewUtility;

/**
 * Shows the workout that the Intent names, loaded with ParseUtility.getWorkout.
 */
public class WorkoutActivity extends TitledActivity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_OBJECT_ID = "objectId";

    public WorkoutActivity() {
        super(R.string.seance_details_title);
    }

    public static void createNewInstance(AppCompatActivity activity, int requestCode, int type, String objectId) {
        Intent intent = new Intent(activity, WorkoutActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_OBJECT_ID, objectId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ParseObject workout = ParseUtility.getWorkout(this,
                getIntent().getStringExtra(EXTRA_OBJECT_ID), getIntent().getIntExtra(EXTRA_TYPE, 0));
        if (workout != null) {
            ViewUtility.setTitleActionBar(this, workout.getString("name"));
            ((TextView) findViewById(R.id.screen_text)).setText(workout.getString("name"));
        }
    }
}
