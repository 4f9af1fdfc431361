/*
 * Serves a pager from a list of fragments set by the caller. Pages are hidden and shown with the
 * adapter's own transactions rather than removed and re-added. destroyItem hides the page's
 * fragment. instantiateItem lets the superclass add a fragment only when it is not yet added, then
 * shows it. restoreState, setPrimaryItem and the hide and show transactions catch exceptions, so
 * failures there are only printed or ignored.
 */
package com.torvenix.downframework.ui.adapter

import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * behavior is passed on as FragmentStatePagerAdapter's behavior flag. The pages come only from
 * setFragmentList.
 */
class SectionsPagerAdapter(fm: FragmentManager, behavior: Int) : FragmentStatePagerAdapter(fm, behavior) {
    /**
     * Kept so this class can commit its own hide and show transactions.
     */
    private var fm: FragmentManager? = fm
    /**
     * Fragment集合
     */
    private var fragmentList: List<Fragment>? = null
    /**
     * 刷新Fragment集合
     *
     * @param list
     */
    fun setFragmentList(list: List<Fragment>) {
        // an empty state clears super's cached fragments of the old list, so the new ones get added
        restoreState(Bundle(), null)
        // The list is stored after the reset, and notifyDataSetChanged then rebuilds pages from
        // it.
        fragmentList = list
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        try {
            // A position past the end of the list throws. The catch swallows it, so nothing is
            // hidden.
            if (!fragmentList.isNullOrEmpty() && fragmentList?.get(position) != null) {
                if (fm != null) {
                    fm?.beginTransaction()?.hide(obj as Fragment)?.commitAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * @return 数量
     */
    override fun getCount(): Int {
        // With no list set, the pager has zero pages.
        return fragmentList?.size ?: 0
    }

    /**
     * 获取条目
     *
     * @param position position
     * @return 条目
     */
    override fun getItem(position: Int): Fragment {
        // A position past the end gives a new, empty Fragment instead of throwing.
        return if (position < (fragmentList?.size ?: 0) && fragmentList?.get(position) != null) {
            fragmentList!![position]
        } else {
            Fragment()
        }
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            super.restoreState(state, loader)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        try {
            // The superclass is called only when the fragment is attached to a manager. Detached
            // fragments are skipped.
            if ((obj as Fragment).fragmentManager != null) {
                super.setPrimaryItem(container, position, obj)
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Fragment {
        val item = fragmentList?.get(position)
        //如果Fragment还没有Added才进行Add操作
        if (item == null || !item.isAdded) {
            // The superclass's return value is discarded. The list's own fragment is what gets
            // returned.
            super.instantiateItem(container, position)

        }
        if (item != null) {
            try {
                // Shows the fragment, reversing the hide done in destroyItem when it was added
                // earlier.
                fm?.beginTransaction()?.show(item)?.commitAllowingStateLoss()
            } catch (e: Exception) {
            }
        }
        // With no list set, the superclass still runs, but the pager receives a new, empty
        // Fragment.
        return item ?: Fragment()
    }
}
