/*
 * Declares the abstract binding for an applications list row, exposing the root RelativeLayout, a
 * nested PropertyHorizontalSummaryBinding for the included summary layout, two status TextViews
 * and a Candidacy variable slot. The inflate overloads inflate R.layout.applications_list_item
 * through inflateInternal and cast the result, the three-argument form passing DataBindingUtil's
 * default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.activity.Candidacy;

public abstract class ApplicationsListItemBinding extends ViewDataBinding {

  public final RelativeLayout rootLayout;

  /**
   * Binding of the included summary layout rather than a view; the concrete class forwards the
   * candidacy's property to it.
   */
  public final PropertyHorizontalSummaryBinding propertySummary;

  public final TextView statusView;

  public final TextView statusLabel;

  protected Candidacy mCandidacy;

  protected ApplicationsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, PropertyHorizontalSummaryBinding propertySummary,
      TextView statusView, TextView statusLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.propertySummary = propertySummary;
    this.statusView = statusView;
    this.statusLabel = statusLabel;
  }

  public static ApplicationsListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ApplicationsListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    return (ApplicationsListItemBinding) inflateInternal(inflater, R.layout.applications_list_item, parent, attachToParent, component);
  }
}
