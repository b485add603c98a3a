/*
 * Holds one poll answer's text, key and selected flag, and provides static database helpers for
 * answers. getAnswers builds the list of answer texts and keys for a question, using the show key
 * kept by KeyKeeper. answerCount reads how many responses one answer has received, and
 * insertAnswerIntoDB records a response using the client, show and application keys from
 * KeyKeeper. Each helper logs any exception and rethrows it, leaving error handling to the caller.
 */
package com.jalralor.showcase.polling;

import android.content.Context;
import android.database.Cursor;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.persistent.KeyKeeper;

import java.util.ArrayList;

public class PollingAnswer
{
    String mAnswer;
    String mAnswerKey;
    Boolean mAnswerSelected;


    public PollingAnswer()
    {
        // The selected flag starts false for every new answer.
        this.mAnswerSelected = false;
    }

    public String getAnswer()
    {
        return mAnswer;
    }

    public void setAnswer(String mAnswer)
    {
        this.mAnswer = mAnswer;
    }

    public String getAnswerKey()
    {
        return mAnswerKey;
    }

    public void setAnswerKey(String mAnswerKey)
    {
        this.mAnswerKey = mAnswerKey;
    }

    public Boolean getAnswerSelected()
    {
        return mAnswerSelected;
    }

    public void setAnswerSelected(Boolean mAnswerSelected)
    {
        this.mAnswerSelected = mAnswerSelected;
    }

    /**
     * <p>retrieve all the answer for a given question from database</p>
     *
     * @param questionKey The key of the given question.
     * @return list of answers
     * @throws Exception when there is an exception in creating,
     *                   selecting or performing database operation
     */

    public static ArrayList<PollingAnswer> getAnswers(Context context, String questionKey) throws Exception
    {

        ArrayList<PollingAnswer> pollingAnswers = new ArrayList<>();
        Cursor cursor = null;

        try
        {
            // The show key from KeyKeeper is built into the query along with the question key.
            String query = PollingQueries.displayAnswersQuery(questionKey, KeyKeeper.getInstance(context)
                    .getShowKey());

            cursor = DatabaseHelper.getInstance(context).db.rawQuery(query, null);

            // When there are no rows, the method returns an empty list rather than null.
            if (cursor.getCount() != 0)
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        // The answer column must exist, because getColumnIndexOrThrow throws
                        // IllegalArgumentException when it is missing.
                        String answer = cursor.getString(cursor.getColumnIndexOrThrow("answer"));
                        String answerKey = cursor.getString(cursor.getColumnIndex("answer_key"));

                        PollingAnswer pollingAnswer = new PollingAnswer();
                        pollingAnswer.setAnswer(answer);
                        pollingAnswer.setAnswerKey(answerKey);
                        pollingAnswers.add(pollingAnswer);
                    }
                    while (cursor.moveToNext());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The exception is rethrown after logging so callers can show their own error, and the
            // finally block still closes the cursor.
            throw e;
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return pollingAnswers;
    }

    /**
     * <p>retrieve the Number of answer's for a given answerKey from database</p>
     *
     * @param answerKey The key of the given Answer.
     * @return answerCount if answer count present for the given answer key, otherwise 0
     * @throws Exception when there is an exception in creating,
     *                   selecting or performing database operation
     */
    public static int answerCount(Context context, String answerKey) throws Exception
    {
        Cursor cursor = null;
        int answerCount = 0;

        try
        {
            String query = PollingQueries.getAnswerCount(answerKey);
            // attach() on the database helper is called before the count query runs, as
            // insertAnswerIntoDB also does before inserting.
            DatabaseHelper.getInstance(context).attach();

            cursor = DatabaseHelper.getInstance(context).db.rawQuery(query, null);

            // An empty result leaves the count at 0; otherwise the qty column of the first row is
            // returned.
            if (cursor.moveToFirst())
                answerCount = cursor.getInt(cursor.getColumnIndex("qty"));


        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return answerCount;
    }

    public static void insertAnswerIntoDB(Context context, String answerKey) throws Exception
    {
        try
        {
            DatabaseHelper.getInstance(context).attach();
            String showKey = KeyKeeper.getInstance(context).getShowKey();
            String connectionKey = KeyKeeper.getInstance(context).getApplicationKey();
            String clientKey = KeyKeeper.getInstance(context).getClientKey();

            // The insert query combines the client, show, answer and application keys, and
            // dbaExecutor runs it.
            String insertScanQuery = PollingQueries.insertAnswerIntoDBQuery(clientKey, showKey, answerKey, connectionKey);
            DatabaseHelper.getInstance(context).dbaExecutor(insertScanQuery, true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
    }
}
