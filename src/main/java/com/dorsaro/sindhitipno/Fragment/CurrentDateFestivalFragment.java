/*
 * Builds its whole view in code: a RecyclerView with a vertical linear layout, whose adapter is
 * handed the festival list taken from the fragment's arguments.
 */
package com.dorsaro.sindhitipno.Fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsaro.sindhitipno.Adapter.CurrentDateFestivalAdapter;
import com.dorsaro.sindhitipno.Model.FestivalDetails;

import java.util.ArrayList;

/**
 * Dialog listing the festivals of the day tapped in MonthlyViewFragment, passed as the
 * "CurrentDateFestivals" argument.
 */
public class CurrentDateFestivalFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title bar; it has to be set here in onCreate, before
        // the dialog is created.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are required: without them getArguments() returns null and this line throws.
        ArrayList<FestivalDetails> festivals = getArguments().getParcelableArrayList("CurrentDateFestivals");
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new CurrentDateFestivalAdapter(getContext(), festivals));
        return recyclerView;
    }
}
