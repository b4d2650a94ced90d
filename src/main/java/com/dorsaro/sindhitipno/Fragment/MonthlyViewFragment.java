/*
 * Shows a month calendar that marks the festival and event dates held by EventDetailSinglton, and
 * lets the user tap a day to see that day's festivals. onCreateView copies the singleton's two
 * date lists into fields, millis() turns them into timestamps, and each timestamp becomes a
 * CompactCalendarView marker. The click listener then formats the tapped day as dd-MM-yyyy,
 * matches it against the same string lists, and passes the matching FestivalDetails to
 * CurrentDateFestivalFragment. When the festival date list is null, millis() shows a network alert
 * instead and no markers are added.
 */
package com.dorsaro.sindhitipno.Fragment;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorsaro.sindhitipno.Model.EventDetailSinglton;
import com.dorsaro.sindhitipno.Model.FestivalDetails;
import com.dorsaro.sindhitipno.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MonthlyViewFragment extends Fragment {

    /**
     * Used only by onMonthScroll to relabel the header. It has the same pattern as the label set
     * in onCreateView, so the header keeps one format while the user scrolls.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());
    /**
     * Shared by onCreateView, getLocalTime, millis and the day listener. Each assigns a fresh
     * formatter with its own pattern just before using it, so any new use must do the same rather
     * than rely on whichever pattern was set last.
     */
    SimpleDateFormat sdf;
    View view;
    List<Event> eventList;
    /**
     * Holds dd-MM-yyyy strings from the singleton and may be null; read by millis() and by the day
     * listener.
     */
    List<String> eventDateList;
    List<String> festivalDateList;
    /**
     * Festival timestamps first, then event timestamps, as built by millis().
     */
    List<Long> millisecondsList;


    public MonthlyViewFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_monthly_view, container, false);

        // Final so the day-click listener can filter it later. onDayClick calls size() on it only
        // for a marked day, and no day is marked before the data has arrived.
        final List<FestivalDetails> festivalDetailsList = EventDetailSinglton.getmInstance().getFestivalDetailsList();

        CompactCalendarView compactCalendarView = view.findViewById(R.id.compactcalendar_view);
        final TextView textView = view.findViewById(R.id.month_year_view);
        NestedScrollView nestedScrollView = view.findViewById(R.id.scrollView);
        // Registers the scroll view with MaterialViewPager so the pager header reacts as this page
        // scrolls.
        MaterialViewPagerHelper.registerScrollView(getActivity(), nestedScrollView);

        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mAdView.loadAd(adRequest);

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        Date date = calendar.getTime();
        sdf = new SimpleDateFormat("MMM - yyyy");
        textView.setText(sdf.format(date));

        eventList = new ArrayList<>();

        //setting first day of week to monday.
        compactCalendarView.setFirstDayOfWeek(Calendar.MONDAY);

        eventDateList = EventDetailSinglton.getmInstance().getEventDatesList();
        festivalDateList = EventDetailSinglton.getmInstance().getFestivalDatesList();
        // Must run after both list fields are set, because millis() reads the fields rather than
        // taking arguments.
        millisecondsList = millis();

        //mark festival and event dates on the calendar from their timestamps
        for (int i = 0; i < millisecondsList.size(); i++) {

            // On API 23 and up the colour is resolved against the activity theme; older levels use
            // the theme-less getColor. Both branches add the same marker.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Event event = new Event(getResources().getColor(R.color.colorAccent, getActivity().getTheme())
                        , millisecondsList.get(i), "Happy Festival");
                eventList.add(event);

            } else {
                Event event = new Event(getResources().getColor(R.color.colorAccent)
                        , millisecondsList.get(i), "Happy Festival");
                eventList.add(event);
            }
        }

        // Markers are built only here, from the lists as they stand when the view is created.
        compactCalendarView.addEvents(eventList);

        //set listener to the calendar for click action
        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                CurrentDateFestivalFragment currentDateFestivalFragment = new CurrentDateFestivalFragment();
                List<String> eventFestivalDateList = new ArrayList<String>();

                // Both lists are null until the data arrives from the network (see millis()).
                if (festivalDateList != null && !festivalDateList.isEmpty()) {
                    eventFestivalDateList.addAll(festivalDateList);
                }
                if (eventDateList != null && !eventDateList.isEmpty()) {
                    eventFestivalDateList.addAll(eventDateList);
                }


                // The fixed en-US locale keeps the digits ASCII, so the string can equal the
                // stored dd-MM-yyyy dates whatever the device locale is.
                sdf = new SimpleDateFormat("dd-MM-yyyy", new Locale("en", "US"));
                String selectedDateString = sdf.format(dateClicked);


                // A day listed only among event dates also passes this check, but the loop below
                // filters festivalDetailsList alone, so the dialog can open with an empty list.
                if (eventFestivalDateList.contains(selectedDateString)) {
                    ArrayList<FestivalDetails> festivalDetailsArrayList = new ArrayList<>();
                    for (int i = 0; i < festivalDetailsList.size(); i++) {
                        // Matches with equals, so a stored date must have exactly the dd-MM-yyyy
                        // form produced above, leading zeros included (day 5 as "05").
                        if (festivalDetailsList.get(i).getEventDate().equals(selectedDateString)) {
                            festivalDetailsArrayList.add(festivalDetailsList.get(i));
                        }
                    }

                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("CurrentDateFestivals", festivalDetailsArrayList);
                    currentDateFestivalFragment.setArguments(bundle);

                    currentDateFestivalFragment.show(getFragmentManager(), "MonthlyViewFragment");
                } else {
                    // Every day without a match gets this toast, including every day while both
                    // lists are null.
                    Toast.makeText(getContext(), R.string.dialog_message_no_event, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                textView.setText(dateFormatForMonth.format(firstDayOfNewMonth));
            }
        });
        return view;
    }

    /**
     * Returns the current time of day in the fixed GMT+5:30 offset. The zone part lets millis()
     * parse the combined string back to an exact instant.
     */
    public String getLocalTime() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
        Date currentLocalTime = cal.getTime();
        sdf = new SimpleDateFormat("HH:mm:ss z");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));

        String localTime = sdf.format(currentLocalTime);

        return localTime;
    }

    /**
     * Each timestamp is a listed date at the current time of day in GMT+5:30. A null festival list
     * shows the alert and returns an empty list.
     */
    public List<Long> millis() {

        String localTime = getLocalTime();
        List<Long> millisecondDateList = new ArrayList<>();
        List<Long> millisecondEventDateList = new ArrayList<>();
        List<Long> festivalEventMilliList = new ArrayList<>();

        Date mDate;
        sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss z");

        try {

            if (festivalDateList != null) {
                for (int i = 0; i < festivalDateList.size(); i++) {
                    // Builds the stored date, a space, and the time from getLocalTime, which fits
                    // the parser's pattern "dd-MM-yyyy HH:mm:ss z".
                    String dateTime = festivalDateList.get(i).concat(" ").concat(localTime);
                    mDate = sdf.parse(dateTime);
                    Long timeInMilliseconds = mDate.getTime();

                    millisecondDateList.add(timeInMilliseconds);
                }

                for (int i = 0; i < eventDateList.size(); i++) {
                    String dateTime = eventDateList.get(i).concat(" ").concat(localTime);
                    mDate = sdf.parse(dateTime);
                    Long timeInMilliseconds = mDate.getTime();

                    millisecondEventDateList.add(timeInMilliseconds);
                }
                // The results are copied only after every date has parsed. One unparsable string
                // jumps to the catch and leaves the whole result empty.
                festivalEventMilliList.addAll(millisecondDateList);
                festivalEventMilliList.addAll(millisecondEventDateList);

            } else {
                // The Ok button only cancels the dialog, and the method still returns the empty
                // list.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Please Check your Network Connection or Mobile Data.");
                builder.setCancelable(true);
                builder.setIcon(R.drawable.ic_action_alert);
                builder.setTitle("Network Problem");
                builder.setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        } catch (ParseException e) {
            // Only a stack trace is printed. The caller gets an empty list and cannot tell it
            // apart from having no dates.
            e.printStackTrace();
        }

        return festivalEventMilliList;
    }
}
