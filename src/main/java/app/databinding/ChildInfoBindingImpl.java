/*
 * Binds a child-information form to two inputs. A folder category decides whether a header is
 * shown and whether the name, surname and birth date inputs can be edited, and a ChildInformation
 * fills those inputs. Setters and observed category changes only record work as bits in dirtyFlags
 * and ask for a rebind. executeBindings later takes and clears those bits under the lock and
 * updates only the views they select. Only the category is observed, so changes inside the
 * ChildInformation appear only after setChildInformation is called again.
 */
package app.databinding;

import android.view.View;

import app.property.DisplayDateFormatter;
import app.ui.BindingAdapters;

import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.model.folder.FolderCategory.Category;
import com.renrinix.veltanor_android.model.folder.child.ChildInformation;

/**
 * Bit 0x1 marks a new category, 0x2 new child information, 0x4 a category property change with id
 * 2, and 0x8 a full invalidation. executeBindings reads these bits through the masks 0xd and 0xa.
 */
public class ChildInfoBindingImpl extends PersonalChildInfoBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds = null;
    private final android.widget.LinearLayout rootLayout;
    private final com.renrinix.veltanor_android.ui.component.HeaderEditView headerView;
    // symbolic names for indexing flag bits
    private static final int BIT_CATEGORY = 0;
    /**
     * Passed to the superclass as the number of observed registration slots; slot BIT_CATEGORY is
     * the only one used.
     */
    private static final int BIT_SIZE = 1;
    // flags for fields and getters
    private static final int FLAG_CATEGORY = 1 << BIT_CATEGORY;
    private static final int FLAG_CHILD_INFORMATION = 1 << 1;


    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces it with 0x8
     * before any binding runs.
     */
    private long dirtyFlags = -1L;

    public ChildInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Reserves five slots: 0 for the root layout, 1 for the header and 2 to 4 for the three
        // text inputs.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, includes, viewIds));
    }

    private ChildInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        super(bindingComponent, root, BIT_SIZE //
                , (com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor) bindings[4] //
                , (com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor) bindings[3] //
                , (com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor) bindings[2] //
        );
        this.nameField.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerView = (com.renrinix.veltanor_android.ui.component.HeaderEditView) bindings[1];
        this.headerView.setTag(null);
        this.surnameField.setTag(null);
        this.birthDateField.setTag(null);
        setRootTag(root);
        // Sets bit 0x8 so the first executeBindings fills every view and sets the header tag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR: pending bits are replaced by 0x8, which both masks
            // 0xd and 0xa include, so everything is redone.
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
            // 5 and 3 are the same ids the setters pass to notifyPropertyChanged; any other id is
            // reported as not handled.
            case 5 -> {
                setCategory((FolderCategory) variable);
            }
            case 3 -> {
                setChildInformation((ChildInformation) variable);
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    // region Setters

    @Override
    public void setChildInformation(ChildInformation ChildInformation) {
        this.mChildInformation = ChildInformation;
        synchronized (this) {
            dirtyFlags |= FLAG_CHILD_INFORMATION;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setCategory(FolderCategory category) {
        // Observes the category in slot BIT_CATEGORY so that its property changes reach
        // onFieldChange.
        updateRegistration(BIT_CATEGORY, category);
        this.mCategory = category;
        synchronized (this) {
            dirtyFlags |= FLAG_CATEGORY;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    // endregion

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a setter running during this pass
            // sets fresh bits and gets another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // flags
        boolean isFieldEnable = false;
        int headerVisibility = View.VISIBLE;
        // variables
        FolderCategory variable = mCategory;
        // child info init
        ChildInformation childInfo = this.mChildInformation;
        String age, firstName, lastname;
        age = firstName = lastname = null;
        // flag update
        {
            // Mask 0xd covers a new category (0x1), a category property change (0x4) and a full
            // invalidation (0x8).
            if ((dirtyFlags & 0xdL) != 0) {
                Category currentCategory;
                if (variable == null) {
                    currentCategory = null;
                } else {
                    currentCategory = variable.getCategory();
                }
                // A null category counts as not ALL, so the header is hidden and the inputs stay
                // editable. With ALL, the header shows and the inputs are locked.
                Boolean isHeaderVisible = currentCategory == Category.ALL;
                isFieldEnable = currentCategory != Category.ALL;
                headerVisibility = !isHeaderVisible ? View.GONE : View.VISIBLE;
            }
        }
        // childInfo value update
        {
            // Mask 0xa covers new child information (0x2) and a full invalidation (0x8).
            if ((dirtyFlags & 0xaL) != 0) {
                if (childInfo != null) {
                    age = childInfo.getBirthday();
                    firstName = childInfo.getName();
                    lastname = childInfo.getLastname();
                }
                // This runs even when childInfo is null, in which case the formatter receives a
                // null birthday.
                age = DisplayDateFormatter.toDisplayDate(age);
            }
        }
        // update the header visibility and the editable parts of the components
        {
            if ((dirtyFlags & 0xdL) != 0) {
                BindingAdapters.setEditable(nameField, isFieldEnable);
                headerView.setVisibility(headerVisibility);
                BindingAdapters.setEditable(surnameField, isFieldEnable);
                BindingAdapters.setEditable(birthDateField, isFieldEnable);
            }
        }
        // set texts attached to components
        {
            if ((dirtyFlags & 0xaL) != 0) {
                BindingAdapters.setValue(nameField, firstName);
                BindingAdapters.setValue(surnameField, lastname);
                BindingAdapters.setValue(birthDateField, age);
            }
        }
        {
            // Only a full invalidation sets the header tag; category or child changes leave the
            // tag as it is.
            if ((dirtyFlags & 8) != 0) {
                headerView.setTag(Category.PERSONAL_INFO);
            }
        }
    }

    private boolean onChangeCategory(FolderCategory category, int fieldId) {
        // Id 0 reports a change to all properties and sets the new-category bit. Id 2 gets its own
        // bit, 0x4, which is also in mask 0xd. Any other id returns false and schedules nothing.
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


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot BIT_CATEGORY is registered, so any other slot reports no change.
        switch (localFieldId) {
            case BIT_CATEGORY:
                return onChangeCategory((FolderCategory) object, fieldId);
        }
        return false;
    }
}
