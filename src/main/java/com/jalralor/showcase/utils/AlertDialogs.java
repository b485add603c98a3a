package com.jalralor.showcase.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class AlertDialogs {

    public static void errorAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
