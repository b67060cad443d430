/*
 * Declares the child screen's two frame containers and the category and child information
 * variables that a subclass binds. Subclasses must implement setChildInformation. The inflate
 * methods build an instance from the fragment_child layout; the shorter form passes the default
 * binding component to the longer one.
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
import com.renrinix.veltanor_android.model.folder.child.ChildInformation;

public abstract class FragmentChildBinding extends ViewDataBinding {

  public final FrameLayout occupantStatusContainer;

  public final FrameLayout personalInfoContainer;

  /**
   * Holds the category whose value decides which of the two frames the subclass shows.
   */
  protected FolderCategory mCategory;

  protected ChildInformation mChildInformation;

  protected FragmentChildBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout occupantStatusContainer, FrameLayout personalInfoContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.occupantStatusContainer = occupantStatusContainer;
    this.personalInfoContainer = personalInfoContainer;
  }

  public abstract void setChildInformation(ChildInformation childInformation);

  public static FragmentChildBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChildBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_child, root, attachToRoot, component);
  }
}
