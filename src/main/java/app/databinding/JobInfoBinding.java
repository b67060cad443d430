/*
 * Declares the abstract binding for the job information form in R.layout.fragment_job_info,
 * exposing eight TextInputLayoutVeltanor fields plus HolderInformation and FolderCategory variable
 * slots. The concrete class implements setInformation and reads mInformation and mCategory when
 * binding; getInformation returns the stored value. The inflate overloads delegate to
 * inflateInternal and cast, the shorter one using DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.model.folder.holder.HolderInformation;
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor;

public abstract class JobInfoBinding extends ViewDataBinding {

  public final TextInputLayoutVeltanor addressField;

  public final TextInputLayoutVeltanor cityField;

  public final TextInputLayoutVeltanor companyField;

  public final TextInputLayoutVeltanor countryField;

  public final TextInputLayoutVeltanor hiringDateField;

  public final TextInputLayoutVeltanor postalCodeField;

  public final TextInputLayoutVeltanor professionField;

  public final TextInputLayoutVeltanor siretField;

  protected HolderInformation mInformation;

  protected FolderCategory mCategory;

  /**
   * The eight views arrive in alphabetical order of field name, not layout order; the concrete
   * class picks each one from the bindings array by index.
   */
  protected JobInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayoutVeltanor addressField, TextInputLayoutVeltanor cityField,
      TextInputLayoutVeltanor companyField, TextInputLayoutVeltanor countryField,
      TextInputLayoutVeltanor hiringDateField, TextInputLayoutVeltanor postalCodeField,
      TextInputLayoutVeltanor professionField, TextInputLayoutVeltanor siretField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressField = addressField;
    this.cityField = cityField;
    this.companyField = companyField;
    this.countryField = countryField;
    this.hiringDateField = hiringDateField;
    this.postalCodeField = postalCodeField;
    this.professionField = professionField;
    this.siretField = siretField;
  }

  /**
   * Abstract so the concrete binding can mark the change and request a rebind when the value is
   * set.
   */
  public abstract void setInformation(HolderInformation information);

  public HolderInformation getInformation() {
    return mInformation;
  }

  public static JobInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static JobInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent, Object component) {
    return (JobInfoBinding) inflateInternal(inflater, R.layout.fragment_job_info, parent, attachToParent, component);
  }
}
