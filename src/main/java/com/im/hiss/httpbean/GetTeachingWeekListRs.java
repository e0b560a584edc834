/*
 * Holds one teaching week entry as year, term, week name, date, isNow and university id strings,
 * plus weekDays, whose type the caller picks through T. There is no logic beyond getters and
 * setters.
 */
package com.im.hiss.httpbean;

public class GetTeachingWeekListRs<T> {

    private String year;
    private String term;
    private String weeksName;
    private String date;
    /**
     * Kept as a string; nothing here converts it to a boolean.
     */
    private String isNow;
    private String universityId;
    /**
     * When parsing with Gson, T must be given through a TypeToken. With a raw class, weekDays is
     * filled with Gson's default maps or lists instead of the intended type.
     */
    private T weekDays;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getWeeksName() {
        return weeksName;
    }

    public void setWeeksName(String weeksName) {
        this.weeksName = weeksName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIsNow() {
        return isNow;
    }

    public void setIsNow(String isNow) {
        this.isNow = isNow;
    }

    public String getUniversityId() {
        return universityId;
    }

    public void setUniversityId(String universityId) {
        this.universityId = universityId;
    }

    public T getWeekDays() {
        return weekDays;
    }

    public void setWeekDays(T weekDays) {
        this.weekDays = weekDays;
    }

}
