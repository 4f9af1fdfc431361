/*
 * Deprecated marker interface extending xlog's Flattener, adding nothing.
 */
package legacy.logging;

import com.elvishew.xlog.flattener.Flattener;

@Deprecated
public interface LogFlattenerBase extends Flattener {

}
