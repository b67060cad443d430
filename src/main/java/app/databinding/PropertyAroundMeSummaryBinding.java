/*
 * Wraps a nested property_horizontal_summary binding under a RelativeLayout root and forwards its
 * Property into it. setProperty marks bit 0x1, and invalidateAll marks 0x2 and also invalidates
 * the child. executeBindings passes the property down when either bit is set, then runs the
 * child's pending bindings in the same pass. No fields are observed, so updates come only from
 * setProperty or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.model.property.Property;

public class PropertyAroundMeSummaryBinding extends PropertyAroundMeItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @Nullable
    private final PropertyHorizontalSummaryBinding horizontalSummary;

    static {
        // Three slots: the root at 0, the included layout at 1 (turned into a child binding by
        // mapBindings), and the is_favorite view found by id at 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"property_horizontal_summary"}, new int[] {1}, new int[] {com.renrinix.veltanor_android.R.layout.property_horizontal_summary});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.renrinix.veltanor_android.R.id.is_favorite, 2);
    }
    public PropertyAroundMeSummaryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PropertyAroundMeSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            );
        this.horizontalSummary = (PropertyHorizontalSummaryBinding) bindings[1];
        // Registering the child as contained routes its rebind requests through this binding.
        setContainedBinding(this.horizontalSummary);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the child has work, since executeBindings also runs
        // the child.
        if (horizontalSummary.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        horizontalSummary.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // Only variable id 11 is accepted and routed to setProperty; other ids return false.
            if (11 == variableId) {
                setProperty((Property) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setProperty(@Nullable Property Property) {
        this.property = Property;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renrinix.veltanor_android.model.property.Property property = this.property;
        if ((dirtyFlags & 0x3L) != 0) {
            this.horizontalSummary.setProperty(property);
        }
        // Runs outside the flag check, so pending work on the child is executed even when this
        // binding had no dirty bit.
        ViewDataBinding.executeBindingsOn(this.horizontalSummary);
    }
}
