/*
 * Declares the contact form's email and phone input layouts, together with the category and holder
 * information variables that a subclass binds into them. Subclasses must implement
 * setHolderInformation. The static inflate methods build an instance from the
 * fragment_contact_info layout.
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

public abstract class ContactInfoBinding extends ViewDataBinding {

  public final TextInputLayoutVeltanor emailLayout;

  public final TextInputLayoutVeltanor phoneLayout;

  /**
   * Written by subclasses when the category is set; this class never reads it.
   */
  protected FolderCategory mCategory;

  protected HolderInformation mHolderInformation;

  protected ContactInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayoutVeltanor emailLayout, TextInputLayoutVeltanor phoneLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailLayout = emailLayout;
    this.phoneLayout = phoneLayout;
  }

  public abstract void setHolderInformation(HolderInformation holderInformation);

  public HolderInformation getHolderInformation() {
    return mHolderInformation;
  }

  public static ContactInfoBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, passing the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContactInfoBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_contact_info, root, attachToRoot, component);
  }
}
