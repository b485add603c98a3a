/*
 * Collects first name, last name, email, password and its confirmation in a sign-up dialog and
 * validates them when the button is clicked. The checks run in a fixed order, each only if the
 * previous one passed: a letters-digits-spaces check on the names and passwords, a non-empty check
 * on all five fields, the email pattern, then password equality. The first failure shows an alert
 * or a toast. Success hands a SignUpObject to PlannerLegalAgreementFragment and dismisses this
 * dialog.
 */
package com.jalralor.showcase.planner;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalralor.showcase.DetailDialogFragment;
import com.jalralor.showcase.R;
import com.jalralor.showcase.planner.extra.PlannerLegalAgreementFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.parceler.Parcels;

public class CreateAccountFragment extends DetailDialogFragment implements View.OnClickListener{

    public static final String EMAIL_PATTERN ="^[A-Za-z0-9+_.-]+@(.+)$";

    /**
     * Warning codes accepted by toastWarning; each one maps to the message string declared just
     * below it.
     */
    public static final int MISSING_EMAIL = 100;
    private static final String MISSING_EMAIL_MESSAGE = "The Email Address can not be empty";
    public static final int INVALID_EMAIL = 200;
    private static final String INVALID_EMAIL_MESSAGE = "The Email Address is in an invalid format";
    public static final int MISSING_PASSWORD = 300;
    private static final String MISSING_PASSWORD_MESSAGE = "PASSWORD can not be empty";
    public static final int ALL_FIELD_REQUIRED = 400;
    private static final String ALL_FIELD_REQUIRED_MESSAGE = "ALL FIELD REQUIRED";
    public static final int PASSWORD_NOT_MATCH = 500;
    private static final String PASSWORD_NOT_MATCH_MESSAGE = "PASSWORD not Match";

    Button next;

    EditText editTextFirstName;
    EditText editTextLastName;
    EditText editTextEmail;
    EditText editTextPassword;
    EditText editTextPasswordConfirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_auth_sign_up,container,false);

        // The views are bound here and read in onClick, so a click can only be handled after this
        // method has run.
        editTextFirstName = root.findViewById(R.id.editText_first_name_my_planner_create_account);
        editTextLastName = root.findViewById(R.id.editText_last_name_my_planner_create_account);
        editTextEmail = root.findViewById(R.id.editText_email_my_planner_create_account);
        editTextPassword = root.findViewById(R.id.editText_password_my_planner_create_account);
        editTextPasswordConfirm = root.findViewById(R.id.editText_confirm_password_my_planner_create_account);

        next = root.findViewById(R.id.button_sign_up_my_planner_create_account);
        next.setOnClickListener(this);

        return root;
    }

    @Override
    public void onClick(View v) {

        String firstName = editTextFirstName.getText().toString().trim();
        String lastName = editTextLastName.getText().toString().trim();
        String email = editTextEmail.getText().toString().trim();
        String password = editTextPassword.getText().toString().trim();
        String passwordConfirm = editTextPasswordConfirm.getText().toString().trim();

        // Email is left out of this character check and is validated by isEmail instead. An empty
        // field passes here because the pattern allows zero characters, so blank fields fall
        // through to checkRequirement.
        if(hasNonAplhpa(firstName) && hasNonAplhpa(lastName) && hasNonAplhpa(password) && hasNonAplhpa(passwordConfirm)){
            if (checkRequirement(firstName, lastName, email, password, passwordConfirm)){
                if (isEmail(email)){
                    if (checkPasswordMatch(password,passwordConfirm)){
                        SignUpObject signUpObject = new SignUpObject(firstName,lastName,email,password,passwordConfirm);
                        PlannerLegalAgreementFragment plannerLegalAgreementFragment = new PlannerLegalAgreementFragment();
                        Bundle bundle = new Bundle();
                        // The sign-up data reaches the agreement dialog as a Parceler-wrapped
                        // parcelable under the key SIGN_UP_OBJECT, and the receiver must read it
                        // back with that same key.
                        bundle.putParcelable("SIGN_UP_OBJECT", Parcels.wrap(signUpObject));
                        plannerLegalAgreementFragment.setArguments(bundle);
                        plannerLegalAgreementFragment.show(getActivity().getFragmentManager(),"PlannerLegalAgreementFragment");
                        this.dismiss();
                    } else {
                        toastWarning(getActivity(),PASSWORD_NOT_MATCH);

                    }
                } else {
                    toastWarning(getActivity(),INVALID_EMAIL);
                }
            } else {
                toastWarning(getActivity(),ALL_FIELD_REQUIRED);
            }
        } else {
            // A name or password containing any character other than a letter, digit or space ends
            // up here, and it is reported as a modal alert rather than a toast.
            new AlertDialog.Builder(getActivity())
                    .setTitle("Non-Alphanumeric")
                    .setMessage("Please make sure any field only contains an alphanumeric character")
                    .setNegativeButton("Okay", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }



    }

    /**
     * Returns true when the trimmed string holds only letters, digits and spaces, including when
     * it is empty. For example, "Ann Lee" gives true and "O'Neil" gives false.
     */
    private Boolean hasNonAplhpa(String string){
        return string.trim().matches("^[a-zA-Z0-9 ]*$");

    }

    /**
     * Checks every field instead of stopping at the first failure, but reports only one combined
     * result, and the email is tested only for emptiness here. For example, a blank first name
     * makes it return false, and onClick then shows ALL_FIELD_REQUIRED.
     */
    private Boolean checkRequirement(String firstName,String lastName,String email,String password,String passwordConfirm){
        Boolean allRequirementMet = true;
        if (TextUtils.isEmpty(firstName) || !hasNonAplhpa(firstName)){
            allRequirementMet = false;
        }
        if (TextUtils.isEmpty(lastName) || !hasNonAplhpa(lastName)){
            allRequirementMet = false;
        }
        if (TextUtils.isEmpty(email)){
            allRequirementMet = false;
        }
        if (TextUtils.isEmpty(password) || !hasNonAplhpa(password)){
            allRequirementMet = false;
        }
        if (TextUtils.isEmpty(passwordConfirm) || !hasNonAplhpa(passwordConfirm)){
            allRequirementMet = false;
        }
        return allRequirementMet;
    }

    public static Boolean isEmail(String email){
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Looks up the message for a warning code and shows it as a long toast. A code outside the
     * five constants leaves the message null, so nothing is shown.
     */
    public static void toastWarning(Activity persistantActivity,int warning){

        String warningMessage = null;
        if (warning == INVALID_EMAIL){
            warningMessage = INVALID_EMAIL_MESSAGE;
        } else if (warning == MISSING_EMAIL){
            warningMessage = MISSING_EMAIL_MESSAGE;
        } else if (warning == MISSING_PASSWORD){
            warningMessage = MISSING_PASSWORD_MESSAGE;
        } else if (warning == ALL_FIELD_REQUIRED){
            warningMessage = ALL_FIELD_REQUIRED_MESSAGE;
        } else if (warning == PASSWORD_NOT_MATCH){
            warningMessage = PASSWORD_NOT_MATCH_MESSAGE;
        }


        if (warningMessage != null){
            Toast.makeText(persistantActivity,warningMessage,Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Compares the already-trimmed values case-sensitively, so "Secret1" and "secret1" do not
     * match.
     */
    private Boolean checkPasswordMatch(String password, String passwordConfirm){
        return password.equals(passwordConfirm);
    }
}
