/*
 * Shows festival entries in a RecyclerView, one card per FestivalDetails item, with its name, day
 * and date text and two border strips painted in a color picked from a resource array. Tapping a
 * card opens FestivalDetailActivity with that card's FestivalDetails object passed in a Bundle as
 * a parcelable extra. The adapter keeps the list it was given and reads from it by position on
 * every bind.
 */
package com.dorsaro.sindhitipno.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsaro.sindhitipno.FestivalDetailActivity;
import com.dorsaro.sindhitipno.Model.FestivalDetails;
import com.dorsaro.sindhitipno.R;

import java.util.ArrayList;
import java.util.Random;

public class CurrentDateFestivalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<FestivalDetails> festivalDetailsArrayList;
    private static final int AD_ITEM_VIEW_TYPE = 1;
    private static final int WEEK_VIEW_TYPE = 2;

    public CurrentDateFestivalAdapter(Context context, ArrayList<FestivalDetails> festivalDetailsArrayList) {
        this.context = context;
        this.festivalDetailsArrayList = festivalDetailsArrayList;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions divisible by three get type 1 and the rest get type 2, so positions 0, 3 and 6
        // map to 1 and positions 1, 2, 4 and 5 map to 2.
        return position % 3 == 0 ? AD_ITEM_VIEW_TYPE : WEEK_VIEW_TYPE;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same card layout and get the same holder class, which the
        // cast in onBindViewHolder relies on.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.rec_view_event_detail, parent, false);
        return new CurrentDateViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Final so the anonymous click listener below captures the item bound at this position.
        final FestivalDetails festivalDetails = festivalDetailsArrayList.get(position);
        CurrentDateViewholder currentDateViewholder = (CurrentDateViewholder) viewHolder;
        int[] androidColors = context.getResources().getIntArray(R.array.androidcolors);
        // A new Random picks the color on every bind, so a card scrolled away and back can return
        // in a different color. Both border strips share this one pick.
        int randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];
        currentDateViewholder.view1.setBackgroundColor(randomAndroidColor);
        currentDateViewholder.view2.setBackgroundColor(randomAndroidColor);
        currentDateViewholder.festivalNameTitle.setText(festivalDetails.getEventName());
        currentDateViewholder.festivalDayTitle.setText(festivalDetails.getEventDay());
        currentDateViewholder.festivalDateTitle.setText(festivalDetails.getEventDate());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle festivalDetailBundle = new Bundle();
                // The receiving activity has to read the extra under this same key, and
                // FestivalDetails has to be Parcelable for this call.
                festivalDetailBundle.putParcelable("festivalDetailModel", festivalDetails);
                Intent intent = new Intent(context, FestivalDetailActivity.class);
                intent.putExtras(festivalDetailBundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return festivalDetailsArrayList.size();
    }

    /**
     * Looks up the card's five child views once per inflated card, so binds only set their values.
     */
    private class CurrentDateViewholder extends RecyclerView.ViewHolder {
        private View view1;
        private View view2;
        private TextView festivalNameTitle;
        private TextView festivalDayTitle;
        private TextView festivalDateTitle;

        private CurrentDateViewholder(View itemView) {
            super(itemView);
            view1 = itemView.findViewById(R.id.view_border_1);
            view2 = itemView.findViewById(R.id.view_border_2);
            festivalNameTitle = itemView.findViewById(R.id.event_name);
            festivalDayTitle = itemView.findViewById(R.id.event_day);
            festivalDateTitle = itemView.findViewById(R.id.event_date);
        }
    }
}
