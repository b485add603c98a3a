/*
 * Dialog that shows one poll question with its answers and records the user's choice. The question
 * key and text come from the arguments set by newInstance, and the answers are loaded from the
 * database before the list adapter is built. Submit needs a selected row; it then inserts the
 * chosen answer, notifies the registered handler, dismisses the dialog found under the
 * PollingAnswerFragment tag and shows a chart dialog for the same question. A handler must be set
 * with setAnswerBtnClickHandler before a submit succeeds.
 */
package com.jalralor.showcase.polling;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralor.showcase.DetailDialogFragment;
import com.jalralor.showcase.R;

import java.util.ArrayList;

public class PollingAnswerFragment extends DetailDialogFragment
{
    String mQuestionKey;
    String mQuestionString;
    /**
     * The list starts empty so the adapter still gets a list if loading fails; answers() replaces
     * it with the loaded list.
     */
    ArrayList<PollingAnswer> mAnswers = new ArrayList<>();
    AnswerBtnClickHandler answerBtnClickHandler;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // These keys match the ones newInstance writes.
        mQuestionKey = getArguments().getString("questionKey");
        mQuestionString = getArguments().getString("questionString");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_polling_answer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ListView listView = view.findViewById(R.id.pollingAnswerFragmentAnswerListView);

        listView.setDivider(null);

        // This must run before the adapter is created, because answers() assigns a new list and
        // the adapter keeps whichever list it is given.
        answers();

        final PollingAnswerAdapter answerAdapter = new PollingAnswerAdapter(getActivity(), mAnswers);

        listView.setAdapter(answerAdapter);

        TextView textView = view.findViewById(R.id.pollingAnswerFragmentQuestionText);
        textView.setText(mQuestionString);

        Button submitBtn = view.findViewById(R.id.pollingAnswerFragmentSubmitButton);

        submitBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // selectedPosition indexes mAnswers, the same list the adapter displays.
                if ( (answerAdapter.selectedPosition) != -1)
                {
                    PollingAnswer selectedAns = mAnswers.get(answerAdapter.selectedPosition);
                    // If the insert fails, nothing further happens here, because insertAnswer has
                    // already shown a toast.
                    if (insertAnswer(selectedAns.getAnswerKey()))
                    {
                        answerBtnClickHandler.onSubmitBtnClicked();
                        // The chart fragment reads questionKey and question from its arguments.
                        PollingChartFragment pollingChartFragment = PollingChartFragment.newInstance(mQuestionKey, mQuestionString);
                        Bundle bundle = new Bundle();
                        bundle.putString("questionKey", mQuestionKey);
                        bundle.putString("question", mQuestionString);
                        pollingChartFragment.setArguments(bundle);

                        FragmentManager fm = getActivity().getFragmentManager();
                        // The lookup is by tag, so this dialog is dismissed only if it was shown
                        // under PollingAnswerFragment; the chart then opens in the same fragment
                        // manager.
                        PollingAnswerFragment pollingAnswerFragment = (PollingAnswerFragment) fm.findFragmentByTag("PollingAnswerFragment");

                        if (pollingAnswerFragment != null)
                            pollingAnswerFragment.dismiss();

                        pollingChartFragment.show(fm, "PollingChartFragment");
                    }
                }
                else
                    Toast.makeText(getActivity(), "Please select an Answer", Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    /**
     * Returns false after logging and showing a toast when the insert throws, and true otherwise.
     */
    public Boolean insertAnswer(String answerKey)
    {
        try
        {
            PollingAnswer.insertAnswerIntoDB(getActivity(), answerKey);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error has occured", Toast.LENGTH_LONG).show();
            return false;

        }

        return true;
    }

    /**
     * On failure the existing list stays in place and a toast is shown.
     */
    public void answers()
    {
        try
        {
            mAnswers = PollingAnswer.getAnswers(getActivity(), mQuestionKey);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error has occured, try again Later", Toast.LENGTH_SHORT).show();
        }
    }

    public static PollingAnswerFragment newInstance(String questionKey, String questionString)
    {

        Bundle bundle = new Bundle();
        bundle.putString("questionKey", questionKey);
        bundle.putString("questionString", questionString);

        PollingAnswerFragment pollingAnswerFragment = new PollingAnswerFragment();
        pollingAnswerFragment.setArguments(bundle);
        return pollingAnswerFragment;
    }

    /**
     * The callback fires after a successful insert and before the chart dialog is shown.
     */
    public interface AnswerBtnClickHandler
    {
        public void onSubmitBtnClicked();
    }

    public void setAnswerBtnClickHandler(AnswerBtnClickHandler answerBtnClickHandler)
    {
        this.answerBtnClickHandler = answerBtnClickHandler;
    }
}
