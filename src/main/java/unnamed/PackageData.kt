/*
 * Wraps a PackageInfo so it can cross a Binder. writeToParcel writes only the PackageInfo, and
 * PackageDataCreator reads it back into a new wrapper, so packageName and components are derived
 * again on the receiving side. Components looks up a class name across the four component arrays
 * of the wrapped info.
 */
package unnamed

import android.content.pm.ComponentInfo
import android.content.pm.PackageInfo
import android.os.Parcel
import android.os.Parcelable

/**
 * A package installed in the sandbox, as handed to guest processes.
 */
class PackageData(@JvmField val pkg: PackageInfo) : Parcelable {

    /**
     * Copied from pkg once, at construction.
     */
    @JvmField
    val packageName: String = pkg.packageName

    @JvmField
    val components = Components()

    inner class Components {
        /**
         * The activity, receiver, service or provider with this class name.
         */
        fun findComponent(name: String): ComponentInfo? {
            // Arrays that PackageInfo leaves null, as it does when the info was fetched without
            // the matching GET_ flag, are skipped rather than failing. The order is activities,
            // receivers, services, providers, so the first match in that order wins.
            val all = sequenceOf<Array<out ComponentInfo>?>(pkg.activities, pkg.receivers, pkg.services, pkg.providers)
            return all.filterNotNull().flatMap { it.asSequence() }.firstOrNull { it.name == name }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only pkg is written, so PackageDataCreator must read back exactly this one Parcelable.
        dest.writeParcelable(pkg, flags)
    }

    companion object {
        @JvmField
        val CREATOR = PackageDataCreator()
    }
}
