package legacy.logging;

import com.elvishew.xlog.flattener.DefaultFlattener;

/**
 * Adds no members; every behavior comes from DefaultFlattener as it stands.
 */
@Deprecated
public class LegacyLogFlattener extends DefaultFlattener {
}
