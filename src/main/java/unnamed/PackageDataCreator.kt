/*
 * Rebuilds a PackageData from a parcel by reading the single PackageInfo that writeToParcel wrote
 * and wrapping it again.
 */
package unnamed

import android.content.pm.PackageInfo
import android.os.Parcel
import android.os.Parcelable

class PackageDataCreator : Parcelable.Creator<PackageData> {
    override fun createFromParcel(parcel: Parcel): PackageData {
        // PackageInfo's class loader is needed to rebuild the nested Parcelable.
        val parcelable = parcel.readParcelable<Parcelable>(PackageInfo::class.java.classLoader)
        // A null entry in the parcel throws NullPointerException here.
        parcelable!!
        // A Parcelable of any other type throws ClassCastException here.
        val info = parcelable as PackageInfo
        return PackageData(info)
    }

    override fun newArray(size: Int): Array<PackageData?> {
        // Every slot starts null, and the caller fills the array.
        return arrayOfNulls(size)
    }
}
