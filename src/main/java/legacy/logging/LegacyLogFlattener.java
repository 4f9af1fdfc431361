package legacy.logging;

import com.elvishew.xlog.flattener.b_2;

/**
 * Adds no members; every behavior comes from b_2 as it stands.
 */
@Deprecated
public class LegacyLogFlattener extends b_2 {
}
