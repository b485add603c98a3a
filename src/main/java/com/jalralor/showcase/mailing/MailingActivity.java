/*
 * Screen for writing an email to the recipient described by a Gson-encoded Mail in the DATA intent
 * extra; it closes at once if that extra is missing. The window is laid out under a transparent
 * status bar, and a themed view sized to the status bar height fills that strip. Text typed into
 * the lined editor is copied into the Mail. The save button sends it unless the text is empty, and
 * the back key asks for confirmation before leaving.
 */
package com.jalralor.showcase.mailing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.jalralor.showcase.R;
import com.jalralor.showcase.custom.LinedEditText;
import com.jalralor.showcase.persistent.Theme;
import com.google.gson.Gson;

public class MailingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra key whose value is the JSON form of a Mail.
     */
    public static final String DATA = "DATA";
    private Button saveButton;
    private LinedEditText linedEditText;
    private Activity activity;
    private Mail mail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mailing);
        activity = this;

        Gson gson = new Gson();

        // Without the extra there is nothing to send, so the activity finishes and the return
        // stops the rest of onCreate before any view is looked up.
        if (getIntent() == null || getIntent().getStringExtra(DATA) == null) {
            finish();
            return;
        }

        mail = gson.fromJson(getIntent().getStringExtra(DATA), Mail.class);

        View fakeView = findViewById(R.id.fake_status_bar);

        // On API 19 and 20 the translucent status flag lets content sit under the status bar; from
        // 21 the flag is cleared and the bar made transparent instead, while the layout flags on
        // 19 and up keep content drawn beneath it.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            setTranslucentStatusFlag(true);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            setTranslucentStatusFlag(false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Sizing fakeView to the status bar pushes the content below it clear of the bar; the
        // height is 0 if the status bar dimension is not found.
        fakeView.getLayoutParams().height = getStatusBarHeight();
        fakeView.requestLayout();
        fakeView.setBackgroundColor(Theme.getInstance(getApplicationContext()).getThemeColorTop());

        linedEditText = findViewById(R.id.textViewMailing);
        linedEditText.setScrollbarFadingEnabled(false);
        saveButton = findViewById(R.id.button_save);
        saveButton.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Places the cursor after any existing text.
        linedEditText.setSelection(linedEditText.getText().length());
        linedEditText.setBackground(null);
        linedEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the whole editor text on each change rather than the change arguments, so
                // mail holds the full current text.
                mail.setContent(linedEditText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back leaves only through the dialog's leave button.
        warningBeforeClose();
    }

    @SuppressLint("NewApi")
    private void setTranslucentStatusFlag(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; a missing resource gives id
        // 0 and a result of 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void warningBeforeClose() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("You email did not send")
                .setMessage("Do you want to leave the page without sending the email?")
                .setCancelable(false)
                .setPositiveButton("Stay", new DialogInterface.OnClickListener() {
                    // Stay has no action of its own, since an AlertDialog closes itself when a
                    // button is pressed.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton("leave", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onClick(View view) {
        // Empty text is refused with a toast; otherwise content is set again here so mail holds
        // the final text even if no change event was seen.
        if(linedEditText.getText().length()>0){
            mail.setContent(linedEditText.getText().toString());
            // The application context goes to the server call, while the activity is needed for
            // the dialogs and for finishing this screen after success.
            mail.sendMail(activity,getApplicationContext());
        }else {
            Toast.makeText(activity, "Sorry, we can not send empty message ", Toast.LENGTH_SHORT).show();
        }
    }
}
