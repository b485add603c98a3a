/*
 * Represents one home-screen or planner menu entry and turns a tap on it into navigation. Callers
 * fill in the title, net code, sub type, key id and icon data through the setters.
 * startActivityWith then branches on the net code to add a list or detail fragment, start an
 * activity, hand off to another app, open a browser URL or show a toast. setMyPlannerMenuItemIcon
 * instead branches on the sub type, setting either a bundled drawable or an icon URL read from the
 * database. Both read shared fields, so the matching setters must run before them.
 */
package com.jalralor.showcase.obj;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jalralor.showcase.HomeQuery;
import com.jalralor.showcase.R;
import com.jalralor.showcase.ScavengerListFragment;
import com.jalralor.showcase.User;
import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.events.EventDetailFragment;
import com.jalralor.showcase.events.ShowSelectionController;
import com.jalralor.showcase.exhibitor.ExhibitorListFragment;
import com.jalralor.showcase.extra.dashboard.DashboardListFragment;
import com.jalralor.showcase.extra.documentdownload.DocumentDownloadListFragment;
import com.jalralor.showcase.extra.localplace.LocalPlacesListFragment;
import com.jalralor.showcase.extra.otherapps.OtherApp;
import com.jalralor.showcase.extra.powerby.PowerByActivity;
import com.jalralor.showcase.extra.sponsor.SponsorFragment;
import com.jalralor.showcase.extra.videogallery.VideoGalleryListFragment;
import com.jalralor.showcase.individual.AttendeeListFragment;
import com.jalralor.showcase.individual.SpeakerListFragment;
import com.jalralor.showcase.notification.NotificationFragment;
import com.jalralor.showcase.obj.event.root.Event;
import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.polling.PollingQuestionFragment;
import com.jalralor.showcase.sessions.MeetingListFragment;
import com.jalralor.showcase.sessions.PosterSessionListFragment;
import com.jalralor.showcase.sessions.ScheduleAtAGlanceListFragment;
import com.jalralor.showcase.sessions.SessionListFragment;
import com.jalralor.showcase.tracking.tracking.TrackFunction;
import com.jalralor.showcase.twitter.TwitterFragment;
import com.jalralor.showcase.utils.WebViewHelper;
import com.jalralor.showcase.webservices.type.Image;

import java.io.File;
import java.util.List;

import org.parceler.Parcels;

/**
 * Each instance holds the state below, and the static constants are the values that state is
 * compared against in the two switch statements.
 */
public class HomeItem extends RootObject {
    public static final int MY_AGENDA_NET_CODE      =   100;
    /**
     * Home net codes. Each one used as a case label in startActivityWith must be distinct, because
     * Java rejects duplicate case values at compile time.
     */
    private static final int SCHEDULE_AT_A_GLANCE   =   10;
    private static final int SESSION                =   11;
    private static final int SPEAKER                =   12;
    private static final int EXHIBITOR              =   13;
    private static final int TWITTER                =   15;
    private static final int SPONSOR                =   16;
    private static final int PHOTO_GALLERY          =   20;
    private static final int VIDEO_GALLERY          =   21;
    private static final int DOCUMENT_DOWNLOAD_22   =   22;
    private static final int DOCUMENT_DOWNLOAD_23   =   23;
    private static final int DOCS_DOWNLOAD_3        =   24;
    /**
     * The custom menu codes do not follow name order: 6 to 10 are 25 to 29, and 1 to 5 are 30 to
     * 35 with 33 skipped. All ten take the same branch, but getCustomMenuUrl looks the URL up by
     * the raw net code, so the value decides which URL opens, not the name.
     */
    private static final int Custom_MENU_6          =   25;
    private static final int Custom_MENU_7          =   26;
    private static final int Custom_MENU_8          =   27;
    private static final int Custom_MENU_9          =   28;
    private static final int Custom_MENU_10         =   29;
    private static final int Custom_MENU_1          =   30;
    private static final int Custom_MENU_2          =   31;
    private static final int Custom_MENU_3          =   32;
    private static final int Custom_MENU_4          =   34;
    private static final int Custom_MENU_5          =   35;
    /**
     * ROTATION_BANNER and BANNER_ROTATION below share the value 36, so only one of them can be a
     * case label in the same switch; startActivityWith uses ROTATION_BANNER.
     */
    public static final int ROTATION_BANNER         =   36;
    private static final int LOCAL_PLACES           =   38;
    public static final int ATTENDEE                =   39;
    private static final int CONFERENCE_EVALUATION  =   40;
    private static final int MY_DASHBOARD           =   41;
    private static final int NOTIFICATION           =   42;
    private static final int BUZZ_BOARD             =   43;
    private static final int DOCUMENT_DOWNLOAD_44   =   44;
    private static final int ATTENDEE_POLLING       =   45;
    private static final int POSTER_SESSION         =   47;

    private static final String TAG = HomeItem.class.getSimpleName();

    /**
     * Net code for the scavenger list fragment. It lies far above the other codes, which stay at
     * or below 100.
     */
    private static final int MOBILE_GAMING = 1000;

    /**
     * Hands off to OtherApp using the key id instead of adding a fragment.
     */
    private static final int MOBILE_APP_LAUNCHER = 68;

    /**
     * Both reserved codes only show a toast in startActivityWith.
     */
    private static final int RESERVED67 = 67;
    private static final int RESERVED69 = 69;

    /**
     * MEETING has the same value as MY_MEETING_NET_CODE, so a planner icon lookup for meetings
     * queries the same net code that opens the meeting list.
     */
    private static final int MEETING = 46;
    private static final int POWER_BY_E_SHOW = 99;
    private static final int BANNER_ROTATION = 36;
    private static final int ABOUT_SHOW = 18;


    /**
     * startActivityWith needs title and keyId to be set and netCode to be non-zero; if any of
     * these is missing it only shows a toast.
     */
    private String title;
    private int netCode;
    private int subType;
    private boolean isPlannerIcon = false;
    /**
     * Holds the path behind getIconLocation. Until setIconLocation is first called the field is
     * null, and getIconLocation then throws NullPointerException from the File constructor.
     */
    private String icon;
    /**
     * The value -1 means no drawable has been chosen. setMyPlannerMenuItemIcon overwrites it only
     * for the sub types that use a bundled icon.
     */
    private int drawableID = -1;
    private String keyId;
    /**
     * Filled by loadWithNetCode for planner sub types whose icon comes from a home menu row. It is
     * left untouched when that row has no key id.
     */
    private String iconUrl;


    /*  MY PLANNER NET CODE  */
    public static final int MY_SESSION_NET_CODE     =   11;
    /**
     * Planner net codes reuse home net codes (speaker 12, exhibitor 13, meeting 46, poster session
     * 47). They are passed to loadWithNetCode to find the home menu row whose icon the planner
     * entry borrows.
     */
    public static final int MY_SPEAKER_NET_CODE     =   12;
    public static final int MY_EXHIBITOR_NET_CODE   =   13;
    public static final int MY_MEETING_NET_CODE     =   46;
    public static final int MY_POSTER_SESSION_NET_CODE  =   47;

    /*  MY PLANNER SUB TYPE  */
    public static final int MY_SETTINGS_SUB_TYPE    =   10;
    /**
     * Planner sub types are matched against subType in setMyPlannerMenuItemIcon and must stay
     * distinct as case labels. They are a separate number space from net codes, so 12 here means
     * attendees while net code 12 means speakers.
     */
    public static final int MY_SESSION_SUB_TYPE     =    1;
    public static final int MY_EXHIBITOR_SUB_TYPE   =    2;
    public static final int MY_SPEAKER_SUB_TYPE     =    3;
    public static final int MY_ATTENDEE_SUB_TYPE    =   12;
    public static final int MY_MEETING_SUB_TYPE     =   15;
    public static final int MY_DOCUMENTS_SUB_TYPE   =   31;
    public static final int MY_APPOINTMENT_SUB_TYPE =   40;
    public static final int MY_BARCODE_SUB_TYPE     =   41;
    public static final int MY_NOTES_SUB_TYPE       =   42;
    public static final int MY_BETA_SHOW_SUB_TYPE   =   43;
    public static final int MY_AGENDA_SUB_TYPE      =  100;
    public static final int LOGOUT_SUB_TYPE         =   45;
    public static final int MY_POSTER_SESSION_SUB_TYPE = 13;

    /*  MY PLANNER NET CODE  */
    public static final int MY_ATTENDEE_NET_CODE    =   39;

    /**
     * objectId is inherited from RootObject and set to 50 for every HomeItem.
     */
    public HomeItem() {
        objectId = 50;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }


    public boolean isPlannerIcon() {
        return isPlannerIcon;
    }

    public void setPlannerIcon(boolean plannerIcon) {
        isPlannerIcon = plannerIcon;
    }

    /**
     * Wraps the stored path in a File without checking that the file exists.
     */
    public File getIconLocation() {
        return new File(icon);
    }

    /**
     * Null is replaced before storing, so once this has run getIconLocation never passes null to
     * the File constructor.
     */
    public void setIconLocation(String mIcon) {
        if (mIcon == null) {
            icon = "";
        } else {
            icon = mIcon;
        }
    }

    public int getNetCode() {
        return netCode;
    }

    public void setNetCode(int netCode) {
        this.netCode = netCode;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getDrawableID() {
        return drawableID;
    }

    public void setDrawableID(int drawableID) {
        this.drawableID = drawableID;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Opens the screen for netCode. If netCode is 0, or keyId or title is null, it only shows a
     * toast. Otherwise it builds the arguments shared by the fragment branches and picks a
     * container. Fragments are added over the current one and pushed on the back stack, so Back
     * removes them again.
     */
    public void startActivityWith(Activity activity) {
        if (netCode == 0 || keyId == null || title == null) {
            Toast.makeText(activity,"This Function is not working at the moment",Toast.LENGTH_SHORT).show();
        } else {
            Bundle bundle = new Bundle();
            // Every fragment branch receives these keys. The app launcher, browser and activity
            // branches do not use the bundle.
            bundle.putString("PREVIOUS_TITLE","Home");
            bundle.putString("TITLE",title);
            bundle.putBoolean("FROM_MY_PLANNER", false);
            Fragment fragment;
            int id;
            // fragment_right exists only in the two-pane layout. There, new screens go into
            // fragment_right_main; otherwise they go into fragment_left_main.
            if (activity.findViewById(R.id.fragment_right) != null) {
                id = R.id.fragment_right_main;
            } else {
                id = R.id.fragment_left_main;
            }
            // A net code with no case here falls out of the switch and does nothing, not even a
            // toast.
            switch (netCode) {
                case MOBILE_APP_LAUNCHER:
                    // The key id picks which other app to open. If OtherApp yields no app id, the
                    // tap is ignored without any message.
                    OtherApp otherApp = new OtherApp(activity.getApplicationContext(),getKeyId());
                    if (otherApp.getAppsID() != null) {
                        OtherApp.launchOtherWith(activity,otherApp.getAppsID());
                    }
                    break;
                case CONFERENCE_EVALUATION:
                    Toast.makeText(activity,"This Function is in Development", Toast.LENGTH_SHORT).show();
                    break;

                case Custom_MENU_1:
                case Custom_MENU_2:
                case Custom_MENU_3:
                case Custom_MENU_4:
                case Custom_MENU_5:
                case Custom_MENU_6:
                case Custom_MENU_7:
                case Custom_MENU_8:
                case Custom_MENU_9:
                case Custom_MENU_10:
                    // getCustomMenuUrl can return null when no row matches or the query fails, and
                    // that null is passed to the browser helper unchanged.
                    WebViewHelper.openWithBrowser(activity,"back to Home",getCustomMenuUrl(activity));
                    break;

                case POWER_BY_E_SHOW:
                    // Starts a separate activity; the prepared bundle is not attached.
                    activity.startActivity(new Intent(activity, PowerByActivity.class));
                    break;

                case SESSION:
                    fragment = new SessionListFragment();
                    fragment.setArguments(bundle);
                    activity.getFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName()).add(id,fragment).commit();
                    break;
                case SPEAKER:
                    fragment = new SpeakerListFragment();
                    fragment.setArguments(bundle);
                    activity.getFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName()).add(id,fragment).commit();
                    break;
                case SCHEDULE_AT_A_GLANCE:
                    fragment = new ScheduleAtAGlanceListFragment();
                    fragment.setArguments(bundle);
                    activity.getFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName()).add(id,fragment).commit();
                    break;
                case EXHIBITOR:
                    fragment = new ExhibitorListFragment();
                    fragment.setArguments(bundle);
                    // Unlike the other branches, the back-stack entry is named after the title and
                    // the fragment gets the tag ExhibitorListFragment. Any lookup by tag depends
                    // on that exact string.
                    activity.getFragmentManager().beginTransaction().addToBackStack(title).add(id,fragment,"ExhibitorListFragment").commit();
                    break;
                case LOCAL_PLACES:
                    fragment = new LocalPlacesListFragment();
                    fragment.setArguments(bundle);
                    activity.getFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName()).add(id,fragment).commit();
                    break;
                case SPONSOR:
                    // A TrackFunction built from the key id and the number 5 is run on the calling
                    // thread before the fragment is added. The Twitter branch does the same with
                    // 8.
                    new TrackFunction(activity, getKeyId(), 5).run();
                    fragment = new SponsorFragment();
                    fragment.setArguments(bundle);
                    activity.getFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName()).add(id,fragment).commit();
                    break;
                case TWITTER:
                    new TrackFunction(activity, getKeyId(), 8).run();
                    fragment = new TwitterFragment();
                    fragment.setArguments(bundle);
                    activity.getFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName()).add(id,fragment).commit();
                    break;
                case VIDEO_GALLERY:
                    fragment = new VideoGalleryListFragment();
                    fragment.setArguments(bundle);
                    activity.getFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName()).add(id,fragment).commit();
                    break;
                case PHOTO_GALLERY:
                    Toast.makeText(activity, "This Function is in Development", Toast.LENGTH_SHORT).show();
                    break;
                case DOCUMENT_DOWNLOAD_22:
                    // The three document codes share one fragment and differ only in the SUB_TYPE
                    // argument: 22 sends 3, 23 sends 9 and 44 sends 10.
                    bundle.putInt("SUB_TYPE",3);
                    fragment = new DocumentDownloadListFragment();
                    fragment.setArguments(bundle);
                    activity.getFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName()).add(id,fragment).commit();
                    break;
                case DOCUMENT_DOWNLOAD_23:
                    bundle.putInt("SUB_TYPE",9);
                    fragment = new DocumentDownloadListFragment();
                    fragment.setArguments(bundle);
                    activity.getFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName()).add(id,fragment).commit();
                    break;
                case DOCUMENT_DOWNLOAD_44:
                    bundle.putInt("SUB_TYPE",10);
                    fragment = new DocumentDownloadListFragment();
                    fragment.setArguments(bundle);
                    activity.getFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName()).add(id,fragment).commit();
                    break;
                case DOCS_DOWNLOAD_3:
                    Toast.makeText(activity, "This Function is in Development", Toast.LENGTH_SHORT).show();
                    break;
                case ROTATION_BANNER:
                    // Net code 36 is recognised, but it is only logged as an error and no screen
                    // opens.
                    Log.e(TAG,"Net Code 36 not support");
                    break;
                case ATTENDEE:
                    // The attendee list needs a logged-in user. Otherwise User shows its login
                    // message and no fragment is added.
                    User user = new User(activity.getApplicationContext());
                    if (user.isLoggedIn()) {
                        fragment = new AttendeeListFragment();
                        fragment.setArguments(bundle);
                        activity.getFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName()).add(id,fragment).commit();
                    } else {
                        user.displayLoginMessage(activity);
                    }
                    break;
                case ABOUT_SHOW:
                    // Finds the current show among all events by comparing each event's show key
                    // with the one held by KeyKeeper. The first match is wrapped with Parceler
                    // under SELECT_EVENT. If nothing matches, no screen opens. An event whose show
                    // key is null would throw here, because equals is called on it.
                    Event mEvent = null;
                    fragment = new EventDetailFragment();
                    List<Event> eventList = new ShowSelectionController(activity.getApplicationContext(),1).getAllEvents();
                    for (Event mSelectEvent : eventList) {
                        if (mSelectEvent.getShowKey().equals(KeyKeeper.getInstance(activity.getApplicationContext()).getShowKey())) {
                            mEvent = mSelectEvent;
                            break;
                        }
                    }
                    if (mEvent != null) {
                        bundle.putParcelable("SELECT_EVENT", Parcels.wrap(mEvent));
                        fragment.setArguments(bundle);
                        // Here add comes before addToBackStack, the reverse of the other branches,
                        // but the builder order does not change the resulting transaction.
                        activity.getFragmentManager().beginTransaction().add(id,fragment).addToBackStack(fragment.getClass().getSimpleName()).commit();
                    }
                    break;
                case BUZZ_BOARD:
                    Toast.makeText(activity, "This Function is in Development", Toast.LENGTH_SHORT).show();
                    break;
                case MY_DASHBOARD:
                    fragment = new DashboardListFragment();
                    fragment.setArguments(bundle);
                    activity.getFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName()).add(id,fragment).commit();
                    break;
                case MOBILE_GAMING:
                    fragment = new ScavengerListFragment();
                    fragment.setArguments(bundle);
                    activity.getFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName()).add(id,fragment).commit();
                    break;
                case NOTIFICATION:
                    fragment = new NotificationFragment();
                    fragment.setArguments(bundle);
                    // Added with the tag Notifications, so it can be looked up later by that tag.
                    activity.getFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName()).add(id,fragment,"Notifications").commit();
                    break;
                case MEETING:
                    fragment = new MeetingListFragment();
                    fragment.setArguments(bundle);
                    activity.getFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName()).add(id,fragment).commit();
                    break;
                case ATTENDEE_POLLING:
                    fragment = new PollingQuestionFragment();
                    fragment.setArguments(bundle);
                    activity.getFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName()).add(id,fragment).commit();
                    break;
                case POSTER_SESSION:
                    fragment = new PosterSessionListFragment();
                    fragment.setArguments(bundle);
                    activity.getFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName()).add(id,fragment).commit();
                    break;
                case RESERVED67:
                    Toast.makeText(activity,"This Function is in Development",Toast.LENGTH_SHORT).show();
                    break;
                case RESERVED69:
                    Toast.makeText(activity,"This Function is in Development",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Runs the HomeQuery custom menu query for the current netCode and returns custom_text2 from
     * the first row. It returns null when there are no rows or when any exception is thrown; in
     * the exception case the stack trace is printed.
     */
    private String getCustomMenuUrl(Activity activity) {
        String returnString = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(activity.getApplicationContext()).db.rawQuery(HomeQuery.getCustomMenuUrl(activity.getApplicationContext(),netCode),null);
            // The getCount check stops an empty result before moveToFirst, leaving returnString
            // null.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    returnString = cursor.getString(cursor.getColumnIndex("custom_text2"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released whether the query succeeded or threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnString;
    }

    /**
     * Chooses the planner entry's icon from subType. Six sub types borrow a home menu icon URL
     * through loadWithNetCode; for example, subType 3 looks up net code 12 and, if that row has a
     * key id, sets iconUrl from it. Eight other sub types set a bundled drawable. Any other sub
     * type leaves both icon fields as they were.
     */
    public void setMyPlannerMenuItemIcon(Context mContext) {
        switch (getSubType()) {
            case MY_SESSION_SUB_TYPE:
                loadWithNetCode(mContext, MY_SESSION_NET_CODE);
                break;
            case MY_ATTENDEE_SUB_TYPE:
                loadWithNetCode(mContext, MY_ATTENDEE_NET_CODE);
                break;
            case MY_EXHIBITOR_SUB_TYPE:
                loadWithNetCode(mContext, MY_EXHIBITOR_NET_CODE);
                break;
            case MY_SPEAKER_SUB_TYPE:
                loadWithNetCode(mContext, MY_SPEAKER_NET_CODE);
                break;
            case MY_MEETING_SUB_TYPE:
                loadWithNetCode(mContext, MY_MEETING_NET_CODE);
                break;
            case MY_POSTER_SESSION_SUB_TYPE:
                loadWithNetCode(mContext, MY_POSTER_SESSION_NET_CODE);
                break;
            case MY_SETTINGS_SUB_TYPE:
                setDrawableID(R.drawable.ic_settings_black_24dp);
                break;
            case MY_APPOINTMENT_SUB_TYPE:
                setDrawableID(R.drawable.ic_access_time_black_24dp);
                break;
            case MY_BARCODE_SUB_TYPE:
                setDrawableID(R.drawable.ic_my_barcode);
                break;
            case MY_DOCUMENTS_SUB_TYPE:
                setDrawableID(R.drawable.ic_my_documents);
                break;
            case MY_NOTES_SUB_TYPE:
                setDrawableID(R.drawable.ic_my_notes);
                break;
            case MY_BETA_SHOW_SUB_TYPE:
                setDrawableID(R.drawable.ic_beta_shows);
                break;
            case MY_AGENDA_SUB_TYPE:
                setDrawableID(R.drawable.ic_my_agenda);
                break;
            case LOGOUT_SUB_TYPE:
                setDrawableID(R.drawable.ic_logout);
                break;
        }
    }

    /**
     * The netCode parameter shadows the field, and the local keyId shadows the field of the same
     * name, so neither field is read or changed; only iconUrl can be set.
     */
    private void loadWithNetCode(Context mContext,int netCode) {
        Cursor cursor = null;
        String keyId = null;
        try {
            cursor = DatabaseHelper.getInstance(mContext).db.rawQuery(HomeQuery.getMenuItemWithNetcode(mContext,netCode),null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // key_id from the first matching row names the icon. A null or empty id leaves
                    // iconUrl unchanged.
                    keyId = cursor.getString(cursor.getColumnIndex("key_id"));
                    if (!TextUtils.isEmpty(keyId)) {
                        setIconUrl(Image.getInstance(mContext).getHomeMenuIconImageUrl(keyId));
                    }
                }
            }
        } catch (Exception e) {
            // Query or column errors are printed and swallowed, leaving the icon fields as they
            // were.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
