/*
 * Shows the show's poll questions in a grid and opens either an answer form or a results chart
 * when a question's button is tapped. The question list is loaded before the adapter is created.
 * After an answer is submitted, the list is loaded again and pushed into the adapter so button
 * labels and counts refresh. Action bar titles from the arguments are applied on resume, and the
 * previous title is passed back when the view is destroyed.
 */
package com.jalralor.showcase.polling;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.jalralor.showcase.ActionBarFragment;
import com.jalralor.showcase.R;

import java.util.ArrayList;

public class PollingQuestionFragment extends ActionBarFragment implements PollingQuestionAdapter.ButtonClickHandler, PollingAnswerFragment.AnswerBtnClickHandler{

    //Action bar title
    private String actionBarTitle;
    private String previousActionBarTitle;
    /**
     * Argument keys read in onAttach; a fragment created without arguments leaves both titles
     * null.
     */
    public static final String ACTION_BAR_TITLE = "ACTION_BAR_TITLE";
    public static final String ACTION_BAR_TITLE_PREVIOUS = "ACTION_BAR_TITLE_PREVIOUS";

    PollingQuestionAdapter questionAdapter;
    ArrayList<PollingQuestion> mQuestions = new ArrayList<>();

    //Constructors

    //Public
    public PollingQuestionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            actionBarTitle = getArguments().getString(PollingQuestionFragment.ACTION_BAR_TITLE);
            previousActionBarTitle = getArguments().getString(PollingQuestionFragment.ACTION_BAR_TITLE_PREVIOUS);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_polling_question, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Start by getting all of the questions and then creating the adapter
        GridView mQuestionGridView = view.findViewById(R.id.pollingQuestionGridView);

        // The list must be loaded first, since the adapter is built on whatever list mQuestions
        // holds at this point.
        getAllQuestions();
        questionAdapter = new PollingQuestionAdapter(getActivity(), mQuestions, this);
        mQuestionGridView.setAdapter(questionAdapter);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        updateMainActivityActionBar(this.actionBarTitle);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hands back the title that was in use before this screen.
        updateMainActivityActionBar(this.previousActionBarTitle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Routes on the flag the adapter set while binding: answered questions open
     * PollingChartFragment, others PollingAnswerFragment.
     */
    @Override
        public void onTakePollButtonClicked(PollingQuestion question) {
        //If user answered question then clicking the button will show a chart else it shows answer form

        if(question.getDidUserAnswerQuestion()){
            final PollingChartFragment fragment = PollingChartFragment.newInstance(question.getQuestionKey(), question.getQuestion());
            // The Bundle set below replaces any arguments the fragment already holds; the chart's
            // Bundle carries the text under question while the answer form's carries it under
            // questionString.
            Bundle args = new Bundle();
            args.putString("questionKey", question.getQuestionKey());
            args.putString("question", question.getQuestion());

            fragment.setArguments(args);

            fragment.show(getActivity().getFragmentManager(), "PollingChartFragment");
        }

        else{

            final PollingAnswerFragment fragment = PollingAnswerFragment.newInstance(question.getQuestionKey(), question.getQuestion());
            Bundle args = new Bundle();
            args.putString("questionKey", question.getQuestionKey());
            args.putString("questionString", question.getQuestion());

            fragment.setArguments(args);
            // Registers this fragment so a submitted answer calls back into onSubmitBtnClicked.
            fragment.setAnswerBtnClickHandler(this);
            fragment.show(getActivity().getFragmentManager(), "PollingAnswerFragment");
        }
    }

    @Override
    public void onSubmitBtnClicked() {
        // Loads a fresh list into mQuestions, then swaps the adapter's contents for it so answered
        // flags and response counts are queried again on redraw.
        getAllQuestions();
        questionAdapter.clear();
        questionAdapter.addAll(mQuestions);
        questionAdapter.notifyDataSetChanged();
    }


    /**
     * Replaces mQuestions with a new list; on failure it keeps the previous list and shows a short
     * toast.
     */
    public void getAllQuestions() {
        try {
            mQuestions = PollingQuestion.getQuestions(getActivity());
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error has occured, try again Later", Toast.LENGTH_SHORT).show();
        }
    }


    public void updateMainActivityActionBar(String actionBarTitle) {
    }
}
