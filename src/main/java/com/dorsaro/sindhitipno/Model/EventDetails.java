/*
 * Plain data record for one event. It keeps the key, name, description, day, city, contact person,
 * remark, download URI, and start and end dates as strings, plus verified and liked flags, and
 * exposes each through a getter and setter.
 */
package com.dorsaro.sindhitipno.Model;

public class EventDetails {
    private String eventKey;
    private String eventDate;
    private String downloadURI;
    private String eventName;
    private String eventDescription;
    private String eventDay;
    private String endDate;
    private String eventCity;
    private String eventContactPerson;
    private String eventRemark;
    /**
     * Both flags default to false. The ten-argument constructor sets neither, so callers must use
     * setVerified and setLiked.
     */
    private boolean isVerified;
    private boolean isLiked;

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    /**
     * Dates are stored as given, with no parsing or checking. Any comparison against today's date
     * works only if both sides use the same text format.
     */
    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    /**
     * Leaves every string null and both flags false until the setters are called.
     */
    public EventDetails() {
    }

    /**
     * The argument order differs from the field order. eventDate comes ninth and endDate tenth,
     * after the remark, so a positional caller that swaps them silently stores the wrong dates.
     */
    public EventDetails(String eventKey, String downloadURI, String eventName, String eventDescription, String eventDay, String eventCity, String eventContactPerson, String eventRemark, String eventDate, String endDate) {
        this.eventKey = eventKey;
        this.downloadURI = downloadURI;
        this.eventName = eventName;
        this.eventDescription = eventDescription;
        this.eventDay = eventDay;
        this.eventCity = eventCity;
        this.eventContactPerson = eventContactPerson;
        this.eventRemark = eventRemark;
        this.endDate = endDate;
        this.eventDate = eventDate;
    }

    public String getDownloadURI() {
        return downloadURI;
    }

    public void setDownloadURI(String downloadURI) {
        this.downloadURI = downloadURI;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public String getEventDay() {
        return eventDay;
    }

    public void setEventDay(String eventDay) {
        this.eventDay = eventDay;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEventCity() {
        return eventCity;
    }

    public void setEventCity(String eventCity) {
        this.eventCity = eventCity;
    }

    public String getEventContactPerson() {
        return eventContactPerson;
    }

    public void setEventContactPerson(String eventContactPerson) {
        this.eventContactPerson = eventContactPerson;
    }

    public String getEventRemark() {
        return eventRemark;
    }

    public void setEventRemark(String eventRemark) {
        this.eventRemark = eventRemark;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }
}
