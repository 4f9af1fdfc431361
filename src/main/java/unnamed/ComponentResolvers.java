/*
 * Answers intent queries for one parsed package by keeping four resolvers, one each for its
 * activities, receivers, services and providers, all built once in the constructor. Each query
 * method hands the intent, resolved type and flags unchanged to the matching resolver's
 * queryIntent and returns that list as is. The static newResolveInfo turns a matched intent filter
 * and match value into a ResolveInfo.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;

public final class ComponentResolvers implements ResolverApi {

    public final ComponentResolver activityResolver;
    public final ComponentResolver receiverResolver;
    public final ServiceComponentResolver serviceResolver;
    public final ProviderResolver providerResolver;

    /**
     * pkg must be non-null. Each resolver is given this instance together with the package's
     * component array of its kind, so all four resolvers share the same parent.
     */
    public ComponentResolvers(PackageParser.Package pkg) {
        this.activityResolver = new ComponentResolver(this, pkg.activities);
        this.receiverResolver = new ComponentResolver(this, pkg.receivers);
        this.serviceResolver = new ServiceComponentResolver(this, pkg.services);
        this.providerResolver = new ProviderResolver(this, pkg.providers);
    }

    @Override
    public final ArrayList queryReceivers(Intent intent, String resolvedType, int flags) {
        return this.receiverResolver.queryIntent(intent, resolvedType, flags);
    }

    /**
     * The filter is attached only when flags ask for GET_RESOLVED_FILTER. preferredOrder is always 0, and
     * the other fields are copied from the intent filter.
     */
    public static final ResolveInfo newResolveInfo(
            ComponentResolvers instance, PackageParser.IntentInfo intentInfo, int flags, int match) {
        ResolveInfo res = new ResolveInfo();
        // Without the flag, res.filter is left at its ResolveInfo default of null.
        if ((flags & PackageManager.GET_RESOLVED_FILTER) != 0) {
            res.filter = intentInfo;
        }
        res.priority = intentInfo.getPriority();
        res.preferredOrder = 0;
        // match is stored exactly as the caller passes it; no value is computed here.
        res.match = match;
        res.isDefault = intentInfo.hasDefault;
        res.labelRes = intentInfo.labelRes;
        res.nonLocalizedLabel = intentInfo.nonLocalizedLabel;
        res.icon = intentInfo.icon;
        return res;
    }

    @Override
    public final ArrayList queryActivities(Intent intent, String resolvedType, int flags) {
        return this.activityResolver.queryIntent(intent, resolvedType, flags);
    }

    @Override
    public final ArrayList queryServices(Intent intent, String resolvedType, int flags) {
        return this.serviceResolver.queryIntent(intent, resolvedType, flags);
    }

    @Override
    public final ArrayList queryProviders(Intent intent, String resolvedType, int flags) {
        return this.providerResolver.queryIntent(intent, resolvedType, flags);
    }
}
