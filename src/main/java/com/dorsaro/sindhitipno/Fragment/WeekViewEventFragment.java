/*
 * Shows the festivals from EventDetailSinglton whose dates fall in a window of coming days,
 * listing them through FestivalListRecyclerAdapter. getCurrentWeekDate builds the window as date
 * strings, and getThisWeekEventList matches the singleton's festival dates against it.
 * onCreateView binds the result and shows a no-festival background when nothing matches. If the
 * singleton has no date list, MainActivity is started instead.
 */
package com.dorsaro.sindhitipno.Fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.florent37.materialviewpager.header.MaterialViewPagerHeaderDecorator;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.dorsaro.sindhitipno.FestivalListRecyclerAdapter;
import com.dorsaro.sindhitipno.MainActivity;
import com.dorsaro.sindhitipno.Model.EventDetailSinglton;
import com.dorsaro.sindhitipno.Model.FestivalDetails;
import com.dorsaro.sindhitipno.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeekViewEventFragment extends Fragment {
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    FestivalListRecyclerAdapter festivalListRecyclerAdapter;
    DatabaseReference databaseReference;

    View rootView;


    public WeekViewEventFragment() {
        // Required empty public constructor
    }

    /**
     * Starts at tomorrow and adds one dd-MM-yyyy string per day, as many days as the current month
     * has. Called in a 30-day month it returns the next 30 dates, and in a leap-year February the
     * next 29. Today is never included.
     */
    public static ArrayList<String> getCurrentWeekDate() {
        Calendar cal = Calendar.getInstance();
        // The fixed en-US locale keeps the strings comparable by equals with the stored dates on
        // any device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", new Locale("en", "US"));
        ArrayList<String> weekDateList = new ArrayList<>();

        int days = cal.getActualMaximum(Calendar.DATE);
        for (int i = 0; i < days; i++) {
            cal.add(Calendar.DATE, 1);
            Date date = cal.getTime();
            String usFormat = sdf.format(date);

            weekDateList.add(usFormat);
        }
        return weekDateList;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_week_view, container, false);

        recyclerView = rootView.findViewById(R.id.weekly_event_recycler_view);
        databaseReference = FirebaseDatabase.getInstance().getReference().child("SindhiEvents").child("EventDetail");
        List<FestivalDetails> thisWeekEventDetail = getThisWeekEventList();

        // The background image signals that nothing matched. The adapter is still set below with
        // the empty or null-holding list.
        if (thisWeekEventDetail.isEmpty() || thisWeekEventDetail.contains(null)) {
            LinearLayout linearLayout = rootView.findViewById(R.id.week_view_layout);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                linearLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.no_festival_text, null));
            } else {
                linearLayout.setBackgroundResource(R.drawable.no_festival_text);
            }
        }


        linearLayoutManager = new LinearLayoutManager(getContext());
        // The adapter gets a copy, so later changes to the returned list do not reach it.
        List<FestivalDetails> objectList = new ArrayList<>(thisWeekEventDetail);
        festivalListRecyclerAdapter = new FestivalListRecyclerAdapter(objectList, getContext());

        recyclerView.addItemDecoration(new MaterialViewPagerHeaderDecorator());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(festivalListRecyclerAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);


        return rootView;
    }

    /**
     * Pairs the lists by index: the i-th festival date is taken as the date of the i-th
     * FestivalDetails, so both singleton lists must share order and length. Window dates are
     * distinct, so each festival is added at most once, in festival-list order.
     */
    public List<FestivalDetails> getThisWeekEventList() {

        List<FestivalDetails> eventDetailList = EventDetailSinglton.getmInstance().getFestivalDetailsList();
        ArrayList<String> currentWeekDateList = getCurrentWeekDate();
        List<String> allDateList = EventDetailSinglton.getmInstance().getFestivalDatesList();
        List<FestivalDetails> eventDetails = new ArrayList<>();

        if (allDateList != null) {
            for (int i = 0; i < allDateList.size(); i++) {
                for (int j = 0; j < currentWeekDateList.size(); j++) {
                    if (allDateList.get(i).equals(currentWeekDateList.get(j))) {
                        eventDetails.add(eventDetailList.get(i));
                    }
                }
            }
        } else {
            // With no date list, MainActivity is started and an empty list is returned, which
            // onCreateView turns into the no-festival background.
            startActivity(new Intent(getContext(), MainActivity.class));

        }
        return eventDetails;
    }
}
