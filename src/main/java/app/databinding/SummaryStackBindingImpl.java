/*
 * Ties the card stack screen to its two included child bindings and forwards refresh work to them.
 * The constructor marks each child as contained in this binding. invalidateAll and
 * hasPendingBindings cascade to both children, and executeBindings clears this object's flags
 * before running each child's pending bindings. The property is only stored, so no view here is
 * updated from it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.property.Property;
import com.yuyakaido.android.cardstackview.CardStackView;

public class SummaryStackBindingImpl extends SummaryStackBinding {

  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new IncludedLayouts(10);
    // Root index 0 includes the two named layouts into slots 1 and 2. With the root at slot 0 and
    // views 3 to 9 found by id, this fills all 10 slots.
    sIncludes.setIncludes(0, new String[]{"summary_last_card_item", "summary_card_no_property_item"}, new int[]{1, 2}, new int[]{R.layout.summary_last_card_item,R.layout.summary_card_no_property_item});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.card_stack_view, 3);
    sViewsWithIds.put(R.id.footer, 4);
    sViewsWithIds.put(R.id.pass_property, 5);
    sViewsWithIds.put(R.id.cancel, 6);
    sViewsWithIds.put(R.id.keep_property, 7);
    sViewsWithIds.put(R.id.next_property, 8);
    sViewsWithIds.put(R.id.create_alert, 9);
  }

  private final LinearLayout rootLayout;

  private long dirtyFlags = -1L;

  public SummaryStackBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private SummaryStackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 2 reserves two observer slots, used by the two child cases in
    // onFieldChange.
    super(bindingComponent, root, 2, (LinearLayout) bindings[6], (CardFooterBinding) bindings[2], (CardStackView) bindings[3], (LinearLayout) bindings[9], (LinearLayout) bindings[4], (LinearLayout) bindings[7], (CardIndexBinding) bindings[1], (LinearLayout) bindings[8], (LinearLayout) bindings[5]);
    // Marks each child as contained in this binding, which is why this class drives their
    // invalidation and execution below.
    setContainedBinding(this.noPropertyItem);
    setContainedBinding(this.lastCardItem);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in either child counts as pending here, even when this object's own flags are
    // zero.
    if (lastCardItem.hasPendingBindings()) {
      return true;
    }
    if (noPropertyItem.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x8L;
    }
    // A full refresh here also forces a full refresh of both children before the rebind request.
    lastCardItem.invalidateAll();
    noPropertyItem.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (11 == variableId) {
      setProperty((Property) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setProperty(Property property) {
    this.mProperty = property;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flags are cleared without being read, so both children are executed whichever bits
      // were set.
      this.dirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(this.lastCardItem);
    ViewDataBinding.executeBindingsOn(this.noPropertyItem);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId 0 is the no-property child and 1 the last-card child. Field id 0 from either
    // one marks bit 0x1 or 0x2 respectively, and other field ids return false.
    switch (localFieldId) {
      case 0:
        return onNoPropertyItemChanged((CardFooterBinding) object, fieldId);
      case 1:
        return onLastCardItemChanged((CardIndexBinding) object, fieldId);
    }
    return false;
  }

  private boolean onNoPropertyItemChanged(CardFooterBinding NoPropertyItem, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  private boolean onLastCardItemChanged(CardIndexBinding LastCardItem, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          dirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }
}
