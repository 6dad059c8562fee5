/*
 * Handles an email-only sign-in. A tap on the unlock button is guarded by IsLoginButtonEnable so
 * that only one attempt runs at a time; it hides the keyboard and validates emailInput, which the
 * bound TextWatcher keeps up to date. A valid email starts two chained background queries: first
 * the Club whose androidPackageName equals this app's package, then the Client with that email.
 * The client gets the club added and is saved before the app proceeds through SplashActivity.
 * Every failed step ends in onLoginFailed, which hides the spinner, shows an error toast and
 * re-enables the button.
 */
package com.rensalor.gfccernay.viewmodel.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.databinding.ActivityLoginBinding;
import com.rensalor.gfccernay.utils.ParseUtility;
import com.rensalor.gfccernay.view.activity.LoginActivity;
import com.rensalor.gfccernay.view.activity.SplashActivity;
import com.rensalor.gfccernay.view.adapters.TextWatcherAdapter;
import com.rensalor.gfccernay.viewmodel.ViewModelBase;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import dmax.dialog.SpotsDialog;

public class LoginViewModel extends ViewModelBase {

    public static final int REQUEST_SIGNUP = 1789;
    public static final int REQUEST_TERMS = 1790;

    /**
     * Also acts as the busy flag: it is false while an attempt is in flight, and further taps do
     * nothing.
     */
    public ObservableBoolean IsLoginButtonEnable = new ObservableBoolean();

    /**
     * Set by login() before getPFClient runs, because that step adds it to the client's clubs.
     */
    private ParseObject mClub = null;

    // Public Inputs
    public ObservableField<String> emailInput = new ObservableField<String>();

    // Private Controls
    private AlertDialog _dialog = new SpotsDialog(mContext, R.style.spots_dialog_custom_loading);

    // Watchers
    public TextWatcher emailInputWatcher;

    public LoginViewModel(Context c, ActivityLoginBinding binding) {
        super(c, binding);

        IsLoginButtonEnable.set(true);

        configureSignupTextView(binding.toSignupTextview);

        // Copies the text into emailInput after each edit; until the first edit emailInput stays
        // null, which checkFormValidity reports separately from a malformed address.
        emailInputWatcher = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {

                emailInput.set(editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                super.beforeTextChanged(s, start, count, after);
            }
        };
    }

    @Override
    public void onReceiveResults(int requestCode, int resultCode, Intent data) {

    }

    public void OnClickUnlock(View v) {

        if (IsLoginButtonEnable.get()) {

            hideKeyboard();

            // Disabled before validation so a second tap is ignored; it is re-enabled right away
            // if the form is invalid, otherwise by onLoginFailed.
            IsLoginButtonEnable.set(false);

            boolean validComponent = checkFormValidity();
            if (validComponent) {
                login();

            } else {
                IsLoginButtonEnable.set(true);
            }
        }
    }

    private boolean checkFormValidity() {

        boolean result = false;

        // null means the field was never edited; an emptied field holds "" and fails the pattern
        // check instead.
        if (emailInput.get() == null) {

            Toast.makeText(mContext, "Votre adresse email permet d'identifier votre compte. Elle permet également à notre équipe de vous tenir au courant des nouveautés dans votre club.", Toast.LENGTH_LONG).show();
        } else {

            if (!isValidEmail(emailInput.get())) {

                Toast.makeText(mContext, "L'adresse email saisie n'est pas valide.", Toast.LENGTH_LONG).show();
            } else {

                result = true;
            }
        }

        return result;
    }

    private boolean isValidEmail(CharSequence target) {
        // Whole-string match against Android's built-in email pattern, so surrounding spaces make
        // an address invalid.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void login() {

        if (_dialog == null) {
            _dialog = new SpotsDialog(mContext, R.style.spots_dialog_custom_loading);
        }

        _dialog.show();

        String packageName = mContext.getPackageName();

        // The first Club whose androidPackageName equals this app's package is used; no match or
        // an error leads to onLoginFailed.
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Club");
        query.whereEqualTo("androidPackageName", packageName);
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject club, ParseException e) {

                if (club != null) {

                    mClub = club;

                    getPFClient();
                } else {

                    onLoginFailed();
                }
            }
        });
    }

    private void getPFClient() {

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Client");
        // Looks up the client by the exact typed email and takes the first match.
        query.whereEqualTo("email", emailInput.get());
        query.getFirstInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(final ParseObject client, ParseException e) {

                if (client != null) {

                    // addUnique adds mClub to the clubs array only if it is not already there, so
                    // repeated logins do not duplicate it.
                    client.addUnique("clubs", mClub);
                    client.saveEventually();
                    client.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {

                            // Only a successful save lets the user in: the client is passed to
                            // ParseUtility.synchronizeClient, the spinner closes and
                            // SplashActivity takes over.
                            if (e == null) {

                                ParseUtility.synchronizeClient(client, mContext);

                                _dialog.dismiss();
                                SplashActivity.performEntrance((AppCompatActivity) mContext);
                            } else {

                                onLoginFailed();
                            }
                        }
                    });
                } else {

                    onLoginFailed();
                }
            }
        });
    }

    private void configureSignupTextView(TextView txtView) {

        String connectString = "Par ici !";

        // Build the signup prompt text
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(
                "Vous n'avez jamais installé l'application ? ");

        // Append text and create clickable span
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                showSignup();
            }
        };

        spanTxt.append(connectString);
        // The clickable span covers exactly the appended link text: for the 9-character "Par ici
        // !" it spans the last 9 characters. LinkMovementMethod, set next, is what delivers taps
        // to it.
        spanTxt.setSpan(clickableSpan, spanTxt.length() - connectString.length(), spanTxt.length(), 0);

        // Style text view - make clickable
        txtView.setMovementMethod(LinkMovementMethod.getInstance());
        txtView.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }

    /**
     * The sign-up link only finishes this activity, which returns to the screen below it.
     */
    private void showSignup() {

        AppCompatActivity activity = (AppCompatActivity) mContext;
        activity.finish();
    }

    /**
     * Shared exit for every failed step: hide keeps the dialog for the next attempt, and the
     * button is re-enabled so the user can retry.
     */
    private void onLoginFailed() {

        _dialog.hide();
        Toast.makeText(mContext, R.string.login_error, Toast.LENGTH_LONG).show();
        IsLoginButtonEnable.set(true);
    }

    /**
     * mContext must be the LoginActivity itself, because it is cast to find the focused view.
     */
    private void hideKeyboard() {

        LoginActivity currentActivity = (LoginActivity) mContext;
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        //Find the currently focused view, so we can grab the correct window token from it.
        View view = currentActivity.getCurrentFocus();
        //If no view currently has focus, there is no keyboard to hide
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void dispose() {

    }
}
