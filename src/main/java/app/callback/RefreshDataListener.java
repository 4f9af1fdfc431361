/*
 * Listener that receives a long time value together with a ConnectDataBean.
 */
package app.callback;

import com.torvenix.connectdevice.bean.ConnectDataBean;

public interface RefreshDataListener {

    void onRefreshData(long time, ConnectDataBean data);
}
