package legacy.logging;

import com.elvishew.xlog.flattener.d_2;

@Deprecated
public interface LogFlattenerBase extends d_2 {

}
