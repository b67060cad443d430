/*
 * Declares the abstract binding for the occupant status form in R.layout.fragment_occupant_status,
 * exposing a single status field and slots for an OccupantType and a FolderCategory. The concrete
 * class implements setOccupantType, and getOccupantType returns whatever was stored. The inflate
 * overloads go through inflateInternal and cast to this type, the three-argument one passing
 * DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.model.folder.OccupantType;
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor;

public abstract class OccupantStatusBinding extends ViewDataBinding {

  public final TextInputLayoutVeltanor statusField;

  protected OccupantType mOccupantType;

  protected FolderCategory mCategory;

  protected OccupantStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayoutVeltanor statusField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusField = statusField;
  }

  /**
   * Abstract so the concrete binding decides how a new value is handled.
   */
  public abstract void setOccupantType(OccupantType occupantType);

  public OccupantType getOccupantType() {
    return mOccupantType;
  }

  public static OccupantStatusBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OccupantStatusBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    return (OccupantStatusBinding) inflateInternal(inflater, R.layout.fragment_occupant_status, parent, attachToParent, component);
  }
}
