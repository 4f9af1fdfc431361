/*
 * Specializes ComponentResolver for services: it takes the ServiceInfo of each parsed service,
 * both for matching and for the serviceInfo field of the ResolveInfo it fills.
 */
package unnamed;

import android.content.pm.ComponentInfo;
import android.content.pm.PackageParser;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;

public final class ServiceComponentResolver extends ComponentResolver {
    public ServiceComponentResolver(ComponentResolvers owner, ArrayList<PackageParser.Service> services) {
        super(owner, services);
    }

    @Override
    protected ComponentInfo infoOf(PackageParser.Component<?> c) {
        // The cast holds because the components come from the service list passed to the
        // constructor.
        return ((PackageParser.Service) c).info;
    }

    @Override
    protected void fill(ResolveInfo res, PackageParser.Component<?> c) {
        res.serviceInfo = ((PackageParser.Service) c).info;
    }
}
