/*
 * Concrete binding for the first-item layout that maps the root LinearLayout and the counter view,
 * and accepts a Property variable without binding anything from it. Its dirty flags only track
 * whether a pass is pending: invalidateAll sets bit 0x2 and requests a rebind, executeBindings
 * clears the flags, and hasPendingBindings reports whether any remain.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.property.Property;
import com.renrinix.veltanor_android.ui.component.CountHeaderView;

public class ApplicationsListFirstItemBindingImpl extends ApplicationsListFirstItemBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Maps the counter view's id to slot 1; slot 0 is taken by the root LinearLayout read in the
    // private constructor.
    sViewsWithIds.put(R.id.counterview, 1);
  }

  private final LinearLayout containerLayout;
  /**
   * Starts with every bit set so a pass is reported as pending until invalidateAll narrows it to
   * 0x2.
   */
  private long dirtyFlags = -1L;

  public ApplicationsListFirstItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The 2 is the size of the bindings array: the root plus the one id-mapped view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ApplicationsListFirstItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (CountHeaderView) bindings[1]);
    this.containerLayout = (LinearLayout) bindings[0];
    this.containerLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only variable id 11 is accepted; any other id returns false so the caller knows it was not
    // handled.
    if (11 == variableId) {
      setProperty((Property) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setProperty(Property property) {
    // Stores the value without marking flags or requesting a rebind; executeBindings reads nothing
    // from it.
    this.mProperty = property;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // No view is bound from variables, so a pass only resets the flags under the lock.
      this.dirtyFlags = 0;
    }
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

  @Override
  public void invalidateAll() {
    synchronized (this) {
          dirtyFlags = 0x2L;
        }
        requestRebind();
  }

  @Override
  protected boolean onFieldChange(
      int localFieldId,
      Object object,
      int fieldId
      ) {
    // The local field count is 0, so no observable is registered and there is no change to react
    // to.
    return false;
  }
}
