/*
 * Holds one exhibitor's booth, contact, address, staff and display flags for the app's lists and
 * detail dialogs, and is marked @Parcel so it can be passed between screens through a Bundle. The
 * string setters turn null into an empty string. Booth helpers derive a numeric check, a "Booth: "
 * label and a sort key from the same booth string. openExhibitorDetail and
 * openDetailDialogFromList wrap this object with Parcels and hand it to an ExhibitorDetailFragment
 * shown as a dialog.
 */
package com.jalralor.showcase.obj;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;

import com.jalralor.showcase.BookmarkType;
import com.jalralor.showcase.ActionBarFragment;
import com.jalralor.showcase.exhibitor.ExhibitorDetailFragment;
import com.jalralor.showcase.obj.individual.BoothStaff;
import com.jalralor.showcase.obj.root.RootObject;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class Exhibitor extends RootObject {

    public static final String EXHIBITOR = "EXHIBITOR";

    /**
     * Fields have package access so the Parcelable wrapper in this package can read and assign
     * them directly.
     */
    String keyId, name, booth, description, website, marketPlaceLogoURL, logoFile, directoryKey;
    Address address;
    boolean altPress = false;
    boolean hasAppointment = false;
    Contact contact;
    /**
     * Starts as an empty list, but a parcel can restore it as null when -1 was written for it.
     */
    List<BoothStaff> boothStaffList = new ArrayList<>();
    // cover name featured
    boolean isHighLighted;
    boolean isBookmarked;
    boolean hasMarketPlace;

    public Exhibitor() {
        // The no-arg constructor sets 300; when rebuilt from a parcel this is overwritten by the
        // stored objectId.
        objectId = 300;
    }

    public String getKeyId() {
        return keyId;
    }

    /**
     * Like every string setter here, null is stored as an empty string, so a value set this way
     * never reads back as null.
     */
    public void setKeyId(String keyId) {
        if (keyId == null)
            this.keyId = "";
        else
            this.keyId = keyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (name == null)
            this.name = "";
        else
            this.name = name;
    }

    public String getBooth() {
        return booth;
    }

    public void setBooth(String booth) {
        if (booth == null)
            this.booth = "";
        else
            this.booth = booth;
    }

    public boolean isBoothNumberOnly() {
        // The regex allows an optional sign, digits, an optional dot and at least one digit: "12",
        // "-3" and ".5" match, while "A12" and "12A" do not.
        return getBooth().matches("[-+]?[0-9]*\\.?[0-9]+") && getBooth().length() != 0;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        if (description == null)
            this.description = "";
        else
            this.description = description;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        if (website == null)
            this.website = "";
        else
            this.website = website;
    }


    public String getMarketPlaceLogoURL() {
        if(marketPlaceLogoURL==null){
            return "";
        }else{
            if(marketPlaceLogoURL.contains("http")&&!marketPlaceLogoURL.contains("https")){
                return marketPlaceLogoURL.replace("http","https");
            }
            return marketPlaceLogoURL;
        }
    }

    public void setMarketPlaceLogoURL(String marketPlaceLogoURL) {
        if (marketPlaceLogoURL == null)
            this.marketPlaceLogoURL = "";
        else
            this.marketPlaceLogoURL = marketPlaceLogoURL;
    }

    public String getLogoFile() {
        return logoFile;
    }

    public void setLogoFile(String logoFile) {
        if (logoFile == null)
            this.logoFile = "";
        else
            this.logoFile = logoFile;
    }


    public String getDirectoryKey() {
        return directoryKey;
    }

    public void setDirectoryKey(String directoryKey) {
        if (directoryKey == null)
            this.directoryKey = "";
        else
            this.directoryKey = directoryKey;
    }

    public boolean isEmptyBooth() {
        // Trimming makes a booth of only spaces count as empty.
        return booth.trim().length() == 0;
    }

    public String getBoothNoDisplay() {
        // For example "A12" gives "Booth: A12" and a blank booth gives an empty string.
        return isEmptyBooth() ? "" : "Booth: " + booth;
    }


    /**
     * Builds a sort key from the booth: empty gives " ", one character is returned as is, and for
     * a comma list only the first entry is used; its last two characters become "00", so "A123,B5"
     * gives "A100".
     */
    public String getCompareBooth() {

        // light quickly return
        if (booth != null && booth.length() == 0)
            return " ";

        if (booth.length() < 2)
            return booth;

        String firstBooth = booth;
        if (isArray(booth))
            firstBooth = getFirstBoothFromArray(booth);
        // The first entry of a list can itself be short, as "5,7" gives "5".
        if (firstBooth.length() < 2)
            return firstBooth;

        // move last two letter
        StringBuilder sb = new StringBuilder(firstBooth);
        int firstIndex = firstBooth.length() - 2;
        int lastIndex = firstBooth.length() - 1;
        // lastIndex minus firstIndex is 1, so the suffix is "00" and the key keeps the booth's
        // length.
        String ss = addSuffixZeroBaseOn(lastIndex - firstIndex);
        sb.replace(firstIndex, firstBooth.length(), ss);
        return sb.toString();

    }

    /**
     * Returns length + 1 zeros: 1 gives "00", 0 gives "0".
     */
    private String addSuffixZeroBaseOn(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() <= length)
            sb.append("0");
        return sb.toString();
    }

    public List<BoothStaff> getBoothStaffList() {
        return boothStaffList;
    }

    public void setBoothStaffList(List<BoothStaff> boothStaffList) {
        this.boothStaffList = boothStaffList;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public boolean hasWebsite() {
        return website.length() > 0;
    }

    public void openExhibitorDetail(Activity activity) {
        ExhibitorDetailFragment dialogFragment = new ExhibitorDetailFragment();
        Bundle bundle = new Bundle();
        // Parcels.wrap turns this object into a Parcelable so it can be stored in the Bundle under
        // "SELECTED_SPEAKER".
        bundle.putParcelable("SELECTED_SPEAKER", Parcels.wrap(this));
        dialogFragment.setArguments(bundle);
        FragmentManager fragmentManager = activity.getFragmentManager();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fragmentManager, "Dialog Fragment");
    }

    @Override
    public int getBookmarkedType() {
        return BookmarkType.EXHIBITOR;
    }

    public void openDetailDialogFromList(ActionBarFragment sa, Activity activity) {
        // Same as openExhibitorDetail, except the ActionBarFragment is passed to the fragment's
        // constructor.
        ExhibitorDetailFragment dialogFragment = new ExhibitorDetailFragment(sa);
        Bundle bundle = new Bundle();
        bundle.putParcelable("SELECTED_SPEAKER", Parcels.wrap(this));
        dialogFragment.setArguments(bundle);
        FragmentManager fragmentManager = activity.getFragmentManager();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fragmentManager, "Dialog Fragment");
    }


    public void setHighLighted(boolean isHighLighted) {
        this.isHighLighted = isHighLighted;
    }

    public boolean isHighLighted() {
        return isHighLighted;
    }

    public void setBookmarked(boolean isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public boolean hasMarketPlace() {
        return hasMarketPlace;
    }

    public void setHasMarketPlace(boolean hasMarketPlace) {
        this.hasMarketPlace = hasMarketPlace;
    }

    private static boolean isArray(String booth) {
        // A comma marks a booth string that lists several booths.
        return booth.contains(",");
    }

    private static String getFirstBoothFromArray(String booth) {
        // Takes the text before the first comma, so "A1,B2" gives "A1" and ",B2" gives an empty
        // string.
        return booth.split(",")[0];
    }

    public boolean isAltPress() { return altPress; }

    public void setAltPress(boolean altPress) { this.altPress = altPress; }

    public boolean isHasAppointment() {
        return hasAppointment;
    }

    public void setHasAppointment(boolean hasAppointment) {
        this.hasAppointment = hasAppointment;
    }
}
