package com.jalralor.showcase.notification.showMessage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalralor.showcase.DetailDialogFragment;
import com.jalralor.showcase.R;
import com.jalralor.showcase.aws.AWS;
import com.jalralor.showcase.aws.AWSUploadIntentService;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.utils.AlertDialogs;
import com.jalralor.showcase.utils.ImageFileProcessor;
import com.jalralor.showcase.utils.InternetHelper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.UUID;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class PostMessageFragment extends DetailDialogFragment {

    /**
     * Request codes for the two photo sources. onActivityResult compares against the literals 1
     * and 2, so these values must stay in step with it.
     */
    private static final int CAMERA_CAPTURE_RC = 1;
    private static final int SELECT_FROM_GALLERY_RC = 2;

    // BroadcastReceiver to know when to finish the hosting activity
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "didSend" extra counts as a failed send and leaves the
            // activity open.
            Boolean didSend =  intent.getBooleanExtra("didSend",false);
            // If message was sent successfully close the hosting activity
            if (didSend){
                // Only reached while the fragment is resumed, because the receiver is registered
                // in onResume and removed in onPause.
                getActivity().finish();
            }
            else {
                Log.d("ddd", "error has occurred");
            }

        }
    };

    // Views
    ImageView mPhotoToPost;
    ProgressBar mProgressBar;
    ImageButton mPhotoButton;

    // OkHttpClient
    OkHttpClient mClient;

    //HasImage
    Boolean hasImage = false;

    // Bitmap the picture taken or picked from gallery
    Bitmap mBitmap = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_show_message, container, false);

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This client has no authenticator; the POST is sent by the client that SendMessage
        // builds.
        mClient = new OkHttpClient();

        // Views
        mPhotoToPost = view.findViewById(R.id.showMessagePhotoToPost);
        mProgressBar = view.findViewById(R.id.showMessagePhotoProgressBar);

        final EditText mShowMessageEditText = view.findViewById(R.id.showMessageEditText);
        mShowMessageEditText.requestFocus();

        // Send button
        FloatingActionButton sendButton = view.findViewById(R.id.showMessageSendButton);

        // Photo Button to take or add picture
        mPhotoButton = view.findViewById(R.id.showMessagePhotoButton);

        // Post Message
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Check interent before sending anything
                if (!InternetHelper.isInternetAccessible(getActivity())){

                    AlertDialogs.errorAlertDialog(getActivity(),"Error","Unable to send message check your connection");
                }

                // Make sure message has some text or picture, then send message
                else if (TextUtils.isEmpty(mShowMessageEditText.getText().toString()) && !hasImage){

                    // Create Alert dialog needs text then send message
                    AlertDialog.Builder errorPostingMessage = new AlertDialog.Builder(getActivity());
                    errorPostingMessage.setTitle("Empty Message");
                    errorPostingMessage.setMessage("Please post photo or enter message");
                    errorPostingMessage.setNeutralButton("Okay", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    errorPostingMessage.show();
                }

                else {
                    // Switch to sending message
                    sendMessage(mShowMessageEditText.getText().toString());
                }
            }
        });

        // Take or add picture button
        mPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Alert dialog so they can take a picture or add one from gallery
                AlertDialog.Builder addPhoto = new AlertDialog.Builder(getActivity());
                addPhoto.setNeutralButton("Take Photo", new DialogInterface.OnClickListener() {

                    // Take photo clicked
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // If no app can handle the capture intent, nothing is started and no
                            // result comes back.
                            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                startActivityForResult(takePictureIntent, CAMERA_CAPTURE_RC);

                            }
                        }
                        catch (ActivityNotFoundException a){
                            Toast.makeText(getActivity(),"Could not find a camera to capture image",Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            // Failing to launch the camera closes the hosting activity, not just
                            // this dialog.
                            getActivity().finish();
                        }
                    }
                });

                addPhoto.setPositiveButton("Select From Gallery", new DialogInterface.OnClickListener() {

                    // Select picture from gallery
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent addphotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        addphotoIntent.setType("image/*");
                        startActivityForResult(addphotoIntent,SELECT_FROM_GALLERY_RC);
                        dialog.dismiss();
                    }
                });

                addPhoto.setTitle("Add Photo");
                addPhoto.show();

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        // The photo is scaled to the ImageView's current size when the view has been laid out,
        // otherwise it is kept at its own size. Bitmap.createScaledBitmap throws if either size is 0.
        int height = mPhotoToPost.getHeight();
        int width = mPhotoToPost.getWidth();

        // Result from camera
        if (resultCode == Activity.RESULT_OK){

            // set the ImageView
            if (requestCode == 1){

                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                // mBitmap, the copy that gets uploaded, is the scaled one. The view is given the
                // unscaled camera thumbnail.
                mBitmap = (width > 0 && height > 0) ? Bitmap.createScaledBitmap(bitmap, width, height, false) : bitmap;

                // Set the image view
                mPhotoToPost.setImageBitmap(bitmap);
                mPhotoToPost.setScaleType(ImageView.ScaleType.FIT_CENTER);
                hasImage = true;
            }

            // Result from gallery
            else if (requestCode == 2){

                Uri bitmapUri = data.getData();
                try {
                    Bitmap photoAdded = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), bitmapUri);
                    mBitmap = (width > 0 && height > 0) ? Bitmap.createScaledBitmap(photoAdded, width, height, false) : photoAdded;
                    mPhotoToPost.setImageBitmap(mBitmap);
                    hasImage = true;
                    mPhotoToPost.setScaleType(ImageView.ScaleType.FIT_CENTER);

                }
                catch (Exception e){
                    // Only the upload bitmap is cleared here. hasImage and the ImageView keep
                    // whatever they held before.
                    mBitmap = null;
                }
            }
        }
    }


    // Post message
    public void sendMessage(String message) {

        // Post message async
        new SendMessage(this, message,mBitmap,hasImage).execute();
    }

    // Post message async task that will get the key needed to make request
    // then post the message and Image if user added
    public static class SendMessage extends AsyncTask<Void, Void, Boolean> {

        // OkHttp request client with Authentication
        OkHttpClient mClient = initializeAuthenticatedClient("YOUR_ACCESS_KEY_ID", "YOUR_SECRET_ACCESS_KEY");

        // MessageKey
        String mKeyId;

        // Dialog to show they message is being sent
        ProgressDialog mProgressDialog;

        // String message they sent
        String mMessage;

        //  WeakReferance to PostMessageFragment
        WeakReference<PostMessageFragment> mPostMessageFragment;

        // Bitmap image they chose
        Bitmap mBitmap;

        //HasImage
        Boolean mHasImage;

        // Context from PostMessageFragment
        Context mContext;

        // Param are needed context PostMessageFragment ,Message, and Bitmap image and boolean hasImage
        public SendMessage(PostMessageFragment postMessageFragment,String message, Bitmap bitmap, Boolean hasImage){
            // A weak reference lets the fragment be collected while the request runs.
            // onPostExecute checks for that case.
            mPostMessageFragment = new WeakReference<>(postMessageFragment);
            mBitmap = bitmap;
            mHasImage = hasImage;
            mMessage = message;
            // The context is read once at construction, so the fragment must be attached when the
            // task is created, or getActivity() returns null.
            mContext = mPostMessageFragment.get().getActivity();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Show dialog while message is sending
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("Sending Message");
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Client Key for request
            String clientKey;

            // User key for request
            String userKey;

            // Show Key for request
            String showKey;


            String addMessageUrl;

            // get Show Key
            showKey = KeyKeeper.getInstance(mContext).getShowKey();

            // get User Key
            userKey = KeyKeeper.getInstance(mContext).getUserKey();

            // get Client Key
            clientKey = KeyKeeper.getInstance(mContext).getClientKey();

            // Set Message ID needed to make request
            mKeyId = UUID.randomUUID().toString();

            addMessageUrl = AWS.addMessageURL(clientKey,userKey,showKey,mKeyId);

            String bitmap = null;

            try {

                // The image is encoded only when a bitmap exists. mHasImage is passed on
                // separately and may be true even when bitmap is null, if a gallery load failed
                // after an earlier photo.
                if (mBitmap != null){

                    bitmap = ImageFileProcessor.bitmapBase64(mBitmap);
                    Log.d("did", "doInBackground: " + bitmap);
                }

                // The form body is built twice, once to measure it and once to send it. Both calls
                // take the same arguments, so Content-Length matches the body that is actually
                // sent.
                String contentLength = Long.toString(AWSUploadIntentService.addMessageFormHeader(this.mMessage,bitmap,mHasImage).contentLength());
                Request request = new Request.Builder().url(addMessageUrl)
                        .post(AWSUploadIntentService.addMessageFormHeader(this.mMessage,bitmap,mHasImage))
                        .addHeader("Content-Type","application/x-www-form-urlencoded")
                        .addHeader("Content-Length", contentLength)
                        .build();

                // This is a synchronous call, which is allowed only because it runs on the
                // AsyncTask's background thread.
                Response response = mClient.newCall(request).execute();

                if (response.isSuccessful()) {

                    String myResponse = response.body().string();

                    // Success needs both a 2xx status and a body that contains "GOOD". Any other
                    // body, including an empty one, counts as a failure.
                    if (!TextUtils.isEmpty(myResponse) && myResponse.contains("GOOD")) {

                        Log.d("did", "onResponse: " + myResponse);
                    }
                    else {
                        return false;
                    }

                } else {
                    return false;

                }


            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

              // This is reached only after a 2xx response whose body contains "GOOD".
              return true;
        }

        // Check if message was successfully sent, if it was then dismiss this fragment
        // else give them alert dialog with error occurred
        @Override
        protected void onPostExecute(Boolean didSendMessage) {
            super.onPostExecute(didSendMessage);
            // The progress dialog is dismissed before either branch, so it closes even when the
            // fragment is gone.
            mProgressDialog.dismiss();
            if (didSendMessage) {
                // If the fragment has been collected, the result is dropped without any UI.
                if (mPostMessageFragment.get() != null){
                    mPostMessageFragment.get().dismiss();

                }
            }
            else {
                if (mPostMessageFragment.get() != null){
                    mPostMessageFragment.get().showErrorMessage();
                }
            }
        }
    }

    // Show error message if they could not send a message
    public void showErrorMessage(){
        AlertDialogs.errorAlertDialog(getActivity(),"Error Occurred","Unable to upload message,try again");
    }


    @Override
    public void onResume() {
        // Registration is tied to resume and pause, so a "sendMessage" broadcast sent while the
        // fragment is paused is never received.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver((mMessageReceiver),
                new IntentFilter("sendMessage"));
        super.onResume();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onPause();
    }



    // Needed for POST REQUESTS
    public static OkHttpClient initializeAuthenticatedClient (final String username, final String password) {

        // OkHttp calls the authenticator only after a 401 challenge. The first request goes out
        // without credentials and is then retried with Basic auth.
        return  new OkHttpClient.Builder()

                .authenticator(new Authenticator() {

                    @Override

                    public Request authenticate(Route route, Response response) throws IOException {

                        Log.d("Authenticate Response: ", response.toString());

                        Log.d("Challenges: ", response.challenges().toString());

                        // The same credential is returned on every challenge, so rejected
                        // credentials keep being retried until OkHttp's follow-up limit stops the
                        // call with an exception.
                        String credential = Credentials.basic(username, password);

                        return response.request().newBuilder()

                       .header("Authorization", credential)

                                .build();

                    }

                })

                .build();

    }



}
