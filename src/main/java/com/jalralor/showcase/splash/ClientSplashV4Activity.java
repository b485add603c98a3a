/*
 * Launch screen that waits for Server's TLS check before routing the user on. onCreate records the
 * device size in the GLOBAL preferences and handles version bookkeeping, and onResume starts the
 * check with this activity as its callback. On success, initializeApp shows the image for the
 * current orientation and locks orientation. It then opens ShowSplashActivity when both a current
 * user and a current show database exist, otherwise ContainerActivity, and finishes itself either
 * way. On failure, a dialog appears whose only button closes the activity.
 */
package com.jalralor.showcase.splash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import com.jalralor.showcase.R;
import com.jalralor.showcase.container.ContainerActivity;
import com.jalralor.showcase.persistent.Database;
import com.jalralor.showcase.utils.VersionHelper;
import com.jalralor.showcase.webservices.Server;

public class ClientSplashV4Activity extends AppCompatActivity implements Server.TlsCheckCallback{

    private static final String TAG = "ClientSplashV4Activity";

    ImageView imageView;
    SharedPreferences sharedPreferences;
    VersionHelper versionHelper;
    boolean isTablet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_splash);
        imageView = findViewById(R.id.imageView_activity_client_splash);

        sharedPreferences = getSharedPreferences("GLOBAL", MODE_PRIVATE);
        // The stored IS_TABLET comes from the screen-size check in isTablet(). The isTablet field
        // set next comes from a resource, and that field is what initializeApp uses.
        sharedPreferences.edit().putBoolean("IS_TABLET", isTablet()).apply();
        isTablet = getResources().getBoolean(R.bool.isTablet);

        versionHelper = new VersionHelper(getApplicationContext());
        // A first install is stamped with version code 4413 before the retired check, so a fresh
        // install is judged against that code.
        if (versionHelper.isFirstTimeInstalled()) versionHelper.setInstalledVersionCode(4413);
        if (versionHelper.isInstalledVersionRetired()) {
            Log.d(TAG, " "+ versionHelper.getInstalledVersionCode() +" is a retired Version");
            versionHelper.hardRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Server server = new Server();
        // This runs on every resume; the result arrives only through the two TlsCheckCallback
        // methods below.
        server.checkTlsAndInitializeApp(this, this);
    }

    //region Background Image

    private void updateImage(int orientation){

        // Only portrait and landscape set an image; any other orientation value keeps the current
        // image.
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            imageView.setImageResource(R.drawable.launch_ap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            imageView.setImageResource(R.drawable.launch_al);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

    }

    //endregion

    //region Layout Configuration
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateImage(newConfig.orientation);
    }

    private boolean isTablet() {
        // Masks out the size bits and counts large and xlarge screens as tablets: xlarge (4)
        // passes, normal (2) does not.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    //endregion

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onTlsProviderInstalled() {
        initializeApp();
    }

    private void initializeApp(){

        this.updateImage(getResources().getConfiguration().orientation);
        if(!isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        boolean user = Database.getInstance(getApplicationContext()).getCurrentUserDatabase() != null;
        boolean show = Database.getInstance(getApplicationContext()).getCurrentShowDatabase() != null;

        // Both databases must exist to go straight to the show splash; if either is missing, the
        // user goes to ContainerActivity.
        if(user && show){
            startActivity(new Intent(ClientSplashV4Activity.this, ShowSplashActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, ContainerActivity.class));
            finish();
        }
    }

    @Override
    public void onTlsProviderInstallFailed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Failed to authenticate device");
        builder.setMessage("Device does not meet minimum security requirements");
        builder.setNeutralButton("Close app", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog alert = builder.create();
        // Outside touches cannot dismiss the dialog, so Close app is the way out.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }
}
