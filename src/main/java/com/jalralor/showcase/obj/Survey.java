/*
 * Profile question row tagged ObjectId.SURVEY and filled through setters after construction. Its
 * nested Answer holds each reply's title, its text and whether it is clickable.
 */
package com.jalralor.showcase.obj;

import com.jalralor.showcase.obj.root.ObjectId;
import com.jalralor.showcase.obj.root.RootObject;

import java.util.List;

/**
 * A profile question and the answers given to it, shown as one block of a detail screen.
 */
public class Survey extends RootObject {

    private String title;
    /**
     * This is null until setAnswerList is called. The list is kept as passed, so changes the
     * caller makes to it show here too.
     */
    private List<Answer> answerList;

    public Survey() {
        objectId = ObjectId.SURVEY;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Answer> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<Answer> answerList) {
        this.answerList = answerList;
    }

    /**
     * One answer: its title and the text given; clickable answers are links.
     */
    public static class Answer {
        private String title, description;
        /**
         * This defaults to false, so an answer is plain text unless the setter turns it on.
         */
        private boolean clickable;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isClickable() {
            return clickable;
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }
    }
}
