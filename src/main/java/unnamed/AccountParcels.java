/*
 * Writes a nullable Account or Bundle as an int 1 followed by the object's own parcel form, or a
 * lone int 0 for null. A reader must check that int before reading the object.
 */
package unnamed;

import android.accounts.Account;
import android.os.Bundle;
import android.os.Parcel;

/**
 * Nullable parcelables as AIDL writes them: a presence flag, then the object.
 */
public final class AccountParcels {
    public static void writeAccount(Parcel parcel, Account account) {
        if (account == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            account.writeToParcel(parcel, 0);
        }
    }

    public static void writeBundle(Parcel parcel, Bundle bundle) {
        if (bundle == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            bundle.writeToParcel(parcel, 0);
        }
    }
}
