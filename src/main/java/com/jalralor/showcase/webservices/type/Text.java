/*
 * Builds the query URLs that the app sends to its web services, one method per server operation. A
 * single lazily created instance holds the application context and the "GLOBAL" shared
 * preferences. Most methods start from the base string returned by WebServices.getWebServices()
 * and append an operation name plus keys read from KeyKeeper, which also takes that context. The
 * two render-engine methods start from WebServices.getServer() instead, and getShowListing uses a
 * fixed host. Every method only builds and returns a string; none of them sends a request or
 * changes stored state.
 */
package com.jalralor.showcase.webservices.type;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.webservices.WebServices;

public class Text
{
    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static Text instance = null;
    /**
     * Static, but assigned only by the constructor, so it keeps the context from the first
     * getInstance call. It is passed to WebServices and KeyKeeper on every URL build.
     */
    private static Context applicationContext;
    /**
     * Holds the device values read by getDefaultUserKey and getTokenUrl.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Mode 0 is Context.MODE_PRIVATE, so the "GLOBAL" preferences file is private to this app.
     */
    private Text(Context context)
    {
        applicationContext = context;
        sharedPreferences = applicationContext.getSharedPreferences("GLOBAL", 0);
    }
    /**
     * Synchronized so that two threads calling at once cannot each create an instance. After the
     * first call, the context argument is ignored.
     */
    public synchronized static Text getInstance(Context context)
    {
        if (instance == null)
            instance = new Text(context);
        return instance;
    }
    /**
     * Builds the create_account URL from four stored device values. DEVICE_TYPE falls back to
     * "ANDROID". The other three fall back to null, and string concatenation writes null as the
     * text "null", for example "&DEVICE_KEY=null".
     */
    public String getDefaultUserKey()
    {
        String myDeviceType = sharedPreferences.getString("DEVICE_TYPE", "ANDROID");
        String myDeviceSize = sharedPreferences.getString("DEVICE_SIZE", null);
        String myScreenRez = sharedPreferences.getString("DEVICE_REZ", null);
        String myDeviceKey = sharedPreferences.getString("DEVICE_ID", null);

        // Concatenating a double uses Double.toString, so these become "1.0" and "1.1" in the URL.
        final double codeVersion = 1.0;
        final double dbVersion = 1.1;
        return WebServices.getInstance(applicationContext).getWebServices() + "create_account&CLIENT_KEY=" + KeyKeeper.getInstance(applicationContext).getClientKey() + "&DEVICE_KEY=" + myDeviceKey + "&SCREEN_SIZE=" + myDeviceSize + "&SCREEN_REZ=" + myScreenRez + "&DEVICE_TYPE=" + myDeviceType + "&CODE_VERSION=" + codeVersion + "&DB_VERSION=" + dbVersion;
    }
    /**
     * Unlike getDefaultUserKey, the device id here comes from KeyKeeper, not from the DEVICE_ID
     * preference. myToken is appended without encoding, so it must already be URL-safe.
     */
    public String getTokenUrl(final String myToken)
    {
        String myDeviceType =sharedPreferences.getString("DEVICE_TYPE", "ANDROID");
        String myDeviceSize = sharedPreferences.getString("DEVICE_SIZE", null);
        String myScreenRez = sharedPreferences.getString("DEVICE_REZ", null);

        final double codeVersion = 1.0;
        final double dbVersion = 1.1;
        return WebServices.getInstance(applicationContext).getWebServices() + "token&show_key=" + KeyKeeper.getInstance(applicationContext).getShowKey() + "&user_key=" + KeyKeeper.getInstance(applicationContext).getUserKey() + "&token=" + myToken + "&device_id=" + KeyKeeper.getInstance(applicationContext).getDeviceID() + "&SCREEN_SIZE=" + myDeviceSize + "&SCREEN_REZ=" + myScreenRez + "&DEVICE_TYPE=" + myDeviceType + "&CODE_VERSION=" + codeVersion + "&DB_VERSION=" + dbVersion;
    }
    /**
     * Needs only the show and user keys from KeyKeeper, plus the two version fields.
     */
    public String getAppsKeyUrl()
    {
        final double codeVersion = 1.0;
        final double dbVersion = 1.1;
        return WebServices.getInstance(applicationContext).getWebServices() + "get_application_key&show_key=" + KeyKeeper.getInstance(applicationContext).getShowKey() + "&user_key=" + KeyKeeper.getInstance(applicationContext).getUserKey() + "&CODE_VERSION=" + codeVersion + "&DB_VERSION=" + dbVersion;
    }
    /**
     * commitType is inserted as given, without Uri.encode. This URL also carries the device and
     * application keys from KeyKeeper.
     */
    public String commit(final String commitType)
    {
        final double codeVersion = 1.0;
        final double dbVersion = 1.1;

        return WebServices.getInstance(applicationContext).getWebServices() + "db_commit&show_key=" + KeyKeeper.getInstance(applicationContext).getShowKey() + "&user_key=" + KeyKeeper.getInstance(applicationContext).getUserKey() + "&device_key=" + KeyKeeper.getInstance(applicationContext).getDeviceID() + "&application_key=" + KeyKeeper.getInstance(applicationContext).getApplicationKey() + "&commit_type=" + commitType + "&CODE_VERSION=" + codeVersion + "&DB_VERSION=" + dbVersion;
    }
    /**
     * Carries only the show and user keys and has no version fields.
     */
    public String getSendMail()
    {
        return WebServices.getInstance(applicationContext).getWebServices() + "email_user&show_key=" + KeyKeeper.getInstance(applicationContext).getShowKey() + "&user_key=" + KeyKeeper.getInstance(applicationContext).getUserKey();
    }
    /**
     * The version fields are written literally here instead of coming from local doubles.
     */
    public String settingForgotPassword()
    {
        return WebServices.getInstance(applicationContext).getWebServices() + "forgot_password_url&show_key=" + KeyKeeper.getInstance(applicationContext).getShowKey() +"&Db_Version=1.0&Code_version=1.1";
    }
    public String getMyPlannerForgetPassword(String email)
    {
        return WebServices.getInstance(applicationContext).getWebServices() + "forgot_password_link&show_key=" + KeyKeeper.getInstance(applicationContext).getShowKey() + "&email=" + Uri.encode(email) + "&DEVICE_ID=" + KeyKeeper.getInstance(applicationContext).getDeviceID() + "&CODE_VERSION=1.0&DB_VERSION=1.1";

    }
    /**
     * The show key comes from the caller, not from KeyKeeper. The user key is still the stored
     * one. Both email and password are encoded.
     */
    public String getMyPlannerLoginUrl(String email, String globalPassword, String show_key) {
        final double codeVersion = 1.0;
        final double dbVersion = 1.1;

        return WebServices.getInstance(applicationContext).getWebServices() + "user_login&show_key=" + show_key + "&user_key=" + KeyKeeper.getInstance(applicationContext).getUserKey() + "&email=" + Uri.encode(email) + "&password=" + Uri.encode(globalPassword) + "&CODE_VERSION=" + codeVersion + "&DB_VERSION=" + dbVersion;
    }
    /**
     * The name "allow_show_switch" is followed directly by "&show_key=", with the caller's show
     * key and the stored user key.
     */
    public String getAllowShowSwitchUrl(String show_key)
    {
        return WebServices.getInstance(applicationContext).getWebServices() + "allow_show_switch" + "&show_key=" + show_key + "&user_key=" + KeyKeeper.getInstance(applicationContext).getUserKey() + "&CODE_VERSION=1.0&DB_VERSION=1.1";
    }

    /**
     * Both client_key and show_key are filled from KeyKeeper.getShowKey().
     */
    public String getTrendingSessionResult()
    {
        return WebServices.getInstance(applicationContext).getWebServices() + "trending_sessions&client_key=" + KeyKeeper.getInstance(applicationContext).getShowKey() +
                "&show_key=" + KeyKeeper.getInstance(applicationContext).getShowKey() + "&CODE_VERSION=1.0&DB_VERSION=1.1";
    }
    /**
     * Same key layout as getTrendingSessionResult, but this URL sends CODE_VERSION=1.1.
     */
    public String getTrendingExhibitorProduct()
    {
        return WebServices.getInstance(applicationContext).getWebServices() + "trending_exhibitor_product&client_key=" + KeyKeeper.getInstance(applicationContext).getShowKey() +
                "&show_key=" + KeyKeeper.getInstance(applicationContext).getShowKey() + "&CODE_VERSION=1.1&DB_VERSION=1.1";
    }
    /**
     * Ignores the WebServices base and uses a fixed host. It adds no keys and no version fields.
     */
    public String getShowListing()
    {
        return "https://s2.api.example/webservices/eshow/show_mgt_app_services.cfc?" + "method=" + "showListing";
    }
    /**
     * All four user-entered values go through Uri.encode. The show and user keys come from
     * KeyKeeper.
     */
    public String getMyPlannerSignUpUrl(String email, String password,String firstName, String lastName){
        final double codeVersion = 1.0;
        final double dbVersion = 1.1;

        return WebServices.getInstance(applicationContext).getWebServices() + "signUp&show_key=" + KeyKeeper.getInstance(applicationContext).getShowKey() + "&user_key=" + KeyKeeper.getInstance(applicationContext).getUserKey() + "&first_name=" + Uri.encode(firstName) + "&last_name=" + Uri.encode(lastName) + "&email=" + Uri.encode(email) +  "&password=" + Uri.encode(password) + "&CODE_VERSION=" + codeVersion + "&DB_VERSION=" + dbVersion;
    }
    /**
     * master_key and appoint_key are appended without encoding. Only CODE_VERSION is sent, with no
     * DB_VERSION.
     */
    public String getNetworkingAppointment(String master_key,String appoint_key){

        return WebServices.getInstance(applicationContext).getWebServices() + "networking_appointment_status&show_key=" + KeyKeeper.getInstance(applicationContext).getShowKey() + "&client_key=" + KeyKeeper.getInstance(applicationContext).getClientKey() + "&user_key=" + KeyKeeper.getInstance(applicationContext).getUserKey() + "&device_key=" + KeyKeeper.getInstance(applicationContext).getDeviceID() + "&application_key=" + KeyKeeper.getInstance(applicationContext).getApplicationKey() + "&master_key=" + master_key + "&appoint_key=" + appoint_key +"&CODE_VERSION=1.0" ;

    }
  /**
   * Builds a get_page request on the server root from WebServices.getServer(). Each parameter is
   * appended after its own "&". The page path is encoded, so its slashes become "%2F" and it
   * travels as one value.
   */
  public String getRenderEngine(String dKey,String master_key,String appoint_key,String plannerKey){
      String formPage = Uri.encode("/modules/networking/networking_planner_appointment.cfm");
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(WebServices.getInstance(applicationContext).getServer());
      stringBuilder.append("/webservices/eshow/mobile_render_engine.cfc?");
      stringBuilder.append("&");
      stringBuilder.append("method=" + "get_page");
      stringBuilder.append("&");
      stringBuilder.append("user_key=" + KeyKeeper.getInstance(applicationContext).getUserKey());
      stringBuilder.append("&");
      stringBuilder.append("show_key=" + KeyKeeper.getInstance(applicationContext).getShowKey());
      stringBuilder.append("&");
      stringBuilder.append("dkey=" + dKey);
      stringBuilder.append("&");
      stringBuilder.append("master_Key=" +master_key );
      stringBuilder.append("&");
      stringBuilder.append("appoint_Key=" + appoint_key);
      stringBuilder.append("&");
      stringBuilder.append("page="  + formPage);

      // planner_key is added only when non-null. A null planner key leaves the URL ending at the
      // page parameter.
      if (plannerKey != null){
          stringBuilder.append("&");
          stringBuilder.append("planner_key=" + plannerKey);
      }
      return stringBuilder.toString();

    }
    /**
     * Matches getRenderEngine parameter for parameter, except for method=post_page. A change to
     * one usually needs the same change in the other.
     */
    public  String getRenderEngineSend(String dKey,String master_key,String appoint_key,String plannerKey){
        String formPage = Uri.encode("/modules/networking/networking_planner_appointment.cfm");
        StringBuilder stringBuilder= new StringBuilder();
        stringBuilder.append(WebServices.getInstance(applicationContext).getServer());
        stringBuilder.append("/webservices/eshow/mobile_render_engine.cfc?");
        stringBuilder.append("&");
        stringBuilder.append("method=" + "post_page");
        stringBuilder.append("&");
        stringBuilder.append("user_key=" + KeyKeeper.getInstance(applicationContext).getUserKey());
        stringBuilder.append("&");
        stringBuilder.append("show_key=" + KeyKeeper.getInstance(applicationContext).getShowKey());
        stringBuilder.append("&");
        stringBuilder.append("dkey=" + dKey);
        stringBuilder.append("&");
        stringBuilder.append("master_Key=" + master_key );
        stringBuilder.append("&");
        stringBuilder.append("appoint_Key=" + appoint_key);
        stringBuilder.append("&");

        stringBuilder.append("page=" + formPage);

        if (plannerKey != null){
            stringBuilder.append("&");
            stringBuilder.append("planner_key=" + plannerKey);
        }
        return stringBuilder.toString();

    }

  /**
   * Carries only the client and user keys, with no show key and no version fields.
   */
  public String cloudCommunication(){
      return WebServices.getInstance(applicationContext).getWebServices() +"sql_execute&client_key=" + KeyKeeper.getInstance(applicationContext).getClientKey()+"&user_key="+ KeyKeeper.getInstance(applicationContext).getUserKey();
  }

  public String getSendNoteURL(){
         // The stored user email is encoded with Uri.encode, like the email in the login and
         // sign-up URLs.
         return WebServices.getInstance(applicationContext).getWebServices() + "email_notes&show_key="+KeyKeeper.getInstance(applicationContext).getShowKey()+"&user_key="+KeyKeeper.getInstance(applicationContext).getUserKey()+"&email="+Uri.encode(KeyKeeper.getInstance(applicationContext).getUserEmail())+"&application_key="+KeyKeeper.getInstance(applicationContext).getApplicationKey()+"&CODE_VERSION=1.0&DB_VERSION=1.1" ;
  }
}
