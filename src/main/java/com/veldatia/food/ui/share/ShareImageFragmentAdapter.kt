/*
 * Pages through share images, one ShareImageFragment per path in photoList. Because
 * getItemPosition always returns POSITION_NONE, every page is rebuilt on notifyDataSetChanged.
 * Fragments found again by position are reused, so instantiateItem sets the current path on each
 * one.
 */
package com.veldatia.food.ui.share

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter
import android.view.ViewGroup

import java.util.ArrayList

class ShareImageFragmentAdapter(val fragmentManager: FragmentManager, private val photoList: ArrayList<String>) :
        FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment = ShareImageFragment.newInstance(photoList[position])

    override fun getCount() = photoList.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        (fragment as ShareImageFragment).setPhoto(photoList[position])
        return fragment
    }

    override fun getItemPosition(obj: Any?) = PagerAdapter.POSITION_NONE
}
