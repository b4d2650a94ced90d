/*
 * Reads the ringtone list from the shared singleton each time the view is created and shows the
 * titles through a plain ArrayAdapter. A tap fires ACTION_VIEW at the tapped ringtone's download
 * URI, so another app handles it.
 */
package com.dorsaro.sindhitipno.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorsaro.sindhitipno.Model.EventDetailSinglton;
import com.dorsaro.sindhitipno.Model.RingtoneDetailModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The ringtones tab: one row a ringtone title, as MainActivity read them into
 * EventDetailSinglton. A tap opens that ringtone's download URI.
 */
public class SindhiRingtoneFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is captured here; titles is a separate copy, so the rows do not follow later
        // changes to it until the view is rebuilt.
        final List<RingtoneDetailModel> ringtones = EventDetailSinglton.getmInstance().getRingtoneDetailList();
        // Titles are copied in list order, so a row position is also the index into ringtones, and
        // the click handler relies on that.
        List<String> titles = new ArrayList<>();
        for (RingtoneDetailModel ringtone : ringtones) {
            titles.add(ringtone.getRingtoneTitle());
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ringtones.get(position).getDownloadURI())));
            }
        });
        return listView;
    }
}
