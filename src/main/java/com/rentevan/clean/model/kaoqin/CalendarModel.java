/*
 * Holds one calendar cell as an int day and a boolean flag, which are 0 and false until set.
 */
package com.rentevan.clean.model.kaoqin;

/**
 * 日历模型
 */
public class CalendarModel {
    /**
     * 当前天
     */
    private int curDay;

    /**
     * 是否选中
     */
    private boolean isDay;

    public int getCurDay() {
        return curDay;
    }

    public boolean isDay() {
        return isDay;
    }

    public void setCurDay(int curDay) {
        this.curDay = curDay;
    }

    /**
     * The setter is setDay and the getter is isDay, so bean-style tools see a boolean property
     * named day beside the int curDay.
     */
    public void setDay(boolean day) {
        isDay = day;
    }
}
