package com.rensalor.gfccernay.view.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.rensalor.gfccernay.R;

/**
 * The session details screen; an empty object id opens it for a new session.
 */
public class SeancesDetailsActivity extends TitledActivity {

    public SeancesDetailsActivity() {
        super(R.string.seance_details_title);
    }

    public static void createNewInstance(AppCompatActivity activity, int requestCode, int type, String objectId) {
        Intent intent = new Intent(activity, SeancesDetailsActivity.class);
        intent.putExtra(WorkoutActivity.EXTRA_TYPE, type);
        intent.putExtra(WorkoutActivity.EXTRA_OBJECT_ID, objectId);
        activity.startActivityForResult(intent, requestCode);
    }
}
