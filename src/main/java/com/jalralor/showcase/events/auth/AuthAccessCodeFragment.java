/*
 * Dialog that asks for a show's access code and compares it with the code in the Auth passed in
 * its arguments under OBJ. On a match it hands the same Auth to a new AuthController at the
 * CHECK_LOGIN stage, so the login dialog may still follow. Otherwise it shows a warning, which
 * blinks without end and is cleared whenever the text changes.
 */
package com.jalralor.showcase.events.auth;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralor.showcase.DetailDialogFragment;
import com.jalralor.showcase.R;

import org.parceler.Parcels;

public class AuthAccessCodeFragment extends DetailDialogFragment implements View.OnClickListener, TextWatcher {

    public final static String OBJ = "OBJ";


    TextView warningMessage;
    EditText editTextAccessCode;
    Button buttonLoad;
    Auth auth;
    AuthController authController;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_auth_access_code, container, false);

        editTextAccessCode = view.findViewById(R.id.editText_access_code);
        buttonLoad = view.findViewById(R.id.button_load_access_code);
        warningMessage = view.findViewById(R.id.textView_warningMessage);

        // Requires arguments holding a Parcels-wrapped Auth under OBJ, as AuthController's
        // openAuthAccessCodeDialog supplies.
        auth = Parcels.unwrap(getArguments().getParcelable(OBJ));

        buttonLoad.setOnClickListener(this);
        editTextAccessCode.addTextChangedListener(this);

        Animation animation = new AlphaAnimation(0.0f, 1.0f); //fades from invisible to visible
        animation.setDuration(500);
        animation.setStartOffset(20);
        animation.setRepeatMode(Animation.REVERSE); //to change animation from visible to invisible and vice-versa
        animation.setRepeatCount(Animation.INFINITE); //repeating indefinitely
        warningMessage.startAnimation(animation); //to start animation

        return view;
    }



    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {

        // Cleared first so a successful match leaves no warning from an earlier tap behind.
        warningMessage.setText("");

        if (editTextAccessCode == null)
            return;

        if (TextUtils.isEmpty(editTextAccessCode.getText()) ){
            warningMessage.setText("Enter Access Code");
        }
        else if (editTextAccessCode.getText().toString().trim().equals(auth.getAuthCode().trim())) {
            authController = new AuthController(getActivity() , auth);
            authController.run(AuthCodeStatus.CHECK_LOGIN);
        }
        else
            warningMessage.setText("Wrong Access Code");

    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Any edit clears the warning, so a stale message never sits next to new input.
        warningMessage.setText("");
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
