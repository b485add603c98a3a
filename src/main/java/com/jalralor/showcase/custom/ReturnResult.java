/*
 * Holds the outcome of an operation as an integer code plus a message, and can show both in an
 * alert dialog with an optional button to the Wi-Fi settings. Callers set the code, message and
 * flags, then call displayNetworkErrorMessage with a live activity. The dialog reads the fields
 * when it is built, so later setter calls do not change a dialog already shown.
 */
package com.jalralor.showcase.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalralor.showcase.R;

/**
 * Carries a result code and message and can display a network error dialog.
 */
public class ReturnResult {
    /**
     * Only GOOD matters inside this class: isError compares the code against it, and every other
     * code is just stored and printed as a number.
     */
    public static final int GOOD = 100000;
    public static final int BAD_CONNECTION = 100020;
    public static final int FAIL_REQUIREMENT = 100030;
    public static final int ERROR_EXECUTING_DATABASE_QUERY = 100040;
    public static final int ERROR_GETTING_USER_KEY = 100050;
    public static final int FAIL_GETTING_USER_DB = 10060;
    public static final int PROBLEM_WITH_FILE_NAME = 10070;
    public static final int PROBLEM_GETTING_SHOW_DB = 10080;
    public static final int PROBLEM_GETTING_PUBLIC_URL = 10090;
    public static final int FAIL_RESET_APPLICATION_KEY = 10100;
    public static final int PLANNER_ACCOUNT_BEING_USED = 300020;
    public static final int PROBLEM_CREATE_PLANNER_ACCOUNT = 300010;
    public static final int PROBLEM_GETTING_PLANNER_USER_DB = 20080;
    public static final int FAIL_GETTING_PLANNER_USER_DB = 20100;
    public static final int INVALID_LOGIN = 20090;
    public static final int TIME_OUT = 30000;

    private String message;
    /**
     * Separate from the code: this flag only forces the fallback text in getMessage and never
     * changes what isError() returns.
     */
    private boolean isError = false;
    private boolean isCancelable = false;
    private boolean displayWifiSetting = true;
    private int code = GOOD;

    /**
     * Name: getMessage
     * @return
     */
    public String getMessage() {
        //so that only do in human display message
        if (isError || message == null || message.length() == 0)
            message = "Poor Connection";
        // Overwrites the stored field, not just the returned value: once the flag is set, or the
        // text is null or empty, the field itself becomes "Poor Connection", and later dialogs
        // show that text too.
        return message;
    }

    /**
     * Name: isError
     * @return
     */
    public boolean isError() {
        // Worked from the code alone: after setCode(BAD_CONNECTION) this returns true, while a
        // fresh instance, still at GOOD, returns false.
        return code != GOOD;
    }

    /**
     * Name: setError
     * @param isError
     */
    public void setError(boolean isError) {
        this.isError = isError;
    }

    /**
     * Name: setDisplayWifiSetting
     * @param displayWifiSetting
     */
    public void setDisplayWifiSetting(boolean displayWifiSetting) {
        this.displayWifiSetting = displayWifiSetting;
    }

    /**
     * Name: getCode
     * @return
     */
    public int getCode() {
        return code;
    }


    /**
     * Name: setMessage
     * @param message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Name: setCode
     * @param code
     */
    public void setCode(int code){
        this.code = code;
    }

    /**
     * Name: setCancelable
     * @param cancelable
     */
    public void setCancelable(boolean cancelable) {
        this.isCancelable = cancelable;
    }

    /**
     * Name: displayNetworkErrorMessage
     * @param activity
     */
    public void displayNetworkErrorMessage(final Activity activity){
        LayoutInflater in = activity.getLayoutInflater();
        final View v =in.inflate( R.layout.dialog_custom_network_error,null);
        TextView error_message = v.getRootView().findViewById(R.id.textView_message_dialog_custom_error);
        // Reads the field directly, so a null message leaves the text view empty unless getMessage
        // has already filled in the fallback.
        error_message.setText(message);
        Button settingButton = v.getRootView().findViewById(R.id.button_network_setting_dialog_custom_error);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action string of the system Wi-Fi settings screen, which is started on top of
                // the given activity.
                Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                activity.startActivity(intent);
            }
        });
        if (!displayWifiSetting){
            settingButton.setVisibility(View.GONE);
        }else {
            settingButton.setVisibility(View.VISIBLE);
        }
        TextView code = v.getRootView().findViewById(R.id.textView_error_code_dialog_custom_error);
        code.setText("error code" + " : " + getCode());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(v);
        // When not cancelable, back presses and outside touches leave the dialog open. When
        // cancelable, such a cancel runs the listener below, which also backs out of the activity.
        builder.setCancelable(isCancelable);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.onBackPressed();

            }
        });
        builder.show();
    }
}
