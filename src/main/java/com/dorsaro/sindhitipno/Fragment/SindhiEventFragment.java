/*
 * Lists the events stored under SindhiEvents/EventDetail in Firebase Realtime Database and opens
 * EventDetailActivity for the row tapped. onCreateView prepares the RecyclerView and the database
 * reference. onStart attaches a FirebaseRecyclerAdapter that fills each row from an EventDetails
 * model, and onStop cleans that adapter up, so the list is live only while the fragment is
 * started. Each PostViewHolder keeps the model it was last bound to and copies its fields into
 * intent extras on click.
 */
package com.dorsaro.sindhitipno.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.github.florent37.materialviewpager.header.MaterialViewPagerHeaderDecorator;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.dorsaro.sindhitipno.EventDetailActivity;
import com.dorsaro.sindhitipno.Model.EventDetails;
import com.dorsaro.sindhitipno.R;
import com.squareup.picasso.Picasso;

public class SindhiEventFragment extends Fragment {


    private RecyclerView recyclerView;
    private DatabaseReference databaseReference;
    private FirebaseRecyclerAdapter<EventDetails, PostViewHolder> eventPostRecyclerAdapter;
    View rootView;

    public SindhiEventFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sindhi_event, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The adapter reads each child of this path as one EventDetails.
        databaseReference = FirebaseDatabase.getInstance().getReference().child("SindhiEvents").child("EventDetail");
        // Tells RecyclerView that content changes do not change its own size, so it can skip a
        // relayout when items update.
        recyclerView.setHasFixedSize(true);
        // Adds the top offset MaterialViewPager needs, so the first row is not hidden under the
        // pager header.
        recyclerView.addItemDecoration(new MaterialViewPagerHeaderDecorator());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return rootView;
    }

    /**
     * The adapter is built here, after onCreateView has set recyclerView and databaseReference. A
     * fresh adapter replaces the old one on every start; onStop removes the old one's listener.
     */
    @Override
    public void onStart() {
        super.onStart();

        // The arguments are the class each child is converted to, the row layout, the holder class
        // the adapter creates rows with, and the reference it listens to.
        eventPostRecyclerAdapter = new FirebaseRecyclerAdapter<EventDetails, PostViewHolder>(
                EventDetails.class,
                R.layout.sindhi_tipno_row,
                PostViewHolder.class,
                databaseReference
        ) {
            @Override
            protected void populateViewHolder(PostViewHolder viewHolder, EventDetails model, int position) {

                // A child that converts to null leaves the recycled row showing whatever it held
                // before.
                if (model != null) {
                    viewHolder.setEventName(model.getEventName());
                    viewHolder.setEventDate(model.getEventDate());
                    viewHolder.setImage(getContext(), model.getDownloadURI());
                    // Stored for onClick, which has no other way to reach the model behind the
                    // row.
                    viewHolder.setEventPost(model);
                }
            }
        };
        recyclerView.setAdapter(eventPostRecyclerAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Depends on onStart having run, since the adapter is created there.
        eventPostRecyclerAdapter.cleanup();
    }


    /**
     * Public, static and built from a single View argument, which the adapter needs in order to
     * create holders from PostViewHolder.class.
     */
    public static class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View mView;
        private final Context context;
        EventDetails eventPost;

        public PostViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            context = itemView.getContext();

            itemView.setOnClickListener(this);
        }

        public void setEventName(String eName) {
            TextView eventName = mView.findViewById(R.id.event_name);
            eventName.setText(eName);
        }

        public void setEventDate(String eDate) {
            TextView eventDate = mView.findViewById(R.id.event_date);
            eventDate.setText(eDate);

        }

        public void setImage(Context context, String image) {
            ImageView postImage = mView.findViewById(R.id.post_image);
            // Picasso fetches the download URI asynchronously and places the image into the row's
            // view when it loads.
            Picasso.with(context).load(image).into(postImage);

        }

        public void setEventPost(EventDetails eventPost) {

            this.eventPost = eventPost;

        }

        @Override
        public void onClick(View v) {

            Bundle bundle = new Bundle();

            // Nine string extras are put under these keys, and the receiving activity must read
            // them with the same keys.
            bundle.putString("eventDescription", eventPost.getEventDescription());
            bundle.putString("eventContactPerson", eventPost.getEventContactPerson());
            bundle.putString("eventDay", eventPost.getEventDay());
            bundle.putString("eventRemark", eventPost.getEventRemark());
            bundle.putString("eventCity", eventPost.getEventCity());
            bundle.putString("eventName", eventPost.getEventName());
            bundle.putString("eventDate", eventPost.getEventDate());
            bundle.putString("eventImage", eventPost.getDownloadURI());
            bundle.putString("eventKey", eventPost.getEventKey());

            Intent in = new Intent(context, EventDetailActivity.class);
            in.putExtras(bundle);
            // Started from the clicked view's context. The stored context serves only to name the
            // target class in the intent.
            v.getContext().startActivity(in);
        }
    }

}
