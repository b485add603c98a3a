/*
 * A show event model filled from JSON through Gson and carried between components through
 * Parceler, with helpers that turn its raw strings into display text. Fields are package-private
 * so Event$$Parcelable in the same package can read and write them directly. getImageUrl falls
 * back to a URL built from serverName and showKey, getDisplayDate prefers customDate over a range
 * formatted from startDate and endDate, and getDisplayLocation joins venue, city and state across
 * lines.
 */
package com.jalralor.showcase.obj.event.root;

import android.text.TextUtils;

import com.jalralor.showcase.obj.root.RootObject;
import com.jalralor.showcase.utils.Formatter;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Event extends RootObject {
    public static final String EVENT = "Events";

    /**
     * Each SerializedName maps an upper-case JSON key onto a field; fields without one, such as
     * imageUrl, updated, description, displayDate and altPress, are matched by their own names.
     */
    @SerializedName("SERVER_NAME")
    String serverName;
    @SerializedName("STATUS")
    String status;
    @SerializedName("CLIENT_ID")
    String clientKey;
    @SerializedName("SHOW_ID")
    String showKey;
    @SerializedName("SHOW_NAME")
    String showName;
    @SerializedName("EVENT_START")
    String startDate;
    @SerializedName("EVENT_END")
    String endDate;
    String displayDate;

    @SerializedName("VENUE")
    String venue;
    @SerializedName("CITY")
    String city;
    @SerializedName("STATE")
    String state;
    @SerializedName("COUNTRY")
    String country;

    String imageUrl;

    String updated;

    String description;

    @SerializedName("CUSTOM_DATE")
    String customDate;

    boolean altPress = false;

    /**
     * Read in Event$$Parcelable builds instances with this constructor, which is where objectId
     * 800 is assigned.
     */
    public Event() {
        objectId = 800;
    }

    public Event(String serverName, String status, String clientKey, String showKey, String showName, String startDate, String endDate, String venue, String city, String state, String country) {
        this.serverName = serverName;
        this.status = status;
        this.clientKey = clientKey;
        this.showKey = showKey;
        this.showName = showName;
        this.startDate = startDate;
        this.endDate = endDate;
        this.venue = venue;
        this.city = city;
        this.state = state;
        this.country = country;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public String getShowKey() {
        return showKey;
    }

    public void setShowKey(String showKey) {
        this.showKey = showKey;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * With no stored imageUrl, the icon URL is assembled from serverName and showKey; a null in
     * either appears in it as the text "null".
     */
    public String getImageUrl() {
        if (imageUrl == null)
            return getWebserviceUrl();
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private String getWebserviceUrl() {
        return "https://" + serverName + "/webservices/eshow/mobile_services_ios7.cfc?method=get_image&show_key=" + showKey + "&image_type=show_icon&CODE_VERSION=1.0&DB_VERSION=1.1";
    }

    /**
     * A non-empty customDate wins outright; otherwise the text is startTime, then ", startDay"
     * only when the two day strings differ, then " - endTime, endDay". For example, with equal
     * days D and times S and E the result is "S - E, D"; with days D1 and D2 it is "S, D1 - E,
     * D2".
     */
    public String getDisplayDate() {
        if (TextUtils.isEmpty(customDate)) {
            StringBuilder builder = new StringBuilder("");
            try {
                String startDay = Formatter.formatDateTime(startDate, 10);
                String endDay = Formatter.formatDateTime(endDate, 10);
                String startTime = Formatter.formatDateTime(startDate, 11);
                String endTime = Formatter.formatDateTime(endDate, 11);
                builder.append(startTime);
                if (!startDay.equals(endDay)) {
                    builder.append(", ");
                    builder.append(startDay);
                }
                builder.append(" - ");
                builder.append(endTime);
                builder.append(", ");
                builder.append(endDay);

            }
            catch (Exception e) {
                // If a formatting call or the day comparison throws, the trace is printed and
                // whatever was appended so far is returned, which is empty when one of the four
                // formatting calls fails.
                e.printStackTrace();
            }
            return builder.toString();

        }
        else {
            return customDate;
        }
    }

    public String getDisplayLocation() {
        StringBuilder builder = new StringBuilder();

        // Each part is trimmed, and empty or null parts are skipped.
        if (!TextUtils.isEmpty(venue))
            builder.append(venue.trim());
        // The city is added only after a venue, so a city with no venue is left out.
        if (!TextUtils.isEmpty(city) && builder.length() > 0) {
            builder.append("\n");
            builder.append(city.trim());
        }
        // The state follows a venue-and-city line after a comma and otherwise starts a new line:
        // venue "Hall", city "Austin", state "TX" gives "Hall\nAustin, TX"; "Hall" with no city
        // gives "Hall\nTX"; no venue gives "\nTX".
        if (!TextUtils.isEmpty(state)) {
            if (builder.length() > 0 && !TextUtils.isEmpty(city)) {
                builder.append(", ");
                builder.append(state.trim());
            }
            else {
                builder.append("\n");
                builder.append(state.trim());
            }
        }

        return builder.toString();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    /**
     * Unlike getDisplayDate, nothing here catches an exception thrown by Formatter.
     */
    public String getStartMonthYear() {
        return Formatter.formatDateTime(startDate, 15);
    }

    public void setCustomDate(String customDate) {
        this.customDate = customDate;
    }

    public String getCustomDate() {
        return customDate;
    }

    public boolean isAltPress() {
        return altPress;
    }

    public void setAltPress(boolean altPress) {
        this.altPress = altPress;
    }
}
