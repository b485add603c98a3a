/*
 * Loads the current client's shows from the local database into a list of Event objects, keeping
 * only those whose status matches a filter code. All the work happens in the constructor.
 * eventSelection builds the query, the cursor is walked row by row into Events, and each row is
 * tested against filterCode. The survivors are then copied into eventList, which getAllEvents
 * hands out. The client key is read from KeyKeeper, so it must be set before construction.
 */
package com.jalralor.showcase.events;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.obj.event.root.Event;
import com.jalralor.showcase.persistent.KeyKeeper;
import com.jalralor.showcase.webservices.type.Image;

import java.util.ArrayList;
import java.util.List;

public class ShowSelectionController {



    /**
     * Filter codes accepted by the constructor. Apart from FILTER_ALL, each one keeps only rows
     * whose status column equals a fixed string, as the switch below shows. A code outside 1 to 5
     * matches no case, so the list ends up empty.
     */
    public static final int FILTER_ALL = 1;
    public static final int FILTER_BETA_ONLY = 2;
    public static final int FILTER_PRODUCTION_ONLY= 3;
    public static final int FILTER_UPCOMING_ONLY = 4;
    public static final int FILTER_PRODUCTION_AND_UPCOMING_ONLY = 5;


    /**
     * The filtered events in query order, which is custom_date1 descending.
     */
    private List<Event> eventList = new ArrayList<>();


    public ShowSelectionController(Context context, int filterCode) {
        List<Event> eventListFiltered = new ArrayList<>();

        String queryEvents = eventSelection(context);
        Cursor eventsCursor = null;
        Event event = null;


        try {
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
            SQLiteDatabase db = dbHelper.db;
            eventsCursor = db.rawQuery(queryEvents, null);

            // An empty result skips the loop and leaves the list empty without error.
            if (eventsCursor.getCount() > 0)
                if (eventsCursor.moveToFirst()) {
                    do {
                        event = new Event();

                        // getColumnIndex returns -1 for a name the query does not produce, so
                        // these names must stay in step with the aliases and columns in
                        // eventSelection.
                        String showKey = eventsCursor.getString(eventsCursor.getColumnIndex("show_key"));
                        String showName = eventsCursor.getString(eventsCursor.getColumnIndex("show_name"));
                        String clientKey = eventsCursor.getString(eventsCursor.getColumnIndex("client_key"));
                        String customDate = eventsCursor.getString(eventsCursor.getColumnIndex("custom_date"));
                        // custom_date1 and custom_date2 of the parent row become the start and end
                        // dates. custom_date comes from the left-joined form data, so it is null
                        // when no form row matched, and so are venue, city, state, country and
                        // description.
                        String startDate = eventsCursor.getString(eventsCursor.getColumnIndex("custom_date1"));
                        String endDate = eventsCursor.getString(eventsCursor.getColumnIndex("custom_date2"));
                        String venue = eventsCursor.getString(eventsCursor.getColumnIndex("venue"));
                        String city = eventsCursor.getString(eventsCursor.getColumnIndex("city"));
                        String state = eventsCursor.getString(eventsCursor.getColumnIndex("state"));
                        String country = eventsCursor.getString(eventsCursor.getColumnIndex("country"));
                        String description = eventsCursor.getString(eventsCursor.getColumnIndex("description"));
                        String updated = eventsCursor.getString(eventsCursor.getColumnIndex("updated"));
                        String showStatus = eventsCursor.getString(eventsCursor.getColumnIndex("status"));

                        event.setShowKey(showKey);
                        event.setClientKey(clientKey);
                        event.setShowName(showName);
                        event.setCustomDate(customDate);
                        event.setStartDate(startDate);
                        event.setEndDate(endDate);
                        event.setVenue(venue);
                        event.setCity(city);
                        event.setState(state);
                        event.setCountry(country);
                        event.setDescription(description);
                        event.setUpdated(updated);
                        event.setStatus(showStatus);
                        event.setImageUrl(Image.getInstance(context).getShowThumbnail(showKey));
                        Log.e("IMAGEURL ", Image.getInstance(context).getShowThumbnail(showKey) + "'");

                        // Example: with FILTER_PRODUCTION_AND_UPCOMING_ONLY, a row with status "3"
                        // or "4" is kept and one with "2" is dropped. The comparison is on
                        // strings, so the status must be stored as exactly that text.
                        switch (filterCode){
                            case FILTER_ALL: eventListFiltered.add(event); break;
                            case FILTER_BETA_ONLY: if (showStatus.equals(String.valueOf(2))) eventListFiltered.add(event); break;
                            case FILTER_PRODUCTION_ONLY: if (showStatus.equals(String.valueOf(3))) eventListFiltered.add(event); break;
                            case FILTER_UPCOMING_ONLY: if (showStatus.equals(String.valueOf(4))) eventListFiltered.add(event); break;
                            case FILTER_PRODUCTION_AND_UPCOMING_ONLY: if (showStatus.equals(String.valueOf(3)) || showStatus.equals(String.valueOf(4))) eventListFiltered.add(event); break;
                        }

                    } while (eventsCursor.moveToNext());
                }

            // Events are copied in only after the whole loop, so an exception mid-loop leaves
            // eventList empty instead of holding a partial result.
            eventList.addAll(eventListFiltered);
            eventsCursor.close();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (eventsCursor != null)
                eventsCursor.close();
        }
    }

    /**
     * Returns the controller's own list, not a copy, so changes made by a caller show up in later
     * calls.
     */
    public List<Event> getAllEvents(){
        return eventList;
    }

    /**
     * con_parent rows of type 601 for the client are inner joined to active con_detail rows of
     * type 991 and sub type 12, so a parent without such a detail is left out. They are left
     * joined to venue and date fields from frm_detail and frm_mast. The client key is inserted
     * four times as a quoted literal.
     */
    private static String eventSelection(Context context) {
        return "Select con_detail.status, " +
                "con_parent.key_id as show_key, " +
                "con_parent.client_id as client_key, " +
                "con_parent.company_name as show_name, " +
                "con_parent.custom_date1, " +
                "con_parent.custom_date2, " +
                "shows.custom_date, " +
                "shows.venue, "+
                "shows.city, "+
                "shows.state, "+
                "shows.country, "+
                "shows.description, "+
                "con_parent.updated from " +
                "USER_DB.con_parent join USER_DB.con_detail " +
                "on con_detail.inv_dtl_key = con_parent.key_id and con_detail.active = 1 " +
                "and con_detail.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' " +
                "and con_detail.type = 991 " +
                "and con_detail.sub_type = 12 left join " +
                "(select frm_mast.show_id, frm_detail.section_text1 as venue, frm_detail.section_text2 as city, frm_detail.section_text3 as state, frm_detail.section_text4 as country, frm_detail.section_text8 as custom_date, frm_detail.description from USER_DB.frm_detail, USER_DB.frm_mast where frm_detail.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' " +
                "and frm_detail.active = 1 " +
                "and frm_detail.type = 641 " +
                "and frm_detail.sub_type = 15 " +
                "and frm_mast.key_id = frm_detail.parent_key " +
                "and frm_mast.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' " +
                "and frm_mast.active = 1 " +
                "and frm_mast.type = 991) as shows on shows.show_id = con_parent.key_id " +
                "Where con_parent.client_id = '" + KeyKeeper.getInstance(context).getClientKey() + "' " +
                "and con_parent.active = 1 " +
                "and con_parent.type = 601 " +
                "Order by con_parent.custom_date1 desc" ;
    }

}
