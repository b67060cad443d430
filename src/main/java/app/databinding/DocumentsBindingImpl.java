/*
 * Binds the documents layout. documents_messages and documents_list map to slots 1 and 2, and slot
 * 0 is the root LinearLayout. The private constructor passes the list and message views to the
 * base class in the reverse of their slot order. A HolderInformation can be supplied through
 * setVariable or setInformation, but executeBindings applies nothing to the views, so the binding
 * cycle only clears its dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.R;

public class DocumentsBindingImpl extends DocumentsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.documents_messages, 1);
        sViewsWithIds.put(R.id.documents_list, 2);
    }
    // views
    private final LinearLayout mboundView0;

    public DocumentsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DocumentsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit set in this class. Any non-zero value makes
                // hasPendingBindings return true until executeBindings resets it to zero.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable id 7 is the information
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (7 == variableId) {
            setInformation((com.renrinix.veltanor_android.model.folder.holder.HolderInformation) variable);
        }
        else {
            // Returning false tells the caller that the id is not a variable of this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    public void setInformation(com.renrinix.veltanor_android.model.folder.holder.HolderInformation Information) {
        // Only stores the reference. No dirty bit is set and no rebind is requested, so a new
        // value does not by itself lead to executeBindings.
        this.information = Information;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
