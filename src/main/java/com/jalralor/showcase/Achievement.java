/*
 * Plain data holder for one achievement record: a code and a completion time as strings, plus
 * integer allowance, point, record count, total points and activity id. Each field has a getter
 * and setter, with no validation or derived values.
 */
package com.jalralor.showcase;

public class Achievement {
    /**
     * These fields are package-private, so classes in this package can read or write them directly
     * without going through the accessors below.
     */
    String code,completionTime;
    int allowance,point,recordCount, totalPoints,activityId;

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getAllowance() {
        return allowance;
    }

    public void setAllowance(int allowance) {
        this.allowance = allowance;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCompletionTime() {
        return completionTime;
    }

    public void setCompletionTime(String completionTime) {
        this.completionTime = completionTime;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }
}
