package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.model.folder.holder.HolderInformation;
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor;

/**
 * Binding base for fragment_current_address with a checkbox and five address inputs.
 */
public abstract class CurrentAddressBinding extends ViewDataBinding {

  public final TextInputLayoutVeltanor addressLayout;

  public final TextInputLayoutVeltanor cityLayout;

  public final CheckBox checkBox;

  public final TextInputLayoutVeltanor countryLayout;

  public final TextInputLayoutVeltanor streetLayout;

  public final TextInputLayoutVeltanor zipLayout;

  protected FolderCategory mCategory;

  /**
   * Concrete bindings implement setHolderInformation; this getter returns the last stored value or
   * null.
   */
  protected HolderInformation mHolderInformation;

  protected CurrentAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, TextInputLayoutVeltanor addressLayout, TextInputLayoutVeltanor cityLayout,
      TextInputLayoutVeltanor zipLayout, TextInputLayoutVeltanor countryLayout,
      TextInputLayoutVeltanor streetLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.addressLayout = addressLayout;
    this.cityLayout = cityLayout;
    this.zipLayout = zipLayout;
    this.countryLayout = countryLayout;
    this.streetLayout = streetLayout;
  }

  public abstract void setHolderInformation(HolderInformation holderInformation);

  public HolderInformation getHolderInformation() {
    return mHolderInformation;
  }

  public static CurrentAddressBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CurrentAddressBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates fragment_current_address through the default or given component.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_current_address, root, attachToRoot, component);
  }
}
