/*
 * Builds the card footer binding from an inflated view tree. A static table maps six view ids to
 * slots 1 to 6, and mapBindings fills a seven-slot array with the CardView root in slot 0. The
 * private constructor then casts each slot to the type the base class expects. There are no
 * variables and no observed fields, so the binding cycle only tracks a dirty flag, which
 * executeBindings clears without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.R;

public class CardFooterBindingImpl extends CardFooterBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are R.id values and values are indices into the bindings array. They must match the
     * casts in the private constructor; for example, footer at index 2 becomes footerLayout.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.subtitle, 1);
        sViewsWithIds.put(R.id.footer, 2);
        sViewsWithIds.put(R.id.alert_creation_alternate, 3);
        sViewsWithIds.put(R.id.extanded_search, 4);
        sViewsWithIds.put(R.id.information_layout, 5);
        sViewsWithIds.put(R.id.card_index, 6);
    }
    // views
    private final CardView mboundView0;

    public CardFooterBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 is the array length: the root at index 0 plus the six ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CardFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (CardView) bindings[0];
        // Clears the tag that mapBindings read to locate the root. setRootTag then stores this
        // binding on the root view so it can be found from that view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // There are no variables to store, so every id is accepted and the method returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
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
