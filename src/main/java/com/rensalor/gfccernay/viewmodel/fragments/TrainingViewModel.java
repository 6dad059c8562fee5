/*
 * Sets up the training screen: a two-tab TabLayout kept in step with a two-page ViewPager, page 0
 * holding a SeancesFragment created with type 0 and page 1 one created with type 2. When the
 * client has a theme color, the tab bar, title and filter button are recoloured from it. The
 * filter dialog sends a gender predicate to the page 0 fragment only, and the add-session flag is
 * true only on page 1. Activity results are forwarded to the page 1 fragment, and dispose detaches
 * the tab and page listeners.
 */
package com.rensalor.gfccernay.viewmodel.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.databinding.FragmentTrainingBinding;
import com.rensalor.gfccernay.utils.ParseUtility;
import com.rensalor.gfccernay.view.activity.SeancesDetailsActivity;
import com.rensalor.gfccernay.view.fragments.SeancesFragment;
import com.rensalor.gfccernay.viewmodel.ViewModelBase;

/**
 * View model of the training screen with its two session tabs.
 */
public class TrainingViewModel extends ViewModelBase {

    //region Static Fields
    public final static String TAG = TrainingViewModel.class.getSimpleName();
    //endregion

    //region View attributes
    private final Integer TABS_COUNT = 2;
    /**
     * Tab titles in pager order: index 0 labels the all-sessions page, index 1 the client's own
     * page.
     */
    private final Integer[] mTabString = {R.string.training_sessions, R.string.training_my_sessions};
    private final SeancesFragment mMySeanceFragment;
    private final SeancesFragment allSeanceFragment;
    //endregion

    private String mThemeColor;

    public ObservableBoolean isAddSessionVisible = new ObservableBoolean(false);

    public TrainingViewModel(Context context, ViewDataBinding dataBinding, Fragment fragment) {
        super(context, dataBinding);

        FragmentTrainingBinding binding = (FragmentTrainingBinding) mBinding;

        // Each fragment is created once and returned by the pager adapter for its position, so
        // these references stay valid for filtering and for forwarding results.
        mMySeanceFragment = SeancesFragment.newInstance(2);
        allSeanceFragment = SeancesFragment.newInstance(0);

        for (int i = 0; i < TABS_COUNT; i++) {
            binding.slidingTabs.addTab(binding.slidingTabs.newTab().setText(mTabString[i]));
        }

        // Changing colors according to the theme color of the client
        mThemeColor = ParseUtility.getThemeColor(mContext);

        // An empty theme color keeps the default styling.
        if (!mThemeColor.isEmpty()) {

            // Multiplying every channel by black (0) and adding white (255) turns the icon's
            // colored pixels white while keeping their alpha.
            ColorFilter filter = new LightingColorFilter(Color.BLACK, Color.WHITE);
            binding.addWorkoutIcon.setColorFilter(filter);

            binding.slidingTabs.setSelectedTabIndicatorColor(Color.LTGRAY);
            binding.slidingTabs.setTabTextColors(Color.LTGRAY, Color.WHITE);

            // The theme color is given alpha 150 of 255 for the tab bar, and the title uses the
            // same RGB with alpha 200; for example "#FF0000" gives 0x96FF0000 for the tabs and
            // 0xC8FF0000 for the title.
            int viewColor = ColorUtils.setAlphaComponent(Color.parseColor(mThemeColor), 150);
            binding.slidingTabs.setBackgroundColor(viewColor);

            binding.trainingTitle.setTextColor(Color.WHITE);
            int textViewColor = ColorUtils.setAlphaComponent(viewColor, 200);
            binding.trainingTitle.setBackgroundColor(textViewColor);
            binding.filterWorkoutButton.setTextColor(Color.WHITE);
        }

        binding.slidingTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Integer index = tab.getPosition();
                // Jumps to the page without the scroll animation.
                binding.pager.setCurrentItem(index, false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            public void onPageSelected(int position) {
                TabLayout.Tab tab = binding.slidingTabs.getTabAt(position);

                // Only the last page (position 1, the client's own sessions) sets the add-session
                // flag.
                if (position == TABS_COUNT - 1) isAddSessionVisible.set(true);
                else isAddSessionVisible.set(false);

                // Selecting the tab keeps the tab bar in step when the page is swiped.
                if (tab != null) tab.select();
            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        // With two pages, a limit of 1 keeps the other page's fragment loaded.
        binding.pager.setOffscreenPageLimit(1);

        binding.pager.setAdapter(new FragmentPagerAdapter(fragment.getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {

                // Returns the fragments created in the constructor; getCount limits positions to 0
                // and 1, so the null default is not reached.
                Fragment fragment = null;

                switch (position) {
                    case 0:
                        fragment = allSeanceFragment;
                        break;
                    case 1:
                        fragment = mMySeanceFragment;
                        break;
                }

                return fragment;
            }

            @Override
            public int getCount() {
                return TABS_COUNT;
            }
        });
    }


    //region Events

    public void filterWorkouts(View v) {

        final CharSequence[] _options = new CharSequence[]{
                mContext.getString(R.string.filter_workouts_female),
                mContext.getString(R.string.filter_workouts_male),
                mContext.getString(R.string.filter_workouts_both)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.filter_workouts_title));
        builder.setItems(_options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Items 0, 1 and 2 map to the female, male and both strings, and only the
                // all-sessions fragment receives the choice.
                String predicate = "";

                switch (which) {
                    case 0:
                        predicate = mContext.getString(R.string.bilinform_sex_female);
                        break;
                    case 1:
                        predicate = mContext.getString(R.string.bilinform_sex_male);
                        break;
                    case 2:
                        predicate = mContext.getString(R.string.bilinform_sex_both);
                        break;
                }

                allSeanceFragment.filterWorkouts(predicate);
            }
        });
        builder.show();
    }

    public void AddMySession(View v) {

        // Opens the session editor with type 1 and an empty id, using request code 115, the same
        // code used when a type 1 row is tapped.
        SeancesDetailsActivity.createNewInstance((AppCompatActivity) mContext, 115, 1, "");
    }

    @Override
    public void dispose() {

        FragmentTrainingBinding binding = (FragmentTrainingBinding) mBinding;

        // Removing both listeners ends the tab-to-page and page-to-tab syncing.
        binding.slidingTabs.setOnTabSelectedListener(null);
        binding.pager.clearOnPageChangeListeners();
    }
    //endregion

    //region Overriding Methods
    @Override
    public void onReceiveResults(int requestCode, int resultCode, Intent data) {
        // Every result goes to the my-sessions fragment, whatever the request code.
        mMySeanceFragment.onActivityResult(requestCode, resultCode, data);
    }
    //endregion

}
