package com.drametia.wifi.hpdz.signboard.bean;

/**
 * One timer of a single day in the time-set command: hour, minute and mode.
 * Two beans are equal when all three values are equal; merging the day lists relies on it.
 */
public class TimeCommandBean {

    private int hour;

    private int minute;

    private int mode;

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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;
        TimeCommandBean that = (TimeCommandBean) o;
        return hour == that.hour && minute == that.minute && mode == that.mode;
    }

    @Override
    public int hashCode() {
        int result = hour;
        result = 31 * result + minute;
        result = 31 * result + mode;
        return result;
    }

    @Override
    public String toString() {
        return "TimeCommandBean{" +
                "hour=" + hour +
                ", minute=" + minute +
                ", mode=" + mode +
                '}';
    }
}
