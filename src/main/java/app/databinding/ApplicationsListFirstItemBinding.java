/*
 * Declares the abstract binding for the applications list's first-item layout, holding its
 * CountHeaderView and a Property variable slot. Both inflate overloads end in inflateInternal with
 * R.layout.applications_list_first_item and cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.property.Property;
import com.renrinix.veltanor_android.ui.component.CountHeaderView;

public abstract class ApplicationsListFirstItemBinding extends ViewDataBinding {
  public final CountHeaderView counterView;

  protected Property mProperty;

  protected ApplicationsListFirstItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CountHeaderView counterView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.counterView = counterView;
  }

  /**
   * Passes DataBindingUtil's default component, so callers with no custom component can skip the
   * four-argument overload.
   */
  public static ApplicationsListFirstItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ApplicationsListFirstItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // The cast assumes the inflated layout produces a binding of this type; a mismatched layout
    // would throw ClassCastException.
    return (ApplicationsListFirstItemBinding) inflateInternal(inflater, R.layout.applications_list_first_item, parent, attachToParent, component);
  }
}
