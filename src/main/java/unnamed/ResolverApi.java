/*
 * Declares four intent queries, one for each component kind, each returning a raw list that
 * callers cast to ResolveInfo.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;

public interface ResolverApi {
    ArrayList queryActivities(Intent intent, String resolvedType, int flags);

    ArrayList queryReceivers(Intent intent, String resolvedType, int flags);

    ArrayList queryServices(Intent intent, String resolvedType, int flags);

    ArrayList queryProviders(Intent intent, String resolvedType, int flags);
}
