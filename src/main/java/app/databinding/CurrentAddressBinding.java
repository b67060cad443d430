/*
 * Declares the current-address form's views and the category and holder information variables that
 * an implementation binds into them. The constructor takes the checkbox first, then city, country,
 * address, living status and postal code layouts. That order differs from the field declaration
 * order, so callers must follow the parameter list. Subclasses must implement
 * setHolderInformation, and getHolderInformation returns whatever was last stored. The inflate
 * methods build an instance from fragment_current_address; the three-argument form uses the
 * process default binding component.
 */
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
 * Binding base for fragment_current_address with a checkbox, four address inputs and the living status.
 */
public abstract class CurrentAddressBinding extends ViewDataBinding {

  public final TextInputLayoutVeltanor cityLayout;

  public final TextInputLayoutVeltanor countryLayout;

  public final CheckBox checkBox;

  public final TextInputLayoutVeltanor livingStatusLayout;

  public final TextInputLayoutVeltanor postalCodeLayout;

  public final TextInputLayoutVeltanor addressLayout;

  /**
   * Set by subclasses; not read anywhere in this class.
   */
  protected FolderCategory mCategory;

  protected HolderInformation mHolderInformation;

  protected CurrentAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, TextInputLayoutVeltanor cityLayout, TextInputLayoutVeltanor countryLayout,
      TextInputLayoutVeltanor addressLayout, TextInputLayoutVeltanor livingStatusLayout,
      TextInputLayoutVeltanor postalCodeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.cityLayout = cityLayout;
    this.countryLayout = countryLayout;
    this.addressLayout = addressLayout;
    this.livingStatusLayout = livingStatusLayout;
    this.postalCodeLayout = postalCodeLayout;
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
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_current_address, root, attachToRoot, component);
  }
}
