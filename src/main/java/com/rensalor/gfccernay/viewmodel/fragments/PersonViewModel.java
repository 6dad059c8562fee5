/*
 * Drives the member home screen: the club's theme color tints the home icons, a banner URL is
 * chosen from the club record, and any newest club-wide notification the user has not seen yet
 * pops up once. A background Loader pairs each title from the personal_main string array with an
 * icon from mImages and a Command by position, then posts the finished adapter to the main thread.
 * Each onClick handler and its matching Command open the same screen or start the same Parse
 * query, so a change to one must be made to the other. dispose stops the loader early if it is
 * still running.
 */
package com.rensalor.gfccernay.viewmodel.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.databinding.FragmentPersonBinding;
import com.rensalor.gfccernay.model.Command;
import com.rensalor.gfccernay.utils.CommunicationUtility;
import com.rensalor.gfccernay.utils.ParseUtility;
import com.rensalor.gfccernay.view.activity.AboutActivity;
import com.rensalor.gfccernay.view.activity.AccountActivity;
import com.rensalor.gfccernay.view.activity.BilanFormeActivity;
import com.rensalor.gfccernay.view.activity.BookingHistoryActivity;
import com.rensalor.gfccernay.view.activity.ClubInfoActivity;
import com.rensalor.gfccernay.view.activity.CoursesActivity;
import com.rensalor.gfccernay.view.activity.HistoryActivity;
import com.rensalor.gfccernay.view.activity.MainActivity;
import com.rensalor.gfccernay.view.activity.NotificationActivity;
import com.rensalor.gfccernay.view.activity.PartnersInfoActivity;
import com.rensalor.gfccernay.view.activity.PresentsActivity;
import com.rensalor.gfccernay.view.adapters.PersonListAdapter;
import com.rensalor.gfccernay.viewmodel.ViewModelBase;
import com.rensalor.gfccernay.viewmodel.activities.ExercisesDescriptionViewModel;
import com.rensalor.gfccernay.viewmodel.items.PersonInfoItem;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScanner;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScannerBuilder;
import com.google.android.gms.vision.barcode.Barcode;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PersonViewModel extends ViewModelBase {

    private String TAG = PersonViewModel.class.getName();
    /**
     * Icons for the home menu, read by index in Loader.run together with Titles and the commands
     * array, so entry i here must describe the same item as entry i in those two.
     */
    private final Integer mImages[] = {
            R.drawable.ic_home_cours,
            R.drawable.ic_home_planner,
            R.drawable.ic_home_notification,
            R.drawable.ic_home_bilan_forme,
            R.drawable.ic_home_today,
            R.drawable.ic_qrcode_round ,
            R.drawable.ic_home_partners,
            R.drawable.ic_home_gift,
            R.drawable.ic_home_info,
            R.drawable.ic_home_user,
            R.drawable.ic_home_help};
    public static int RUN_DELAY = 500;


        /**
         * The Runnable that fills the home list; it is kept so that dispose can call stop on it.
         */
        private Loader mLoaderContainer;
        /**
         * The thread running mLoaderContainer; dispose checks isAlive on it before stopping the
         * loader.
         */
        private Thread mThreadLoader;


        public ObservableField<Drawable> logoImage;
        public ObservableField<Drawable> shareAppIcon;
        private String mImageUrl;
        /**
         * Holds the last barcode delivered by the scanner, before its text is checked.
         */
        private Barcode barcodeResult;
        /**
         * Menu rows, appended by the loader thread and then handed to PersonListAdapter as one
         * list.
         */
        private ObservableArrayList<PersonInfoItem> Items =  new ObservableArrayList<>();


        /**
         * Color string from ParseUtility, used both for the icon tint and for every PersonInfoItem
         * row.
         */
        private String mThemeColor;
        public ObservableField<String> clubName = new ObservableField<>();
        public ObservableField<String> greetings = new ObservableField<>();

        // Banner image and URI
        public final ObservableField<Drawable> blurImage = new ObservableField<>();


        /**
         * Handler bound to the main looper, so work posted to it runs on the UI thread.
         */
        private final Handler mHandlerUi = new Handler(Looper.getMainLooper());
        /**
         * Field initializers run after the super constructor returns, so this reads the mContext
         * left by ViewModelBase, and Titles is filled before the constructor body runs.
         */
        private String[] Titles = mContext.getResources().getStringArray(R.array.personal_main);
        /**
         * Tints the icons, sets the banner URL, starts the unseen-notification check and then
         * starts the loader thread. mThemeColor is assigned before the thread starts because the
         * thread reads it for each row; mContext must be an AppCompatActivity holding
         * person_menu_list.
         */
        public PersonViewModel(Context context, ViewDataBinding binding) {
            super(context, binding);

            FragmentPersonBinding personBinding = (FragmentPersonBinding)binding;

            ParseUtility.getClub(mContext);
            // Color.parseColor below throws IllegalArgumentException if this string is not a color
            // it can parse, so the constructor would fail before anything else is set up.
            mThemeColor = ParseUtility.getThemeColor(mContext);
            // LightingColorFilter computes color * mul + add for each RGB channel. Multiplying by
            // black zeroes every channel, and adding the theme color then gives that color, so
            // each icon becomes a solid silhouette in the theme color with its alpha kept.
            ColorFilter filter = new LightingColorFilter(Color.BLACK,
                    Color.parseColor(mThemeColor));
            personBinding.homeIconPlanning.setColorFilter(filter);
            personBinding.homeIconPushAlert.setColorFilter(filter);
            personBinding.homeIconBilan.setColorFilter(filter);
            personBinding.homeIconCalendar.setColorFilter(filter);
            personBinding.homeIconQrcode.setColorFilter(filter);
            personBinding.homeIconReferral.setColorFilter(filter);
            personBinding.homeIconPartner.setColorFilter(filter);
            personBinding.homeIconInfo.setColorFilter(filter);
            personBinding.homeIconAccount.setColorFilter(filter);
            personBinding.homeIconAbout.setColorFilter(filter);

            // Only computes mImageUrl; no image is loaded here.
            refreshStickyHeader();

            // display message if notification not yet seen
            alertUnseenPush();

            // The home menu list is held by MainActivity; the Loader fills it off the main thread.
            mLoaderContainer = new Loader((ListView) ((AppCompatActivity) mContext).findViewById(R.id.person_menu_list));
            // The rows are built on this thread, and only the setAdapter call goes back to the
            // main thread through the Loader's handler.
            mThreadLoader = new Thread(mLoaderContainer);
            mThreadLoader.start();


        }

        /**
         * Opens the back camera scanner; on a numeric result, it looks up the exercise with that
         * number in the current club and opens its description screen. The QR code menu Command
         * calls this same method.
         */
        public void onClickQRCode(View view) {
            final AppCompatActivity activity = (AppCompatActivity) mContext;

            MaterialBarcodeScanner materialBarcodeScanner = new MaterialBarcodeScannerBuilder()
                    .withActivity(activity)
                    .withEnableAutoFocus(true)
                    .withBleepEnabled(true)

                    .withBackfacingCamera()
                    .withCenterTracker()
                    .withText("Patientez...")
                    .withResultListener(new MaterialBarcodeScanner.OnResultListener() {
                        @Override
                        public void onResult(Barcode barcode) {
                            // The listener runs once for each completed scan; everything below
                            // only uses the local result string.
                            barcodeResult  = barcode;
                            // The raw barcode text is expected to be a decimal exercise number;
                            // any other code, like an unknown one, opens nothing.
                            final String result = barcode.rawValue;
                            try {
                                // Used only as a check; for example "42" passes, while "abc", "4
                                // 2" or a number too large for an int throw and end the callback
                                // with nothing shown.
                                Integer.valueOf(result);
                            } catch (NumberFormatException ex) {
                                return;
                            }

                            // A loading dialog covers the network lookup and is dismissed in both
                            // branches of the callback.
                            final AlertDialog dialog = new SpotsDialog(mContext, R.style.spots_dialog_custom_loading);
                            dialog.show();

                            ParseQuery<ParseObject> queryExercise = ParseQuery.getQuery("Exercise");
                            // Matches on both the exercise number and the current club, and
                            // getFirstInBackground keeps only the first match.
                            queryExercise.whereEqualTo("exerciseID", Integer.valueOf(result));
                            queryExercise.whereEqualTo("club", ParseUtility.getClub(mContext));
                            queryExercise.getFirstInBackground(new GetCallback<ParseObject>() {
                                @Override
                                public void done(ParseObject fetchedExercise, ParseException e) {
                                    // On a lookup error the user sees only the dialog closing; the
                                    // exception goes to the stack trace.
                                    if (e != null) {
                                        dialog.dismiss();
                                        e.printStackTrace();
                                    } else {
                                        dialog.dismiss();


                                        // The fields of the fetched exercise are passed one by one
                                        // to the intent that
                                        // ExercisesDescriptionViewModel.newInstance builds; the
                                        // number reused here is the one parsed from the barcode.
                                        activity.startActivityForResult(ExercisesDescriptionViewModel.newInstance(
                                                    activity,
                                                    Integer.valueOf(result),
                                                    fetchedExercise.getString("name"),
                                                    fetchedExercise.getString("info"),
                                                    fetchedExercise.getString("instruction"),
                                                    fetchedExercise.getString("videoLink"),
                                                    fetchedExercise.getInt("type")
                                                    ), 114);

                                    }
                                }
                            });
                        }
                    }).build();

             materialBarcodeScanner.startScan();


        }

        // =================================================================================================
        // InnerClasses
        // =================================================================================================

        private class Loader implements  Runnable {


            /**
             * The list found in the constructor; it is touched only inside the Runnable posted to
             * the main thread.
             */
            private final ListView mListView;

            private final Handler mHandlerUi = new Handler(Looper.getMainLooper());
            /**
             * Written by stop on the caller's thread and read by the loop on the loader thread;
             * volatile makes that write visible to the loop.
             */
            volatile boolean mDone;
            public Loader(ListView lv) {
                mListView = lv;

            }

            /**
             * Only ends the title loop early. The adapter is still built and posted from whatever
             * rows were added before the flag was seen.
             */
            public void stop() {
                mDone = true;
            }

            /**
             * Builds one Command per menu position, wraps each title, icon and command into a
             * PersonInfoItem, then creates the adapter here and posts only setAdapter to the UI
             * thread.
             */
            @SuppressWarnings({"unused", "ConstantConditions"})
            @Override
            public synchronized void run()
            {
                final PersonListAdapter adapter;

                // Position i in this array serves row i, so the order must follow personal_main
                // and mImages: courses, booking, notifications, bilan, history, QR code, partners,
                // presents, club info, account, about.
                Command[] commands = new Command[]{
                        new Command() {
                            @Override
                            public void Invoke(View view,Object  ... args) {


                                final AppCompatActivity activity = (AppCompatActivity) mContext;
                                Intent intent = new Intent(activity, CoursesActivity.class);
                                activity.startActivityForResult(intent, 108);
                            }
                        },
                        new Command() {
                            // Same flow as onClickBooking: no booking link opens the booking
                            // history, one link opens it in the browser, and several show a
                            // chooser.
                            @Override
                            public void Invoke(View view,Object  ... args) {

                                final AlertDialog dialog = new SpotsDialog(mContext, R.style.spots_dialog_custom_loading);
                                dialog.show();

                                ParseQuery<ParseObject> query = ParseQuery.getQuery("BookingLink");
                                query.orderByAscending("position");
                                query.whereEqualTo("club", ParseUtility.getClub(mContext));
                                query.findInBackground(new FindCallback<ParseObject>() {
                                    @Override
                                    public void done(List<ParseObject> links, ParseException e) {
                                        // A query error shows the booking_unavailable toast and
                                        // opens nothing.
                                        if (e != null) {
                                            dialog.dismiss();
                                            Toast.makeText(
                                                    mContext,
                                                    R.string.booking_unavailable,
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            // The three size checks cannot overlap, so exactly one
                                            // branch runs, and each closes the dialog first.
                                            if (links.size() == 0) {
                                                dialog.dismiss();

                                                AppCompatActivity activity = (AppCompatActivity) mContext;
                                                Intent intent = new Intent(activity, BookingHistoryActivity.class);
                                                activity.startActivityForResult(intent, 120);
                                            }

                                            if (links.size() == 1) {
                                                dialog.dismiss();

                                                String URL = links.get(0).getString("link");
                                                openBookingLink(URL);
                                            }

                                            if (links.size() > 1) {
                                                dialog.dismiss();

                                                showBookingLink(links);
                                            }
                                        }
                                    }
                                });
                            }
                        },
                        new Command() {
                            @Override
                            public void Invoke(View view,Object  ... args) {


                                final AppCompatActivity activity = (AppCompatActivity) mContext;
                                Intent intent = new Intent(mContext, NotificationActivity.class);
                                activity.startActivityForResult(intent, 104);
                            }
                        },
                        new Command() {
                            @Override
                            public void Invoke(View view,Object  ... args) {


                                final AppCompatActivity activity = (AppCompatActivity) mContext;
                                Intent intent = new Intent(mContext, BilanFormeActivity.class);
                                activity.startActivityForResult(intent, 102);
                            }
                        },
                        new Command() {
                            @Override
                            public void Invoke(View view,Object  ... args) {


                                final AppCompatActivity activity = (AppCompatActivity) mContext;
                                Intent intent = new Intent(activity, HistoryActivity.class);
                                activity.startActivityForResult(intent, 107);
                            }
                        },
                        new Command() {
                            @Override
                            public void Invoke(View view,Object  ... args) {
                                // The scanner needs the activity in mContext, which onClickQRCode
                                // casts to AppCompatActivity.
                                onClickQRCode(view);
                                }
                        },
                        new Command() {
                            @Override
                            public void Invoke(View view,Object  ... args) {

                                // This Command and the next three cast to MainActivity rather than
                                // AppCompatActivity, so they need the host to be MainActivity.
                                MainActivity activity = (MainActivity) mContext;
                                Intent intent = new Intent(mContext, PartnersInfoActivity.class);
                                activity.startActivityForResult(intent, 101);
                            }
                        },
                        new Command() {
                            @Override
                            public void Invoke(View view,Object  ... args) {

                                MainActivity activity = (MainActivity) mContext;
                                Intent intent = new Intent(mContext, PresentsActivity.class);
                                activity.startActivityForResult(intent, 103);
                            }
                        },
                        new Command() {
                            @Override
                            public void Invoke(View view,Object  ... args) {

                                MainActivity activity = (MainActivity) mContext;
                                activity.startActivityForResult(new Intent(mContext, ClubInfoActivity.class), 100);
                            }
                        },
                        new Command() {
                            @Override
                            public void Invoke(View view,Object  ... args) {

                                MainActivity activity = (MainActivity) mContext;
                                Intent intent = new Intent(mContext, AccountActivity.class);
                                activity.startActivityForResult(intent, 118);
                            }
                        },
                        new Command() {
                            @Override
                            public void Invoke(View view,Object  ... args) {

                                final AppCompatActivity activity = (AppCompatActivity) mContext;
                                Intent intent = new Intent(mContext, AboutActivity.class);
                                activity.startActivityForResult(intent, 117);
                            }
                        },

                };

                // Stops at the end of Titles or as soon as stop has set mDone; titles carry an
                // empty second text.
                for (int i = 0; i < Titles.length && !mDone; i++)
                {
                    Items.add(
                            new PersonInfoItem(
                                    Titles[i], "",
                                    ContextCompat.getDrawable(mContext, mImages[i]),
                                    commands[i],
                                    mThemeColor));
                }

                // The adapter gets the same Items list that the loop filled; it is created on the
                // loader thread and only set on the list from the UI thread.
                adapter = new PersonListAdapter(mContext, Items);


                // setAdapter changes the view, so it is posted to the main looper instead of being
                // called from the loader thread.
                mHandlerUi.post( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mListView.setAdapter(adapter);
                    }
                });
            }
        }

        /**
         * Picks the club's blurredPictureFileName when the club exists and that field is a
         * non-empty string, otherwise DEFAULT_HOME_BANNER_URI, and prefixes PATH_TO_S3 either way.
         * For a file name "club.jpg" the result is PATH_TO_S3 followed by "club.jpg".
         */
        private void refreshStickyHeader() {
            String backgroundPictureURI = "";
            ParseObject club = ParseUtility.getClub(mContext);
            if (club != null
                    && club.getString("blurredPictureFileName") != null
                    && club.getString("blurredPictureFileName").length() > 0) {
                backgroundPictureURI = club.getString("blurredPictureFileName");
            }
            mImageUrl = backgroundPictureURI.isEmpty() ? ParseUtility.PATH_TO_S3.concat(ParseUtility.DEFAULT_HOME_BANNER_URI)
                    : ParseUtility.PATH_TO_S3.concat(backgroundPictureURI);
        }

        // Getter / Setter
        public  String getImageUrl() {
            // Holds the URL from refreshStickyHeader unless setImageUrl has replaced it since.
            return mImageUrl;
        }
        public void setImageUrl(String imageUrl) {
            // Replaces the URL computed in the constructor; refreshStickyHeader runs only from the
            // constructor, so nothing here recomputes it later.
            this.mImageUrl = imageUrl;
        }

    @Override
    public void dispose()
    {
        // Only acts while the loader thread is still running; once it has finished, nothing is
        // stopped or cleared here.
        if( mLoaderContainer != null && mThreadLoader.isAlive() )
        {
            mLoaderContainer.stop();
            blurImage.set(null);
            logoImage.set(null);
            shareAppIcon.set(null);
        }
    }

    @Override
    public void onReceiveResults(int requestCode, int resultCode, Intent data) {

    }



        /**
         * Each onClick handler below opens the same screen as the Command at the matching menu
         * position in Loader.run, with the same request code.
         */
        public void onClickPlanning(View view) {

            final AppCompatActivity activity = (AppCompatActivity) mContext;
            Intent intent = new Intent(activity, CoursesActivity.class);
            activity.startActivityForResult(intent, 108);
        }

        /**
         * Loads the club's booking links sorted by position. With none, it opens the booking
         * history; with one, it opens that link; with several, it shows a chooser. The three
         * outcomes depend only on the list size.
         */
        public void onClickBooking(View view) {

            // Dismissed in every branch below before any activity, link or chooser is shown.
            final AlertDialog dialog = new SpotsDialog(mContext, R.style.spots_dialog_custom_loading);
            dialog.show();

            ParseQuery<ParseObject> query = ParseQuery.getQuery("BookingLink");
            query.orderByAscending("position");
            query.whereEqualTo("club", ParseUtility.getClub(mContext));
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(final List<ParseObject> links, ParseException e) {
                    // An error shows a short booking_unavailable toast and opens nothing.
                    if (e != null) {
                        dialog.dismiss();
                        Toast.makeText(
                                mContext,
                                R.string.booking_unavailable,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The size checks are exclusive: for example 0 gives the history screen, 1
                        // gives the browser and 3 gives the chooser.
                        if (links.size() == 0) {
                            dialog.dismiss();

                            AppCompatActivity activity = (AppCompatActivity) mContext;
                            Intent intent = new Intent(activity, BookingHistoryActivity.class);
                            activity.startActivityForResult(intent, 120);
                        }

                        if (links.size() == 1) {
                            dialog.dismiss();

                            String URL = links.get(0).getString("link");
                            // If that single link field is null or empty, openBookingLink does
                            // nothing, so the user sees only the dialog close.
                            openBookingLink(URL);
                        }

                        if (links.size() > 1) {
                            dialog.dismiss();

                            showBookingLink(links);
                        }
                    }
                }
            });
        }


        public void onClickAlerts( View view ) {

            AppCompatActivity activity = (AppCompatActivity) mContext;
            Intent intent = new Intent(mContext, NotificationActivity.class);
            activity.startActivityForResult(intent, 104);

        }

        public void onClickBilan(View view) {

            AppCompatActivity activity = (AppCompatActivity) mContext;
            Intent intent = new Intent(mContext, BilanFormeActivity.class);
            activity.startActivityForResult(intent, 102);

        }

        public void onClickCalendar(View view) {

            final AppCompatActivity activity = (AppCompatActivity) mContext;
            Intent intent = new Intent(activity, HistoryActivity.class);
            activity.startActivityForResult(intent, 107);
        }

        public void onClickReferral(View view) {

            // The partner, info and account handlers also cast to MainActivity, so they need the
            // host to be MainActivity rather than any AppCompatActivity.
            MainActivity activity = (MainActivity) mContext;
            Intent intent = new Intent(mContext, PresentsActivity.class);
            activity.startActivityForResult(intent, 103);
        }

        public void onClickPartner(View view) {

            MainActivity activity = (MainActivity) mContext;
            Intent intent = new Intent(mContext, PartnersInfoActivity.class);
            activity.startActivityForResult(intent, 101);
        }

        public void onClickInfo(View view) {

            MainActivity activity = (MainActivity) mContext;
            activity.startActivityForResult(new Intent(mContext, ClubInfoActivity.class), 100);
        }

        public void onClickAccount(View view) {

            MainActivity activity = (MainActivity) mContext;
            Intent intent = new Intent(mContext, AccountActivity.class);
            activity.startActivityForResult(intent, 118);
        }

        public void onClickAbout(View view) {

            final AppCompatActivity activity = (AppCompatActivity) mContext;
            Intent intent = new Intent(mContext, AboutActivity.class);
            activity.startActivityForResult(intent, 117);
        }



        /**
         * Fetches the current club's notifications that have no clients field, newest date first,
         * and shows only the first one if its objectId differs from the one stored in the app's
         * SharedPreferences. The id is saved right after the dialog is shown, so each newest
         * notification pops up once until a newer one replaces it.
         */
        private void alertUnseenPush() {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Notification");
            query.orderByDescending("date");
            query.whereEqualTo("club", ParseUtility.getClub(mContext));
            query.whereDoesNotExist("clients");
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> pushList, ParseException e) {
                    // A failed query or an empty result leaves pushList null or empty, and nothing
                    // is shown or stored.
                    if (pushList != null && pushList.size() > 0) {
                        ParseObject lastPush = pushList.get(0);

                        // The preferences file is named after the package and is private to the
                        // app.
                        SharedPreferences prefs = mContext.getSharedPreferences(
                                mContext.getPackageName(),
                                Context.MODE_PRIVATE);
                        String lastPushSeenId  = prefs.getString("PREF_LAST_PUSH_SEND_OBJECT_ID", "");

                        if (!lastPushSeenId.equals(lastPush.getObjectId())) {
                            // Formats the day of the month and the full month name in the device
                            // locale, using GMT so that the title does not depend on the device's
                            // time zone.
                            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMMM", Locale.getDefault());
                            dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

                            new LovelyInfoDialog(mContext)
                                    .setTopColorRes(R.color.blue_primary)
                                    .setIcon(R.drawable.ic_info_bubble)
                                    .setConfirmButtonColor(R.color.blue_primary)
                                    .setTopTitleColor(R.color.white)
                                    .setTitle(dateFormatter.format(lastPush.getDate("date")))
                                    .setMessage(lastPush.getString("alert"))
                                    .show();

                            // apply writes asynchronously; the in-memory preferences already hold
                            // the new id, so a later check in this process sees it as seen.
                            prefs.edit().putString("PREF_LAST_PUSH_SEND_OBJECT_ID", lastPush.getObjectId()).apply();
                        }
                    }
                }
            });
        }

        /**
         * Opens the URL through the intent that CommunicationUtility.OpenWebIntent builds; a null
         * or empty URL is ignored without any message.
         */
        private void openBookingLink(String URL) {

            if (URL != null && !URL.isEmpty()) {
                Intent browserIntent = CommunicationUtility.OpenWebIntent(mContext, URL);
                final AppCompatActivity activity = (AppCompatActivity) mContext;
                activity.startActivity(browserIntent);
            }
        }

        /**
         * Builds a chooser from the booking links in two passes. The first pass collects links
         * whose link field is null or empty, and the second collects links with a non-empty link,
         * each pass keeping query order. For positions A (with link), B (no link) and C (with
         * link), the list reads B, A, C.
         */
        private void showBookingLink(final List<ParseObject> links) {

            List<String> listItems = new ArrayList<String>();
            // links in the same order as the displayed titles
            final List<ParseObject> orderedLinks = new ArrayList<ParseObject>();
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            for (int i = 0; i < links.size(); i++) {
                ParseObject aBookingLink = links.get(i);
                // The null and empty checks are split because calling length on a null link would
                // throw.
                if (aBookingLink.getString("link") == null) {
                    String title = aBookingLink.getString("title");
                    listItems.add(title);
                    orderedLinks.add(aBookingLink);
                } else if (aBookingLink.getString("link") != null && aBookingLink.getString("link").length() == 0) {
                    String title = aBookingLink.getString("title");
                    listItems.add(title);
                    orderedLinks.add(aBookingLink);
                }
            }

            for (int i = 0; i < links.size(); i++) {
                ParseObject aBookingLink = links.get(i);
                if (aBookingLink.getString("link") != null && aBookingLink.getString("link").length() > 0) {
                    String title = aBookingLink.getString("title");
                    listItems.add(title);
                    orderedLinks.add(aBookingLink);
                }
            }

            // orderedLinks was filled in the same order as listItems, so the index a tap returns
            // selects the matching ParseObject.
            CharSequence[] charSequenceItems = listItems.toArray(new CharSequence[listItems.size()]);
            builder.setItems(charSequenceItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ParseObject aBookingLink = orderedLinks.get(which);
                    // Tapping an entry without a link passes null or an empty string, which
                    // openBookingLink ignores.
                    openBookingLink(aBookingLink.getString("link"));
                }
            });
            builder.show();
        }

}
