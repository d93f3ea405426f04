/*
 * Read-only timer row. It has getters but no setters or constructor, so a new instance holds 0 and
 * null until its fields are filled from outside this class.
 */
package com.drametia.wifi.hpdz.signboard.bean;

/**
 * A timer row of ChooseTimeAdapter: hour, minute, weekday text and mode code.
 */
public class ChooseTimeBean {

    private int hour;

    private int minute;

    /**
     * Weekday as text, read through getweekday.
     */
    private String weekday;

    private int mode;

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public String getweekday() {
        return weekday;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String toString() {
        return "ChooseTimeBean{" +
                "hour=" + hour +
                ", minute=" + minute +
                ", weekday='" + weekday + '\'' +
                ", mode=" + mode +
                '}';
    }
}
