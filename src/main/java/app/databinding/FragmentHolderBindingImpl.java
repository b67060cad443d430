/*
 * Drives the visibility of eight FrameLayout sections and a CheckedTextView from two inputs: a
 * FolderCategory, observed through registration slot 0, and an OccupantType. Setters and
 * field-change callbacks only OR bits into the shared dirtyFlags mask under the object lock and
 * request a rebind. executeBindings later snapshots and clears that mask, derives booleans from
 * the category and occupant type, and applies View.VISIBLE or View.GONE. Category bits (0x1, 0x10,
 * 0x20, together 0x31) refresh seven section frames. Adding the occupant-type bit 0x8 (mask 0x39)
 * also refreshes the occupant-status frame and the checked text.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.model.folder.OccupantType;

public class FragmentHolderBindingImpl extends FragmentHolderBinding {

    /**
     * Both null, so mapBindings gets no included layouts and no id-only views to resolve.
     */
    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Root view; it gets no binding expression, only its tag cleared.
     */
    @androidx.annotation.NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * Shown only when the occupant is HOLDER and the category is ALL.
     */
    @androidx.annotation.NonNull
    private final android.widget.CheckedTextView mboundView1;

    public FragmentHolderBindingImpl(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings collects 10 views into an array indexed as the casts below expect: 0 is the
        // ScrollView, 1 the CheckedTextView, and 2 to 9 the frames.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed-object slots, matching slot 0, which setCategory registers
        // for the category.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            );
        this.fragmentContactInfo.setTag(null);
        this.fragmentCurrentAddress.setTag(null);
        this.fragmentDiverse.setTag(null);
        this.fragmentDocuments.setTag(null);
        this.fragmentIncomeN2.setTag(null);
        this.fragmentJobInfo.setTag(null);
        this.fragmentOccupantStatus.setTag(null);
        this.fragmentPersonalHolderInfo.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.CheckedTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Runs a full first pass, so every visibility is computed even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask rather than OR-ing into it, which also overwrites the field's
                // initial all-ones value. 0x20 falls inside both 0x31 and 0x39, so every view is
                // rewritten.
                this.dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings still has work to do.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 (the category) is registered; changes from any other slot are ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onCategoryChanged((FolderCategory) object, fieldId);
    }

    private boolean onCategoryChanged(com.renrinix.veltanor_android.model.folder.FolderCategory category, int fieldId) {
        // fieldId 0 sets the same bit as setCategory, and fieldId 2 sets 0x10. Both lie in 0x31,
        // so either one recomputes the section frames. Returning true asks for a rebind; other
        // field ids return false and change nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Ids 5, 9, 7 and 10 route to the typed setters. Any other id returns false, telling the
        // caller the variable does not belong to this layout. A value of the wrong type fails at
        // the cast with ClassCastException.
        boolean variableSet = true;
        if (5 == variableId) {
            setCategory((com.renrinix.veltanor_android.model.folder.FolderCategory) variable);
        }
        else if (9 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (7 == variableId) {
            setInformation((com.renrinix.veltanor_android.model.folder.holder.HolderInformation) variable);
        }
        else if (10 == variableId) {
            setOccupantType((com.renrinix.veltanor_android.model.folder.OccupantType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCategory(@androidx.annotation.Nullable com.renrinix.veltanor_android.model.folder.FolderCategory Category) {
        // Points observation slot 0 at the new object, so its property changes reach
        // onFieldChange.
        updateRegistration(0, Category);
        this.category = Category;
        synchronized(this) {
            this.dirtyFlags |= 0x1L;
        }
        // Id 5 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setInformation(@androidx.annotation.Nullable com.renrinix.veltanor_android.model.folder.holder.HolderInformation Information) {
        // Stores the value only; it sets no dirty bit and requests no rebind.
        this.information = Information;
    }

    @Override
    public void setPosition(@androidx.annotation.Nullable java.lang.Integer Position) {
        // Stores the value only; it sets no dirty bit and requests no rebind.
        this.position = Position;
    }

    @Override
    public void setOccupantType(@androidx.annotation.Nullable com.renrinix.veltanor_android.model.folder.OccupantType OccupantType) {
        this.occupantType = OccupantType;
        synchronized(this) {
            // 0x8 lies outside 0x31, so an occupant-type change alone rewrites only the
            // occupant-status frame and the checked text.
            this.dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the mask under the lock, so bits set by a setter after this point
        // start a new pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FolderCategory category = this.category;
        OccupantType occupantType = this.occupantType;
        FolderCategory.Category categoryCategory = null;
        boolean categoryAll = false;
        boolean isHolder = false;
        boolean isCoHolder = false;
        boolean holderAndAll = false;
        boolean categoryJobInfo = false;
        boolean categoryIncomeN2 = false;
        boolean categoryCurrentAddress = false;
        boolean categoryPersonalInfo = false;
        boolean categoryDiverse = false;
        boolean categoryOccupantStatus = false;
        boolean categoryContactInfo = false;
        boolean coHolderDetails = true;
        int documentsVisibility = 0;
        int checkedTextVisibility = 0;
        int contactInfoVisibility = 0;
        int diverseVisibility = 0;
        int currentAddressVisibility = 0;
        int personalInfoVisibility = 0;
        int jobInfoVisibility = 0;
        int incomeN2Visibility = 0;
        int detailsVisibility = 0;

        // Runs when the category changed (0x1, 0x10) or everything was invalidated (0x20). A null
        // category leaves categoryCategory null, so categoryAll is false, every later comparison
        // fails and all sections are hidden.
        if ((dirtyFlags & 0x31L) != 0) {
                if (category != null) {
                    // read category.category
                    categoryCategory = category.getCategory();
                }

                // read category.category == Category.ALL
                categoryAll = categoryCategory == FolderCategory.Category.ALL;
                // Records which branch was taken. The non-ALL bits 0x100, 0x1000, 0x4000,
                // 0x100000, 0x1000000 and 0x1000000000 enable the individual category comparisons
                // further down. When the category is ALL, those comparisons are skipped because
                // the ALL step forces the sections on.
                if((dirtyFlags & 0x31L) != 0) {
                    if(categoryAll) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x8000000L;
                            dirtyFlags |= 0x2000000000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x1000000L;
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x1000000000L;
                    }
                }
                // 0x80000 marks a co-holder and is set only by the co-holder step below, so this
                // check matters mainly in the repeated block after that step. 0x10000000 enables
                // the OCCUPANT_STATUS comparison.
                if((dirtyFlags & 0x80000L) != 0) {
                    if(categoryAll) {
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }
                // The documents frame is shown only for ALL. A null category hides it.
                documentsVisibility = categoryAll ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x39L) != 0) {
                // A null occupantType makes both isHolder and isCoHolder false, which hides the
                // occupant-status frame and the checked text.
                isHolder = occupantType == OccupantType.HOLDER;
                isCoHolder = occupantType == OccupantType.CO_HOLDER;
                if((dirtyFlags & 0x39L) != 0) {
                    if(isHolder) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                if((dirtyFlags & 0x39L) != 0) {
                    if(isCoHolder) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
        }
        // Re-reads the category for HOLDER (0x20000) or CO_HOLDER (0x80000). When only
        // occupantType changed (0x8), the first block was skipped and categoryAll would still be
        // false. Example: the category is already ALL and occupantType becomes HOLDER; this block
        // sets categoryAll to true, so the checked text becomes visible.
        if ((dirtyFlags & 0xa0000L) != 0) {

                        if (category != null) {
                            // read category.category
                            categoryCategory = category.getCategory();
                        }

                // read category.category == Category.ALL
                categoryAll = categoryCategory == FolderCategory.Category.ALL;
                if((dirtyFlags & 0x31L) != 0) {
                    if(categoryAll) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x8000000L;
                            dirtyFlags |= 0x2000000000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x1000000L;
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x1000000000L;
                    }
                }
                // For a co-holder with a category other than ALL, 0x10000000 enables the
                // OCCUPANT_STATUS comparison further down.
                if((dirtyFlags & 0x80000L) != 0) {
                    if(categoryAll) {
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }
        }
        if ((dirtyFlags & 0x39L) != 0) {

                    // A non-HOLDER occupant never reads categoryAll here, so a stale false from a
                    // skipped block cannot affect the result.
                    if(isHolder) {
                        holderAndAll = categoryAll;
                    } else {
                        holderAndAll = false;
                    }
                if((dirtyFlags & 0x39L) != 0) {
                    if(holderAndAll) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }
                checkedTextVisibility = holderAndAll ? View.VISIBLE : View.GONE;
        }

        // Each comparison runs only when its non-ALL bit was set, that is, when the category
        // changed and is not ALL. Otherwise the boolean stays false until the ALL step.
        if ((dirtyFlags & 0x1000000L) != 0) {
                        categoryJobInfo = categoryCategory == FolderCategory.Category.JOB_INFO;
        }
        if ((dirtyFlags & 0x1000000000L) != 0) {
                        categoryIncomeN2 = categoryCategory == FolderCategory.Category.INCOME_N2;
        }
        if ((dirtyFlags & 0x4000L) != 0) {
                        categoryCurrentAddress = categoryCategory == FolderCategory.Category.CURRENT_ADDRESS;
        }
        if ((dirtyFlags & 0x100000L) != 0) {
                        categoryPersonalInfo = categoryCategory == FolderCategory.Category.PERSONAL_INFO;
        }
        if ((dirtyFlags & 0x1000L) != 0) {
                        categoryDiverse = categoryCategory == FolderCategory.Category.DIVERSE;
        }
        if ((dirtyFlags & 0x10000000L) != 0) {
                        categoryOccupantStatus = categoryCategory == FolderCategory.Category.OCCUPANT_STATUS;
        }
        if ((dirtyFlags & 0x100L) != 0) {
                        categoryContactInfo = categoryCategory == FolderCategory.Category.CONTACT_INFO;
        }
        if ((dirtyFlags & 0x31L) != 0) {

                // the ALL category shows every section
                if (categoryAll) {
                    // OCCUPANT_STATUS is not forced here because that frame also depends on the
                    // occupant type, and documents was already decided in the first block.
                    // Example: JOB_INFO leaves only categoryJobInfo true, so only the job-info
                    // frame is VISIBLE.
                    categoryContactInfo = true;
                    categoryDiverse = true;
                    categoryCurrentAddress = true;
                    categoryPersonalInfo = true;
                    categoryJobInfo = true;
                    categoryIncomeN2 = true;
                }
                if((dirtyFlags & 0x31L) != 0) {
                    if(categoryContactInfo) {
                            dirtyFlags |= 0x800000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000L;
                    }
                }
                if((dirtyFlags & 0x31L) != 0) {
                    if(categoryDiverse) {
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000L;
                    }
                }
                if((dirtyFlags & 0x31L) != 0) {
                    if(categoryCurrentAddress) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                if((dirtyFlags & 0x31L) != 0) {
                    if(categoryPersonalInfo) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x31L) != 0) {
                    if(categoryJobInfo) {
                            dirtyFlags |= 0x8000000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000000L;
                    }
                }
                if((dirtyFlags & 0x31L) != 0) {
                    if(categoryIncomeN2) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                contactInfoVisibility = categoryContactInfo ? View.VISIBLE : View.GONE;
                diverseVisibility = categoryDiverse ? View.VISIBLE : View.GONE;
                currentAddressVisibility = categoryCurrentAddress ? View.VISIBLE : View.GONE;
                personalInfoVisibility = categoryPersonalInfo ? View.VISIBLE : View.GONE;
                jobInfoVisibility = categoryJobInfo ? View.VISIBLE : View.GONE;
                incomeN2Visibility = categoryIncomeN2 ? View.VISIBLE : View.GONE;
        }
        // coHolderDetails starts true, so a co-holder with category ALL keeps it true. A co-holder
        // with another category follows the OCCUPANT_STATUS comparison. Without 0x80000 it becomes
        // false.
        if ((dirtyFlags & 0x80000L) != 0) {
                if (!categoryAll) {
                    coHolderDetails = categoryOccupantStatus;
                }
        } else {
                coHolderDetails = false;
        }
        if ((dirtyFlags & 0x39L) != 0) {

                // Example: CO_HOLDER with OCCUPANT_STATUS gives VISIBLE, while HOLDER with
                // OCCUPANT_STATUS gives GONE.
                if (!isCoHolder) {
                    coHolderDetails = false;
                }
                if((dirtyFlags & 0x39L) != 0) {
                    if(coHolderDetails) {
                            dirtyFlags |= 0x20000000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000000L;
                    }
                }
                detailsVisibility = coHolderDetails ? View.VISIBLE : View.GONE;
        }

        // These frames are written only when a category bit is dirty, because their values are
        // computed only in the 0x31 blocks. On an occupant-only pass they would still hold the
        // default 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x31L) != 0) {

            this.fragmentContactInfo.setVisibility(contactInfoVisibility);
            this.fragmentCurrentAddress.setVisibility(currentAddressVisibility);
            this.fragmentDiverse.setVisibility(diverseVisibility);
            this.fragmentDocuments.setVisibility(documentsVisibility);
            this.fragmentIncomeN2.setVisibility(incomeN2Visibility);
            this.fragmentJobInfo.setVisibility(jobInfoVisibility);
            this.fragmentPersonalHolderInfo.setVisibility(personalInfoVisibility);
        }
        // Both views depend on the occupant type as well as the category, so the wider 0x39 mask
        // applies.
        if ((dirtyFlags & 0x39L) != 0) {

            this.fragmentOccupantStatus.setVisibility(detailsVisibility);
            this.mboundView1.setVisibility(checkedTextVisibility);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): category
        flag 3 (0x8L): occupantType
        flag 4 (0x10L): category field 2 changed
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
