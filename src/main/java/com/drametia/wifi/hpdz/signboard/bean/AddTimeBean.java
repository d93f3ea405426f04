package com.drametia.wifi.hpdz.signboard.bean;

/**
 * One timer entry as shown in the timer list: time, display mode and the days it applies to.
 * dayTag holds seven characters, Mon..Sun, each the day's digit ('1'..'7') or '0'.
 */
public class AddTimeBean {

    private int hour;

    private int minute;

    private int mode;

    private String dayTag;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getDayTag() {
        return dayTag;
    }

    public void setDayTag(String dayTag) {
        this.dayTag = dayTag;
    }

    @Override
    public String toString() {
        return "AddTimeBean{" +
                "hour=" + hour +
                ", minute=" + minute +
                ", mode=" + mode +
                ", dayTag='" + dayTag + '\'' +
                '}';
    }
}
