/*
 * Binding base for a layout whose one exposed view is a FrameLayout container; a subclass
 * constructor hands that view in after mapping the layout.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentContainerBaseBinding extends ViewDataBinding {
  public final FrameLayout container;

  protected FragmentContainerBaseBinding(Object _bindingComponent, View _root,
                                         int _localFieldCount, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}
