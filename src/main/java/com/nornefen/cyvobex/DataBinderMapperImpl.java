/*
 * Maps data-binding layout ids to binding classes for two fragment layouts, and maps root-view
 * tags back to layout ids. getDataBinder looks the layout id up in a small table to get a local
 * index of 1 or 2. It checks the root view's tag and then builds the matching binding. getLayoutId
 * does the reverse, from tag to layout id. collectDependencies returns the mappers of two
 * libraries this module uses.
 */
package com.nornefen.cyvobex;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nornefen.cyvobex.databinding.FragmentOrderHistoryDevBindingImpl;
import com.nornefen.cyvobex.databinding.FragmentPromotionalLandingBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a missing key, so local indices start at 1 and 0 means the
   * layout is not one of these two.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_history_dev, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_promotional_landing, 2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id outside the table skips the tag check and returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must equal this exact string. Any other non-null tag throws
          // IllegalArgumentException instead of returning null.
          if ("layout/fragment_order_history_dev_0".equals(tag)) {
            return new FragmentOrderHistoryDevBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_history_dev is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_promotional_landing_0".equals(tag)) {
            return new FragmentPromotionalLandingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_promotional_landing is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only the first view's tag is checked. The method returns null for every layout id, including
    // the two in the table.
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

  /**
   * The layout id for a root view tag such as "layout/fragment_order_history_dev_0", or 0 for a
   * tag of another module.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/fragment_order_history_dev_0":
        return R.layout.fragment_order_history_dev;
      case "layout/fragment_promotional_landing_0":
        return R.layout.fragment_promotional_landing;
      default:
        return 0;
    }
  }

  /**
   * These layouts declare no variables, so the only BR id is 0, "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.airbnb.epoxy.databinding.DataBinderMapperImpl());
    return result;
  }
}
