/*
 * Shows festival entries in a RecyclerView with a banner-ad row at every third position after the
 * first. getItemViewType picks the row kind from the position alone, and getItemCount grows the
 * list to fit those ad rows. onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * maps a position back to a festival index and fills the row. A tap on a festival row updates a
 * click counter kept in shared preferences, then opens FestivalDetailActivity, with an
 * interstitial ad first on each third tap. The detail extras are read back from the row's text
 * views, so they reflect what that holder last bound.
 */
package com.dorsaro.sindhitipno;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dorsaro.sindhitipno.Model.FestivalDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Adapter that mixes banner-ad rows and festival rows in one list. Row kind comes only from
 * position, and the item count makes room for the ad rows that come before the last festival.
 */
public class FestivalListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int AD_ITEM_VIEW_TYPE = 1;
    private static final int WEEK_VIEW_TYPE = 2;
    private Context context;
    private List<FestivalDetails> festivalDetailsList = new ArrayList<>();

    public FestivalListRecyclerAdapter(List<FestivalDetails> festivalDetailsList, Context context) {
        this.festivalDetailsList = festivalDetailsList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than the two constants, but getItemViewType returns
        // only those two, so the switch covers every row.
        RecyclerView.ViewHolder holder = null;
        View layoutView;
        switch (viewType) {
            case AD_ITEM_VIEW_TYPE:
                // The ViewHolderAdMob constructor already requests the ad, so an ad is loaded once
                // per created holder rather than once per bind.
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_layout, null);
                holder = new ViewHolderAdMob(layoutView);
                break;

            case WEEK_VIEW_TYPE:
                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rec_view_event_detail, null);
                holder = new FestivalViewHolder(layoutView);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Ad rows have no case here, so a recycled ad holder keeps the ad it loaded when it was
        // created.
        switch (holder.getItemViewType()) {
            case WEEK_VIEW_TYPE:
                int[] androidColors = context.getResources().getIntArray(R.array.androidcolors);
                // A new random color is picked on every bind, so a row can change color when it
                // scrolls out and back in.
                int randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];
                FestivalViewHolder viewHolder = (FestivalViewHolder) holder;
                // Each ad row before this position takes one place, so the festival index is smaller.
                FestivalDetails festivalDetails = festivalDetailsList.get(position - position / 3);
                String currentFestival = festivalDetails.getEventName().trim();
                // Made visible first because a recycled holder may still have the icon hidden from
                // a festival that had none.
                viewHolder.imageView.setVisibility(View.VISIBLE);
                // The checks run in order and the first substring match wins. A name that matches
                // none of them hides the icon.
                if (currentFestival.contains("एकादशी"))
                    viewHolder.imageView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.vegetarian_icon, null));
                else if (currentFestival.contains("अमावस्या"))
                    viewHolder.imageView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.amavasya_icon, null));
                else if (currentFestival.contains("चांद"))
                    viewHolder.imageView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ekadashi_icon, null));
                else if (currentFestival.contains("गणेश"))
                    viewHolder.imageView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.chaturthi_icon, null));
                else
                    viewHolder.imageView.setVisibility(View.GONE);

                viewHolder.eventName.setText(festivalDetails.getEventName());
                viewHolder.eventDay.setText(festivalDetails.getEventDay());
                viewHolder.eventDate.setText(festivalDetails.getEventDate());
                viewHolder.eventDescription.setText(festivalDetails.getEventDescription());
                viewHolder.view1.setBackgroundColor(randomAndroidColor);
                viewHolder.view2.setBackgroundColor(randomAndroidColor);
                // The description is still set while hidden, because openDetailActivity reads it
                // from this text view for the details screen.
                viewHolder.eventDescription.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public int getItemCount() {
        // Ad rows at 3, 6, 9... leave two festival rows between them after the first three.
        int size = festivalDetailsList.size();
        // Example: 5 festivals give 5 + (5 - 2) / 2 = 6 rows, positions 0 to 5, with the ad at 3.
        // 8 festivals give 8 + 3 = 11 rows, with ads at 3, 6 and 9. With fewer than two festivals
        // no ad row is added.
        return size < 2 ? size : size + (size - 2) / 2;
    }

    // Every third position after the first one shows a banner ad
    @Override
    public int getItemViewType(int position) {
        return position != 0 && position % 3 == 0 ? AD_ITEM_VIEW_TYPE : WEEK_VIEW_TYPE;
    }

    private static class ViewHolderAdMob extends RecyclerView.ViewHolder {

        private AdView mAdView;

        private ViewHolderAdMob(View view) {
            super(view);

            // The request marks one test device. The banner is the view with id adView in
            // banner_ad_layout.
            mAdView = view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Not static because it uses the adapter's context, both in its shared-preferences field
     * initializers and to launch the details screen.
     */
    public class FestivalViewHolder extends RecyclerView.ViewHolder {

        final TextView eventName;
        final TextView eventDate;
        final TextView eventDay;
        final TextView eventDescription;
        final ImageView imageView;

        RelativeLayout relativeLayout;
        View view1;
        View view2;

        InterstitialAd interstitialAd = null;
        /**
         * These are read only once, when the holder is created. onClick reads the count again, so
         * a value stored through another holder is not missed.
         */
        private SharedPreferences sharedPreferences = context.getSharedPreferences("UpdateClickCounterPref", Context.MODE_PRIVATE);
        int counterValue = sharedPreferences.getInt("clickCount", 0);

        private FestivalViewHolder(final View itemView) {
            super(itemView);
            view1 = itemView.findViewById(R.id.view_border_1);
            view2 = itemView.findViewById(R.id.view_border_2);

            relativeLayout = itemView.findViewById(R.id.cardcontent);
            imageView = itemView.findViewById(R.id.veg_icon);
            eventName = itemView.findViewById(R.id.event_name);
            eventDate = itemView.findViewById(R.id.event_date);
            eventDay = itemView.findViewById(R.id.event_day);
            eventDescription = itemView.findViewById(R.id.event_description);

            // eventOnClickListner is declared further down, but Java runs all field initializers
            // before the constructor body, so the listener is already set here.
            relativeLayout.setOnClickListener(eventOnClickListner);

        }


        // Every third click shows an interstitial ad before opening the details
        private final View.OnClickListener eventOnClickListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String PREFS_NAME = "UpdateClickCounterPref";
                SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                // Counter cycle: the first click reads 0 and stores 1, and the second reads 1 and
                // stores 2, both opening the details directly. The third reads 2, stores 0 and
                // goes through the interstitial.
                counterValue = sharedPreferences.getInt("clickCount", 0);

                if (counterValue == 2) {
                    interstitialAd = new InterstitialAd(context);
                    interstitialAd.setAdUnitId(context.getResources().
                            getString(R.string.interstitial_ad_unit_id));
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    // The counter is reset before the ad's result is known, so a failed load still
                    // starts a new three-click cycle.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("clickCount", 0);
                    editor.apply();
                    // The listener is attached right after loadAd. In this branch the details open
                    // from onAdClosed, or from onAdFailedToLoad, not directly.
                    showInterstitialAd();
                } else {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("clickCount", counterValue + 1);
                    editor.apply();
                    openDetailActivity();
                }
            }
        };

        private void openDetailActivity() {
            // The extras come from the text views as last bound, not from a FestivalDetails
            // object, so the details screen gets what the row shows.
            Intent in = new Intent(context, FestivalDetailActivity.class);
            in.putExtra("event_name", eventName.getText().toString());
            in.putExtra("event_date", eventDate.getText().toString());
            in.putExtra("event_day", eventDay.getText().toString());
            in.putExtra("event_description", eventDescription.getText().toString());
            context.startActivity(in);
        }

        private void showInterstitialAd() {
            // onAdLoaded shows the ad as soon as it arrives. The details then open from onAdClosed
            // after the user dismisses it, or from onAdFailedToLoad if loading fails.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    openDetailActivity();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    openDetailActivity();
                }
            });
        }

    }
}
