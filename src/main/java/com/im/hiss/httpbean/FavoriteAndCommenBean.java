/*
 * Carries one feed event record as eight strings: sender and receiver ids and names, an event
 * type, content, a feed event id and a creation time. It has no logic beyond getters and setters.
 */
package com.im.hiss.httpbean;

public class FavoriteAndCommenBean {

    private String fromId;
    /**
     * Kept as a string; nothing here parses it, so its format is whatever was stored.
     */
    private String createTime;
    private String toId;
    private String feedEventId;
    private String realNameTo;
    /**
     * Any string is accepted; nothing here limits the values eventType can take.
     */
    private String eventType;
    private String realNameFrom;
    private String dataContent;

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getFeedEventId() {
        return feedEventId;
    }

    public void setFeedEventId(String feedEventId) {
        this.feedEventId = feedEventId;
    }

    public String getRealNameTo() {
        return realNameTo;
    }

    public void setRealNameTo(String realNameTo) {
        this.realNameTo = realNameTo;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getRealNameFrom() {
        return realNameFrom;
    }

    public void setRealNameFrom(String realNameFrom) {
        this.realNameFrom = realNameFrom;
    }

    public String getDataContent() {
        return dataContent;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }
}
