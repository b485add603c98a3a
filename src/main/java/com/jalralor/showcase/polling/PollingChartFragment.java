package com.jalralor.showcase.polling;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.jalralor.showcase.DetailDialogFragment;
import com.jalralor.showcase.R;

import java.util.ArrayList;

/**
 * Dialog that shows a pie chart of the votes for one question.
 */
public class PollingChartFragment extends DetailDialogFragment
{

    String mQuestionKey;
    String mQuestion;
    PieChart mPieChart;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Reads the key "question", not "questionString", so it matches newInstance here.
        mQuestionKey = getArguments().getString("questionKey");
        mQuestion = getArguments().getString("question");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_polling_chart, container, false);
    }

    /**
     * Sets up the PieChart and starts loading the poll results for it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        mPieChart = view.findViewById(R.id.pollingChartFragmentPieChart);
        // The no-data text doubles as a progress caption until the task fills the chart.
        setPieChartCaptionText("Setting up chart...");
        // The task holds this fragment weakly and calls back into it from onPostExecute.
        new GetPollingResultAsyncTask(mQuestionKey, this).execute();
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
     * @param entries percentage for every answer
     * @param answers Answers for a given question
     */
    public void setUpdatePieChart(ArrayList<Entry> entries, ArrayList<String> answers)
    {
        // Converting the entries and answers to datasets
        PieDataSet pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setColors(ColorTemplate.COLORFUL_COLORS);         // color template
        // Answers are the x-axis labels, matched to each entry by its x index.
        PieData pieData = new PieData(answers, pieDataSet);

        // adding the Dataset to PieChart
        mPieChart.setData(pieData);
        mPieChart.setDescription(mQuestion);
        mPieChart.setDescriptionTextSize(15);
        mPieChart.animate();                // Set animation for chart
        mPieChart.invalidate();             // refresh  the chart
    }

    /**
     * @param questionKey question key of selected question
     * @param question    question that need to be display on Chart
     * @return an instance of PollingChartFragment, with Arguments
     */
    public static PollingChartFragment newInstance(String questionKey, String question)
    {
        Bundle bundle = new Bundle();
        bundle.putString("questionKey", questionKey);
        bundle.putString("question", question);
        PollingChartFragment pollingChartFragment = new PollingChartFragment();
        pollingChartFragment.setArguments(bundle);
        return pollingChartFragment;
    }

    public void setPieChartCaptionText(String text)
    {
        mPieChart.setNoDataText(text);
    }


}
