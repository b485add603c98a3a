/*
 * Shows the network error dialog for a BAD_CONNECTION result on a bare activity, then checks its
 * message, its code line and where its network setting button leads.
 */
package com.jalralor.showcase.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import com.jalralor.showcase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReturnResultTest {

    @Test
    public void networkErrorDialogShowsCodeAndOpensWifiSettings() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        ReturnResult result = new ReturnResult();
        result.setCode(ReturnResult.BAD_CONNECTION);
        result.setMessage("BAD CONNECTION");

        result.displayNetworkErrorMessage(activity);

        // The test keeps no handle on the dialog, so it reads Robolectric's record of the latest
        // dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("BAD CONNECTION", ((TextView) dialog.findViewById(R.id.textView_message_dialog_custom_error)).getText().toString());
        // The code line is the prefix "error code : " followed by the number the result carries as
        // BAD_CONNECTION.
        assertEquals("error code : 100020", ((TextView) dialog.findViewById(R.id.textView_error_code_dialog_custom_error)).getText().toString());
        ((Button) dialog.findViewById(R.id.button_network_setting_dialog_custom_error)).performClick();
        // The button starts a Wi-Fi settings intent from the activity. The shadow records that
        // intent instead of opening the settings.
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
