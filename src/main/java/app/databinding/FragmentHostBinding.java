/*
 * Base binding for the host layout: it exposes two FrameLayout containers and holds the host
 * information and category variables that the subclass reads when it rebinds. The static inflate
 * methods hand the layout resource to the data binding library, which builds the concrete binding
 * and returns it as this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.model.folder.host.HostInformation;

public abstract class FragmentHostBinding extends ViewDataBinding {
  public final FrameLayout occupantStatusContainer;

  public final FrameLayout personalInfoContainer;

  protected HostInformation mHostInformation;

  protected FolderCategory mCategory;

  protected FragmentHostBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                FrameLayout occupantStatusContainer, FrameLayout personalInfoContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.occupantStatusContainer = occupantStatusContainer;
    this.personalInfoContainer = personalInfoContainer;
  }

  public abstract void setHostInformation(HostInformation hostInformation);

  public static FragmentHostBinding inflate(LayoutInflater inflater,
                                            ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHostBinding inflate(LayoutInflater inflater,
                                            ViewGroup root, boolean attachToRoot, Object component) {
    // The cast holds because the resource id names the host layout, whose binding class extends
    // this type.
    return (FragmentHostBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_host, root,
        attachToRoot, component);
  }
}
