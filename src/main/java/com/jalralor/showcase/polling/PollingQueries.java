/*
 * Builds raw SQL strings for the polling feature by splicing show, question, answer, client and
 * user keys into quoted literals; no query runs here. The selects yield aliases or row counts that
 * PollingQuestion reads. The insert writes sur_detail rows of the shape the count and check
 * queries later match, with inv_dtl_key as the chosen answer and parent_key as the responder.
 */
package com.jalralor.showcase.polling;

import java.sql.Timestamp;
import java.util.Date;
import java.util.UUID;

public class PollingQueries {

    /**
     * Yields question and question_key columns for active inv_mast rows that an active frm_detail
     * row of the fixed type and sub_type links to within the show.
     */
    public static String questionsQuery(String showKey) {
        return "select inv_mast.title as question,inv_mast.key_id as question_key from SHOW_DB.frm_detail join "
                + "SHOW_DB.inv_mast on inv_mast.key_id = frm_detail.link_key and inv_mast.show_id = '" + showKey + "' " +
                "and inv_mast.active = 1 where frm_detail.show_id = '" + showKey + "' and frm_detail.type = 670 and frm_detail.sub_type = 55 and frm_detail.active = 1 " +
                "Order by inv_mast.display_order";
    }


    /**
     * Returns one row per distinct responder (sur_detail.parent_key) with an active answer to any
     * active answer option of the question, so a caller counts rows instead of reading a count
     * column.
     */
    public static String questionQueryCount(String questionKey, String showKey) {
         return "select distinct sur_detail.parent_key from SHOW_DB.sur_detail join SHOW_DB.inv_detail on inv_detail.key_id = sur_detail.inv_dtl_key " +
                "and inv_detail.show_id = '" + showKey + "' and inv_detail.parent_key = '" + questionKey + "' and inv_detail.active = 1 where sur_detail.show_id = '" + showKey + "'" +
                " and sur_detail.active = 1";
    }

    /**
     * Any returned row means that user key already has an active answer to this question.
     */
    public static String checkIfUserAnswerQuestionQuery(String questionKey, String showKey, String userKey) {
        return "select inv_detail.key_id from SHOW_DB.sur_detail join SHOW_DB.inv_detail on inv_detail.key_id = sur_detail.inv_dtl_key and inv_detail.show_id = '" + showKey + "'" +
                "and inv_detail.parent_key = '" + questionKey + "' and inv_detail.active = 1 where sur_detail.show_id = '" + showKey + "' and sur_detail.parent_key = '" + userKey + "'" +
                " and sur_detail.active = 1";
    }

    /**
     * Answer options are inv_detail rows whose parent_key is the question key.
     */
    public static String displayAnswersQuery(String questionKey, String showKey) {

        return "select inv_detail.title as answer,inv_detail.key_id as answer_key from SHOW_DB.frm_detail join SHOW_DB.inv_detail " +
                    "on inv_detail.parent_key = frm_detail.link_key and inv_detail.show_id = '" + showKey + "' and inv_detail.active = 1 where frm_detail.show_id = '" + showKey + "' and " +
                    "frm_detail.type = 670 and frm_detail.sub_type = 55 and frm_detail.active = 1 and frm_detail.link_key = '" + questionKey + "' Order by inv_detail.parent_key,frm_detail.display_order";
    }

    /**
     * Filters on the answer key alone and counts distinct responders into the qty column.
     */
    public static String getAnswerCount(String answerKey) {
        return "select count(DISTINCT parent_key) as qty from SHOW_DB.sur_detail where inv_dtl_key = '" + answerKey + "'";
    }

    /**
     * Stamps create_date and updated with the same current time and marks the row active so the
     * other queries see it.
     */
    public static String insertAnswerIntoDBQuery(String clientId, String showId, String answerKey, String parentKey) {
        Date date = new Date();
        Timestamp timeStamp = new Timestamp(date.getTime());
        return "insert into SHOW_DB.sur_detail (key_id, client_id, show_id, parent_key,create_date,updated,inv_dtl_key,active) " +
                "values('" + UUID.randomUUID().toString().toUpperCase() + "', '" + clientId + "', '" + showId + "', '" + parentKey + "', '" + timeStamp + "', '" + timeStamp + "', '" + answerKey + "', 1)";
    }



}
