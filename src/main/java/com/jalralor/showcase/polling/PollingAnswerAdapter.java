/*
 * Lists poll answers with one radio button per row and keeps a single selection even though row
 * views are recycled. The selected position is stored in the adapter rather than in the views, and
 * each getView call reapplies the checked state from it. The last clicked button is remembered so
 * it can be unchecked when another row is picked. The public selectedPosition mirrors the choice
 * for the fragment that reads it on submit.
 */
package com.jalralor.showcase.polling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalralor.showcase.R;

import java.util.ArrayList;

public class PollingAnswerAdapter extends ArrayAdapter<PollingAnswer>
{
    private LayoutInflater mLayoutInflater;
    /**
     * A value of -1 means no answer has been chosen yet.
     */
    private int mSelectedPosition = -1;
    public int selectedPosition = -1;
    private RadioButton mSelectedRB;


    public PollingAnswerAdapter(Context context, ArrayList<PollingAnswer> pollingAnswers)
    {
         // Resource 0 is passed because getView inflates its own row layout.
         super(context, 0, pollingAnswers);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        PollingAnswer pollingAnswer = getItem(position);
        final AnswerViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_polling_answer, parent, false);
            viewHolder = new AnswerViewHolder();

            viewHolder.mAnswerTextView = convertView.findViewById(R.id.pollingAnswerFragmentAnswerText);
            viewHolder.mRadioButton = convertView.findViewById(R.id.pollingAnswerFragmentRadioButton);

            convertView.setTag(viewHolder);

        }
        else
            viewHolder = (AnswerViewHolder) convertView.getTag();

        // The listener is set on every call so it captures this row's position even when the view
        // is recycled. Example: with row 0 selected, clicking row 2 unchecks row 0's button and
        // records 2.
        viewHolder.mRadioButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                 if (position != mSelectedPosition && mSelectedRB != null)
                 {
                     mSelectedRB.setChecked(false);

                 }

                mSelectedPosition = position;
                PollingAnswerAdapter.this.selectedPosition = position;
                mSelectedRB = (RadioButton) v;
            }
        });

        // A recycled view may still show an old check, so its state is reset from
        // mSelectedPosition on every call.
        if(mSelectedPosition != position)
        {
            viewHolder.mRadioButton.setChecked(false);
        }
        else
        {
            viewHolder.mRadioButton.setChecked(true);
            if(mSelectedRB != null && viewHolder.mRadioButton != mSelectedRB)
            {
                mSelectedRB = viewHolder.mRadioButton;
            }
        }

        viewHolder.mAnswerTextView.setText(pollingAnswer.getAnswer());

        return convertView;
    }

    private class AnswerViewHolder
    {
        TextView mAnswerTextView;
        RadioButton mRadioButton;

    }
}
