/*
 * Wraps a poll question's text and key and runs the polling queries through the shared
 * DatabaseHelper database, scoped to the show key from KeyKeeper. getQuestions builds the list of
 * questions in display order. questionCount and checkIfUserAnswerQuestion are per-question lookups
 * made while the list is drawn, and the answered flag they feed is stored on the object for later
 * click handling.
 */
package com.jalralor.showcase.polling;

import android.content.Context;
import android.database.Cursor;

import com.jalralor.showcase.db.DatabaseHelper;
import com.jalralor.showcase.persistent.KeyKeeper;

import java.util.ArrayList;

public class PollingQuestion {

    String mQuestion;
    String mQuestionKey;
    /**
     * Starts false; in the code here only the adapter sets it, to true, after
     * checkIfUserAnswerQuestion succeeds.
     */
    Boolean didUserAnswerQuestion = false;

    public PollingQuestion(){}

    public String getQuestion() {return mQuestion; }

    public void setQuestion(String mQuestion) {
        this.mQuestion = mQuestion;
    }

    public String getQuestionKey() {
        return mQuestionKey;
    }

    public void setQuestionKey(String mQuestionKey) {
        this.mQuestionKey = mQuestionKey;
    }

    public Boolean getDidUserAnswerQuestion() {
        return didUserAnswerQuestion;
    }

    public void setDidUserAnswerQuestion(Boolean didUserAnswerQuestion) {
        this.didUserAnswerQuestion = didUserAnswerQuestion;
    }

    /**
     * Reads every row of questionsQuery into a new PollingQuestion, keeping the query's display
     * order; an empty result gives an empty list, and any database error is printed and rethrown
     * to the caller.
     */
    public static ArrayList<PollingQuestion> getQuestions(Context context) throws Exception {
        ArrayList<PollingQuestion> questions = new ArrayList<>();
        Cursor cursor = null;

        try {
            String pollQuestionQuery = PollingQueries.questionsQuery(KeyKeeper.getInstance(context).getShowKey());

            cursor = DatabaseHelper.getInstance(context).db.rawQuery(pollQuestionQuery,null);

            if(cursor.getCount() == 0){
                //No questions were found
            }

            else if(cursor!= null && cursor.moveToFirst()){

                do{
                    String question = cursor.getString(cursor.getColumnIndexOrThrow("question"));
                    String questionKey = cursor.getString(cursor.getColumnIndex("question_key"));

                    PollingQuestion questionObject = new PollingQuestion();
                    questionObject.setQuestion(question);
                    questionObject.setQuestionKey(questionKey);

                    questions.add(questionObject);
                }while(cursor.moveToNext());
            }
        }catch(Exception e){
            e.printStackTrace();
            throw e;
        }finally {
            // Closing in finally releases the cursor on both the normal and the rethrow path.
            if (cursor != null)
                cursor.close();
        }
        return  questions;

    }


    /**
     * The row count is the number of distinct responders, because the query returns one row per
     * parent_key.
     */
    public static int questionCount(Context context, String questionKey){

        String questionCountQuery = PollingQueries.questionQueryCount(questionKey, KeyKeeper.getInstance(context).getShowKey());
        Cursor cursor = DatabaseHelper.getInstance(context).db.rawQuery(questionCountQuery, null);

        int questionCount = cursor.getCount();
        cursor.close();

        return questionCount;
    }

    public static Boolean checkIfUserAnswerQuestion(Context context, String questionKey) {
        Boolean userAnswered = false;
        Cursor cursor = null;

        try {
            // The application key serves as the responder identity matched against
            // sur_detail.parent_key.
            String uniqueIdentifier = KeyKeeper.getInstance(context).getApplicationKey();
            String qurey = PollingQueries.checkIfUserAnswerQuestionQuery(questionKey, KeyKeeper.getInstance(context).getShowKey(), uniqueIdentifier);

            cursor = DatabaseHelper.getInstance(context).db.rawQuery(qurey, null);


            if(cursor.getCount() > 0){
                userAnswered = true;
            }

        }catch(Exception e){
            // Errors are swallowed, so a failed lookup reports the question as unanswered.
            e.printStackTrace();
        }finally {
            if (cursor != null)
                cursor.close();

        }
        return userAnswered;
    }
}
