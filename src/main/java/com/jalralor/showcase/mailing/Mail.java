/*
 * Holds a recipient's key id and role plus message text, and sends them to the server on a
 * background task. sendMail starts SendMailAsyncTask, which shows a non-cancelable progress dialog
 * on the UI thread and calls Server.sendEmail in the background. When the reply contains "GOOD",
 * the task also records a tracking event. Afterwards it shows either a success alert whose button
 * finishes the activity or an error alert. content must be set before sendMail, because the task
 * captures it when it is constructed.
 */
package com.jalralor.showcase.mailing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.AsyncTask;

import com.jalralor.showcase.tracking.tracking.TrackFunction;
import com.jalralor.showcase.webservices.Server;

public class Mail {

    /**
     * keyId and role have no setters; MailingActivity fills them through Gson from JSON.
     */
    private String keyId;
    private String role;
    private String content;

    public Mail(String keyId, String role){
        this.keyId = keyId;
        this.role = role;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getRole() {
        return role;
    }

    /**
     * activity hosts the dialogs and is finished after success, while context goes to the server
     * call; each call starts a separate task.
     */
    public void sendMail(Activity activity,Context context){

        new SendMailAsyncTask(activity,context,keyId,role,content).execute();




    }




    public class SendMailAsyncTask extends AsyncTask<String,String,SendMailAsyncTask.ReponseFromInternet>{
        private AlertDialog positiveAlert, negativeAlert;
        private ProgressDialog progressDialog;
        private Context context;
        private Activity activity;
        private String receiverKeyId;
        private String receiverRole;
        private String message;

        SendMailAsyncTask(Activity activity,Context context, String receiverKeyId, String receiverRole, String message){
           this.activity = activity;
            this.context = context;
            this.receiverKeyId = receiverKeyId;
            this.receiverRole = receiverRole;
            this.message = message;
        }

        @Override
        protected void onPreExecute() {
            // The dialogs are built here because onPreExecute runs on the UI thread and they need
            // the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Mail Sent")
                    .setMessage("Email Has Been Sent")
                    .setCancelable(false)
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (progressDialog!=null) progressDialog.dismiss();
                            dialog.dismiss();
                            activity.finish();
                        }
                    });
            // positiveAlert is created before the builder is changed, so it keeps the success
            // title and the button that finishes the activity; the same builder is then reused for
            // the error dialog.
            positiveAlert = builder.create();

            builder.setTitle("Error")

                    .setCancelable(false)
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (progressDialog!=null) progressDialog.dismiss();
                            dialog.dismiss();
                        }
                    });
            negativeAlert = builder.create();

            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Sending Mail");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected ReponseFromInternet doInBackground(String... strings) {
            String response;
            try {
                Server server=new Server();
                // sqlEscapeString wraps the message in single quotes and doubles any single quote
                // inside it, so the server receives that quoted form.
                response=server.sendEmail(context,receiverKeyId,receiverRole, DatabaseUtils.sqlEscapeString(message));
            } catch (Exception e) {
                // Any exception from the server call becomes a null response and so leads to the
                // error dialog.
                e.printStackTrace();
                 response=null;
            }
            if (response!=null){
                // Success is judged only by the reply containing "GOOD" anywhere, and tracking
                // runs on this background thread before the result is returned.
                if (response.contains("GOOD")){
                    // Tracking type: 14 for speakers, 15 for any other role
                    int i=15;
                    if (Mail.this.getRole().equals("SPEAKER"))
                    { i=14; }
                    TrackFunction trackFunction = new TrackFunction(activity, keyId ,i);
                    trackFunction.run();
                }

            }
             ReponseFromInternet responseFromInternet= new ReponseFromInternet();
            // The flag repeats the check above, so a null reply counts as failure.
            responseFromInternet.setResponsePositive(response!=null && response.contains("GOOD"));
            responseFromInternet.setResponse("response");
            return responseFromInternet;
        }

        @Override
        protected void onPostExecute(ReponseFromInternet reponseFromInternet) {
            super.onPostExecute(reponseFromInternet);
            // The progress dialog is dismissed first so that only the result alert stays on
            // screen.
            if (progressDialog!=null) progressDialog.dismiss();
            if(reponseFromInternet.isResponsePositive()){
                positiveAlert.show();

            }else{
                negativeAlert.setMessage(reponseFromInternet.getResponse());
                negativeAlert.show();
            }
        }

        /**
         * Carries the success flag and a text from doInBackground to onPostExecute.
         */
        class ReponseFromInternet{
            String response;
            boolean responsePositive;

            public ReponseFromInternet() {}

            public String getResponse() {
                return response;
            }

            public void setResponse(String response) {
                this.response = response;
            }

            public boolean isResponsePositive() {
                return responsePositive;
            }

            public void setResponsePositive(boolean responsePositive) {
                this.responsePositive = responsePositive;
            }
        }
    }
}
