/*
 * Binds a HolderInformation and a FolderCategory onto address inputs (city, country, address,
 * postal code), a living-status spinner, a check box and a header. Setters store a value, set a
 * bit in mDirtyFlags and request a rebind; executeBindings later snapshots and clears those bits
 * and recomputes only the views whose inputs changed. Bit 0x1 marks a new or changed category, 0x2
 * new holder information, 0x4 a change reported for field id 2 of the category, and 0x8 a full
 * refresh. The category is observed through local field 0, while holder information is picked up
 * only when the whole object is replaced.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.model.folder.LivingStatus;
import com.renrinix.veltanor_android.model.folder.OccupantType;
import com.renrinix.veltanor_android.model.folder.holder.HolderInformation;
import com.renrinix.veltanor_android.ui.component.HeaderEditView;
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor;

import app.ui.BindingAdapters;

public class FolderHolderInfoBinding extends CurrentAddressBinding  {

    /**
     * With no included layouts and no id map, mapBindings finds every view through its binding
     * tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Every bit is set at construction; the constructor's invalidateAll then replaces this with
     * 0x8, the full-refresh bit.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final HeaderEditView header;

    public FolderHolderInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans root into an 8-slot array; slots 0 and 1 hold the container and header
        // kept here, and the rest go to the parent constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FolderHolderInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves the single observable slot used for the category.
        super(bindingComponent, root, 1
            , (CheckBox) bindings[2]
            , (TextInputLayoutVeltanor) bindings[5]
            , (TextInputLayoutVeltanor) bindings[6]
            , (TextInputLayoutVeltanor) bindings[3]
            , (TextInputLayoutVeltanor) bindings[7]
            , (TextInputLayoutVeltanor) bindings[4]
            );
        // Tags are cleared once mapBindings has used them, and setRootTag then ties this binding
        // to root so a binding lookup on that view returns it.
        this.checkBox.setTag(null);
        this.cityLayout.setTag(null);
        this.countryLayout.setTag(null);
        this.addressLayout.setTag(null);
        this.livingStatusLayout.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.header = (HeaderEditView) bindings[1];
        this.header.setTag(null);
        this.postalCodeLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass with only 0x8, which matches every mask in executeBindings and
        // also tags the header.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Only slot 0, the category registered in setCategory, is observed; returning true asks
     * ViewDataBinding for a rebind, false ignores the event.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return markCategoryDirty((FolderCategory) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the whole object changed and sets 0x1; fieldId 2 sets 0x4; both reach the
     * category branch through mask 0xd, and any other id is dropped.
     */
    private boolean markCategoryDirty(FolderCategory object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 2:
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            if (7 == variableId) {
                setHolderInformation((HolderInformation) variable);
            }
            else if (5 == variableId) {
                setCategory((FolderCategory) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setHolderInformation(@Nullable HolderInformation HolderInformation) {
        this.mHolderInformation = HolderInformation;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setCategory(@Nullable FolderCategory Category) {
        // updateRegistration moves the slot-0 listener from the previous category to this one, so
        // this category's later field changes reach onFieldChange.
        updateRegistration(0, Category);
        this.mCategory = Category;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock, so a setter running during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HolderInformation holderInformation = this.mHolderInformation;
        String holderInformationLivingStatusLabel = null;
        String holderInformationCountry = null;
        FolderCategory category = this.mCategory;
        String holderInformationAddress = null;
        String holderInformationPostalCode = null;
        String holderInformationCity = null;
        Integer holderInformationOccupantType = null;
        int checkBoxVisibility = 0;
        boolean holderInformationLivingStatusNull = false;
        FolderCategory.Category categoryType = null;
        int headerVisibility = 0;
        boolean categoryNotAll = false;
        Integer holderInformationLivingStatus = null;
        int livingStatusSelection = 0;
        // Holder branch, run for 0x2 or 0x8. A null holder leaves every value null, and safeUnbox
        // turns a null occupant type or living status into 0, so a null occupant type is compared
        // against the co-holder id as 0.
        if ((dirtyFlags & 0xaL) != 0) {
            int coHolderId = OccupantType.CO_HOLDER.getId();
            if (holderInformation != null) {
                holderInformationPostalCode = holderInformation.getPostalCode();
                holderInformationCity = holderInformation.getCity();
                holderInformationOccupantType = holderInformation.getOccupantType();
                holderInformationAddress = holderInformation.getAddress();
                holderInformationLivingStatus = holderInformation.getLivingStatus();
                holderInformationCountry = holderInformation.getCountry();
            }

            int occupantTypeValue = ViewDataBinding.safeUnbox(holderInformationOccupantType);
            int livingStatusValue = ViewDataBinding.safeUnbox(holderInformationLivingStatus);
            holderInformationLivingStatusNull = (holderInformationLivingStatus) == (null);
            if((dirtyFlags & 0xaL) != 0) {
                if(holderInformationLivingStatusNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            boolean isCoHolder = occupantTypeValue == coHolderId;
            // With a null status the label is still looked up for id 0, while the spinner
            // selection below becomes -1.
            int livingStatusLabelId = LivingStatus.getLivingStatusLabelIdFromId(livingStatusValue);
            if((dirtyFlags & 0xaL) != 0) {
                if(isCoHolder) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // the check box is only shown for a co-holder
            checkBoxVisibility = isCoHolder ? View.VISIBLE : View.GONE;
            holderInformationLivingStatusLabel = getRoot().getContext().getString(livingStatusLabelId);
        }

        // Category branch, run for 0x1, 0x4 or 0x8. A null category gives a null type, which is
        // not ALL, so the header is gone and the fields are editable; with ALL the header shows
        // and the check box and fields are locked.
        if ((dirtyFlags & 0xdL) != 0) {
            if (category != null) {
                categoryType = category.getCategory();
            }
            boolean categoryIsAll = categoryType == FolderCategory.Category.ALL;
            categoryNotAll = categoryType != FolderCategory.Category.ALL;
            if((dirtyFlags & 0xdL) != 0) {
                if(categoryIsAll) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            headerVisibility = categoryIsAll ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Uses the boxed value directly, so a status of 2 selects 2, while a null status gives
            // -1 rather than the 0 that safeUnbox produced above.
            livingStatusSelection = holderInformationLivingStatusNull ? -1 : holderInformationLivingStatus.intValue();
        }

        // Views are written only after all values are computed, and each group only when its own
        // mask matched, so a category change does not rewrite the holder's text fields.
        if ((dirtyFlags & 0xaL) != 0) {
            this.checkBox.setVisibility(checkBoxVisibility);
            BindingAdapters.setValue(this.cityLayout, holderInformationCity);
            BindingAdapters.setValue(this.countryLayout, holderInformationCountry);
            BindingAdapters.setValue(this.addressLayout, holderInformationAddress);
            BindingAdapters.setValue(this.livingStatusLayout, holderInformationLivingStatusLabel);
            // livingStatusLayout gets both the status label text and the spinner setup, the text being
            // set first.
            TextInputLayoutVeltanor.setupSpinner(this.livingStatusLayout, 0, livingStatusSelection);
            BindingAdapters.setValue(this.postalCodeLayout, holderInformationPostalCode);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.checkBox.setClickable(categoryNotAll);
            BindingAdapters.setEditable(this.cityLayout, categoryNotAll);
            BindingAdapters.setEditable(this.countryLayout, categoryNotAll);
            BindingAdapters.setEditable(this.livingStatusLayout, categoryNotAll);
            this.header.setVisibility(headerVisibility);
            BindingAdapters.setEditable(this.postalCodeLayout, categoryNotAll);
        }
        // The header tag is constant, so it is written only on a full refresh such as the one the
        // constructor triggers.
        if ((dirtyFlags & 0x8L) != 0) {
            this.header.setTag(FolderCategory.Category.CURRENT_ADDRESS);
        }
    }
}
