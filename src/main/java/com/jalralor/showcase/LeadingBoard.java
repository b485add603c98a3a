/*
 * Holds one leaderboard entry as a RootObject with objectId 991: a person's names, badge id, rank,
 * point totals, image URL and a list of Achievement objects. Fields are package-private with plain
 * getters and setters and no checks, so any value, null included, is stored as given.
 */
package com.jalralor.showcase;

import com.jalralor.showcase.obj.root.RootObject;

import java.util.ArrayList;
import java.util.List;

public class LeadingBoard  extends RootObject{
    /**
     * Starts as an empty list, so getAchievement returns a non-null list until setArchievenment
     * replaces it, possibly with null.
     */
    List<Achievement> achievement = new ArrayList<>();
    int active;
    String badgeid;
    String firstName;
    String lastName;
    int id;
    int rank;
    String show_id;
    int totalAchievementPoints;
    int totalPossiblePoints;
    String imageUrl;

    LeadingBoard()
    {
        // objectId comes from RootObject; 991 here differs from the 990 set in LeadingBoardHeader.
        objectId = 991;
    }
    public List<Achievement> getAchievement() {
        return achievement;
    }

    public void setArchievenment(List<Achievement> achievement) {
        this.achievement = achievement;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getBadgeid() {
        return badgeid;
    }

    public void setBadgeid(String badgeid) {
        this.badgeid = badgeid;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getShow_id() {
        return show_id;
    }

    public void setShow_id(String show_id) {
        this.show_id = show_id;
    }

    public int getTotalAchievementPoints() {
        return totalAchievementPoints;
    }

    public void setTotalAchievementPoints(int totalAchievementPoints) {
        this.totalAchievementPoints = totalAchievementPoints;
    }

    public int getTotalPossiblePoints() {
        return totalPossiblePoints;
    }

    public void setTotalPossiblePoints(int totalPossiblePoints) {
        this.totalPossiblePoints = totalPossiblePoints;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
