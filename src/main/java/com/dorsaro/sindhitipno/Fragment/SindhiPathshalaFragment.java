/*
 * Inflates a static layout and hands its scroll view to MaterialViewPagerHelper.
 */
package com.dorsaro.sindhitipno.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsaro.sindhitipno.R;
import com.github.florent37.materialviewpager.MaterialViewPagerHelper;

/**
 * The pathshala tab: a scrolling page about the pathshala.
 */
public class SindhiPathshalaFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sindhi_pathshala, container, false);
        // Registering the scroll view lets the pager's header follow this page's scrolling; the
        // layout must contain a view with the id scrollView.
        MaterialViewPagerHelper.registerScrollView(getActivity(), view.findViewById(R.id.scrollView));
        return view;
    }
}
