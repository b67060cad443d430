/*
 * Binds the first item of the favorites list, whose root holds a counter view found by its id. The
 * binding accepts a Property under variable id 11 but only stores it. executeBindings clears the
 * pending flags without updating any view.
 */
package app.databinding;

import android.view.View;

import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.property.Property;

public class PropertyCountBindingImpl extends FavoritesListFirstItemBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds;

    static {
        // The counter view has an id but no binding expression, so it lands in slot 1, after the
        // root in slot 0.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.counterview, 1);
    }

    private final android.widget.LinearLayout rootLayout;
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces it with 0x2.
     */
    private long dirtyFlags = -1L;

    public PropertyCountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, includes, viewIds));
    }

    private PropertyCountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                     Object[] bindings) {
        // Passes zero observed slots, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0 //
                , (com.renrinix.veltanor_android.ui.component.CountHeaderView) bindings[1] //
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Other ids return false, so the caller knows the variable wasn't taken.
            case 11 -> {
                setProperty((Property) variable);
            }
            default -> {
                variableSet = false;
            }
        }
        return variableSet;
    }

    /**
     * Stores the property in mProperty only; no dirty bit is set and no rebind is requested.
     */
    public void setProperty(Property Property) {
        this.mProperty = Property;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared under the lock; no view depends on them, so nothing else
        // follows.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No object is observed, so there is never a field change to report.
        return false;
    }
}
