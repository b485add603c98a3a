/*
 * Shows the agreement and, on Agree, starts SignUpTask with the SignUpObject unwrapped from the
 * arguments, then closes. The task sends the form to the server in the background. On success it
 * starts GetPlannerUserDatabaseV2AsyncTask with the same e-mail and password. Otherwise it shows
 * an error through ReturnResult on the activity.
 */
package com.jalralor.showcase.planner.extra;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralor.showcase.DetailDialogFragment;
import com.jalralor.showcase.R;
import com.jalralor.showcase.custom.ReturnResult;
import com.jalralor.showcase.db.download.GetPlannerUserDatabaseV2AsyncTask;
import com.jalralor.showcase.planner.SignUpObject;
import com.jalralor.showcase.webservices.Server;
import com.jalralor.showcase.webservices.type.Text;

import org.parceler.Parcels;

import java.lang.ref.WeakReference;

/**
 * The terms the user accepts before the planner account of the sign-up form (SIGN_UP_OBJECT) is
 * created. Once the server has created it, the user is logged in with it.
 */
public class PlannerLegalAgreementFragment extends DetailDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_legal_agreement, container, false);
        // The caller must put a Parcels-wrapped SignUpObject under SIGN_UP_OBJECT. The lookup is
        // made once, when the view is built.
        final SignUpObject signUpObject = Parcels.unwrap(getArguments().getParcelable("SIGN_UP_OBJECT"));
        view.findViewById(R.id.button_agree_legal_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task holds the activity, not this fragment, so dismissing right after
                // starting it does not stop the task or its result.
                new SignUpTask(getActivity(), signUpObject).execute();
                dismiss();
            }
        });
        view.findViewById(R.id.button_cancel_legal_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes, and no account is made.
                dismiss();
            }
        });
        return view;
    }

    private static class SignUpTask extends AsyncTask<Void, Void, String> {
        private final WeakReference<Activity> activity;
        private final SignUpObject signUp;

        SignUpTask(Activity activity, SignUpObject signUp) {
            this.activity = new WeakReference<>(activity);
            this.signUp = signUp;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                return new Server().run(Text.getInstance(activity.get().getApplicationContext())
                        .getMyPlannerSignUpUrl(signUp.getEmail(), signUp.getPassword(), signUp.getFirstName(), signUp.getLastName()));
            } catch (Exception e) {
                // Any failure gives null, including an activity that was gone before the request
                // so that activity.get() is null. onPostExecute treats null as a failed creation.
                return null;
            }
        }

        /**
         * GOOD: the account exists, log in with it. USED: the e-mail has an account already.
         */
        @Override
        protected void onPostExecute(String reply) {
            Activity host = activity.get();
            // Nothing is shown when the activity was collected in the meantime.
            if (host == null) return;
            // GOOD is checked before USED, so a reply that holds both counts as success.
            if (reply != null && reply.contains("GOOD")) {
                new GetPlannerUserDatabaseV2AsyncTask(host, signUp.getEmail(), signUp.getPassword()).execute();
                return;
            }
            // Both failure cases build the same cancelable error and differ only in code and
            // message. A null reply falls through to the generic case.
            ReturnResult result = new ReturnResult();
            result.setDisplayWifiSetting(false);
            result.setCancelable(true);
            if (reply != null && reply.contains("USED")) {
                result.setCode(ReturnResult.PLANNER_ACCOUNT_BEING_USED);
                result.setMessage("This email already has an account");
            } else {
                result.setCode(ReturnResult.PROBLEM_CREATE_PLANNER_ACCOUNT);
                result.setMessage("The account could not be created");
            }
            result.displayNetworkErrorMessage(host);
        }
    }
}
