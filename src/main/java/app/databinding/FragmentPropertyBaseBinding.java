/*
 * Binding base for a property screen layout: it exposes one FrameLayout container and holds the
 * property variable that the concrete binding stores.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.model.property.Property;

public abstract class FragmentPropertyBaseBinding extends ViewDataBinding {
  public final FrameLayout container;

  protected Property mProperty;

  protected FragmentPropertyBaseBinding(Object _bindingComponent, View _root,
                                        int _localFieldCount, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}
