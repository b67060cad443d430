/*
 * Declares the abstract binding for the child personal information form in
 * R.layout.fragment_personal_child_info, exposing birth date, name and surname fields plus
 * ChildInformation and FolderCategory variable slots. A concrete subclass must implement
 * setChildInformation, and getChildInformation returns the stored value. The inflate overloads
 * call inflateInternal and cast the result, the shorter one supplying DataBindingUtil's default
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.model.folder.child.ChildInformation;
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor;

public abstract class PersonalChildInfoBinding extends ViewDataBinding {

  public final TextInputLayoutVeltanor birthDateField;

  public final TextInputLayoutVeltanor nameField;

  public final TextInputLayoutVeltanor surnameField;

  protected ChildInformation mChildInformation;

  protected FolderCategory mCategory;

  /**
   * The three views are assigned once here from what the subclass maps out of the inflated tree,
   * and the final fields never change afterwards.
   */
  protected PersonalChildInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayoutVeltanor birthDateField, TextInputLayoutVeltanor nameField,
      TextInputLayoutVeltanor surnameField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.birthDateField = birthDateField;
    this.nameField = nameField;
    this.surnameField = surnameField;
  }

  /**
   * Left abstract so the subclass can mark the change and request a rebind.
   */
  public abstract void setChildInformation(ChildInformation childInformation);

  public ChildInformation getChildInformation() {
    return mChildInformation;
  }

  public static PersonalChildInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PersonalChildInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    return (PersonalChildInfoBinding) inflateInternal(inflater, R.layout.fragment_personal_child_info, parent, attachToParent, component);
  }
}
