/*
 * Uses the same scheme as the app module's mapper for two dialog layouts. A layout id becomes
 * local id 1 or 2, the root tag picks the binding, and the reverse tables turn tags and BR ids
 * back into layout ids and names. Unmapped layouts give null and unknown tags give 0.
 */
package com.torvenix.chongya.basecommons;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torvenix.chongya.basecommons.databinding.FragmentDialogUpdateSandboxBindingImpl;
import com.torvenix.chongya.basecommons.databinding.FragmentDialogUpdateinfoBindingImpl;

import java.util.HashMap;

/**
 * Resolves the basecommons module's layouts to their binding classes. The local id constants,
 * INTERNAL_LAYOUT_ID_LOOKUP, the switch in getDataBinder and InnerLayoutIdLookup stay in step.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTDIALOGUPDATESANDBOX = 1;

  private static final int LAYOUT_FRAGMENTDIALOGUPDATEINFO = 2;

  /**
   * Any layout id not put here reads back as 0, which getDataBinder treats as not handled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.basecommons.R.layout.fragment_dialog_update_sandbox, LAYOUT_FRAGMENTDIALOGUPDATESANDBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.basecommons.R.layout.fragment_dialog_updateinfo, LAYOUT_FRAGMENTDIALOGUPDATEINFO);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root without a tag was not inflated as a binding layout, so this fails loudly instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTDIALOGUPDATESANDBOX: {
          if ("layout/fragment_dialog_update_sandbox_0".equals(tag)) {
            return new FragmentDialogUpdateSandboxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_update_sandbox is invalid. Received: " + tag);
        }
        // Example: fragment_dialog_updateinfo maps to 2, and only the tag
        // layout/fragment_dialog_updateinfo_0 yields FragmentDialogUpdateinfoBindingImpl; any
        // other tag throws.
        case  LAYOUT_FRAGMENTDIALOGUPDATEINFO: {
          if ("layout/fragment_dialog_updateinfo_0".equals(tag)) {
            return new FragmentDialogUpdateinfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_updateinfo is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Neither layout has a multi-root binding, so this form never builds one. It returns null or,
    // for a known layout whose first view has no tag, throws.
    if(views == null || views.length == 0) {
      return null;
    }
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
    // Null and unknown tags give 0, which is never a valid resource id.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Null for ids other than 0, 1 and 2.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Same entries as BR and the app module's table, so both mappers name each id alike.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "sandboxInstall");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * Must hold exactly the two tags getDataBinder accepts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/fragment_dialog_update_sandbox_0", com.torvenix.chongya.basecommons.R.layout.fragment_dialog_update_sandbox);
      sKeys.put("layout/fragment_dialog_updateinfo_0", com.torvenix.chongya.basecommons.R.layout.fragment_dialog_updateinfo);
    }
  }
}
