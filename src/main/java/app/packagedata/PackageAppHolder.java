/*
 * Mutable holder for one PackageAppData: the constructor sets it, and the getter and setter read
 * or replace it.
 */
package app.packagedata;

import com.solrotro.virtualbox_core.bean.PackageAppData;

public class PackageAppHolder {

    public PackageAppHolder(PackageAppData data) {
        pkgAppData = data;
    }

    private PackageAppData pkgAppData;

    public PackageAppData getPkgAppData() {
        return pkgAppData;
    }

    public void setPkgAppData(PackageAppData pkgAppData) {
        this.pkgAppData = pkgAppData;
    }
}
