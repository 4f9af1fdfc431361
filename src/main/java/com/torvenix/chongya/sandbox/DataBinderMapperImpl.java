/*
 * Maps this module's layouts to data binding classes. getDataBinder turns a layout resource id and
 * the inflated root view into the matching binding class. getLayoutId turns a root view tag back
 * into a resource id, and convertBrIdToString turns binding variable ids into names. Three tables
 * drive this: INTERNAL_LAYOUT_ID_LOOKUP maps resource ids to the local numbers 1 to 26 used by the
 * switch, InnerLayoutIdLookup maps tag strings to resource ids, and InnerBrLookup maps variable
 * ids to names. Static initializers fill all three, and the methods only read them.
 */
package com.torvenix.chongya.sandbox;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torvenix.chongya.sandbox.databinding.ActivityArchiveAuditBindingImpl;
import com.torvenix.chongya.sandbox.databinding.ActivityArchiveAuditFileBindingImpl;
import com.torvenix.chongya.sandbox.databinding.ActivityContactUsBindingImpl;
import com.torvenix.chongya.sandbox.databinding.ActivityEarnBindingImpl;
import com.torvenix.chongya.sandbox.databinding.ActivityModDownloadInstallBindingImpl;
import com.torvenix.chongya.sandbox.databinding.ActivityModGameStartBindingImpl;
import com.torvenix.chongya.sandbox.databinding.ActivityModStartBindingImpl;
import com.torvenix.chongya.sandbox.databinding.ActivityMyCloudFileBindingImpl;
import com.torvenix.chongya.sandbox.databinding.ActivityMyCloudFileShareBindingImpl;
import com.torvenix.chongya.sandbox.databinding.ActivityNativeWebviewBindingImpl;
import com.torvenix.chongya.sandbox.databinding.ArchiveDetailsActivityBindingImpl;
import com.torvenix.chongya.sandbox.databinding.CloudFileListActivityBindingImpl;
import com.torvenix.chongya.sandbox.databinding.DialogDownloadSandboxBindingImpl;
import com.torvenix.chongya.sandbox.databinding.DialogModUninstallBindingImpl;
import com.torvenix.chongya.sandbox.databinding.DialogPermissionApplyBindingImpl;
import com.torvenix.chongya.sandbox.databinding.FragmentClassifyPlayerArchiveBindingImpl;
import com.torvenix.chongya.sandbox.databinding.FragmentFilePublishedBindingImpl;
import com.torvenix.chongya.sandbox.databinding.FragmentFilePublishingBindingImpl;
import com.torvenix.chongya.sandbox.databinding.InstalldownloadActivityBindingImpl;
import com.torvenix.chongya.sandbox.databinding.ItemArchiveDetailsBindingImpl;
import com.torvenix.chongya.sandbox.databinding.PlayerArchiveActivityBindingImpl;
import com.torvenix.chongya.sandbox.databinding.PlayerArchiveFragmentBindingImpl;
import com.torvenix.chongya.sandbox.databinding.SandboxAllGameActivityBindingImpl;
import com.torvenix.chongya.sandbox.databinding.SandboxHomeFragmentBindingImpl;
import com.torvenix.chongya.sandbox.databinding.SandboxListappsActivityBindingImpl;
import com.torvenix.chongya.sandbox.databinding.ShareCloudFileActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 26 with no gaps. Zero is deliberately unused because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as "not one of this
   * module's layouts".
   */
  private static final int LAYOUT_ACTIVITYARCHIVEAUDIT = 1;

  private static final int LAYOUT_ACTIVITYARCHIVEAUDITFILE = 2;

  private static final int LAYOUT_ACTIVITYCONTACTUS = 3;

  private static final int LAYOUT_ACTIVITYEARN = 4;

  private static final int LAYOUT_ACTIVITYMODDOWNLOADINSTALL = 5;

  private static final int LAYOUT_ACTIVITYMODGAMESTART = 6;

  private static final int LAYOUT_ACTIVITYMODSTART = 7;

  private static final int LAYOUT_ACTIVITYMYCLOUDFILE = 8;

  private static final int LAYOUT_ACTIVITYMYCLOUDFILESHARE = 9;

  private static final int LAYOUT_ACTIVITYNATIVEWEBVIEW = 10;

  private static final int LAYOUT_ARCHIVEDETAILSACTIVITY = 11;

  private static final int LAYOUT_CLOUDFILELISTACTIVITY = 12;

  private static final int LAYOUT_DIALOGDOWNLOADSANDBOX = 13;

  private static final int LAYOUT_DIALOGMODUNINSTALL = 14;

  private static final int LAYOUT_DIALOGPERMISSIONAPPLY = 15;

  private static final int LAYOUT_FRAGMENTCLASSIFYPLAYERARCHIVE = 16;

  private static final int LAYOUT_FRAGMENTFILEPUBLISHED = 17;

  private static final int LAYOUT_FRAGMENTFILEPUBLISHING = 18;

  private static final int LAYOUT_INSTALLDOWNLOADACTIVITY = 19;

  private static final int LAYOUT_ITEMARCHIVEDETAILS = 20;

  private static final int LAYOUT_PLAYERARCHIVEACTIVITY = 21;

  private static final int LAYOUT_PLAYERARCHIVEFRAGMENT = 22;

  private static final int LAYOUT_SANDBOXALLGAMEACTIVITY = 23;

  private static final int LAYOUT_SANDBOXHOMEFRAGMENT = 24;

  private static final int LAYOUT_SANDBOXLISTAPPSACTIVITY = 25;

  /**
   * The highest number, 26, equals the number of layouts handled here, which is also the initial
   * capacity of both lookup tables.
   */
  private static final int LAYOUT_SHARECLOUDFILEACTIVITY = 26;

  /**
   * Translates a layout resource id into the local number used in the getDataBinder switch. The
   * capacity of 26 matches the number of entries put in the static block, so filling it needs no
   * resize.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(26);

  static {
    // Each put pairs one R.layout id with its constant. A layout added here also needs a matching
    // case in getDataBinder and a tag entry in InnerLayoutIdLookup, otherwise lookups for it
    // return null or 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.activity_archive_audit, LAYOUT_ACTIVITYARCHIVEAUDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.activity_archive_audit_file, LAYOUT_ACTIVITYARCHIVEAUDITFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.activity_contact_us, LAYOUT_ACTIVITYCONTACTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.activity_earn, LAYOUT_ACTIVITYEARN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.activity_mod_download_install, LAYOUT_ACTIVITYMODDOWNLOADINSTALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.activity_mod_game_start, LAYOUT_ACTIVITYMODGAMESTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.activity_mod_start, LAYOUT_ACTIVITYMODSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.activity_my_cloud_file, LAYOUT_ACTIVITYMYCLOUDFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.activity_my_cloud_file_share, LAYOUT_ACTIVITYMYCLOUDFILESHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.activity_native_webview, LAYOUT_ACTIVITYNATIVEWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.archive_details_activity, LAYOUT_ARCHIVEDETAILSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.cloud_file_list_activity, LAYOUT_CLOUDFILELISTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.dialog_download_sandbox, LAYOUT_DIALOGDOWNLOADSANDBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.dialog_mod_uninstall, LAYOUT_DIALOGMODUNINSTALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.dialog_permission_apply, LAYOUT_DIALOGPERMISSIONAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.fragment_classify_player_archive, LAYOUT_FRAGMENTCLASSIFYPLAYERARCHIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.fragment_file_published, LAYOUT_FRAGMENTFILEPUBLISHED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.fragment_file_publishing, LAYOUT_FRAGMENTFILEPUBLISHING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.installdownload_activity, LAYOUT_INSTALLDOWNLOADACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.item_archive_details, LAYOUT_ITEMARCHIVEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.player_archive_activity, LAYOUT_PLAYERARCHIVEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.player_archive_fragment, LAYOUT_PLAYERARCHIVEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.sandbox_all_game_activity, LAYOUT_SANDBOXALLGAMEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.sandbox_home_fragment, LAYOUT_SANDBOXHOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.sandbox_listapps_activity, LAYOUT_SANDBOXLISTAPPSACTIVITY);
    // If two layouts had the same resource id, a later put would replace the earlier one, but
    // distinct R.layout fields keep every key unique.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.torvenix.chongya.sandbox.R.layout.share_cloud_file_activity, LAYOUT_SHARECLOUDFILEACTIVITY);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity is 3 because exactly three mappers are added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.torvenix.chongya.basecommons.DataBinderMapperImpl());
    result.add(new com.torvenix.downloadframework.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry. For example, 2 gives "viewModel" and 1
    // gives "sandboxInstall", while 3 or -1 gives null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: passing R.layout.activity_earn gives 4 (LAYOUT_ACTIVITYEARN), while a resource id
    // from another module is missing and gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive results are this module's layouts. With 0, the method skips the switch and
    // returns null at the end.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is read only after the layout is known to be ours, so a foreign layout with a null
      // tag gives null here rather than an exception.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every local number from 1 to 26 has a case, and each case either returns or throws, so for
      // a known layout control never reaches the final return.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYARCHIVEAUDIT: {
          // The literal is put first in equals, so a tag of any type, including a non-string, is
          // compared without a ClassCastException and simply fails the check.
          if ("layout/activity_archive_audit_0".equals(tag)) {
            return new ActivityArchiveAuditBindingImpl(component, view);
          }
          // The message includes the tag that was actually received, so a wrong layout or a
          // changed tag can be spotted from the exception alone.
          throw new IllegalArgumentException("The tag for activity_archive_audit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYARCHIVEAUDITFILE: {
          if ("layout/activity_archive_audit_file_0".equals(tag)) {
            return new ActivityArchiveAuditFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_archive_audit_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACTUS: {
          if ("layout/activity_contact_us_0".equals(tag)) {
            return new ActivityContactUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact_us is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEARN: {
          if ("layout/activity_earn_0".equals(tag)) {
            return new ActivityEarnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_earn is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODDOWNLOADINSTALL: {
          if ("layout/activity_mod_download_install_0".equals(tag)) {
            return new ActivityModDownloadInstallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mod_download_install is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODGAMESTART: {
          if ("layout/activity_mod_game_start_0".equals(tag)) {
            return new ActivityModGameStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mod_game_start is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODSTART: {
          if ("layout/activity_mod_start_0".equals(tag)) {
            return new ActivityModStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mod_start is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYCLOUDFILE: {
          if ("layout/activity_my_cloud_file_0".equals(tag)) {
            return new ActivityMyCloudFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_cloud_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYCLOUDFILESHARE: {
          if ("layout/activity_my_cloud_file_share_0".equals(tag)) {
            return new ActivityMyCloudFileShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_cloud_file_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNATIVEWEBVIEW: {
          if ("layout/activity_native_webview_0".equals(tag)) {
            return new ActivityNativeWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_native_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_ARCHIVEDETAILSACTIVITY: {
          if ("layout/archive_details_activity_0".equals(tag)) {
            return new ArchiveDetailsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for archive_details_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_CLOUDFILELISTACTIVITY: {
          if ("layout/cloud_file_list_activity_0".equals(tag)) {
            return new CloudFileListActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cloud_file_list_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDOWNLOADSANDBOX: {
          if ("layout/dialog_download_sandbox_0".equals(tag)) {
            return new DialogDownloadSandboxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_download_sandbox is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMODUNINSTALL: {
          if ("layout/dialog_mod_uninstall_0".equals(tag)) {
            return new DialogModUninstallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_mod_uninstall is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPERMISSIONAPPLY: {
          if ("layout/dialog_permission_apply_0".equals(tag)) {
            return new DialogPermissionApplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_permission_apply is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLASSIFYPLAYERARCHIVE: {
          if ("layout/fragment_classify_player_archive_0".equals(tag)) {
            return new FragmentClassifyPlayerArchiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_classify_player_archive is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILEPUBLISHED: {
          if ("layout/fragment_file_published_0".equals(tag)) {
            return new FragmentFilePublishedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_file_published is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILEPUBLISHING: {
          if ("layout/fragment_file_publishing_0".equals(tag)) {
            return new FragmentFilePublishingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_file_publishing is invalid. Received: " + tag);
        }
        // Same pattern as the cases above: the root view's tag must be exactly
        // "layout/installdownload_activity_0" before an InstalldownloadActivityBindingImpl is
        // created for it.
        case  LAYOUT_INSTALLDOWNLOADACTIVITY: {
          if ("layout/installdownload_activity_0".equals(tag)) {
            return new InstalldownloadActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for installdownload_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMARCHIVEDETAILS: {
          if ("layout/item_archive_details_0".equals(tag)) {
            return new ItemArchiveDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_archive_details is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERARCHIVEACTIVITY: {
          if ("layout/player_archive_activity_0".equals(tag)) {
            return new PlayerArchiveActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_archive_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERARCHIVEFRAGMENT: {
          if ("layout/player_archive_fragment_0".equals(tag)) {
            return new PlayerArchiveFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_archive_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SANDBOXALLGAMEACTIVITY: {
          if ("layout/sandbox_all_game_activity_0".equals(tag)) {
            return new SandboxAllGameActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sandbox_all_game_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SANDBOXHOMEFRAGMENT: {
          if ("layout/sandbox_home_fragment_0".equals(tag)) {
            return new SandboxHomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sandbox_home_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SANDBOXLISTAPPSACTIVITY: {
          if ("layout/sandbox_listapps_activity_0".equals(tag)) {
            return new SandboxListappsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sandbox_listapps_activity is invalid. Received: " + tag);
        }
        // The last case, number 26. Its tag string is also the last key in InnerLayoutIdLookup,
        // which keeps the two tables in step with the switch.
        case  LAYOUT_SHARECLOUDFILEACTIVITY: {
          if ("layout/share_cloud_file_activity_0".equals(tag)) {
            return new ShareCloudFileActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for share_cloud_file_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id maps to 0, meaning this mapper does not own it.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 immediately; the HashMap below would also return null for it, but this
    // check makes the result explicit.
    if (tag == null) {
      return 0;
    }
    // The value is held as an Integer and tested for null before unboxing, because auto-unboxing a
    // missing entry would throw a NullPointerException. For example, "layout/activity_earn_0"
    // gives R.layout.activity_earn, while "layout/activity_earn_1" gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The length check must run before views[0] is read below, or an empty array would cause an
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the tags of the other views in the array are never
      // read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so callers of this overload always get null from
    // this mapper.
    return null;
  }

  /**
   * Holds the table from binding variable id to name, and is read only by convertBrIdToString.
   */
  public static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // Id 0 is "_all". The other names are the binding variables known to this module, and the
      // capacity of 3 matches these three entries.
      sKeys.put(0, "_all");
      sKeys.put(1, "sandboxInstall");
      sKeys.put(2, "viewModel");
    }

    /**
     * The private constructor means the class is used only for its static table and is never
     * instantiated.
     */
    private InnerBrLookup() {
    }
  }

  /**
   * Holds the tag-to-resource-id table used by getLayoutId. Its keys are exactly the tag strings
   * accepted by the getDataBinder switch.
   */
  public static class InnerLayoutIdLookup {
    /**
     * The capacity of 26 is the number of entries put below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(26);

    static {
      // Every key follows the same form: "layout/", then the layout file name, then "_0". Each
      // entry maps that tag to the same R.layout id that INTERNAL_LAYOUT_ID_LOOKUP translates for
      // the matching switch case.
      sKeys.put("layout/activity_archive_audit_0", com.torvenix.chongya.sandbox.R.layout.activity_archive_audit);
      sKeys.put("layout/activity_archive_audit_file_0", com.torvenix.chongya.sandbox.R.layout.activity_archive_audit_file);
      sKeys.put("layout/activity_contact_us_0", com.torvenix.chongya.sandbox.R.layout.activity_contact_us);
      sKeys.put("layout/activity_earn_0", com.torvenix.chongya.sandbox.R.layout.activity_earn);
      sKeys.put("layout/activity_mod_download_install_0", com.torvenix.chongya.sandbox.R.layout.activity_mod_download_install);
      sKeys.put("layout/activity_mod_game_start_0", com.torvenix.chongya.sandbox.R.layout.activity_mod_game_start);
      sKeys.put("layout/activity_mod_start_0", com.torvenix.chongya.sandbox.R.layout.activity_mod_start);
      sKeys.put("layout/activity_my_cloud_file_0", com.torvenix.chongya.sandbox.R.layout.activity_my_cloud_file);
      sKeys.put("layout/activity_my_cloud_file_share_0", com.torvenix.chongya.sandbox.R.layout.activity_my_cloud_file_share);
      sKeys.put("layout/activity_native_webview_0", com.torvenix.chongya.sandbox.R.layout.activity_native_webview);
      sKeys.put("layout/archive_details_activity_0", com.torvenix.chongya.sandbox.R.layout.archive_details_activity);
      sKeys.put("layout/cloud_file_list_activity_0", com.torvenix.chongya.sandbox.R.layout.cloud_file_list_activity);
      sKeys.put("layout/dialog_download_sandbox_0", com.torvenix.chongya.sandbox.R.layout.dialog_download_sandbox);
      sKeys.put("layout/dialog_mod_uninstall_0", com.torvenix.chongya.sandbox.R.layout.dialog_mod_uninstall);
      sKeys.put("layout/dialog_permission_apply_0", com.torvenix.chongya.sandbox.R.layout.dialog_permission_apply);
      sKeys.put("layout/fragment_classify_player_archive_0", com.torvenix.chongya.sandbox.R.layout.fragment_classify_player_archive);
      sKeys.put("layout/fragment_file_published_0", com.torvenix.chongya.sandbox.R.layout.fragment_file_published);
      sKeys.put("layout/fragment_file_publishing_0", com.torvenix.chongya.sandbox.R.layout.fragment_file_publishing);
      sKeys.put("layout/installdownload_activity_0", com.torvenix.chongya.sandbox.R.layout.installdownload_activity);
      sKeys.put("layout/item_archive_details_0", com.torvenix.chongya.sandbox.R.layout.item_archive_details);
      sKeys.put("layout/player_archive_activity_0", com.torvenix.chongya.sandbox.R.layout.player_archive_activity);
      sKeys.put("layout/player_archive_fragment_0", com.torvenix.chongya.sandbox.R.layout.player_archive_fragment);
      sKeys.put("layout/sandbox_all_game_activity_0", com.torvenix.chongya.sandbox.R.layout.sandbox_all_game_activity);
      sKeys.put("layout/sandbox_home_fragment_0", com.torvenix.chongya.sandbox.R.layout.sandbox_home_fragment);
      sKeys.put("layout/sandbox_listapps_activity_0", com.torvenix.chongya.sandbox.R.layout.sandbox_listapps_activity);
      sKeys.put("layout/share_cloud_file_activity_0", com.torvenix.chongya.sandbox.R.layout.share_cloud_file_activity);
    }

    /**
     * The private constructor keeps the class from being instantiated, so it is used only for its
     * static table.
     */
    private InnerLayoutIdLookup() {
    }
  }
}
