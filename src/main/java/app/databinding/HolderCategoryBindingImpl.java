/*
 * Drives the diverse section of a holder form from a FolderCategory and a HolderInformation. For
 * allowance, paid alimony and received alimony it decides whether the checkbox or the plain label
 * shows, whether the checkbox is clickable, whether the text field is visible and editable, and
 * whether a not-declared label appears. setCategory registers the category as an observable so
 * that its changes reach onFieldChange. Setters and observer callbacks OR bits into mDirtyFlags,
 * and executeBindings snapshots those bits and recomputes only the values whose masks they hit.
 */
package app.databinding;

import app.ui.BindingAdapters;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.model.folder.holder.HolderInformation;
import com.renrinix.veltanor_android.ui.component.HeaderEditView;

/**
 * Extends DiverseBinding, which receives twelve checkbox, label, input layout and text views by
 * position. The root LinearLayout and the HeaderEditView in slot 1 are held as private fields
 * here.
 */
public class HolderCategoryBindingImpl extends DiverseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There is no id table, so mapBindings locates all fourteen views by their binding tags, which
     * the constructor then clears.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mboundView0;
    private final HeaderEditView mboundView1;

    public HolderCategoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private HolderCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: a single observable slot, index 0, which setCategory
        // fills through updateRegistration.
        super(bindingComponent, root, 1
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.checkboxAllowance.setTag(null);
        this.allowanceLabel.setTag(null);
        this.checkboxPayAlimony.setTag(null);
        this.payAlimonyLabel.setTag(null);
        this.checkboxReceiveAlimony.setTag(null);
        this.receiveAlimonyLabel.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (HeaderEditView) bindings[1];
        this.mboundView1.setTag(null);
        this.textAllowance.setTag(null);
        this.allowanceNotDeclared.setTag(null);
        this.textPayAlimony.setTag(null);
        this.payAlimonyNotDeclared.setTag(null);
        this.textReceiveAlimony.setTag(null);
        this.receiveAlimonyNotDeclared.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit. It matches the 0xd, 0xf, 0xa and 0x8 masks in
                // executeBindings, so the single pass after invalidateAll updates every view.
                mDirtyFlags = 0x8L;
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

    // variable ids: 5 is the category, 6 the information
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setCategory((com.renrinix.veltanor_android.model.folder.FolderCategory) variable);
        }
        else if (6 == variableId) {
            setInformation((com.renrinix.veltanor_android.model.folder.holder.HolderInformation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable. Any other slot returns false, meaning no
        // rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeCategory((com.renrinix.veltanor_android.model.folder.FolderCategory) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCategory(com.renrinix.veltanor_android.model.folder.FolderCategory Category, int fieldId) {
        // fieldId 0 means the whole object changed and maps to the same bit that setCategory sets.
        // fieldId 2 maps to the category.category bit. Any other property change is ignored and
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setInformation(HolderInformation Information) {
        // The information object is never registered as an observable, so changes inside it are
        // seen only when setInformation is called again.
        this.information = Information;
        // The bit is OR-ed in under the lock. If executeBindings has already taken its snapshot,
        // the bit survives and is handled by the next pass.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setCategory(FolderCategory Category) {
        // Registers the new category as local field 0, replacing any listener on the previous one,
        // so that its property changes reach onChangeCategory.
        updateRegistration(0, Category);
        this.category = Category;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.renrinix.veltanor_android.model.folder.FolderCategory category = this.category;
        com.renrinix.veltanor_android.model.folder.holder.HolderInformation information = this.information;
        FolderCategory.Category categoryCategory = null;
        boolean categoryIsAll = false;
        boolean categoryNotAll = false;
        int headerVisibility = 0;
        int checkboxVisibility = 0;
        int labelVisibility = 0;

        // 0xd covers a category change, a category.category change or a full rebind. An
        // information-only change (0x2) skips this block, and it also skips the view setters
        // guarded by the same mask further down.
        if ((dirtyFlags & 0xdL) != 0) {
            if (category != null) {
                // read category.category
                categoryCategory = category.getCategory();
            }

            // read category.category == Category.ALL
            categoryIsAll = (categoryCategory) == (FolderCategory.Category.ALL);
            // read category.category != Category.ALL
            categoryNotAll = (categoryCategory) != (FolderCategory.Category.ALL);
            if((dirtyFlags & 0xdL) != 0) {
                if(categoryIsAll) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0xdL) != 0) {
                if(categoryNotAll) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x100000L;
                }
            }
            // read category.category == Category.ALL ? View.VISIBLE : View.GONE
            headerVisibility = ((categoryIsAll) ? (View.VISIBLE) : (View.GONE));
            // read category.category != Category.ALL ? View.VISIBLE : View.GONE
            checkboxVisibility = ((categoryNotAll) ? (View.VISIBLE) : (View.GONE));
            // read category.category != Category.ALL ? View.GONE : View.VISIBLE
            labelVisibility = ((categoryNotAll) ? (View.GONE) : (View.VISIBLE));
        }
        boolean informationPayPension = false;
        boolean informationAllocation = false;
        boolean informationPension = false;
        boolean payPensionUnset = false;
        boolean allocationUnset = false;
        boolean pensionUnset = false;
        // Mask 0xf includes the category bits, so a category change also rereads the three
        // information values.
        if ((dirtyFlags & 0xfL) != 0) {
            // When information is null, the three values stay false, so each item counts as unset.
            if (information != null) {
                informationPayPension = information.getPayPension();
                informationAllocation = information.isAllocation();
                informationPension = information.isPension();
            }
            // read !information.payPension
            payPensionUnset = !(informationPayPension);
            // read !information.allocation
            allocationUnset = !(informationAllocation);
            // read !information.pension
            pensionUnset = !(informationPension);
            if((dirtyFlags & 0xfL) != 0) {
                    // The bits 0x200, 0x8000 and 0x80000 mark payPension, pension and allocation
                    // as unset. Together they form the 0x88200 mask tested next.
                    dirtyFlags |= ((payPensionUnset)) ? 0x200L : 0x100L;
            }
            if((dirtyFlags & 0xfL) != 0) {
                    dirtyFlags |= ((allocationUnset)) ? 0x80000L : 0x40000L;
            }
            if((dirtyFlags & 0xfL) != 0) {
                    dirtyFlags |= ((pensionUnset)) ? 0x8000L : 0x4000L;
            }
        }
        // Recomputes categoryIsAll when any value is unset, because only then do the not-declared
        // labels depend on the category. On an information-only change, this is the only place
        // categoryIsAll gets a value. For example, with category ALL and isPension() false, 0x8000
        // is set, categoryIsAll becomes true, and receiveAlimonyNotDeclared turns VISIBLE.
        if ((dirtyFlags & 0x88200L) != 0) {
            if (category != null) {
                // read category.category
                categoryCategory = category.getCategory();
            }

            // read category.category == Category.ALL
            categoryIsAll = (categoryCategory) == (FolderCategory.Category.ALL);
            if((dirtyFlags & 0xdL) != 0) {
                if(categoryIsAll) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        int receiveAlimonyNotDeclaredVisibility = 0;
        int payAlimonyNotDeclaredVisibility = 0;
        int allowanceNotDeclaredVisibility = 0;
        if ((dirtyFlags & 0xfL) != 0) {
            // a label is shown only while its value is unset and the category is ALL
            boolean payPensionShown = (payPensionUnset) ? (categoryIsAll) : (false);
            boolean pensionShown = (pensionUnset) ? (categoryIsAll) : (false);
            boolean allocationShown = (allocationUnset) ? (categoryIsAll) : (false);
            if((dirtyFlags & 0xfL) != 0) {
                    dirtyFlags |= ((payPensionShown)) ? 0x20L : 0x10L;
            }
            if((dirtyFlags & 0xfL) != 0) {
                    dirtyFlags |= ((pensionShown)) ? 0x2000L : 0x1000L;
            }
            if((dirtyFlags & 0xfL) != 0) {
                    dirtyFlags |= ((allocationShown)) ? 0x20000L : 0x10000L;
            }
            // Example: with category ALL and getPayPension() true, payPensionUnset is false and
            // payPensionShown is false. payAlimonyNotDeclared is then GONE, while textPayAlimony
            // receives true from setVisible.
            payAlimonyNotDeclaredVisibility = ((payPensionShown) ? (View.VISIBLE) : (View.GONE));
            receiveAlimonyNotDeclaredVisibility = ((pensionShown) ? (View.VISIBLE) : (View.GONE));
            allowanceNotDeclaredVisibility = ((allocationShown) ? (View.VISIBLE) : (View.GONE));
        }
        // 0xa means an information change or a full rebind. A category change alone rereads the
        // values but does not reapply the checked states or text visibility.
        if((dirtyFlags & 0xaL) != 0) {
            // CompoundButtonBindingAdapter.setChecked calls setChecked only when the state
            // differs, so an unchanged value does not fire the checkbox's change listener.
            CompoundButtonBindingAdapter.setChecked(this.checkboxAllowance, informationAllocation);
            CompoundButtonBindingAdapter.setChecked(this.checkboxPayAlimony, informationPayPension);
            CompoundButtonBindingAdapter.setChecked(this.checkboxReceiveAlimony, informationPension);
            BindingAdapters.setVisible(this.textAllowance, informationAllocation);
            BindingAdapters.setVisible(this.textPayAlimony, informationPayPension);
            BindingAdapters.setVisible(this.textReceiveAlimony, informationPension);
        }
        // With category ALL, the checkboxes are GONE and not clickable, and the labels and the
        // header show. Otherwise the checkboxes show and are clickable, the text fields are
        // editable, and the labels and header are GONE. A null category counts as not ALL.
        if ((dirtyFlags & 0xdL) != 0) {
            this.checkboxAllowance.setClickable(categoryNotAll);
            this.checkboxAllowance.setVisibility(checkboxVisibility);
            this.allowanceLabel.setVisibility(labelVisibility);
            this.checkboxPayAlimony.setClickable(categoryNotAll);
            this.checkboxPayAlimony.setVisibility(checkboxVisibility);
            this.payAlimonyLabel.setVisibility(labelVisibility);
            this.checkboxReceiveAlimony.setClickable(categoryNotAll);
            this.checkboxReceiveAlimony.setVisibility(checkboxVisibility);
            this.receiveAlimonyLabel.setVisibility(labelVisibility);
            this.mboundView1.setVisibility(headerVisibility);
            BindingAdapters.setEditable(this.textAllowance, categoryNotAll);
            BindingAdapters.setEditable(this.textPayAlimony, categoryNotAll);
            BindingAdapters.setEditable(this.textReceiveAlimony, categoryNotAll);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The header tag is a constant, so it is set only on full rebinds.
            this.mboundView1.setTag(FolderCategory.Category.DIVERSE);
        }
        // Runs on any category or information change. A label hides as soon as its value becomes
        // set or the category leaves ALL.
        if ((dirtyFlags & 0xfL) != 0) {
            this.allowanceNotDeclared.setVisibility(allowanceNotDeclaredVisibility);
            this.payAlimonyNotDeclared.setVisibility(payAlimonyNotDeclaredVisibility);
            this.receiveAlimonyNotDeclared.setVisibility(receiveAlimonyNotDeclaredVisibility);
        }
    }
    // dirty flag: 0x1 category, 0x2 information, 0x4 category.category, 0x8 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
