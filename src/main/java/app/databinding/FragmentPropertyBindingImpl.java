/*
 * Binds a property screen layout whose LinearLayout root holds a container found by id. The one
 * variable is the property, which setVariable routes to setProperty for id 11. The property is
 * stored but bound to no view, so executeBindings only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.property.Property;

public class FragmentPropertyBindingImpl extends FragmentPropertyBaseBinding {
  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final LinearLayout root;

  private long dirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The container is looked up by id into slot 1; slot 0 holds the root.
    sViewsWithIds.put(R.id.container_fragment, 1);
  }

  public FragmentPropertyBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private FragmentPropertyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (FrameLayout) bindings[1]);
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object object) {
    boolean variableSet = true;
    if (11 == variableId) {
      setProperty((Property) object);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setProperty(Property property) {
    // Sets no dirty bit and requests no rebind, so storing a property changes no view.
    this.mProperty = property;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any non-zero value makes hasPendingBindings true until the next executeBindings.
      this.dirtyFlags = 2L;
    }
    super.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}
