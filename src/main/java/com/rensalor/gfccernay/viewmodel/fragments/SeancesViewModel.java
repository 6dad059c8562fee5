/*
 * Loads workouts from the Parse "Workout" class for one list type and shows them as tappable rows,
 * each with a more-options menu. onResume posts refreshData after RUN_DELAY. refreshData empties
 * mItems, raises the progress bar and starts a Loader on a new thread. The Loader's query callback
 * builds one TitleDescriptionItem per workout, attaches the tap and more commands, then installs a
 * fresh SeanceListAdapter on the UI thread. mItems, mAdapter and mLoaderContainer are shared by
 * the loader, the delete path and refreshData, and only the loader held in mLoaderContainer may
 * fill the list; onPause calls dispose, which cancels that loader's query.
 */
package com.rensalor.gfccernay.viewmodel.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.databinding.FragmentSeancesBinding;
import com.rensalor.gfccernay.model.Command;
import com.rensalor.gfccernay.utils.ExerciseUtility;
import com.rensalor.gfccernay.utils.ParseUtility;
import com.rensalor.gfccernay.view.activity.WorkoutActivity;
import com.rensalor.gfccernay.view.adapters.SeanceListAdapter;
import com.rensalor.gfccernay.viewmodel.ViewModelBase;
import com.rensalor.gfccernay.viewmodel.activities.HistoryViewModel;
import com.rensalor.gfccernay.viewmodel.items.TitleDescriptionItem;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * View model listing workouts (sessions) of a given type.
 */
public class SeancesViewModel extends ViewModelBase {

    //region Static Fields
    public static String TAG = SeancesViewModel.class.getSimpleName();
    /**
     * Milliseconds onResume waits before reloading, so each load starts 700 ms after the fragment
     * resumes.
     */
    public static int RUN_DELAY = 700;
    //endregion

    //region View attributes
    private final SimpleDateFormat mHeaderDateFormatter = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
    private ListView mSeanceListView;
    /**
     * Rows shown by the list; the same instance is handed to each new adapter, so clearing or
     * removing here changes what the adapter shows once it is notified.
     */
    private List<TitleDescriptionItem> mItems;
    private SeanceListAdapter mAdapter;
    //endregion

    private Handler mUIHandler;
    /**
     * Most recent loader; dispose cancels its query, and query callbacks compare themselves
     * against it to discard results from an older refresh.
     */
    private Loader mLoaderContainer;


    /**
     * Selects the query and the tap behaviour: 2 fetches the client's own workouts, newest update
     * first, with a delete option; 0 fetches visible club workouts that have no client and match
     * the chosen gender, sorted by name.
     */
    private int mCurrentType;
    /**
     * Gender value matched against the workouts' "gender" field for type 0; it starts from the
     * client's gender and is replaced through setGenderPredicate.
     */
    private String _genderPredicate = ParseUtility.clientGender(mContext);

    //region Observable fields
    public ObservableBoolean isProgressbarVisible = new ObservableBoolean(true);
    //endregion

    public SeancesViewModel(Context context, ViewDataBinding dataBinding, int type) {
        super(context, dataBinding);

        // Handler on the main looper, used by onResume to schedule the delayed reload.
        mUIHandler = new Handler(Looper.getMainLooper());

        FragmentSeancesBinding binding = (FragmentSeancesBinding) mBinding;

        mCurrentType = type;

        mSeanceListView = binding.seancesList;
        // The list shows the container's android.R.id.empty view while it has no rows, for example
        // between a clear and the next load.
        mSeanceListView.setEmptyView(binding.programsContainer.findViewById(android.R.id.empty));
        mItems = new ArrayList<>();
    }

    @Override
    public void dispose() {
        if (mLoaderContainer != null) mLoaderContainer.stop();
    }

    /**
     * Starts a full reload: the progress bar is raised and the list emptied at once, then a new
     * Loader becomes current and runs on its own thread named by TAG. An earlier loader is not
     * stopped here, but its callback is ignored because it is no longer mLoaderContainer.
     */
    private void refreshData() {
        isProgressbarVisible.set(true);

        mItems.clear();
        // Notifying now makes the visible list match the emptied mItems until the new adapter
        // arrives; on the first load there is no adapter yet.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();

        mLoaderContainer = new Loader();
        new Thread(mLoaderContainer, TAG).start();
    }

    //region Commands
    /**
     * Command to fire when the user taps a cell
     * @param workout the workout form the cell
     * @return the command
     */
    private Command onTapCellCommand(final ParseObject workout) {

        return new Command() {
            @Override
            public void Invoke(View view, Object... args) {

                view.startAnimation(mAlpha);

                // The tap opens the workout only when the cell passes arguments. The request code
                // is 105 for type 0, 106 for type 2 and 115 for type 1, and the activity receives
                // the type and the workout's objectId.
                if (args != null) {
                    int request = 105;

                    if (mCurrentType == 2) {
                        request = 106;
                    } else if (mCurrentType == 1) {
                        request = 115;
                    }

                    WorkoutActivity.createNewInstance(
                            (AppCompatActivity) mContext,
                            request,
                            mCurrentType, workout.getObjectId());
                }
            }
        };
    }

    /**
     * Command to fire when the user taps more options
     * @param workout the workout form the cell
     * @return the command
     */
    private Command moreButtonCommand(final ParseObject workout) {

        return new Command() {
            @Override
            public void Invoke(View view, Object... args) {

                // The cell passes its row id as args[0]; on delete it is matched against the
                // TitleDescriptionItem ids.
                if (args != null) {

                    // Retreive Cell Id
                    final String id = (String) args[0];

                    String deleteItem = "Supprimer";
                    Spannable wordtoSpan = new SpannableString(deleteItem);
                    // The indexOf of the word in itself is 0, so the red span covers the whole
                    // word, from 0 to its length.
                    wordtoSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_light)), deleteItem.indexOf(deleteItem), deleteItem.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Type 2 lists two options, so which == 1 (delete) can only be chosen there;
                    // other types offer only adding a calendar event, at index 0.
                    final CharSequence[] _options = mCurrentType == 2
                            ? new CharSequence[]{mContext.getString(R.string.calendar_add_event), wordtoSpan}
                            : new CharSequence[]{mContext.getString(R.string.calendar_add_event)};

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(workout.getString("name"));
                    builder.setItems(_options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Adding to history: a spinner shows while the user picks a date, then
                            // a time, both starting at the current date and time. The chosen
                            // values go to HistoryViewModel.addToHistorySeance with the client's
                            // objectId and 0, and the spinner closes once the time is set.
                            if (which == 0) {
                                final AlertDialog loadingDialog = new SpotsDialog(mContext, R.style.spots_dialog_custom_loading);
                                loadingDialog.show();

                                // Cancelling either picker also closes the spinner.
                                final DialogInterface.OnCancelListener dismissLoading = new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        loadingDialog.dismiss();
                                    }
                                };

                                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {

                                        // The time picker opens only when the date picker's view
                                        // is still shown at the moment the date callback fires.
                                        if (view.isShown()) {
                                            TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
                                                @Override
                                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                                    // monthOfYear is passed as DatePicker reports it,
                                                    // zero-based, so March arrives as 2.
                                                    HistoryViewModel.addToHistorySeance(
                                                            mContext,
                                                            workout.getObjectId(),
                                                            workout.getString("name"),
                                                            ParseUtility.clientObjectId(mContext),
                                                            0,
                                                            year, monthOfYear, dayOfMonth, hourOfDay, minute);
                                                    loadingDialog.dismiss();
                                                }
                                            };

                                            // Current Time
                                            Calendar c = Calendar.getInstance();
                                            int mHour = c.get(Calendar.HOUR_OF_DAY);
                                            int mMinute = c.get(Calendar.MINUTE);

                                            // Launch Time Picker Dialog
                                            TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, timeSetListener, mHour, mMinute, false);
                                            timePickerDialog.setOnCancelListener(dismissLoading);
                                            timePickerDialog.show();
                                        }
                                    }
                                };

                                // Calendar
                                Calendar calendar = Calendar.getInstance();

                                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                                datePickerDialog.setOnCancelListener(dismissLoading);
                                datePickerDialog.show();
                            } else if (which == 1) {
                                final AlertDialog loadingDialog = new SpotsDialog(mContext, R.style.spots_dialog_custom_loading);
                                loadingDialog.show();

                                // The item leaves the local list, and the adapter is told, before
                                // the server delete; the break ends the loop right after remove,
                                // which would otherwise throw ConcurrentModificationException on
                                // the next step.
                                for (TitleDescriptionItem item : mItems) {
                                    if (item.getId().equals(id)) {
                                        mItems.remove(item);
                                        break;
                                    }
                                }
                                if (mAdapter != null) mAdapter.notifyDataSetChanged();

                                // Formats whose "workout" field points at this workout are queued
                                // for deletion with deleteEventually, then the workout itself is
                                // deleted; the workout delete runs even when the Format query
                                // fails and objects is null.
                                ParseQuery<ParseObject> queryFormats = ParseQuery.getQuery("Format");
                                queryFormats.whereEqualTo("workout", workout);
                                queryFormats.findInBackground(new FindCallback<ParseObject>() {
                                    @Override
                                    public void done(List<ParseObject> objects, ParseException e) {
                                        if (objects != null) {
                                            for (ParseObject _format : objects) {
                                                _format.deleteEventually();
                                            }
                                        }

                                        //now delete the workout itself
                                        workout.deleteInBackground(new DeleteCallback() {
                                            @Override
                                            public void done(ParseException e) {

                                                loadingDialog.dismiss();

                                                // The list refreshes when the delete call returns;
                                                // a failed delete reloads it, so the workout shows again.
                                                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                                                if (e != null) refreshData();
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                    builder.show();
                }
            }
        };
    }
    //endregion

    /**
     * Set the gender predicate used for filtering workouts and reload them
     * @param predicate the string predicate source
     */
    public void setGenderPredicate(String predicate) {

        // A null or empty predicate is ignored and triggers no reload; any other value replaces
        // the filter and reloads the list.
        if (predicate != null && !predicate.isEmpty()) {
            _genderPredicate = predicate;
            refreshData();
        }
    }

    //region Overriding Methods
    @Override
    public void onReceiveResults(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {

        // Pausing cancels the current loader's query through dispose.
        dispose();
    }

    public void onResume() {
        // The reload is posted to the main thread after RUN_DELAY (700 ms), so each resume
        // triggers one fresh load.
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, RUN_DELAY);
    }
    //endregion

    /**
     * Loader to fetch workouts in a thread.
     */
    private class Loader implements Runnable {

        /**
         * Posts from the query callback run on the main thread, where the adapter and the progress
         * flag are set.
         */
        private final Handler mLocalHandlerUi = new Handler(Looper.getMainLooper());
        /**
         * Kept so that stop() can cancel this loader's query.
         */
        private ParseQuery<ParseObject> mQuery;

        public void stop() {
            // Stop current request
            if (mQuery != null) mQuery.cancel();
        }

        @Override
        public synchronized void run() {
            try {
                // The query is built on the loader thread, but findInBackground makes the fetch
                // itself asynchronous, so run returns before results arrive. For any type other
                // than 0 or 2, no constraint or order is added.
                mQuery = ParseQuery.getQuery("Workout");

                if (mCurrentType == 2) {
                    ParseObject client = ParseUtility.getClient(mContext);
                    mQuery.whereEqualTo("client", client);
                    mQuery.orderByDescending(ParseUtility.UPDATED_AT);

                } else if (mCurrentType == 0) {
                    mQuery.whereDoesNotExist("client");
                    mQuery.whereEqualTo("visible", true);
                    mQuery.whereEqualTo("club", ParseUtility.getClub(mContext));
                    mQuery.whereEqualTo("gender", _genderPredicate);
                    mQuery.orderByAscending("name");
                }


                // Fetch the data
                mQuery.setLimit(1000).findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(List<ParseObject> Workouts, ParseException e) {
                        // Only the latest refresh fills the list; an older one would add its rows
                        // again after the list was emptied.
                        if (mLoaderContainer != Loader.this) return;

                        if (e == null) {
                            // Subtitle example: duration 1800 and calories 250 give "30" plus the
                            // lowercased time_minutes string, then " • 250 kcals". toMinutes
                            // truncates, so 90 seconds shows as 1. With duration 0 the subtitle
                            // starts with the bullet, and with both values 0 it stays empty.
                            for (int i = 0; i < Workouts.size(); i++) {
                                ParseObject workout = Workouts.get(i);
                                String subtitle = "";
                                if (workout.getInt("duration") > 0) {
                                    subtitle += String.valueOf(TimeUnit.SECONDS.toMinutes(workout.getInt("duration"))) + " " + mContext.getString(R.string.time_minutes).toLowerCase();
                                }

                                if (workout.getInt("calories") > 0) {
                                    subtitle += " \u2022 " + String.valueOf(workout.getInt("calories")) + " kcals";
                                }

                                if (mCurrentType == 2) {
                                    // For type 2 the whole subtitle is replaced by the last update
                                    // date in "dd MMMM yyyy" form for the default locale.
                                    subtitle = "Mis à jour le " + mHeaderDateFormatter.format(workout.getUpdatedAt());
                                }

                                TitleDescriptionItem item = new TitleDescriptionItem(
                                        workout.getObjectId(),
                                        workout.getString("name"),
                                        ExerciseUtility.pictureForExercise(workout),
                                        subtitle,
                                        ContextCompat.getDrawable(mContext, R.drawable.ic_more),
                                        onTapCellCommand(workout),
                                        moreButtonCommand(workout)
                                );

                                // Rows are appended to the shared mItems, which refreshData
                                // cleared before this loader started.
                                mItems.add(item);
                            }

                            mLocalHandlerUi.post(new Runnable() {
                                @Override
                                public void run() {

                                    // A new adapter is built over mItems on each successful load
                                    // and set on the list, so mAdapter stays null until the first
                                    // load succeeds.
                                    mAdapter = new SeanceListAdapter(mContext, mItems);
                                    mSeanceListView.setAdapter(mAdapter);
                                }
                            });
                        } else if (e != null) {
                            // On a query error the list stays as refreshData left it, empty, and
                            // only the stack trace is printed.
                            e.printStackTrace();
                        }

                        // Hide the progress bar whatever the result
                        mLocalHandlerUi.post(new Runnable() {
                            @Override
                            public void run() {
                                isProgressbarVisible.set(false);
                            }
                        });
                    }
                });

            } catch (RuntimeException ex) {
                // An exception while building or starting the query is printed; the progress bar
                // is not hidden in that case, since the hide is posted only from the callback.
                ex.printStackTrace();
            }
        }
    }
}
