/*
 * Holds the filter state a caller sets, namely the category names, the exhibitors under each
 * category and the checked names. On openFilterDialog it turns that state into the arguments of a
 * new ExhibitorFilterFragment. The name list fixes the order of the dialog's rows, the map gives
 * only the counts, and the checked set only marks rows. The click handler is given once in the
 * constructor and passed to every dialog opened.
 */
package com.jalralor.showcase.exhibitor.exhibitorFilter;

import android.app.Activity;
import android.os.Bundle;

import com.jalralor.showcase.FilterConfigImplement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Hands the product categories, how many exhibitors each holds, the checked categories and the
 * click handler to an ExhibitorFilterFragment and shows it as a dialog.
 */
public class ExhibitorFilterConfig implements FilterConfigImplement {

    private final ExhibitorFilterFragment.ButtonClickHandler buttonClickHandler;
    private HashSet<String> checkedFilterOptions = new HashSet<>();
    private HashMap<String, List<String>> categoryExhibitorsMap = new HashMap<>();
    private ArrayList<String> categoryNames = new ArrayList<>();

    public ExhibitorFilterConfig(ExhibitorFilterFragment.ButtonClickHandler buttonClickHandler) {
        this.buttonClickHandler = buttonClickHandler;
    }

    public void setCheckedFilterOptions(HashSet<String> checkedFilterOptions) {
        this.checkedFilterOptions = checkedFilterOptions;
    }

    public void setCategoryExhibitorsMap(HashMap<String, List<String>> categoryExhibitorsMap) {
        this.categoryExhibitorsMap = categoryExhibitorsMap;
    }

    public void setCategoryNames(ArrayList<String> categoryNames) {
        this.categoryNames = categoryNames;
    }

    @Override
    public void openFilterDialog(Activity activity) {
        ArrayList<String> labels = new ArrayList<>();
        for (String name : categoryNames) {
            List<String> exhibitors = categoryExhibitorsMap.get(name);
            // The label is the name plus its exhibitor count, so three exhibitors give "Food (3)".
            // A category missing from the map shows (0).
            labels.add(name + " (" + (exhibitors == null ? 0 : exhibitors.size()) + ")");
        }
        Bundle bundle = new Bundle();
        // CATEGORIES and LABELS are parallel lists, so a row's index maps its label back to its
        // category name.
        bundle.putStringArrayList(ExhibitorFilterFragment.CATEGORIES, categoryNames);
        bundle.putStringArrayList(ExhibitorFilterFragment.LABELS, labels);
        // The set is copied into a list because the Bundle holds string ArrayLists, not sets.
        bundle.putStringArrayList(ExhibitorFilterFragment.CHECKED, new ArrayList<>(checkedFilterOptions));
        ExhibitorFilterFragment filterFragment = new ExhibitorFilterFragment();
        filterFragment.setArguments(bundle);
        // The handler goes by setter, not in the bundle, since the interface is not parcelable.
        filterFragment.setButtonClickHandler(buttonClickHandler);
        filterFragment.show(activity.getFragmentManager(), "ExhibitorFilterFragment");
    }
}
