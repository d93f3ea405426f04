/*
 * Plain holder for one day's opening and closing time. Hours are kept in the coded form given
 * above, and nothing checks the ranges.
 */
package com.drametia.wifi.hpdz.signboard.bean;

/**
 * Business hours of one day. Hours are stored as codes: 0 closed, 1 open 24 hours,
 * 2..25 the hours 00..23. Minutes are 0..59.
 */
public class BusinessTimeBean {

    /**
     * Code of the opening hour, that is, the clock hour plus 2. For example, 11 stands for 09:00.
     */
    private int startTimeHour;

    private int startTimeMinute;

    /**
     * Code of the closing hour, on the same scale, so 20 stands for 18:00.
     */
    private int endTimeHour;

    private int endTimeMinute;

    /**
     * Every field starts at 0, so a default bean reads as closed.
     */
    public BusinessTimeBean() {

    }

    /**
     * Stores the values as given. For example, (11, 30, 20, 0) stands for 09:30 to 18:00.
     */
    public BusinessTimeBean(int startTimeHour, int startTimeMinute, int endTimeHour, int endTimeMinute) {
        this.startTimeHour = startTimeHour;
        this.startTimeMinute = startTimeMinute;
        this.endTimeHour = endTimeHour;
        this.endTimeMinute = endTimeMinute;
    }

    public int getStartTimeHour() {
        return startTimeHour;
    }

    public void setStartTimeHour(int startTimeHour) {
        this.startTimeHour = startTimeHour;
    }

    public int getStartTimeMinute() {
        return startTimeMinute;
    }

    public void setStartTimeMinute(int startTimeMinute) {
        this.startTimeMinute = startTimeMinute;
    }

    public int getEndTimeHour() {
        return endTimeHour;
    }

    public void setEndTimeHour(int endTimeHour) {
        this.endTimeHour = endTimeHour;
    }

    public int getEndTimeMinute() {
        return endTimeMinute;
    }

    public void setEndTimeMinute(int endTimeMinute) {
        this.endTimeMinute = endTimeMinute;
    }

    @Override
    public String toString() {
        return "BusinessTimeBean{" +
                "startTimeHour=" + startTimeHour +
                ", startTimeMinute=" + startTimeMinute +
                ", endTimeHour=" + endTimeHour +
                ", endTimeMinute=" + endTimeMinute +
                '}';
    }
}
