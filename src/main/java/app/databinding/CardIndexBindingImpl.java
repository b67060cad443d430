/*
 * Wires the card index binding to a view tree. Ten ids in a static table map to slots 1 to 10,
 * mapBindings fills an eleven-slot array with the root CardView in slot 0, and the private
 * constructor casts each slot into the matching base-class field. Nothing is bound from data, so
 * invalidateAll, hasPendingBindings and executeBindings only set, test and clear one dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.R;

public class CardIndexBindingImpl extends CardIndexBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The slot order here differs from the constructor order: alert_creation is slot 4 but the
        // first constructor argument. Any new id needs both this table and the cast list updated.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.subtitle, 1);
        sViewsWithIds.put(R.id.footer, 2);
        sViewsWithIds.put(R.id.alert_layout, 3);
        sViewsWithIds.put(R.id.alert_creation, 4);
        sViewsWithIds.put(R.id.favorite_layout, 5);
        sViewsWithIds.put(R.id.my_favorites_button, 6);
        sViewsWithIds.put(R.id.extanded_search_layout, 7);
        sViewsWithIds.put(R.id.extanded_search_last_card, 8);
        sViewsWithIds.put(R.id.information_layout, 9);
        sViewsWithIds.put(R.id.card_index, 10);
    }
    // views
    private final CardView mboundView0;

    public CardIndexBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 11 is the root slot plus the ten mapped ids, so it covers the highest index, 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private CardIndexBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind. hasPendingBindings therefore reports true
        // until the first executeBindings runs.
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
        // The flags are read and zeroed under the same lock that invalidateAll uses. A flag set
        // after the snapshot stays pending for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
