/*
 * Sorts apps by last open time, with the newest first.
 */
package com.torvenix.chongya.blackbox.view

import com.solrotro.virtualbox_core.bean.PackageAppData
import kotlin.comparisons.compareValues

//根据最后一次打开游戏时间，进行排序
class PackageOpenTimeComparator : Comparator<PackageAppData> {
    override fun compare(o1: PackageAppData, o2: PackageAppData): Int {
        // Swapping the arguments gives a descending order, so times 5 and 9 sort as 9, then 5.
        return compareValues(o2.openGameTime, o1.openGameTime)
    }
}
