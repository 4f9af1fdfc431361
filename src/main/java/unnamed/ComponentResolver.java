/*
 * Resolves an intent to ResolveInfo entries from one component list of a parsed package. An
 * explicit intent matches by class name alone. An implicit intent is tested against the filters of
 * each enabled component, and the first matching filter adds one entry for that component. infoOf
 * and fill treat every component as an activity, so other component kinds need a subclass that
 * overrides both.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageParser;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;

/**
 * Matches intents against the intent filters of one component array of a package. An explicit
 * intent matches its component by class name.
 */
public class ComponentResolver {

    public final ComponentResolvers owner;
    public final ArrayList<? extends PackageParser.Component<? extends PackageParser.IntentInfo>> components;

    public ComponentResolver(ComponentResolvers owner, ArrayList<? extends PackageParser.Component<? extends PackageParser.IntentInfo>> components) {
        this.owner = owner;
        this.components = components;
    }

    public ArrayList<ResolveInfo> queryIntent(Intent intent, String resolvedType, int flags) {
        ArrayList<ResolveInfo> out = new ArrayList<>();
        // A missing component list gives an empty list, not null.
        if (components == null) {
            return out;
        }
        ComponentName component = intent.getComponent();
        // A given resolvedType takes precedence over the intent's own type.
        String type = resolvedType != null ? resolvedType : intent.getType();
        for (PackageParser.Component<? extends PackageParser.IntentInfo> c : components) {
            ComponentInfo info = infoOf(c);
            if (info == null || !info.enabled) {
                continue;
            }
            if (component != null) {
                // Only the class name is compared. The component's package and the intent's
                // action, categories and data are not checked.
                if (component.getClassName().equals(info.name)) {
                    ResolveInfo res = new ResolveInfo();
                    fill(res, c);
                    out.add(res);
                }
                continue;
            }
            for (PackageParser.IntentInfo filter : c.intents) {
                int match = filter.match(intent.getAction(), type, intent.getScheme(), intent.getData(),
                        intent.getCategories(), "ComponentResolver");
                // IntentFilter.match returns a negative code on a mismatch and a positive match
                // quality otherwise, and newResolveInfo receives that value.
                if (match >= 0) {
                    ResolveInfo res = ComponentResolvers.newResolveInfo(owner, filter, flags, match);
                    fill(res, c);
                    out.add(res);
                    // Stopping at the first matching filter means a component appears at most
                    // once, even when several of its filters match.
                    break;
                }
            }
        }
        return out;
    }

    protected ComponentInfo infoOf(PackageParser.Component<?> c) {
        // The cast throws ClassCastException for non-activity components unless a subclass
        // overrides this method.
        return ((PackageParser.Activity) c).info;
    }

    protected void fill(ResolveInfo res, PackageParser.Component<?> c) {
        res.activityInfo = ((PackageParser.Activity) c).info;
    }
}
