/*
 * A login dialog for the planner. It takes an Auth object and a dismiss flag from its arguments,
 * shows a welcome header read from the local database, and then reacts to three taps. Load checks
 * that both fields are filled and starts GetPlannerUserDatabaseV2AsyncTask with the entered
 * credentials. Forgot password fetches a link from a web service in the background and either
 * opens it in a browser or shows a local reset dialog. Create account opens CreateAccountFragment.
 */
package com.jalralor.showcase.planner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralor.showcase.DetailDialogFragment;
import com.jalralor.showcase.MainActivity;
import com.jalralor.showcase.R;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.db.download.GetPlannerUserDatabaseV2AsyncTask;
import com.jalralor.showcase.events.auth.Auth;
import com.jalralor.showcase.planner.extra.ForgetPasswordFragment;
import com.jalralor.showcase.utils.WebViewHelper;
import com.jalralor.showcase.webservices.type.Text;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Acts as the click listener for three views, as the text watcher on the password field, and as
 * the completion listener for the download task.
 */
public class PlannerLoginFragment
        extends DetailDialogFragment implements
        View.OnClickListener, TextWatcher,
        GetPlannerUserDatabaseV2AsyncTask.GetPlannerUserDatabaseV2TaskListener {



    public static final String OBJ = "OBJ";
    EditText editTextLogin;
    EditText editTextPassword;
    TextView forgetPassword;
    TextView warningMessage;
    Button buttonLoad;
    TextView createAccount;
    Auth auth;
    TextView textView_welcome_message;

    /**
     * Read from the "DismissOnTaskComplete" argument and false by default; only when it is true
     * does this fragment pass itself to the task as the listener, so only then does the dialog
     * dismiss itself on completion.
     */
    boolean dismissOnTaskComplete;


    public PlannerLoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_auth_login, container, false);

        // Requires arguments that contain a parcel under OBJ; without any arguments, getArguments
        // returns null and this line throws.
        auth = Parcels.unwrap(getArguments().getParcelable(OBJ));

        dismissOnTaskComplete = getArguments().getBoolean("DismissOnTaskComplete", false);

        editTextLogin = view.findViewById(R.id.editText_email_auth_login);
        editTextPassword = view.findViewById(R.id.editText_password_auth_login);
        forgetPassword = view.findViewById(R.id.textView_forgot_password_auth_login);
        warningMessage = view.findViewById(R.id.textView_warningMessage_auth_login);
        buttonLoad = view.findViewById(R.id.button_load_auth_login);
        createAccount = view.findViewById(R.id.textView_create_account);
        textView_welcome_message = view.findViewById(R.id.textView_welcome_message);


        // An empty string is shown when the header is missing or the query fails.
        textView_welcome_message.setText(getMobileLoginHeader());


        // Only the password field is watched, so typing in the email field leaves an old warning
        // on screen.
        editTextPassword.addTextChangedListener(this);
        buttonLoad.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        createAccount.setOnClickListener(this);


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host to be MainActivity; any other activity makes this throw
        // ClassCastException.
        MainActivity mainActivity = (MainActivity)getActivity();
        mainActivity.displayBackButton(false);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onClick(View v) {

        if (v.equals(buttonLoad)){
            if (editTextLogin == null || editTextPassword == null) {
                return;
            }

            // Blocks the request when either field is empty and shows a warning, which the next
            // password edit clears.
            if (editTextLogin.getText().length() == 0 || editTextPassword.getText().length() == 0){
                warningMessage.setText("Please Enter email and password");
                return;
            }

            if (editTextLogin.length() > 0 && editTextPassword.length() > 0) {
                // Picks the constructor with a listener only in dismiss mode; the other
                // constructor gets no reference to this fragment.
                if (dismissOnTaskComplete) {
                    new GetPlannerUserDatabaseV2AsyncTask(getActivity(), editTextLogin.getText().toString(), editTextPassword.getText().toString(), PlannerLoginFragment.this).execute();
                } else {
                    new GetPlannerUserDatabaseV2AsyncTask(getActivity(), editTextLogin.getText().toString(), editTextPassword.getText().toString()).execute();
                }
            }
        }

        if (v.equals(forgetPassword)){
            new ForgotPasswordLink(getActivity()).execute();
        }

        if (v.equals(createAccount)){
            CreateAccountFragment fragment = new CreateAccountFragment();
            fragment.show(getActivity().getFragmentManager(), "createAccountFragment");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clears the warning as soon as the password changes, whatever was typed.
        warningMessage.setText("");
    }

    @Override
    public void onGetPlannerUserDatabaseTaskComplete() {

        dismiss();

    }

    /*reads the mobile login header text from the database as plain text*/
    private String getMobileLoginHeader() {
        Cursor c = null;
        String plannerHeadStr = "";

        try {

            // Header text comes from the first row of the planner home query's header_text column;
            // later rows are ignored.
            c = DatabaseHelper.getInstance(getActivity().getApplicationContext()).db.rawQuery(PlannerQuery.PlannerHomeQuery.checkMobileHeaderText(getActivity().getApplicationContext()), null);

            if (c.getCount() != 0) {
                if (c.moveToFirst()) {
                    String headText = c.getString(c.getColumnIndex("header_text"));
                    if(!TextUtils.isEmpty(headText)){
                        plannerHeadStr = headText;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        if(TextUtils.isEmpty(plannerHeadStr)){
            return "";
        }

        // The stored header may contain HTML; Html.fromHtml parses it and toString keeps only the
        // text, so markup is dropped.
        return Html.fromHtml(plannerHeadStr).toString();
    }


    /**
     * Static, with only a weak reference to the activity, so the background request does not keep
     * a closed activity in memory.
     */
    private static class ForgotPasswordLink extends AsyncTask<Void, Void, Boolean> {

        private WeakReference<Activity> activityWeakReference;
        private String externalUrl = null;


        ForgotPasswordLink(Activity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                OkHttpClient client = new OkHttpClient();
                // Reads the forgot-password endpoint from Text settings through the activity; this
                // runs before any null check on the weak reference.
                Request request = new Request.Builder().url(Text.getInstance(activityWeakReference.get().getApplicationContext()).settingForgotPassword()).build();
                String json;


                try {
                    // A network failure returns false, which leads to the error dialog in
                    // onPostExecute.
                    json = client.newCall(request).execute().body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                JSONObject object = new JSONObject(json);
                JSONArray dataArray = object.getJSONArray("DATA");
                // Expects a body shaped like {"DATA":[["link"]]}; if the first DATA entry is null,
                // externalUrl stays null and the local reset dialog is shown instead.
                if (!dataArray.isNull(0)) {
                    externalUrl = dataArray.getJSONArray(0).getString(0);
                }
                // Returns true even when no link was found; onPostExecute then picks between the
                // browser and the local dialog.
                return true;
            }catch(JSONException e){
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            Activity activity = activityWeakReference.get();
            // Skips every UI step when the activity is gone or finishing, since showing a dialog
            // on it would fail.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (result) {
                if (externalUrl != null) {
                    WebViewHelper.openWithBrowser(activityWeakReference.get(), externalUrl);
                } else {
                    ForgetPasswordFragment fragment = new ForgetPasswordFragment();
                    fragment.show(activityWeakReference.get().getFragmentManager(), "forgetPasswordFragment");
                }
            } else {
                showUnknownErrorMessage();
            }
        }

        private void showUnknownErrorMessage() {

            // The error dialog cannot be cancelled from outside and closes only through its OK
            // button.
            AlertDialog.Builder builder = new AlertDialog.Builder(activityWeakReference.get());
            builder.setTitle("Error")
                    .setMessage("We have a problem, please contact show staff")
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            }
                    );
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

}
