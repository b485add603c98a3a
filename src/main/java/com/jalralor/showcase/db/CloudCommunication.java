/*
 * Strips the alias from one SQL statement and posts it to the cloud on a background thread. If the
 * reply is empty or lacks "GOOD", the same statement is written into the local work queue, using
 * the query PlannerQuery builds, so it can be posted again later.
 */
package com.jalralor.showcase.db;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalralor.showcase.planner.PlannerQuery;
import com.jalralor.showcase.utils.CloudUtilsHelper;
import com.jalralor.showcase.webservices.Server;

import java.lang.ref.WeakReference;

public class CloudCommunication extends AsyncTask<String, String, Boolean> {

    private String queryRemovedAlias;
    private WeakReference<Context> contextWeakReference;

    CloudCommunication(String query, Context context) {
        // The alias is stripped once here, so the cloud post and the work-queue fallback both use
        // the same statement text.
        queryRemovedAlias = CloudUtilsHelper.removedAlias(query);
        contextWeakReference = new WeakReference<>(context);
    }

    @Override
    protected Boolean doInBackground(String... params) {

        Server server = new Server();
        // Preset to a value without "GOOD", so an exception thrown by the post falls through to
        // the queueing branch below.
        String postResult = "failed";
        try {
            //post the query to the cloud
            postResult = server.cloudCommunicate(contextWeakReference.get(), queryRemovedAlias);
        } catch (Exception e) {
        }

        //see if it worked
        if (TextUtils.isEmpty(postResult) || !postResult.contains("GOOD")) {
            try {
                //execute into local DB
                DatabaseHelper.getInstance(contextWeakReference.get()).getWritableDatabase().execSQL(PlannerQuery.getQueryForWorkQueue(contextWeakReference.get(), queryRemovedAlias));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
