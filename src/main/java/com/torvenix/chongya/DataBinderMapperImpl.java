/*
 * Maps the app module's layouts to their generated bindings. A layout resource id becomes a small
 * local id, the root view's tag is checked against that layout's expected tag, and the matching
 * binding class is built. getLayoutId and convertBrIdToString work the other way, from a tag
 * string to a layout id and from a variable id to its name. Anything not listed yields null or 0,
 * meaning this mapper has no answer.
 */
package com.torvenix.chongya;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torvenix.chongya.databinding.ActivityLoadingBindingImpl;

import java.util.HashMap;

/**
 * Resolves the app module's layouts and binding-variable ids to their binding classes and names.
 * The local id constants, INTERNAL_LAYOUT_ID_LOOKUP, the switch in getDataBinder and
 * InnerLayoutIdLookup stay in step.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids need only be distinct and positive, because SparseIntArray.get returns 0 for a
   * missing key; 3 and 4 are unused, and nothing depends on the ids being contiguous.
   */
  private static final int LAYOUT_ACTIVITYLOADING = 1;
  private static final int LAYOUT_ACTIVITYMAIN = 2;
  private static final int LAYOUT_FRAGMENTSEARCHKEY = 5;
  private static final int LAYOUT_ACTIVITYHISTORYVERSIONS = 6;
  private static final int LAYOUT_ACTIVITYGAMELIST = 7;
  private static final int LAYOUT_FRAGMENTGAMEHOME = 8;
  private static final int LAYOUT_GAMEDETAILSHEADINFO = 9;
  private static final int LAYOUT_ACTIVITYAPPDETAILS = 10;

  /**
   * Keys are R layout ids and values are the local ids above; the capacity is only an initial
   * size.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.R.layout.activity_loading, LAYOUT_ACTIVITYLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.R.layout.fragment_search_key, LAYOUT_FRAGMENTSEARCHKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.R.layout.activity_history_versions, LAYOUT_ACTIVITYHISTORYVERSIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.R.layout.activity_game_list, LAYOUT_ACTIVITYGAMELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.R.layout.fragment_game_home, LAYOUT_FRAGMENTGAMEHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.R.layout.game_details_head_info, LAYOUT_GAMEDETAILSHEADINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.R.layout.activity_app_details, LAYOUT_ACTIVITYAPPDETAILS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unmapped layoutId reads as 0 and goes straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A bindable layout's root carries its tag; a view without a tag cannot be matched to any
      // binding class.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own layout's exact tag and throws on any other, so a view from
      // a different layout is never wrapped by the wrong binding.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOADING: {
          // Example: R.layout.activity_loading maps to 1, and a root tagged
          // layout/activity_loading_0 yields an ActivityLoadingBindingImpl.
          if ("layout/activity_loading_0".equals(tag)) {
            return new ActivityLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new com.torvenix.chongya.databinding.ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHKEY: {
          if ("layout/fragment_search_key_0".equals(tag)) {
            return new com.torvenix.chongya.databinding.FragmentSearchKeyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_key is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHISTORYVERSIONS: {
          if ("layout/activity_history_versions_0".equals(tag)) {
            return new com.torvenix.chongya.databinding.ActivityHistoryVersionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_history_versions is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGAMELIST: {
          if ("layout/activity_game_list_0".equals(tag)) {
            return new com.torvenix.chongya.databinding.ActivityGameListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_game_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGAMEHOME: {
          if ("layout/fragment_game_home_0".equals(tag)) {
            return new com.torvenix.chongya.databinding.FragmentGameHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_game_home is invalid. Received: " + tag);
        }
        case  LAYOUT_GAMEDETAILSHEADINFO: {
          if ("layout/game_details_head_info_0".equals(tag)) {
            return new com.torvenix.chongya.databinding.GameDetailsHeadInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for game_details_head_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPDETAILS: {
          if ("layout/activity_app_details_0".equals(tag)) {
            return new com.torvenix.chongya.databinding.ActivityAppDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_app_details is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unmapped layouts, since every local id in the lookup has a case.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here has a multi-root binding, so this form returns null for every layout, after
    // the same tag check on the first view.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is examined; a missing tag there still throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, which is never a valid resource id.
    if (tag == null) {
      return 0;
    }
    // Example: layout/activity_main_0 gives R.layout.activity_main.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Null for any id outside 0 to 2.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Each index equals the constant of the same name in BR, so a BR id converts back to its name.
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
   * Must list exactly the tags getDataBinder accepts, each paired with the layout its case builds.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_loading_0", com.torvenix.chongya.R.layout.activity_loading);
      sKeys.put("layout/activity_main_0", com.torvenix.chongya.R.layout.activity_main);
      sKeys.put("layout/fragment_search_key_0", com.torvenix.chongya.R.layout.fragment_search_key);
      sKeys.put("layout/activity_history_versions_0", com.torvenix.chongya.R.layout.activity_history_versions);
      sKeys.put("layout/activity_game_list_0", com.torvenix.chongya.R.layout.activity_game_list);
      sKeys.put("layout/fragment_game_home_0", com.torvenix.chongya.R.layout.fragment_game_home);
      sKeys.put("layout/game_details_head_info_0", com.torvenix.chongya.R.layout.game_details_head_info);
      sKeys.put("layout/activity_app_details_0", com.torvenix.chongya.R.layout.activity_app_details);
    }
  }
}
