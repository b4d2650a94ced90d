package com.dorsaro.sindhitipno;

import com.google.firebase.database.DataSnapshot;
import com.dorsaro.sindhitipno.Model.EventDetails;
import com.dorsaro.sindhitipno.Model.FestivalDetails;
import com.dorsaro.sindhitipno.Model.RingtoneDetailModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Each helper reads the database root and walks two levels below one named top-level node. Every
 * child of that node is a group, and every child of a group is one record.
 */
public class FirebaseUtils {

    /**
     * Returns every record under "Festival" in snapshot child order. The list is empty when that
     * node is absent.
     */
    public static List<FestivalDetails> getFestivalDetailList(DataSnapshot dataSnapshot) {
        ArrayList<FestivalDetails> festivalDetailsArrayList = new ArrayList<>();
        //Note that dataSnapshot is "Root of the DB", so it is neither "Festival" nor "SindhiEvents"
        for (DataSnapshot databaseSnap : dataSnapshot.getChildren()) {
            //If Festival node is found, we will iterate it
            if (databaseSnap.getKey().equals("Festival")) {
                for (DataSnapshot festivalDetail : databaseSnap.getChildren()) {
                    for (DataSnapshot festivalDetailAttribute : festivalDetail.getChildren()) {
                        FestivalDetails festivalDetails = festivalDetailAttribute.getValue(FestivalDetails.class);
                        //We are adding festival details to arraylist
                        festivalDetailsArrayList.add(festivalDetails);
                    }
                }
            }
        }

        return festivalDetailsArrayList;
    }

    /**
     * Same walk as the festival list, under "SindhiEvents", mapping each record to EventDetails.
     */
    public static List<EventDetails> getEventDetailList(DataSnapshot dataSnapshot) {
        ArrayList<EventDetails> eventDetailsArrayList = new ArrayList<>();
        //Note that dataSnapshot is "Root of the DB", so it is neither "Festival" nor "SindhiEvents"
        for (DataSnapshot databaseSnap : dataSnapshot.getChildren()) {
            //If SindhiEvents node is found, we will iterate it
            if (databaseSnap.getKey().equals("SindhiEvents")) {
                for (DataSnapshot eventDetail : databaseSnap.getChildren()) {
                    for (DataSnapshot eventDetailAttribute : eventDetail.getChildren()) {
                        EventDetails eventDetails = eventDetailAttribute.getValue(EventDetails.class);

                        //We are adding event details to arraylist
                        eventDetailsArrayList.add(eventDetails);
                    }
                }
            }
        }

        return eventDetailsArrayList;
    }

    /**
     * Returns one date per record under "Festival", in the same order as getFestivalDetailList,
     * for the same snapshot.
     */
    public static List<String> getFestivalDateList(DataSnapshot dataSnapshot) {

        ArrayList<String> dateList = new ArrayList<>();
        //Note that dataSnapshot is "Root of the DB", so it is neither "Festival" nor "SindhiEvents"
        for (DataSnapshot databaseSnap : dataSnapshot.getChildren()) {
            //If Festival node is found, we will iterate it
            if (databaseSnap.getKey().equals("Festival")) {
                for (DataSnapshot festivalDetail : databaseSnap.getChildren()) {
                    for (DataSnapshot festivalDetailAttribute : festivalDetail.getChildren()) {
                        FestivalDetails festivalDetails = festivalDetailAttribute.getValue(FestivalDetails.class);
                        String date = null;
                        if (festivalDetails != null) {
                            date = festivalDetails.getEventDate();
                        }
                        // A null is still added when the record maps to null, so index i here
                        // matches index i in the detail list.
                        dateList.add(date);
                    }
                }
            }
        }

        return dateList;
    }

    /**
     * Returns one date per record under "SindhiEvents", in the same order as getEventDetailList,
     * for the same snapshot.
     */
    public static List<String> getEventDateList(DataSnapshot dataSnapshot) {
        ArrayList<String> dateList = new ArrayList<>();
        //Note that dataSnapshot is "Root of the DB", so it is neither "Festival" nor "SindhiEvents"
        for (DataSnapshot databaseSnap : dataSnapshot.getChildren()) {
            //If SindhiEvents node is found, we will iterate it
            if (databaseSnap.getKey().equals("SindhiEvents")) {
                for (DataSnapshot eventDetail : databaseSnap.getChildren()) {
                    for (DataSnapshot eventDetailAttribute : eventDetail.getChildren()) {
                        EventDetails eventDetails = eventDetailAttribute.getValue(EventDetails.class);

                        String date = null;
                        if (eventDetails != null) {
                            date = eventDetails.getEventDate();
                        }
                        // A null is added instead of skipping, to keep indices aligned with the
                        // event detail list.
                        dateList.add(date);
                    }
                }
            }
        }

        return dateList;
    }

    /**
     * Same two-level walk, under "SindhiRingtones", mapping each record to RingtoneDetailModel.
     */
    public static List<RingtoneDetailModel> getRingtoneDetailList(DataSnapshot dataSnapshot) {
        ArrayList<RingtoneDetailModel> ringtoneDetailModelArrayList = new ArrayList<>();
        //Note that dataSnapshot is "Root of the DB", so it is not "SindhiRingtones"
        for (DataSnapshot databaseSnap : dataSnapshot.getChildren()) {
            //If SindhiRingtones node is found, we will iterate it
            if (databaseSnap.getKey().equals("SindhiRingtones")) {
                for (DataSnapshot ringtoneDetail : databaseSnap.getChildren()) {
                    for (DataSnapshot ringtoneDetailAttribute : ringtoneDetail.getChildren()) {
                        RingtoneDetailModel ringtoneDetailModel = ringtoneDetailAttribute.getValue(RingtoneDetailModel.class);
                        //We are adding ringtone details to arraylist
                        ringtoneDetailModelArrayList.add(ringtoneDetailModel);
                    }
                }
            }
        }

        return ringtoneDetailModelArrayList;
    }

}
