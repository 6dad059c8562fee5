/*
 * Shows the client's calendar through a HistoryViewModel bound to activity_history, and forwards
 * resume, pause and destroy to it. The home item finishes the screen; other items go to the
 * default handling.
 */
package com.rensalor.gfccernay.view.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.databinding.ActivityHistoryBinding;
import com.rensalor.gfccernay.viewmodel.activities.HistoryViewModel;

/**
 * The client's calendar of courses and sessions, day by day.
 */
public class HistoryActivity extends AppCompatActivity {

    private HistoryViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHistoryBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_history);
        mViewModel = new HistoryViewModel(this, binding);
        // The model is given the binding first, then set as the binding's model variable.
        binding.setModel(mViewModel);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The model resumes after the activity does and, below, pauses before it.
        mViewModel.onResume();
    }

    @Override
    protected void onPause() {
        mViewModel.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The model is disposed before super.onDestroy tears the activity down.
        mViewModel.dispose();
        super.onDestroy();
    }
}
