/*
 * Maps this module's two data-binding layouts to their binding classes in both directions. A
 * layout resource id goes through INTERNAL_LAYOUT_ID_LOOKUP to a local id of 1 or 2. The switch in
 * getDataBinder turns that local id into a binding once the root view's tag has been checked.
 * InnerLayoutIdLookup turns the tag string back into the resource id. All tables are filled once
 * in static initializers and are only read afterwards.
 */
package com.torvenix.downloadframework;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torvenix.downloadframework.databinding.BmFragmentDownloadManagerBindingImpl;
import com.torvenix.downloadframework.databinding.FragmentDownloadUpdateBindingImpl;

import java.util.HashMap;

/**
 * Resolves the download module's layouts to their binding classes. The local id constants,
 * INTERNAL_LAYOUT_ID_LOOKUP, the switch in getDataBinder and InnerLayoutIdLookup stay in step.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must mean a
   * layout this mapper does not know.
   */
  private static final int LAYOUT_BMFRAGMENTDOWNLOADMANAGER = 1;

  private static final int LAYOUT_FRAGMENTDOWNLOADUPDATE = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.downloadframework.R.layout.bm_fragment_download_manager, LAYOUT_BMFRAGMENTDOWNLOADMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.downloadframework.R.layout.fragment_download_update, LAYOUT_FRAGMENTDOWNLOADUPDATE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unknown layout id reads as 0 here and goes straight to the null result without touching
    // the view.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BMFRAGMENTDOWNLOADMANAGER: {
          // The tag must be exactly the layout path with the _0 suffix; any other tag, for example
          // one from a different layout, throws instead of building a binding over the wrong
          // views.
          if ("layout/bm_fragment_download_manager_0".equals(tag)) {
            return new BmFragmentDownloadManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bm_fragment_download_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOWNLOADUPDATE: {
          if ("layout/fragment_download_update_0".equals(tag)) {
            return new FragmentDownloadUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_download_update is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the tag check runs here; for every id, known or not, the result is null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag such as layout/fragment_download_update_0 gives that layout's resource id; an unknown
    // tag gives 0, the same value as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is mapped, to _all; SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/bm_fragment_download_manager_0", com.torvenix.downloadframework.R.layout.bm_fragment_download_manager);
      sKeys.put("layout/fragment_download_update_0", com.torvenix.downloadframework.R.layout.fragment_download_update);
    }
  }
}
