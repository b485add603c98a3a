/*
 * Loads poll results for one question in the background and hands them to a chart fragment. A
 * dialog appears first. The background step syncs with the server and, only if that succeeds,
 * reads the question's answers and vote counts, turning each answer that has votes into a pie
 * slice holding its percentage of all votes. The post step closes the dialog and then either fills
 * the chart with the slices and answer labels or sets a caption and shows an error toast.
 */
package com.jalralor.showcase.polling;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.jalralor.showcase.db.download.ThreadSync;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GetPollingResultAsyncTask extends AsyncTask<Void, Void, Boolean>
{

    /**
     * Weak references keep a pending task from holding the fragment or its activity alive.
     */
    private WeakReference<PollingChartFragment> mPollingChartFragment;
    private Dialog mDialog;
    private WeakReference<Context> mContext;
    private String mQuestionKey;
    PieDataSet mPieDataSet;
    private ArrayList<Entry> mEntries = new ArrayList<>();
    private ArrayList<String> mAnswers = new ArrayList<>();


    public GetPollingResultAsyncTask(String questionKey, PollingChartFragment pollingEPadDialogChartFragment)
    {
        mPollingChartFragment = new WeakReference<>(pollingEPadDialogChartFragment);
        // The activity is read here, so the fragment must already be attached when the task is
        // built.
        mContext = new WeakReference<>(mPollingChartFragment.get().getActivity());
        mQuestionKey = questionKey;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        // Show dialog to indicate task start
        mDialog = new Dialog(mContext.get());
        mDialog.setTitle("Setting Up Chart");
        mDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... pollingQuestions)
    {
        try
        {
            // Sync with server
            boolean syncSucceeded;
            ThreadSync threadSync = new ThreadSync(mContext.get());
            // A false sync result skips all counting and the task reports failure.
            syncSucceeded = threadSync.dbSyncMethod(400);


            if (syncSucceeded)
            {
                int answerCount = PollingQuestion.questionCount(mContext.get(), mQuestionKey);
                int total = 0;

                ArrayList<PollingAnswer> answers = PollingAnswer.getAnswers(mContext.get(), mQuestionKey);


                // The first pass records every answer label in query order and adds each positive
                // count to total, which becomes the denominator for the percentages.
                for (PollingAnswer answer : answers)
                {
                    mAnswers.add(answer.getAnswer());
                    answerCount = PollingAnswer.answerCount(mContext.get(), answer.getAnswerKey());

                    if (answerCount > 0)
                        total = total + answerCount;

                }

                // The answer text was already added in the first pass, so mAnswers holds each
                // answer once.
                for (PollingAnswer answer : answers)
                {
                    answerCount = PollingAnswer.answerCount(mContext.get(), answer.getAnswerKey());

                    // Percentage of all votes for this answer (0 to 100)
                    if (answerCount > 0)
                    {
                        // The x index is the answer's position in answers, which matches its label
                        // in mAnswers. Answers with no votes get no entry but keep their label.
                        // Example: counts 3, 0 and 1 give total 4, so the entries are 75 at index
                        // 0 and 25 at index 2.
                        Entry entry = new Entry((float) answerCount / total * 100, answers.indexOf(answer));
                        mEntries.add(entry);
                    }
                }

            }
            else
                return false;
        }
        catch (Exception e)
        {
            // Any sync or database exception is logged, and the task reports false.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean)
    {
        super.onPostExecute(aBoolean);

        // The dialog is dismissed before the fragment check, so it closes even when no chart is
        // updated.
        mDialog.dismiss();

        // The weak reference returns null once the fragment is collected; nothing to update then.
        PollingChartFragment fragment = mPollingChartFragment.get();
        if (fragment == null)
            return;

        if (aBoolean)
        {
            fragment.setUpdatePieChart(mEntries, mAnswers);
        }
        else
        {
            fragment.setPieChartCaptionText("No chart data available.");
            Toast.makeText(mContext.get(), "Error has occurred, try again later", Toast.LENGTH_LONG).show();
        }

    }
}
