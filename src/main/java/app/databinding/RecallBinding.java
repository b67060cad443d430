/*
 * Declares the recall form's views, which are the date, hour and phone inputs and a validate
 * button, plus the user variable read by the implementation. The inflate methods build an instance
 * from fragment_recall; the shorter one supplies the process default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.account.User;
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor;

public abstract class RecallBinding extends ViewDataBinding {

  public final TextInputLayoutVeltanor dateLayout;

  public final TextInputLayoutVeltanor hourLayout;

  public final Button validateButton;

  public final TextInputLayoutVeltanor phoneLayout;

  /**
   * The implementation reads only its phone number.
   */
  protected User mUser;

  protected RecallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayoutVeltanor dateLayout, TextInputLayoutVeltanor hourLayout, Button validateButton,
      TextInputLayoutVeltanor phoneLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateLayout = dateLayout;
    this.hourLayout = hourLayout;
    this.validateButton = validateButton;
    this.phoneLayout = phoneLayout;
  }

  public static RecallBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecallBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_recall, root, attachToRoot, component);
  }
}
