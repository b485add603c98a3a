/*
 * Builds SQL select strings for one session's detail views without running them: survey questions
 * and answers, handouts, speakers, sub-sessions, schedule, general information and sponsor logos.
 * Every query is limited to the show key read from KeyKeeper when the object is created. All
 * queries except sessionSurveyQuestion also filter by the session key, which is taken from the
 * held SessionObject at call time. Each inlined value passes through quote, and every table is
 * named under the SHOW_DB schema, so whatever runs the strings must have that schema available.
 */
package com.jalralor.showcase.sessions;

import android.content.Context;
import android.database.DatabaseUtils;

import com.jalralor.showcase.obj.session.root.SessionObject;
import com.jalralor.showcase.persistent.KeyKeeper;

class SessionDetailQuery {

    /**
     * Read once in the constructor, so an existing instance does not see a show key that is
     * changed later in KeyKeeper.
     */
    private String showKey;
    /**
     * Kept by reference, and getSessionKeyId is called each time a query is built, so the session
     * key is whatever this object holds at that moment.
     */
    private SessionObject sessionObject;

    SessionDetailQuery(Context context, SessionObject sessionObject){
        showKey = KeyKeeper.getInstance(context).getShowKey();
        this.sessionObject = sessionObject;
    }

    /**
     * Turns any value into a quoted SQL string literal with inner single quotes doubled, so ab'c
     * becomes 'ab''c'. String.valueOf maps null to the text "null", so a null key yields the
     * literal 'null' rather than SQL NULL.
     */
    private static String quote(Object value){
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Lists the show's active survey questions: form rows of type 870 with sub_type 70, 74 or 75,
     * joined to their active question in inv_mast and sorted by the form's display_order. It is
     * not filtered by session. key_id is the question's inv_mast key, the same kind of key that
     * sessionSurveyAnswer compares with answer_label.parent_key.
     */
    String sessionSurveyQuestion(){
        return   "select inv_mast.title question_title, frm_detail.title, frm_detail.sub_type, frm_detail.link_key key_id, inv_mast.question_type as QUESTION_TYPE from SHOW_DB.frm_detail " +
                    "join SHOW_DB.inv_mast on inv_mast.key_id = frm_detail.link_key and inv_mast.show_id = "+quote(showKey)+" and inv_mast.active = 1 " +
                 "where frm_detail.show_id = "+quote(showKey)+" and frm_detail.type = 870 and frm_detail.sub_type in (70,74,75) and " +
                     "frm_detail.active = 1 Order by frm_detail.display_order";
    }

    /**
     * Self-joins inv_detail. Answers are this session's rows, whose parent_key equals the session
     * key, and each links through link_key to a label row whose parent_key must equal questionKey.
     * An answer whose label is inactive, belongs to another show or sits under another question
     * drops out of the inner join, and the remaining rows come back in label display_order.
     */
    String sessionSurveyAnswer(String questionKey){
        return "select answer_label.title, answers.description, answers.parent_key, answer_label.parent_key, answer_label.display_order, answers.key_id as handoutKey from SHOW_DB.inv_detail as answers " +
                    "join SHOW_DB.inv_detail as answer_label on answer_label.key_id = answers.link_key and answer_label.show_id = "+quote(showKey)+" and answer_label.active = 1 and " +
                        "answer_label.parent_key = "+ quote(questionKey) +" Where answers.show_id = "+quote(showKey)+" and answers.active = 1" +
                            " and answers.parent_key = "+ quote(sessionObject.getSessionKeyId()) +" Order by answer_label.display_order";
    }

    /**
     * Returns active handout rows of type 671 and sub_type 5 under this session that have
     * custom_flag1 set. Rows with custom_flag3 equal to 1 or a status other than 3 are excluded,
     * but a null flag or a null status still passes. description falls back from title to
     * description when title is null, and both keys are cast to 36-character text, with key_id
     * exposed as _id.
     */
    String sessionHandout(){
        return  "select inv_detail.status, inv_detail.custom_flag3," +
                    " IfNull(inv_detail.title,inv_detail.description) description," +
                    " cast(inv_detail.key_id as char(36)) as _id, cast(inv_detail.parent_key as char(36)) parent_key, inv_detail.custom_flag1" +
                    " from SHOW_DB.inv_detail" +
                    " where show_id = "+quote(showKey)+" and inv_detail.type = 671 and" +
                    " inv_detail.active = 1 and inv_detail.sub_type = 5 and" +
                    " inv_detail.custom_flag1 not null and inv_detail.parent_key = "+quote(sessionObject.getSessionKeyId()) +
                    " and (inv_detail.custom_flag3 is null or inv_detail.custom_flag3 !=1) and (inv_detail.status is null or inv_detail.status = 3)";
    }

    /**
     * Joins contacts of type 605 to their active role rows in con_detail (type 634, sub_type 30 to
     * 35) that point at this session through inv_dtl_key. A contact holding several roles on the
     * session therefore appears once per role. Results sort by the role's display_order, then last
     * name, then first name.
     */
    String sessionSpeakers(){
        return  "SELECT con_parent.first_name, con_parent.last_name, " +
                    "con_parent.credentials, coalesce(con_parent.company_name,con_parent.company_name) as company_name," +
                    " con_parent.title, con_parent.key_id, con_parent.parent_key, con_parent.custom_text1, " +
                    "role.display_order, role.title as role FROM SHOW_DB.con_parent JOIN" +
                    " SHOW_DB.con_detail as role on role.parent_key=con_parent.key_id " +
                    "and role.show_id="+quote(showKey)+" and role.active = 1 and " +
                    "role.type = 634 and role.sub_type in (30,31,32,33,34,35) and" +
                    " role.inv_dtl_key = "+quote(sessionObject.getSessionKeyId()) +
                    " WHERE con_parent.show_id = "+quote(showKey)+" and" +
                    " con_parent.active=1 and con_parent.type = 605 ORDER BY" +
                    " role.display_order, con_parent.last_name, con_parent.first_name";
    }

    /**
     * Lists active child sessions of type 671 whose parent_key is this session. Both joins are
     * left joins, so a child without an active timing row (type 671, sub_type 1) or without a room
     * of type 681 still appears, with null time or room fields. A child with several timing rows
     * appears once per row. Rows sort on the timing row's custom_date1, and SQLite sorts null
     * first in ascending order, so untimed children come first.
     */
    String sessionSubSessionsList(){
        return  "select inv_mast.key_id as key_id, " +
                    "inv_mast.title, " +
                    "cast(inv_mast.session_code as char(25)) session_code," +
                    " cast(inv_mast.custom_text2 as char(25)) as session_code2, " +
                    "inv_mast.ce_credits session_credits, " +
                     " inv_detail.custom_date1 as class_start," +
                    " inv_detail.custom_date2 as class_end, " +
                    "(select room_table.custom_text6 from SHOW_DB.inv_detail as room_table where room_table.show_id = "+quote(showKey)+" and room_table.key_id = inv_detail.custom_link1)  as room_level, " +
                    "(select venue_table.title from SHOW_DB.inv_detail as venue_table where venue_table.show_id = "+quote(showKey)+" and venue_table.key_id = inv_detail.custom_link2) venue_name, " +
                    "rooms.title as room_name, " +
                    "inv_mast.flag_cancelled " +
                    "from SHOW_DB.inv_mast " +
                    "left join SHOW_DB.inv_detail on inv_detail.parent_key = inv_mast.key_id and inv_detail.show_id = "+quote(showKey)+" and inv_detail.active = 1 and inv_detail.type = 671 and inv_detail.sub_type = 1 " +
                    "left join SHOW_DB.inv_detail as rooms on rooms.key_id = inv_detail.custom_link1 and rooms.show_id = "+quote(showKey)+" and rooms.active = 1 and rooms.type = 681 " +
                    "Where inv_mast.show_id = "+quote(showKey)+" and inv_mast.active = 1 and inv_mast.type = 671 and inv_mast.parent_key = "+quote(sessionObject.getSessionKeyId())+" order by inv_detail.custom_date1";
    }

    /**
     * Selects this one session by key_id, giving one row per active timing row, or one row with
     * null detail fields if it has none, with days counting those timing rows. class_start and
     * class_end prefer the session's own start_date and end_date and use the timing row's custom
     * dates only when those are null. For type 673, room_name is booth_no and group_name is
     * custom_text1. Other types take room_name from the room linked by custom_link1 and get a null
     * group_name.
     */
    String sessionSchedule(){
        return  "Select inv_mast.title, " +
                    "inv_mast.description, " +
                    "inv_mast.parent_key, " +
                    "(select count(*) from inv_detail where inv_detail.parent_key = inv_mast.key_id and inv_detail.active = 1 and inv_detail.type = 671 and inv_detail.sub_type = 1) as days, " +
                    "(select room_table.custom_text6 from SHOW_DB.inv_detail as room_table where room_table.show_id = "+quote(showKey)+" and room_table.key_id = inv_detail.custom_link1)  as room_level, " +
                    "cast(inv_detail.custom_link1 as char(36)) room_key, " +
                    "cast(inv_detail.custom_link2 as char(36)) venue, " +
                    "cast(inv_mast.session_code as char(25)) session_code, " +
                    "cast(inv_mast.custom_text2 as char(25)) session_code2, " +
                    "inv_mast.ce_credits session_credits, " +
                    "case when inv_mast.start_date is null then inv_detail.custom_date1 else inv_mast.start_date end as class_start, " +
                    "case when inv_mast.end_date is null then inv_detail.custom_date2 else inv_mast.end_date end as class_end, " +
                    "inv_mast.custom_text4 display_properties, " +
                    "inv_mast.custom_text5 session_email, " +
                    "inv_detail.custom_text1 location, " +
                    "inv_mast.count_limit, " +
                    "planner.key_id yes, planner.description notes, planner.key_id planner_key, " +
                    "case when inv_mast.type = 673 then inv_mast.booth_no else (select room_table.title from SHOW_DB.inv_detail as room_table where room_table.show_id = "+quote(showKey)+" and room_table.key_id = inv_detail.custom_link1) end as room_name, " +
                    "(select venue_table.title from SHOW_DB.inv_detail  as venue_table where venue_table.show_id = "+quote(showKey)+" and venue_table.key_id = inv_detail.custom_link2) venue_name, " +
                    "inv_mast.key_id, " +
                    "case when inv_mast.type = 673 then inv_mast.custom_text1 end as group_name, " +
                    "inv_mast.flag_cancelled " +
                    "from SHOW_DB.inv_mast " +
                    "left join SHOW_DB.inv_detail on inv_detail.parent_key = inv_mast.key_id and inv_detail.active = 1 and inv_detail.type = 671 and inv_detail.sub_type = 1 " +
                    "left join SHOW_DB.net_itinerary planner on planner.link_key = inv_mast.key_id and planner.show_id = "+quote(showKey)+" and planner.type = 656 and planner.sub_type = 1 and planner.active = 1 and planner.key_id is null " +
                    "where inv_mast.show_id = "+quote(showKey)+" and" +
                    " inv_mast.active = 1 and inv_mast.key_id = "+quote(sessionObject.getSessionKeyId()) +
                    " order by class_start";
    }

    /**
     * Same query as sessionSchedule, except that it also returns inv_mast.type and leaves out the
     * room_level column.
     */
    String sessionInformation(){
        return  "Select inv_mast.title, " +
                    "inv_mast.type, " +
                    "inv_mast.description, " +
                    "inv_mast.parent_key, " +
                    "(select count(*) from inv_detail where inv_detail.parent_key = inv_mast.key_id and inv_detail.active = 1 and inv_detail.type = 671 and inv_detail.sub_type = 1) as days, " +
                    "cast(inv_detail.custom_link1 as char(36)) room_key, " +
                    "cast(inv_detail.custom_link2 as char(36)) venue, " +
                    "cast(inv_mast.session_code as char(25)) session_code, " +
                    "cast(inv_mast.custom_text2 as char(25)) session_code2, " +
                    "inv_mast.ce_credits session_credits, " +
                    "case when inv_mast.start_date is null then inv_detail.custom_date1 else inv_mast.start_date end as class_start, " +
                    "case when inv_mast.end_date is null then inv_detail.custom_date2 else inv_mast.end_date end as class_end, " +
                    "inv_mast.custom_text4 display_properties, " +
                    "inv_mast.custom_text5 session_email, " +
                    "inv_detail.custom_text1 location, " +
                    "inv_mast.count_limit, " +
                    "planner.key_id yes, planner.description notes, planner.key_id planner_key, " +
                    "case when inv_mast.type = 673 then inv_mast.booth_no else (select room_table.title from SHOW_DB.inv_detail as room_table where room_table.show_id = "+quote(showKey)+" and room_table.key_id = inv_detail.custom_link1) end as room_name, " +
                    "(select venue_table.title from SHOW_DB.inv_detail  as venue_table where venue_table.show_id = "+quote(showKey)+" and venue_table.key_id = inv_detail.custom_link2) venue_name, " +
                    "inv_mast.key_id, " +
                    "case when inv_mast.type = 673 then inv_mast.custom_text1 end as group_name, " +
                    "inv_mast.flag_cancelled " +
                    "from SHOW_DB.inv_mast " +
                    "left join SHOW_DB.inv_detail on inv_detail.parent_key = inv_mast.key_id and inv_detail.active = 1 and inv_detail.type = 671 and inv_detail.sub_type = 1 " +
                    "left join SHOW_DB.net_itinerary planner on planner.link_key = inv_mast.key_id and planner.show_id = "+quote(showKey)+" and planner.type = 656 and planner.sub_type = 1 and planner.active = 1 and planner.key_id is null " +
                    "where inv_mast.show_id = "+quote(showKey)+" and" +
                    " inv_mast.active = 1 and inv_mast.key_id = "+quote(sessionObject.getSessionKeyId()) +
                    " order by class_start";
    }

    /**
     * Walks three rows to find sponsor logos: a response under this session, the answer it links
     * to through link_key, and the active question that answer belongs to, which must carry
     * net_code 1032. Only active responses with a non-null description are kept. That description
     * is returned as logo_filename, together with the question's key and title.
     */
    String sessionSponsor(){
        return   "select response.description as logo_filename, question.key_id as question_key, question.title as question_label, " +
                        "response.key_id " +
                            "FROM SHOW_DB.inv_detail AS response " +
                            "JOIN SHOW_DB.inv_detail AS answer ON answer.key_id = response.link_key and answer.show_id = "+quote(showKey)+" and answer.active = 1 " +
                            "JOIN SHOW_DB.inv_mast AS question ON question.key_id = answer.parent_key and question.show_id = "+quote(showKey)+" AND question.active = 1 AND question.net_code = 1032 " +
                            "WHERE response.show_id = "+quote(showKey)+" and response.parent_key = "+quote(sessionObject.getSessionKeyId())+" and response.description NOT NULL and response.active = 1";
    }



}
