/*
 * Shows the course planning through a CoursesViewModel bound to activity_courses, and forwards the
 * menu, room selection, pause and destroy to it. The room item is added first, so it is item 0,
 * the item that updateRoomTitle renames.
 */
package com.rensalor.gfccernay.view.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.databinding.ActivityCoursesBinding;
import com.rensalor.gfccernay.utils.ParseUtility;
import com.rensalor.gfccernay.viewmodel.activities.CoursesViewModel;

/**
 * The course planning. Its one menu item names the selected room; selecting it opens the room
 * chooser.
 */
public class CoursesActivity extends AppCompatActivity {

    private CoursesViewModel mViewModel;
    private Menu mMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCoursesBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_courses);
        mViewModel = new CoursesViewModel(this, binding);
        // The view model is built with the binding first, then given to the binding as its model
        // variable.
        binding.setModel(mViewModel);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(ParseUtility.ALL_ROOMS).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mViewModel.onCreateMenu(menu);
        // Until this runs, updateRoomTitle does nothing.
        mMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            // Every item other than home, the room item included, opens the room chooser.
            mViewModel.selectRoom();
        }
        return true;
    }

    public void updateRoomTitle(String room) {
        if (mMenu != null) {
            mMenu.getItem(0).setTitle(room);
        }
    }

    @Override
    protected void onPause() {
        // The model is paused before the activity's own onPause runs.
        mViewModel.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The model is disposed before super.onDestroy, while the activity is still intact.
        mViewModel.dispose();
        super.onDestroy();
    }
}
