/*
 * Decides which gate stands between the user and a show, as a chain of stages that run falls
 * through in order: CHECK_ACCESS_CODE, CHECK_LOGIN, EXECUTE. Each stage either opens its dialog
 * and returns, or moves on to the next, and the dialogs later call run again with a later stage.
 * For example, an empty code with access right "2" skips the code dialog and opens the login
 * dialog, while right "1" goes straight to the splash screen.
 */
package com.jalralor.showcase.events.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalralor.showcase.splash.ClientSplashV4Activity;

import org.parceler.Parcels;

public class AuthController {
    private Auth auth;
    private Activity activity;

    /**
     * The access right value that calls for the login dialog.
     */
    private static final String CHECK_ACCESS_CODE = "2";

    public AuthController(Activity activity,Auth auth) {
        this.activity = activity;
        this.auth = auth;
    }


    public void run(AuthCodeStatus authCodeState) {

        if (authCodeState == AuthCodeStatus.CHECK_ACCESS_CODE) {
            if (!TextUtils.isEmpty(auth.getAuthCode())) {
                openAuthAccessCodeDialog();
                return;
            } else
                authCodeState = AuthCodeStatus.CHECK_LOGIN;
        }

        if (authCodeState == AuthCodeStatus.CHECK_LOGIN) {
            if (!TextUtils.isEmpty(auth.getAccessRight()) && auth.getAccessRight().equals(CHECK_ACCESS_CODE)) {
                openAuthLoginDialog();
                return;
            } else
                authCodeState = AuthCodeStatus.EXECUTE;
        }

        if (authCodeState == AuthCodeStatus.EXECUTE) {
            Intent i = new Intent(activity, ClientSplashV4Activity.class);
            activity.startActivity(i);
            // The current activity is finished after the splash screen is started, so the user
            // does not return to it.
            activity.finish();
        }
    }


    private void openAuthAccessCodeDialog() {
        AuthAccessCodeFragment savefragment = new AuthAccessCodeFragment();
        Bundle arguments = new Bundle();
        // The Auth travels to the dialog Parcels-wrapped under the fragment's OBJ key, which its
        // onCreateView unwraps.
        arguments.putParcelable(AuthAccessCodeFragment.OBJ, Parcels.wrap(auth));
        savefragment.setArguments(arguments);
        savefragment.show(activity.getFragmentManager(), "AuthAccessCodeFragment");
    }

    private void openAuthLoginDialog() {
        AuthAccessLoginFragment savefragment = new AuthAccessLoginFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(AuthAccessLoginFragment.OBJ, Parcels.wrap(auth));
        savefragment.setArguments(arguments);
        savefragment.show(activity.getFragmentManager(), "AuthAccessLoginFragment");
    }




}
