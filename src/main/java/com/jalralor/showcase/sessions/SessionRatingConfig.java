/*
 * Decides whether a session can be rated, then opens either the rating page or a dialog that
 * explains why not. The constructor runs initial() at once. It reads the session's inv_mast type
 * and, only for type 671 sessions, also reads the rating setup text and the rating URL prefix from
 * the form tables. openRating later combines that setup text with the login state and with
 * optional registration and scan lookups in the user database to pick one outcome. Setup names are
 * matched against the stored setup text as case-insensitive substrings.
 */
package com.jalralor.showcase.sessions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.TextUtils;

import com.jalralor.showcase.User;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.obj.session.root.SessionObject;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.utils.WebViewHelper;

public class SessionRatingConfig {
    private Context context;
    private KeyKeeper keykeeper;
    private SessionObject sessionObject;
  private int type;
  private String setupInfo;
  private String ratingUrlPrefix;
  private User user;
  private Activity activity;

    /**
     * The application context serves database and KeyKeeper access. The Activity is kept
     * separately because the alert dialogs need an activity window to appear in.
     */
    SessionRatingConfig(Activity context, SessionObject sessionObject) {
      activity = context;
        this.context = context.getApplicationContext();
        this.keykeeper = KeyKeeper.getInstance(this.context);
        this.sessionObject = sessionObject;
        user = new User(this.context);
        initial();
    }

  public SessionObject getSessionObject() {
    return sessionObject;
  }

  /**
   * Any exception is printed and swallowed, leaving type at 0 and setupInfo and ratingUrlPrefix
   * null, so shouldDisplay() returns false and every setup check fails.
   */
  private void initial() {
    Cursor cursor = null;
    try {
      cursor = DatabaseHelper.getInstance(context).db.rawQuery(checkSessionTypeQuery(), null);
      // When the session key matches no row, type keeps its default 0.
      if (cursor.getCount() != 0 && cursor.moveToFirst()) {
        type = cursor.getInt(cursor.getColumnIndex("type"));
      }
      // The two form queries run only for type 671 sessions; for other types setupInfo and
      // ratingUrlPrefix stay null.
      if (shouldDisplay()) {
        cursor = DatabaseHelper.getInstance(context).db.rawQuery(sessionConfigQuery(), null);
        if (cursor.getCount() != 0 && cursor.moveToFirst()) {
          setupInfo = cursor.getString(cursor.getColumnIndex("setupInfo"));
        }
        cursor = DatabaseHelper.getInstance(context).db.rawQuery(getRatingURLQuery(), null);
        if (cursor.getCount() != 0 && cursor.moveToFirst()) {
          ratingUrlPrefix = cursor.getString(cursor.getColumnIndex("survey_url"));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }


  boolean shouldDisplay() {
    return type == 671;
  }

  /**
   * These names are looked for inside setupInfo by isSetupExisted. The three SESSION_RATING values
   * decide who may rate and how the URL is built, and the two restrict values add the registration
   * and scan lookups.
   */
  static class Setup {
    static final String SESSION_RATING_ANONYMOUS = "session_rating_anonymous";
    static final String SESSION_RATING_ESHOW = "session_rating_eshow";
    static final String SESSION_RATING_OUTSIDE = "session_rating_outside";
    static final String REGISTRATION_RESTRICT_RATING = "registration_restrict_rating";
    static final String SCAN_RESTRICT_RATING = "scan_restrict_rating";
  }

  /**
   * Null or empty setup text yields false. Otherwise both sides are uppercased and compared by
   * containment, so "Session_Rating_Eshow" in the text matches SESSION_RATING_ESHOW, and any
   * longer name that contains a requested one matches too.
   */
  public boolean isSetupExisted(String requestSetup) {
    return !TextUtils.isEmpty(setupInfo) && setupInfo.toUpperCase().contains(requestSetup.toUpperCase());
  }

  String getSetupInfo() {
    return setupInfo;
  }

  private String getRatingUrlPrefix() {
    return ratingUrlPrefix;
  }

  // this is to get frm_detail type 641, subtype 16 (setupinfo)
  private String sessionConfigQuery() {
    return "select frm_detail.setup_info as setupInfo from SHOW_DB.frm_detail " +
        "join SHOW_DB.frm_mast on frm_mast.key_id = frm_detail.parent_key and frm_mast.show_id = '" + keykeeper.getShowKey() + "' and frm_mast.type = 991 and frm_mast.active = 1 " +
        "where frm_detail.show_id = '" + keykeeper.getShowKey() + "' and frm_detail.active = 1 and frm_detail.type = 641 and frm_detail.sub_type = 16";
  }

  // this is to get frm_details type 641, subtype 15 (rating url)
  private String getRatingURLQuery() {
    return "select frm_detail.section_text6 as survey_url from SHOW_DB.frm_detail " +
        "join SHOW_DB.frm_mast on frm_mast.key_id = frm_detail.parent_key and frm_mast.show_id = '" + keykeeper.getShowKey() + "' and frm_mast.type = 991 and frm_mast.active = 1 " +
        "where frm_detail.show_id = '" + keykeeper.getShowKey() + "' and frm_detail.active = 1 and frm_detail.type = 641 and frm_detail.sub_type = 15";
  }

    private String checkSessionTypeQuery() {
        return "Select inv_mast.type from  SHOW_DB.inv_mast where inv_mast.key_id = '" + sessionObject.getSessionKeyId() + "'";
    }

    /**
     * Returns true when at least one active con_detail row links this user's active type 605
     * parent record to this session as product_key. A failed query is printed and counts as false,
     * so the registration restriction then fails.
     */
    private boolean getRegistrationPass() {
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = DatabaseHelper.getInstance(context).db.rawQuery(getRegistrationPassQuery(), null);

            if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Follows the same pattern as getRegistrationPass, but looks for an active scn_detail row
     * whose session_id is this session.
     */
    private boolean getScannedPass() {
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = DatabaseHelper.getInstance(context).db.rawQuery(getScannedPassQuery(), null);

            if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    private String getRegistrationPassQuery() {
        return "SELECT con_detail.key_id from USER_DB.con_detail " +
                "JOIN USER_DB.con_parent on con_parent.key_id = con_detail.parent_key and con_parent.active = 1 and con_parent.type = 605 and con_parent.parent_key = '" + keykeeper.getUserKey() + "' " +
                "WHERE con_detail.show_id = '" + keykeeper.getShowKey() + "' and con_detail.active=1 and con_detail.product_key= '" + sessionObject.getSessionKeyId() + "' ";
    }

    private String getScannedPassQuery() {
        return "SELECT scn_detail.key_id from USER_DB.scn_detail " +
                "JOIN USER_DB.con_parent on con_parent.key_id = scn_detail.parent_key and con_parent.active = 1 and con_parent.type = 605 and con_parent.parent_key = '" + keykeeper.getUserKey() + "' " +
                "WHERE scn_detail.show_id = '" + keykeeper.getShowKey() + "' and scn_detail.active= 1 and scn_detail.session_id= '" + sessionObject.getSessionKeyId() + "' ";
    }

  /**
   * With the eshow setup, user_key and session_key parameters are appended to the prefix, for
   * example "&user_key=U1&session_key=S9". With the outside setup only the session code is
   * appended; otherwise the prefix is returned alone. Eshow wins when both names are present.
   */
  private String getSessionRatingUrl() {
    String session_rating_url = "";
    if (isSetupExisted(Setup.SESSION_RATING_ESHOW)) {
      session_rating_url = "&user_key=" + keykeeper.getUserKey() + "&session_key=" + sessionObject.getSessionKeyId();
    } else if (isSetupExisted(Setup.SESSION_RATING_OUTSIDE)) {
      session_rating_url = sessionObject.getSessionCode();
    }
    return getRatingUrlPrefix() + session_rating_url;
  }

  void openRating(Activity activity) {
    // Rating is allowed either by the anonymous setup or by a logged-in user; each restriction
    // counts as passed unless its setup name is present.
    boolean allowRating = isSetupExisted(Setup.SESSION_RATING_ANONYMOUS) || new User(context).isLoggedIn();
    boolean registrationPass = true;
    boolean scannedPass = true;
    // check if they have to be registered
    if (isSetupExisted(Setup.REGISTRATION_RESTRICT_RATING)) {
      registrationPass = getRegistrationPass();
    }
    // check if they have to scan in
    if (isSetupExisted(Setup.SCAN_RESTRICT_RATING)) {
      scannedPass = getScannedPass();
    }

    // The branches test disjoint combinations, so at most one message or the browser appears. When
    // rating is not allowed, the login message shows only if both restrictions pass; otherwise
    // nothing is shown.
    if (allowRating && !registrationPass && scannedPass) {
      String error = "Only registered attendee allow For Rating";
      openAlertDialog(error);
    }
    if (allowRating && registrationPass && !scannedPass) {
      String error = "Only scanned attendee allow For Rating";
      openAlertDialog(error);
    }
    // neither the registration nor the scan check passed
    if (allowRating && !registrationPass && !scannedPass) {
      String error = "You do not have access for Rating";
      openAlertDialog(error);
    }
    if (!allowRating && registrationPass && scannedPass) {
      String error = "You must be logged into My Planner to rate";
      openAlertDialog(error);
    }
    // if conditions meet, show rating page
    if (allowRating && registrationPass && scannedPass) {
      // The browser opens with the Activity passed to this method, while dialogs use the one given
      // to the constructor.
      WebViewHelper.openWithBrowser(activity, getSessionRatingUrl());
    }
  }

  /**
   * The dialog cannot be cancelled with back or by tapping outside it; only its OK button
   * dismisses it.
   */
  private void openAlertDialog(String error) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(error)
        .setTitle("Session Rating")
        .setCancelable(false)
        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
          }
        });
    AlertDialog alert = builder.create();
    alert.show();
  }

}
