/*
 * Lets a user request a password reset by email from a dialog. A click validates the typed
 * address, then starts a background task that calls the server with a URL built from that email.
 * While the task runs, the screen orientation is pinned and the input, button and progress bar are
 * put into a loading state. When the answer arrives, the loading state and the earlier orientation
 * are restored, and one of two alert dialogs reports whether the reset link was sent.
 */
package com.jalralor.showcase.planner.extra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalralor.showcase.DetailDialogFragment;
import com.jalralor.showcase.R;
import com.jalralor.showcase.utils.StringHelper;
import com.jalralor.showcase.webservices.Server;
import com.jalralor.showcase.webservices.type.Text;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class ForgetPasswordFragment extends DetailDialogFragment implements  View.OnClickListener
{
    /**
     * These views are bound in onCreateView and passed to the task so it can toggle them while a
     * request runs.
     */
    EditText editTextForgetPassword;
    Button getForgetPasswordButton;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        editTextForgetPassword = view.findViewById(R.id.editText_my_planner_credential_forget_password);
        getForgetPasswordButton = view.findViewById(R.id.button_my_planner_credential_forget_password);
        progressBar = view.findViewById(R.id.progressBar_my_planner_credential_forgot_password);

        // Stays hidden until a request starts; the task shows it through setLoading(true).
        progressBar.setVisibility(View.GONE);

        getForgetPasswordButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v)
    {
            // Stops a click that arrives before onCreateView has bound the field.
            if (editTextForgetPassword == null)
                return;

            String email = editTextForgetPassword.getText()
                    .toString();

            // An empty entry, or one StringHelper.isEmail rejects, stops here with a toast; only
            // an address that passes both checks reaches the network task.
            if (TextUtils.isEmpty(email))
            {
                Toast.makeText(getActivity(), "Your forgot to enter your email address!", Toast.LENGTH_SHORT).show();
                return;
            }
            else if (!StringHelper.isEmail(email))
            {
                Toast.makeText(getActivity(), "We did not recognize this email.", Toast.LENGTH_SHORT).show();
                return;
            }
            else
                new RestForgetPasswordRoutine(getActivity(), editTextForgetPassword, progressBar, getForgetPasswordButton, email).execute();
    }


    /**
     * The callbacks run in the order onPreExecute, doInBackground, onPostExecute. The first and
     * last run on the UI thread and touch views, while doInBackground runs on a worker thread. The
     * activity is held weakly so the task does not keep it alive.
     */
    static class RestForgetPasswordRoutine extends AsyncTask<String, String, Boolean>
    {
        private String email;
        private WeakReference<Activity> activityWeakReference;
        /**
         * The orientation request is saved in onPreExecute and restored in onPostExecute.
         */
        private int previousOrientation;

        /**
         * Each ThreadLocal is filled in the constructor, so get() returns the view only on the
         * thread that built the task. setLoading depends on this: it works in onPreExecute and
         * onPostExecute because execute() is called from the UI thread in onClick.
         */
        private final ThreadLocal<ProgressBar> progressBarThreadLocal = new ThreadLocal<>();
        private final ThreadLocal<EditText> editTextThreadLocal = new ThreadLocal<>();
        private final ThreadLocal<Button> buttonThreadLocal = new ThreadLocal<>();
        /**
         * The exact response body that counts as success.
         */
        private static final String Good = "GOOD";


        RestForgetPasswordRoutine(Activity activity, EditText editText, ProgressBar progressBar, Button button, String email)
        {
            activityWeakReference = new WeakReference<>(activity);
            progressBarThreadLocal.set(progressBar);
            editTextThreadLocal.set(editText);
            buttonThreadLocal.set(button);
            this.email = email;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Lock device when thread starts
            previousOrientation = activityWeakReference.get().getRequestedOrientation();
            // Pins the screen to the sensor variant of the current orientation. For example, a
            // landscape device gets SCREEN_ORIENTATION_SENSOR_LANDSCAPE, so it can flip within
            // landscape but cannot rotate to portrait, which would recreate the activity
            // mid-request.
            int orientation = activityWeakReference.get().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                activityWeakReference.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            else
                activityWeakReference.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

            setLoading(true);
        }

        /**
         * Shows the progress bar and disables the input and button while loading, so a second
         * request cannot be started until the first finishes.
         */
        private void setLoading(boolean loading)
        {
            if (loading)
            {
                progressBarThreadLocal.get().setVisibility(View.VISIBLE);
                editTextThreadLocal.get().setEnabled(false);
                buttonThreadLocal.get().setEnabled(false);
            }
            else
            {
                progressBarThreadLocal.get().setVisibility(View.GONE);
                editTextThreadLocal.get().setEnabled(true);
                buttonThreadLocal.get().setEnabled(true);
            }
        }

        @Override
        protected Boolean doInBackground(String... params)
        {
            String RestURL;
            String Response = "";

            // If there is no email credentials then return
            if (email == null)
                return false;
            else
            {
                Server server = new Server();
                // The request URL comes from Text for this email, and server.run performs the call
                // and returns its response as a string.
                RestURL = Text.getInstance(activityWeakReference.get()).getMyPlannerForgetPassword(email);

                // If server.run throws IOException, Response keeps its empty initial value.
                try
                {
                    Response = server.run(RestURL);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            // Success requires the response to equal "GOOD" exactly, because contentEquals is
            // case-sensitive; "good" or an empty response gives false.
            return Response.contentEquals(Good);
        }

        @Override
        protected void onPostExecute(Boolean binaryResult)
        {
            // Views are re-enabled and the saved orientation restored before either dialog is
            // built.
            setLoading(false);
            activityWeakReference.get().setRequestedOrientation(previousOrientation);

            // Email exist and dispatched
            if (binaryResult)
            {
                // The dialog cannot be cancelled, so the user must press OK to close it.
                final AlertDialog.Builder builder = new AlertDialog.Builder(activityWeakReference.get());
                builder.setTitle("Reset Password Link Sent")
                        .setMessage("A reset password link has been generated and will be sent to you via email. \nYou can then follow that link and select a new password.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id)
                            {
                                dialog.dismiss();
                            }
                        });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
            else
            {
                // Shown whenever the result is false, which includes an empty response from
                // doInBackground.
                final AlertDialog.Builder builder = new AlertDialog.Builder(activityWeakReference.get());
                builder.setTitle("Email Not Found")
                        .setMessage("We can not find your email in our database. Please create a new account")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id)
                            {
                                dialog.cancel();
                            }
                        });

                AlertDialog dialog = builder.create();
                dialog.show();
            }


        }

    }
}
