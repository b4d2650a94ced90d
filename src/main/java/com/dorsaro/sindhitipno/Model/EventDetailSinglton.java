/*
 * Holds one process-wide set of lists so one part of the app can read data that another part
 * stored: event and festival details, their date strings, and ringtone entries. getmInstance
 * creates the holder on first use and returns the same object afterwards, and setmInstance can
 * replace or clear it. Every list is null until its setter is called. Getters hand back the stored
 * list itself, so all callers share it and can change it.
 */
package com.dorsaro.sindhitipno.Model;

import java.util.List;

public class EventDetailSinglton {
    private static EventDetailSinglton mInstance = null;
    private List<String> eventDatesList;
    private List<EventDetails> eventDetailsList;
    private List<FestivalDetails> festivalDetailsList;
    private List<String> festivalDatesList;
    private List<RingtoneDetailModel> ringtoneDetailList;

    public EventDetailSinglton() {
    }

    /**
     * Creates the holder lazily on the first call. After setmInstance(null), the next call builds
     * a fresh holder whose lists are all null.
     */
    public static EventDetailSinglton getmInstance() {
        if (mInstance == null) {
            mInstance = new EventDetailSinglton();

        }
        return mInstance;
    }

    public static void setmInstance(EventDetailSinglton mInstance) {
        EventDetailSinglton.mInstance = mInstance;
    }

    public List<FestivalDetails> getFestivalDetailsList() {
        return festivalDetailsList;
    }

    public void setFestivalDetailsList(List<FestivalDetails> festivalDetailsList) {
        this.festivalDetailsList = festivalDetailsList;
    }

    public List<String> getEventDatesList() {
        return eventDatesList;
    }

    public void setEventDatesList(List<String> eventDatesList) {
        this.eventDatesList = eventDatesList;
    }

    public List<String> getFestivalDatesList() {
        return festivalDatesList;
    }

    public void setFestivalDatesList(List<String> festivalDatesList) {
        this.festivalDatesList = festivalDatesList;
    }

    public List<EventDetails> getEventDetailsList() {
        return eventDetailsList;
    }

    public void setEventDetailsList(List<EventDetails> eventDetailsList) {
        this.eventDetailsList = eventDetailsList;
    }

    public List<RingtoneDetailModel> getRingtoneDetailList() {
        return ringtoneDetailList;
    }

    public void setRingtoneDetailList(List<RingtoneDetailModel> ringtoneDetailList) {
        this.ringtoneDetailList = ringtoneDetailList;
    }
}
