/*
 * Binds the personal holder information form to a folder category and a HolderInformation. The
 * category decides whether a header is shown and whether seven of the inputs can be edited. The
 * holder information fills the text inputs, the pmr check box and three spinners. Setters and
 * observed category changes only OR bits into dirtyFlags and ask for a rebind; executeBindings
 * takes and clears those bits under the lock and touches only the views they select. Only the
 * category is observed, so the holder information must be set again for its edits to show.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import app.property.DisplayDateFormatter;
import app.ui.BindingAdapters;

import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.model.folder.FolderCategory.Category;
import com.renrinix.veltanor_android.model.folder.holder.HolderInformation;
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor;

/**
 * Bit 0x1 marks a new category, 0x2 new information, 0x4 a category property change with id 2, and
 * 0x8 a full invalidation. The masks 0xd and 0xa separate category work from information work.
 */
public class PersonalHolderInfoBindingImpl extends PersonalHolderInfoBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds = null;
    private final android.widget.LinearLayout rootLayout;
    private final com.renrinix.veltanor_android.ui.component.HeaderEditView headerView;

    // region Variables/Values

    // symbolic names for indexing flag bits
    private static final int BIT_CATEGORY = 0;
    /**
     * The local field count given to the superclass: one observed slot, used by the category.
     */
    private static final int BIT_SIZE = 1;

    // flags for fields and getters
    private static final int FLAG_CATEGORY = 1 << BIT_CATEGORY;
    private static final int FLAG_INFORMATION = 1 << 1;

    //endregion

    private long dirtyFlags = -1L;

    public PersonalHolderInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                         View view) {
        // Reserves eleven slots: 0 for the root, 1 for the header and 2 to 10 for the form's
        // views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 11, includes, viewIds));
    }

    private PersonalHolderInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                          Object[] bindings) {
        // Slot order differs from argument order; for example, slot 9 holds the birth city and
        // slot 2 the civility input.
        super(bindingComponent, root, BIT_SIZE //
                , (com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor) bindings[9] //
                , (com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor) bindings[8] //
                , (com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor) bindings[5] //
                , (android.widget.CheckBox) bindings[10] //
                , (com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor) bindings[2] //
                , (com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor) bindings[7] //
                , (com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor) bindings[4] //
                , (com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor) bindings[3] //
                , (com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor) bindings[6] //
        );
        this.birthCityInput.setTag(null);
        this.birthPostalCodeInput.setTag(null);
        this.birthdayInput.setTag(null);
        this.pmrCheckBox.setTag(null);
        this.civilityInput.setTag(null);
        this.familySituationInput.setTag(null);
        this.nameInput.setTag(null);
        this.lastnameInput.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerView = (com.renrinix.veltanor_android.ui.component.HeaderEditView) bindings[1];
        this.headerView.setTag(null);
        this.nationalityInput.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x8, so the first pass binds everything and
        // tags the header.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The assignment drops pending bits, which is harmless because 0x8 alone is matched by
            // every mask in executeBindings.
            dirtyFlags = 0x8L;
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
        switch (variableId) {
            // Variable ids 5 and 7 match the ids each setter passes to notifyPropertyChanged;
            // other ids return false.
            case 5 -> {
                setCategory((FolderCategory) variable);
            }
            case 7 -> {
                setInformation((HolderInformation) variable);
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    // region binding setters

    @Override
    public void setInformation(HolderInformation information) {
        // The information object isn't observed, so changes inside it need another call here.
        this.information = information;
        synchronized (this) {
            dirtyFlags |= FLAG_INFORMATION;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public void setCategory(FolderCategory category) {
        // Observes the category in slot BIT_CATEGORY so that its property changes reach
        // onFieldChange.
        updateRegistration(BIT_CATEGORY, category);
        this.category = category;
        synchronized (this) {
            dirtyFlags |= FLAG_CATEGORY;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    // endregion

    //region view binding

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock lets a setter called during this pass schedule
            // another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // flags
        boolean isFieldEnable = false;
        int headerVisibility = View.VISIBLE;
        // variables
        FolderCategory variable = category;
        // value init
        HolderInformation holderInfo = information;
        // holder info init
        String lastname, name, city, postalCode;
        lastname = name = city = postalCode = null;
        Integer civility, nationality, familySit;
        civility = nationality = familySit = null;
        String birthdayTxt = null;
        boolean isPmr = false;
        // flag update
        {
            // A null category is treated as not ALL, so the header is hidden and the inputs stay
            // editable. With ALL, the header shows and the inputs are locked.
            if ((dirtyFlags & 0xdL) != 0) {
                Category currentCategory;
                if (variable == null) {
                    currentCategory = null;
                } else {
                    currentCategory = variable.getCategory();
                }
                Boolean isHeaderVisible = currentCategory == Category.ALL;
                isFieldEnable = currentCategory != Category.ALL;
                headerVisibility = !isHeaderVisible ? View.GONE : View.VISIBLE;
            }
        }
        // Holder Info value update
        {
            // Runs for new information (0x2) or a full invalidation (0x8). With null information
            // every value stays null and isPmr stays false.
            if ((dirtyFlags & 0xaL) != 0) {
                if (holderInfo != null) {
                    lastname = holderInfo.getLastname();
                    civility = holderInfo.getCivility();
                    name = holderInfo.getName();
                    nationality = holderInfo.getNationality();
                    familySit = holderInfo.getFamilySituation();
                    birthdayTxt = holderInfo.getBirthday();
                    isPmr = holderInfo.getPmr();
                    city = holderInfo.getBirthCity();
                    postalCode = holderInfo.getBirthPostalCode();
                }
                // update date accordingly
                birthdayTxt = DisplayDateFormatter.toDisplayDate(birthdayTxt);
                // a date that can't be shown leaves the field empty
                if (birthdayTxt == null) {
                    birthdayTxt = "";
                }
            }
        }

        // view update
        {
            // value update
            {
                // Values are written even when null. The birthday input alone gets an empty string
                // in place of null.
                if ((dirtyFlags & 0xaL) != 0) {
                    BindingAdapters.setValue(birthCityInput, city);
                    BindingAdapters.setValue(birthPostalCodeInput, postalCode);
                    BindingAdapters.setValue(birthdayInput, birthdayTxt);
                    CompoundButtonBindingAdapter.setChecked(pmrCheckBox, isPmr);
                    // a missing value is passed to the spinner as -1
                    TextInputLayoutVeltanor.setupSpinner(civilityInput,
                            3,
                            civility == null ? -1 : civility);
                    // Each spinner gets its own fixed second argument, and the selected value or
                    // -1 as the third.
                    TextInputLayoutVeltanor.setupSpinner(familySituationInput,
                            5,
                            familySit == null ? -1 : familySit);
                    BindingAdapters.setValue(nameInput, name);
                    BindingAdapters.setValue(lastnameInput, lastname);
                    TextInputLayoutVeltanor.setupSpinner(nationalityInput,
                            4,
                            nationality == null ? -1 : nationality);
                }
            }

            // access value change and header visibility
            {
                // Runs for 0x1, 0x4 or 0x8. The check box is locked through setClickable, while
                // the other inputs go through setEditable.
                if ((dirtyFlags & 0xdL) != 0) {
                    BindingAdapters.setEditable(birthdayInput, isFieldEnable);
                    pmrCheckBox.setClickable(isFieldEnable);
                    BindingAdapters.setEditable(civilityInput, isFieldEnable);
                    BindingAdapters.setEditable(familySituationInput, isFieldEnable);
                    BindingAdapters.setEditable(nameInput, isFieldEnable);
                    BindingAdapters.setEditable(lastnameInput, isFieldEnable);
                    headerView.setVisibility(headerVisibility);
                    BindingAdapters.setEditable(nationalityInput, isFieldEnable);
                }
            }

            // tags linked to components
            {
                // Only a full invalidation sets the header tag.
                if ((dirtyFlags & 8) != 0) {
                    headerView.setTag(Category.PERSONAL_INFO);
                }
            }

        }

    }
    //endregion

    //region internal methods

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int dirtyFlag) {
        // The first argument is the registration slot and the third is the changed property id;
        // only slot BIT_CATEGORY is registered.
        switch (fieldId) {
            case BIT_CATEGORY:
                return onChangeCategory((FolderCategory) object, dirtyFlag);
        }
        return false;
    }

    private boolean onChangeCategory(FolderCategory category, int fieldId) {
        // Id 0 reports a change to all properties and sets the new-category bit. Id 2 sets its own
        // bit, 0x4, which the header and editable mask also includes. Other ids return false and
        // schedule nothing.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= FLAG_CATEGORY;
            }
            return true;
        } else if (fieldId == 2) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    //endregion
}
