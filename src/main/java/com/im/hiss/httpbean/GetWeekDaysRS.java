/*
 * Pairs a weekday with its date as two strings, and is Serializable so it can be stored in a
 * Bundle or Intent extra.
 */
package com.im.hiss.httpbean;

import java.io.Serializable;

public class GetWeekDaysRS implements Serializable {

    private String weekday;
    private String weekDate;

    /**
     * The accessors are named WeekDay, but the field is weekday, and Gson maps JSON by the field
     * name.
     */
    public String getWeekDay() {
        return weekday;
    }

    public void setWeekDay(String weekDay) {
        this.weekday = weekDay;
    }

    public String getWeekDate() {
        return weekDate;
    }

    public void setWeekDate(String weekDate) {
        this.weekDate = weekDate;
    }
}
