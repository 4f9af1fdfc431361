/*
 * Specializes ComponentResolver for content providers: it takes the ProviderInfo of each parsed
 * provider, both for matching and for the providerInfo field of the ResolveInfo it fills.
 */
package unnamed;

import android.content.pm.ComponentInfo;
import android.content.pm.PackageParser;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;

public final class ProviderResolver extends ComponentResolver {
    public ProviderResolver(ComponentResolvers owner, ArrayList<PackageParser.Provider> providers) {
        super(owner, providers);
    }

    @Override
    protected ComponentInfo infoOf(PackageParser.Component<?> c) {
        // The cast holds because the components come from the provider list passed to the
        // constructor.
        return ((PackageParser.Provider) c).info;
    }

    @Override
    protected void fill(ResolveInfo res, PackageParser.Component<?> c) {
        res.providerInfo = ((PackageParser.Provider) c).info;
    }
}
