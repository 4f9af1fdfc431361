/*
 * Supplies a FragmentPagerAdapter, created with the PagerConfig resume flag, from a list that
 * setFragments replaces before calling notifyDataSetChanged. Until a list is set, getCount returns
 * 0.
 */
package com.torvenix.chongya.mvp.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import config.PagerConfig

class MainTabAdapter(
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(
    fragmentManager,
    PagerConfig.RESUME_ONLY_CURRENT_FRAGMENT
) {
    private var mFragments: List<Fragment>? = null
    override fun getCount(): Int {
        return mFragments?.let { it.size } ?: 0
    }

    /**
     * The blank Fragment is returned only while no list is set; with a list, an out-of-range
     * position throws.
     */
    override fun getItem(position: Int): Fragment {
        return mFragments?.let {
            it[position]
        } ?: Fragment()
    }


    /**
     * 设置数据
     */
    fun setFragments(fragments: List<Fragment>) {
        mFragments = fragments
        notifyDataSetChanged()
    }
}
