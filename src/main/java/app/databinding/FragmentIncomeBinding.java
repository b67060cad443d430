/*
 * Base binding for the income layout: it exposes the input layout view and holds the income and
 * category variables that the concrete binding reads. The static inflate methods inflate the
 * income layout resource through the data binding library and return the result as this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor;

public abstract class FragmentIncomeBinding extends ViewDataBinding {
  public final TextInputLayoutVeltanor inputLayout;

  /**
   * May be null; the concrete binding then shows an empty input.
   */
  protected Integer mIncome;

  protected FolderCategory mCategory;

  protected FragmentIncomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  TextInputLayoutVeltanor inputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputLayout = inputLayout;
  }

  public abstract void setIncome(Integer income);

  public static FragmentIncomeBinding inflate(LayoutInflater inflater,
                                              ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIncomeBinding inflate(LayoutInflater inflater,
                                              ViewGroup root, boolean attachToRoot, Object component) {
    return (FragmentIncomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_income_n2, root,
        attachToRoot, component);
  }
}
