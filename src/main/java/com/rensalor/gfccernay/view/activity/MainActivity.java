package com.rensalor.gfccernay.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.utils.ViewUtility;
import com.rensalor.gfccernay.view.fragments.PersonFragment;
import com.rensalor.gfccernay.view.fragments.TrainingFragment;

/**
 * The home screen: the person rows, the training screen, and the side list of the home menu
 * that PersonViewModel fills. Results of the screens it opens go to both view models.
 */
public class MainActivity extends AppCompatActivity {

    private final PersonFragment mPersonFragment = new PersonFragment();
    private final TrainingFragment mTrainingFragment = new TrainingFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments are built anew each time, so none is restored from a saved state.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        ViewUtility.createActionBar(this, "", false);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.person_container, mPersonFragment)
                .add(R.id.training_container, mTrainingFragment)
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPersonFragment.onActivityResult(requestCode, resultCode, data);
        mTrainingFragment.onActivityResult(requestCode, resultCode, data);
    }
}
