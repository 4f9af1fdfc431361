/*
 * Re-exports a FragmentPagerAdapter behaviour flag under a shorter name.
 */
package config

import androidx.fragment.app.FragmentPagerAdapter

object PagerConfig {
    /** 只有当前页走到 RESUMED */
    const val RESUME_ONLY_CURRENT_FRAGMENT = FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
}
