/*
 * Dialog that checks an email and password against a remote login service before a show opens. A
 * tap on the load button validates the fields, shows a progress dialog, and sends a GET request
 * whose URL Text builds from the email, the password and the show key in KeyKeeper. Both callbacks
 * dismiss the progress dialog. A response judged successful hands the Auth from the arguments to
 * AuthController at EXECUTE, which opens the splash screen; a failed check or a network error only
 * sets the warning text.
 */
package com.jalralor.showcase.events.auth;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.jalralor.showcase.DetailDialogFragment;
import com.jalralor.showcase.R;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.webservices.type.Text;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.Response;

import org.parceler.Parcels;

public class AuthAccessLoginFragment extends DetailDialogFragment implements View.OnClickListener, TextWatcher{

    public final static String OBJ = "OBJ";


    EditText editTextLogin, editTextPassword;
    TextView forgetPassword, warningMessage;
    Button buttonLoad;
    Auth auth;
    AuthController authController;



    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_auth_login, container, false);

        // Same OBJ contract as AuthAccessCodeFragment: the arguments must hold a Parcels-wrapped
        // Auth.
        auth = Parcels.unwrap(getArguments().getParcelable(OBJ));

        editTextLogin = view.findViewById(R.id.editText_email_auth_login);
        editTextPassword = view.findViewById(R.id.editText_password_auth_login);
        forgetPassword = view.findViewById(R.id.textView_forgot_password_auth_login);
        warningMessage = view.findViewById(R.id.textView_warningMessage_auth_login);
        buttonLoad = view.findViewById(R.id.button_load_auth_login);

        // Only the password field is watched, so editing the email does not clear a warning.
        editTextPassword.addTextChangedListener(this);
        buttonLoad.setOnClickListener(this);

        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {

        if (editTextLogin == null || editTextPassword == null)
            return;

        // Both fields must be filled; if either is empty, the warning is set and no request is
        // sent.
        if (editTextLogin.getText().length() == 0 || editTextPassword.getText().length() == 0) {
            warningMessage.setText("Please Enter email and password");
            return;
        }

        if (editTextLogin.length() > 0 && editTextPassword.length() > 0) {

            //Login Service
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // The networking library is initialized with the application context on every tap,
            // before the request is built.
            AndroidNetworking.initialize(getActivity().getApplicationContext());
            AndroidNetworking.get(Text.getInstance(getActivity().getApplicationContext()).getMyPlannerLoginUrl(editTextLogin.getText().toString(), editTextPassword.getText().toString(),KeyKeeper.getInstance(getActivity().getApplicationContext()).getShowKey()))
                    .setPriority(Priority.LOW)
                    .build().getAsOkHttpResponse(new OkHttpResponseListener() {
                @Override
                public void onResponse(Response response) {
                    progressDialog.dismiss();
                    String responseString = "";
                    try {
                        // If reading the body fails, the string stays empty, which fails the check
                        // below and shows the incorrect-credentials warning.
                        responseString = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Success is decided only by whether the body contains the text "20" anywhere.
                    if (responseString.contains("20")) {
                        String[] attendeeAttributes = responseString.split(Pattern.quote(","));

                        authController = new AuthController(getActivity() , auth);
                        // EXECUTE skips both the access code and login checks, starts the splash
                        // screen and finishes the current activity.
                        authController.run(AuthCodeStatus.EXECUTE);

                    }
                    else {
                        warningMessage.setText("incorrect email or password");
                    }
                }

                @Override
                public void onError(ANError anError) {
                    progressDialog.dismiss();
                    // On a request error the dialog stays open, so the user can try again.
                    warningMessage.setText("poor connection, try again later");
                }
            });
        }

    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        warningMessage.setText("");
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
