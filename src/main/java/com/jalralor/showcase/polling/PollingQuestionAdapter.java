/*
 * Binds each PollingQuestion to a grid cell showing its text, its response count and one button,
 * and forwards button taps to a ButtonClickHandler. Each bind queries the database for whether the
 * user has answered and how many have responded. It records the answered result on the question
 * itself so the handler can choose what to open.
 */
package com.jalralor.showcase.polling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalralor.showcase.R;

import java.util.ArrayList;

public class PollingQuestionAdapter extends ArrayAdapter<PollingQuestion>{

    PollingQuestionAdapter.ButtonClickHandler mButtonClickHandler;

    public interface ButtonClickHandler{
        public void onTakePollButtonClicked(PollingQuestion question);

    }

    /**
     * Passes 0 as the layout resource because getView inflates R.layout.view_polling_question
     * itself.
     */
    public PollingQuestionAdapter(Context context, ArrayList<PollingQuestion> objects, PollingQuestionAdapter.ButtonClickHandler buttonClickHandler) {
        super(context, 0, objects);
        mButtonClickHandler = buttonClickHandler;
    }


    //This class provides and array to list view
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Data  Item

        final PollingQuestion question = (PollingQuestion)getItem(position);

        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.view_polling_question, parent, false);
            Button inflatedButton = convertView.findViewById(R.id.pollingQuestionTakePollButton);
            // Keeps the layout's original button label in the tag so a recycled cell that showed
            // the chart label can be restored.
            inflatedButton.setTag(inflatedButton.getText());
        }

        //Lookup View for data population
        Boolean usersAnsweredQuestion = false;
        TextView questionTV = convertView.findViewById(R.id.pollingQuestionQuestionTextView);
        Button mTakePollButton = convertView.findViewById(R.id.pollingQuestionTakePollButton);
        TextView mQuestionCount = convertView.findViewById(R.id.pollingQuestionQuestionCountTextView);


        //Populate data into views
        questionTV.setText(question.getQuestion());


        //Set the button text depending on if they have answered that question
        if(PollingQuestion.checkIfUserAnswerQuestion(getContext(), question.getQuestionKey())){
            mTakePollButton.setText("Go to Chart");
            // The click handler reads this flag to open the chart instead of the answer form.
            question.setDidUserAnswerQuestion(true);
        } else {
            mTakePollButton.setText((CharSequence)mTakePollButton.getTag());
        }

        mQuestionCount.setText(PollingQuestion.questionCount(getContext(), question.getQuestionKey()) + " Responses");


        //Handles mButtonClick
        mTakePollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mButtonClickHandler.onTakePollButtonClicked(question);
            }
        });

        // Return the completed view to render on screen
        return convertView;
    }

    public void updateList(ArrayList<PollingQuestion> pollingQuestions){
    }
}
