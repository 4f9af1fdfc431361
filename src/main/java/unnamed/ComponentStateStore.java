/*
 * Keeps per-package overrides of component enabled state, keyed by the String hash code of the
 * component name, and stores them in a components.bin file under the package's install directory.
 * setComponentState changes the table and the matching ComponentInfo's enabled flag. save writes
 * the table, and load reads it back and turns on parsed components that the table marks enabled.
 * Every public method catches Exception and returns quietly, so a failure leaves things as they
 * were without any signal to the caller. Names with equal hash codes share one entry.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Parcel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;

public final class ComponentStateStore {

    public final PackageData packageData;
    /**
     * Keys and values are parallel arrays, and only the first size slots are live.
     */
    public final IntIntMap table;

    public ComponentStateStore(PackageData packageData) {
        this.packageData = packageData;
        this.table = new IntIntMap();
    }

    public final int getState(String componentName) {
        try {
            IntIntMap map = table;
            int hash = componentName.hashCode();
            // A negative index means no entry. In that case, and on any exception, the result is
            // 0, which is COMPONENT_ENABLED_STATE_DEFAULT.
            int pos = ArraySearch.indexOf(map.keys, map.size, hash);
            return pos >= 0 ? map.values[pos] : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    // Written as a parcel: size, name hashes, states.
    public final void save() {
        try {
            IntIntMap map = table;
            int size = map.size;
            int[] keys = map.keys;
            // Copies only the live first size slots, so arrays longer than size still write
            // exactly size keys and values.
            int[] keysCopy = new int[size];
            for (int i = 0; i < size; i++) {
                keysCopy[i] = keys[i];
            }
            int[] values = table.values;
            int[] valuesCopy = new int[size];
            for (int i = 0; i < size; i++) {
                valuesCopy[i] = values[i];
            }
            Parcel parcel = Parcel.obtain();
            // The count is written on its own, and writeIntArray adds its own length prefix for
            // each array, which load checks when it reads them back.
            parcel.writeInt(size);
            parcel.writeIntArray(keysCopy);
            parcel.writeIntArray(valuesCopy);
            byte[] data = parcel.marshall();
            parcel.recycle();
            String packageName = packageData.packageName;
            File file = FileStore.resolve(InstallPaths.installDir, packageName, "components.bin");
            FileOutputStream fileStream = new FileOutputStream(file);
            try {
                fileStream.write(data);
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    CloseableKt.closeFinally(fileStream, th);
                    throw th2;
                }
            }
            CloseableKt.closeFinally(fileStream, null);
        } catch (Exception e) {
        }
    }

    public final void load() {
        try {
            String packageName = packageData.packageName;
            File file = FileStore.resolve(InstallPaths.installDir, packageName, "components.bin");
            // A missing file leaves the table as it was, which is empty after construction.
            if (!file.exists()) {
                return;
            }
            FileInputStream fileStream = new FileInputStream(file);
            byte[] bytes;
            try {
                bytes = ByteStreamsKt.readBytes(fileStream);
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    CloseableKt.closeFinally(fileStream, th);
                    throw th2;
                }
            }
            CloseableKt.closeFinally(fileStream, null);
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            int size = parcel.readInt();
            // readIntArray throws if the stored array length differs from the leading count. The
            // outer catch then skips the assignments below, so the table stays unchanged.
            int[] keys = new int[size];
            int[] values = new int[size];
            parcel.readIntArray(keys);
            parcel.readIntArray(values);
            parcel.recycle();
            // The table must be replaced before the loops, because getState reads it.
            IntIntMap map = table;
            map.size = size;
            map.keys = keys;
            map.values = values;
            ServiceInfo[] services = packageData.pkg.services;
            if (services != null) {
                int len = services.length;
                for (int i = 0; i < len; i++) {
                    ServiceInfo info = services[i];
                    // Only ENABLED entries are applied, and only to infos that are currently
                    // disabled. Disabled or default entries leave the parsed flag alone. The three
                    // loops below repeat this for activities, providers and receivers.
                    if (!info.enabled && getState(info.name) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        info.enabled = true;
                    }
                }
            }
            ActivityInfo[] activities = packageData.pkg.activities;
            if (activities != null) {
                int len = activities.length;
                for (int i = 0; i < len; i++) {
                    ActivityInfo info = activities[i];
                    if (!info.enabled && getState(info.name) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        info.enabled = true;
                    }
                }
            }
            ProviderInfo[] providers = packageData.pkg.providers;
            if (providers != null) {
                int len = providers.length;
                for (int i = 0; i < len; i++) {
                    ProviderInfo info = providers[i];
                    if (!info.enabled && getState(info.name) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        info.enabled = true;
                    }
                }
            }
            ActivityInfo[] receivers = packageData.pkg.receivers;
            if (receivers != null) {
                int len = receivers.length;
                for (int i = 0; i < len; i++) {
                    ActivityInfo info = receivers[i];
                    if (!info.enabled && getState(info.name) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        info.enabled = true;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public final void setComponentState(String componentName, int state) {
        try {
            // DEFAULT means no override, so the entry is removed instead of stored.
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                IntIntMap map = table;
                int hash = componentName.hashCode();
                int pos = ArraySearch.indexOf(map.keys, map.size, hash);
                if (pos >= 0) {
                    int[] keys = map.keys;
                    int start = pos + 1;
                    // Shifts the tail left over the removed slot. For example, with size 4 and pos
                    // 1, start is 2, two elements move from index 2 to index 1, and size drops to
                    // 3.
                    System.arraycopy(keys, start, keys, pos, map.size - start);
                    int[] values = map.values;
                    System.arraycopy(values, start, values, pos, map.size - start);
                    map.size--;
                }
                // An empty table, whether just emptied or already empty, swaps both arrays for the
                // shared empty array.
                if (map.size == 0) {
                    map.size = 0;
                    int[] empty = IntArrays.EMPTY;
                    map.values = empty;
                    map.keys = empty;
                }
            } else {
                table.put(componentName.hashCode(), state);
            }
            ComponentInfo component = packageData.components.findComponent(componentName);
            // The table change stays in place even when the package has no component of that name.
            if (component != null) {
                // States 2 and 3 disable the component, any other enables it.
                component.enabled = !(state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER);
            }
        } catch (Exception e) {
        }
    }
}
