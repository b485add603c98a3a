/*
 * Shows each category as a checkable row labelled with its count, and checks the rows whose names
 * came in CHECKED. Rows are matched to categories by index, so the labels are only for display and
 * the handler always receives the plain category names. The fragment never dismisses itself; it
 * passes itself to the handler along with the chosen set.
 */
package com.jalralor.showcase.exhibitor.exhibitorFilter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalralor.showcase.DetailDialogFragment;
import com.jalralor.showcase.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Dialog of the product categories: Done reports the checked categories, Clear none.
 */
public class ExhibitorFilterFragment extends DetailDialogFragment {

    /**
     * Argument keys filled by ExhibitorFilterConfig; all three lists must be present.
     */
    static final String CATEGORIES = "CATEGORIES";
    static final String LABELS = "LABELS";
    static final String CHECKED = "CHECKED";

    public interface ButtonClickHandler {
        void onDoneBtnClicked(ExhibitorFilterFragment filterFragment, HashSet<String> categories);

        void onClearBtnClicked(ExhibitorFilterFragment filterFragment, HashSet<String> categories);
    }

    private ButtonClickHandler buttonClickHandler;

    public void setButtonClickHandler(ButtonClickHandler buttonClickHandler) {
        this.buttonClickHandler = buttonClickHandler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exhibitor_filter, container, false);
        final ArrayList<String> categories = getArguments().getStringArrayList(CATEGORIES);
        ArrayList<String> checked = getArguments().getStringArrayList(CHECKED);

        final ListView listView = rootView.findViewById(R.id.listView_categories);
        // Multiple choice lets the ListView keep each row's checked state itself.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, getArguments().getStringArrayList(LABELS)));
        for (int i = 0; i < categories.size(); i++) {
            // A category is checked when its name is in CHECKED. Names in CHECKED that match no
            // category are ignored.
            listView.setItemChecked(i, checked.contains(categories.get(i)));
        }

        rootView.findViewById(R.id.textview_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the list at click time, so the set reflects the user's taps. With none
                // checked the set is empty.
                HashSet<String> selected = new HashSet<>();
                for (int i = 0; i < categories.size(); i++) {
                    if (listView.isItemChecked(i)) selected.add(categories.get(i));
                }
                if (buttonClickHandler != null) buttonClickHandler.onDoneBtnClicked(ExhibitorFilterFragment.this, selected);
            }
        });
        rootView.findViewById(R.id.textview_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear reports an empty set but does not uncheck the rows on screen.
                if (buttonClickHandler != null) buttonClickHandler.onClearBtnClicked(ExhibitorFilterFragment.this, new HashSet<String>());
            }
        });
        return rootView;
    }
}
