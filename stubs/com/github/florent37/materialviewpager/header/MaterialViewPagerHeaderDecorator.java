/*
 * Stand-in for MaterialViewPager's list decorator (see MaterialViewPager): the stand-in's header
 * sits above the pages, so a list needs no room kept for it and nothing is decorated.
 */
package com.github.florent37.materialviewpager.header;

import android.support.v7.widget.RecyclerView;

public class MaterialViewPagerHeaderDecorator extends RecyclerView.ItemDecoration {
}
