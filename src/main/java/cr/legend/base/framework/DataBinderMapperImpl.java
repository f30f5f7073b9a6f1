/*
 * Creates the data-binding object for a view inflated from one of sixteen layouts of this module,
 * and translates between layout tags, layout resource ids and binding-variable ids. getDataBinder
 * maps the resource id through INTERNAL_LAYOUT_ID_LOOKUP to a dense local id. It then checks the
 * root view's tag against the string naming that layout, and only then constructs the matching
 * binding class. getLayoutId runs the reverse path, from tag string to resource id, through
 * InnerLayoutIdLookup. The two tables must list the same layouts: an entry in only one lets a view
 * be bound but not found by its tag, or found but not bound.
 */
package cr.legend.base.framework;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cr.legend.base.framework.databinding.ActivityCommonErrorHandlerToolbarBindingImpl;
import cr.legend.base.framework.databinding.ActivityWebviewBindingImpl;
import cr.legend.base.framework.databinding.CollapsingCommonToolbarBindingImpl;
import cr.legend.base.framework.databinding.CommonDoubleLevelLayoutBindingImpl;
import cr.legend.base.framework.databinding.CommonGenericErrorBindingImpl;
import cr.legend.base.framework.databinding.CommonGenericNoDataErrorBindingImpl;
import cr.legend.base.framework.databinding.CommonLoadingBindingImpl;
import cr.legend.base.framework.databinding.CommonNetworkErrorBindingImpl;
import cr.legend.base.framework.databinding.CommonToolbarBindingImpl;
import cr.legend.base.framework.databinding.DialogControlButtonsBindingImpl;
import cr.legend.base.framework.databinding.FragmentCommonErrorHandlerBindingImpl;
import cr.legend.base.framework.databinding.FragmentRequestLoadingLayoutBindingImpl;
import cr.legend.base.framework.databinding.FragmentWebviewBindingImpl;
import cr.legend.base.framework.databinding.SharedWarningLayoutBindingImpl;
import cr.legend.base.framework.databinding.SimpleReplaceLayoutBindingImpl;
import cr.legend.base.framework.databinding.SimpleReplaceUnderStatusLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class DataBinderMapperImpl extends DataBinderMapper {

  // Local ids start at 1 because SparseIntArray.get returns 0 for a key it does not hold, so 0 is
  // left to mean that a layout does not belong to this module.
  private static final int LAYOUT_ACTIVITYCOMMONERRORHANDLERTOOLBAR = 1;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 2;

  private static final int LAYOUT_COLLAPSINGCOMMONTOOLBAR = 3;

  private static final int LAYOUT_COMMONDOUBLELEVELLAYOUT = 4;

  private static final int LAYOUT_COMMONGENERICERROR = 5;

  private static final int LAYOUT_COMMONGENERICNODATAERROR = 6;

  private static final int LAYOUT_COMMONLOADING = 7;

  private static final int LAYOUT_COMMONNETWORKERROR = 8;

  private static final int LAYOUT_COMMONTOOLBAR = 9;

  private static final int LAYOUT_DIALOGCONTROLBUTTONS = 10;

  private static final int LAYOUT_FRAGMENTCOMMONERRORHANDLER = 11;

  private static final int LAYOUT_FRAGMENTREQUESTLOADINGLAYOUT = 12;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 13;

  private static final int LAYOUT_SHAREDWARNINGLAYOUT = 14;

  private static final int LAYOUT_SIMPLEREPLACELAYOUT = 15;

  private static final int LAYOUT_SIMPLEREPLACEUNDERSTATUSLAYOUT = 16;

  // Keys are R.layout resource ids and values are the LAYOUT_ constants above. The capacity of 16
  // matches the sixteen entries put below.
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    // The table is filled once, when the class loads. Each resource id must appear only once,
    // since a second put for the same key overwrites the first mapping.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_common_error_handler_toolbar, LAYOUT_ACTIVITYCOMMONERRORHANDLERTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.collapsing_common_toolbar, LAYOUT_COLLAPSINGCOMMONTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_double_level_layout, LAYOUT_COMMONDOUBLELEVELLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_generic_error, LAYOUT_COMMONGENERICERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_generic_no_data_error, LAYOUT_COMMONGENERICNODATAERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_loading, LAYOUT_COMMONLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_network_error, LAYOUT_COMMONNETWORKERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_toolbar, LAYOUT_COMMONTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_control_buttons, LAYOUT_DIALOGCONTROLBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_common_error_handler, LAYOUT_FRAGMENTCOMMONERRORHANDLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_request_loading_layout, LAYOUT_FRAGMENTREQUESTLOADINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_webview, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shared_warning_layout, LAYOUT_SHAREDWARNINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.simple_replace_layout, LAYOUT_SIMPLEREPLACELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.simple_replace_under_status_layout, LAYOUT_SIMPLEREPLACEUNDERSTATUSLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View view, int layoutId) {
    // An id missing from the table yields 0. A layout from another module therefore skips the if
    // and gets null from this method.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is compared below to confirm that the view really came from the layout the id
      // names. An untagged view cannot be checked, so it fails here instead of being bound.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, "layout/<layout name>_0". For example,
      // R.layout.common_loading maps to 7, and a root tagged "layout/common_loading_0" yields a
      // CommonLoadingBindingImpl. Any other tag throws IllegalArgumentException quoting the tag it
      // received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOMMONERRORHANDLERTOOLBAR: {
          if("layout/activity_common_error_handler_toolbar_0".equals(tag)) {
            return new ActivityCommonErrorHandlerToolbarBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_common_error_handler_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if("layout/activity_webview_0".equals(tag)) {
            return new ActivityWebviewBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_COLLAPSINGCOMMONTOOLBAR: {
          if("layout/collapsing_common_toolbar_0".equals(tag)) {
            return new CollapsingCommonToolbarBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for collapsing_common_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONDOUBLELEVELLAYOUT: {
          if("layout/common_double_level_layout_0".equals(tag)) {
            return new CommonDoubleLevelLayoutBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for common_double_level_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONGENERICERROR: {
          if("layout/common_generic_error_0".equals(tag)) {
            return new CommonGenericErrorBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for common_generic_error is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONGENERICNODATAERROR: {
          if("layout/common_generic_no_data_error_0".equals(tag)) {
            return new CommonGenericNoDataErrorBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for common_generic_no_data_error is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONLOADING: {
          if("layout/common_loading_0".equals(tag)) {
            return new CommonLoadingBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for common_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONNETWORKERROR: {
          if("layout/common_network_error_0".equals(tag)) {
            return new CommonNetworkErrorBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for common_network_error is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONTOOLBAR: {
          if("layout/common_toolbar_0".equals(tag)) {
            return new CommonToolbarBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for common_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCONTROLBUTTONS: {
          if("layout/dialog_control_buttons_0".equals(tag)) {
            return new DialogControlButtonsBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_control_buttons is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMONERRORHANDLER: {
          if("layout/fragment_common_error_handler_0".equals(tag)) {
            return new FragmentCommonErrorHandlerBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_error_handler is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREQUESTLOADINGLAYOUT: {
          if("layout/fragment_request_loading_layout_0".equals(tag)) {
            return new FragmentRequestLoadingLayoutBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_request_loading_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBVIEW: {
          if("layout/fragment_webview_0".equals(tag)) {
            return new FragmentWebviewBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_SHAREDWARNINGLAYOUT: {
          if("layout/shared_warning_layout_0".equals(tag)) {
            return new SharedWarningLayoutBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for shared_warning_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SIMPLEREPLACELAYOUT: {
          if("layout/simple_replace_layout_0".equals(tag)) {
            return new SimpleReplaceLayoutBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for simple_replace_layout is invalid. Received: " + tag);
        }
        // This is the last of the sixteen cases. Adding a layout needs a new constant, an entry in
        // both lookup tables and a case here whose tag string matches the one in
        // InnerLayoutIdLookup.
        case  LAYOUT_SIMPLEREPLACEUNDERSTATUSLAYOUT: {
          if("layout/simple_replace_under_status_layout_0".equals(tag)) {
            return new SimpleReplaceUnderStatusLayoutBindingImpl(mBindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for simple_replace_under_status_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for an unknown layout id, because each of the ids 1 to 16 either returns a
    // binding or throws inside its case.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent, View[] views,
      int layoutId) {
    // A null or empty array has no first view whose tag could be read, so null is returned before
    // any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read and checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout id with a tagged first view still ends in null.
      // None of this module's layouts is bound through the several-views path.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the same value getDataBinder's table uses for a layout it
    // does not hold.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test is needed because unboxing a missing HashMap entry would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key, so every id except 0 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds one mapper, the data-binding library's base-adapters mapper, declared as this
    // mapper's dependency. The capacity of 1 matches that single entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  // Maps binding-variable ids to their names. Only id 0, named "_all", is registered.
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  // Maps tag strings to R.layout ids for getLayoutId, the reverse of the lookup getDataBinder
  // uses. As a nested holder class, it builds its map only when first accessed.
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      // Each key must equal the tag string checked in the matching getDataBinder case, or
      // getLayoutId and getDataBinder disagree about the same view.
      sKeys.put("layout/activity_common_error_handler_toolbar_0", R.layout.activity_common_error_handler_toolbar);
      sKeys.put("layout/activity_webview_0", R.layout.activity_webview);
      sKeys.put("layout/collapsing_common_toolbar_0", R.layout.collapsing_common_toolbar);
      sKeys.put("layout/common_double_level_layout_0", R.layout.common_double_level_layout);
      sKeys.put("layout/common_generic_error_0", R.layout.common_generic_error);
      sKeys.put("layout/common_generic_no_data_error_0", R.layout.common_generic_no_data_error);
      sKeys.put("layout/common_loading_0", R.layout.common_loading);
      sKeys.put("layout/common_network_error_0", R.layout.common_network_error);
      sKeys.put("layout/common_toolbar_0", R.layout.common_toolbar);
      sKeys.put("layout/dialog_control_buttons_0", R.layout.dialog_control_buttons);
      sKeys.put("layout/fragment_common_error_handler_0", R.layout.fragment_common_error_handler);
      sKeys.put("layout/fragment_request_loading_layout_0", R.layout.fragment_request_loading_layout);
      sKeys.put("layout/fragment_webview_0", R.layout.fragment_webview);
      sKeys.put("layout/shared_warning_layout_0", R.layout.shared_warning_layout);
      sKeys.put("layout/simple_replace_layout_0", R.layout.simple_replace_layout);
      sKeys.put("layout/simple_replace_under_status_layout_0", R.layout.simple_replace_under_status_layout);
    }
  }
}
