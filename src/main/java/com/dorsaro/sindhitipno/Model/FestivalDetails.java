/*
 * Plain holder of four strings with getters and setters, plus a Parcelable that writes and reads
 * them in a fixed order.
 */
package com.dorsaro.sindhitipno.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One festival as stored under "Festival/<group>/<key>", filled by the database through its bean
 * properties. Parcelable, so a festival can be handed to the day dialog and the detail screen.
 */
public class FestivalDetails implements Parcelable {
    private String eventName;
    private String eventDate;
    private String eventDay;
    private String eventDescription;

    /**
     * The public no-argument constructor serves bean-style filling, and also
     * FestivalDetailActivity, which builds one from loose extras.
     */
    public FestivalDetails() {
    }

    /**
     * Reads in the same order writeToParcel writes; reordering either side would swap fields, for
     * example name and date.
     */
    private FestivalDetails(Parcel in) {
        eventName = in.readString();
        eventDate = in.readString();
        eventDay = in.readString();
        eventDescription = in.readString();
    }

    /**
     * Android finds this field by its exact name CREATOR when unparcelling, including for each
     * element of a parcelable ArrayList.
     */
    public static final Creator<FestivalDetails> CREATOR = new Creator<FestivalDetails>() {
        @Override
        public FestivalDetails createFromParcel(Parcel in) {
            return new FestivalDetails(in);
        }

        @Override
        public FestivalDetails[] newArray(int size) {
            return new FestivalDetails[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventName);
        dest.writeString(eventDate);
        dest.writeString(eventDay);
        dest.writeString(eventDescription);
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written into the parcel.
        return 0;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getEventDay() {
        return eventDay;
    }

    public void setEventDay(String eventDay) {
        this.eventDay = eventDay;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }
}
