/*
 * Binds a category and holder information to a contact form made of an email input, a phone input
 * and an edit header. Setters raise bits in dirtyFlags and request a rebind, and executeBindings
 * copies and clears those bits before updating only the view groups they cover. The category
 * controls whether the inputs are editable and whether the header shows. The holder information
 * supplies the two input values. The category is also observed, so its own notifications mark bits
 * through onFieldChange.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import app.ui.BindingAdapters;

import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.model.folder.holder.HolderInformation;
import com.renrinix.veltanor_android.ui.component.HeaderEditView;
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor;

public class ContactInfoBindingImpl extends ContactInfoBinding {

  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final LinearLayout contentLayout;

  private final HeaderEditView headerView;

  /**
   * Bit 0x1 marks the category reference, 0x2 the holder information, 0x4 the observed category's
   * field id 2, and 0x8 a full refresh from invalidateAll.
   */
  private long dirtyFlags = -1L;

  public ContactInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ContactInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 is the root layout, 1 the header view, 2 the email input and 3 the phone input.
    super(bindingComponent, root, 1, (TextInputLayoutVeltanor) bindings[2], (TextInputLayoutVeltanor) bindings[3]);
    this.emailLayout.setTag(null);
    this.contentLayout = (LinearLayout) bindings[0];
    this.contentLayout.setTag(null);
    this.headerView = (HeaderEditView) bindings[1];
    this.headerView.setTag(null);
    this.phoneLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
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
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Ids 5 and 7 are the only ones accepted; any other id returns false without storing anything.
    if (5 == variableId) {
      setCategory((FolderCategory) variable);
    } else if (7 == variableId) {
      setHolderInformation((HolderInformation) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHolderInformation(HolderInformation holderInformation) {
    this.mHolderInformation = holderInformation;
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  public void setCategory(FolderCategory category) {
    // Registering at slot 0 makes this category's notifications arrive in onFieldChange as
    // localFieldId 0.
    updateRegistration(0, category);
    this.mCategory = category;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    FolderCategory category = this.mCategory;
    HolderInformation holderInformation = this.mHolderInformation;

    int headerVisibility = 0;
    String holderInformationGetEmail = null;
    String holderInformationGetPhone = null;
    boolean categoryIsAll = false;
    FolderCategory.Category categoryEnum = null;
    boolean categoryNotAll = false;

    // Any of 0x1, 0x4 or 0x8 recomputes the category-derived values. A null category yields a null
    // enum and so counts as not ALL: the inputs become editable and the header GONE. ALL gives the
    // reverse.
    if ((dirtyFlags & 0xdL) != 0) {
      if (category != null) {
        categoryEnum = category.getCategory();
      }

      categoryIsAll = categoryEnum == FolderCategory.Category.ALL;
      categoryNotAll = (categoryEnum == FolderCategory.Category.ALL) ? false : true;

      if ((dirtyFlags & 0xdL) != 0) {
        if (categoryIsAll) {
          dirtyFlags |= 0x20;
        } else {
          dirtyFlags |= 0x10;
        }
      }

      // The header is only shown when all categories are displayed
      headerVisibility = categoryIsAll ? View.VISIBLE : View.GONE;

    }

    // Mask 0xa reacts to a holder change or a full refresh. A null holder leaves both strings
    // null, and those nulls are still passed to setValue.
    if ((dirtyFlags & 0xaL) != 0) {
      if (holderInformation != null) {
        holderInformationGetPhone = holderInformation.getPhone();
        holderInformationGetEmail = holderInformation.getEmail();
      }
    }

    if ((dirtyFlags & 0xdL) != 0) {
      BindingAdapters.setEditable(this.emailLayout, categoryNotAll);
      this.headerView.setVisibility(headerVisibility);
      BindingAdapters.setEditable(this.phoneLayout, categoryNotAll);
    }

    if ((dirtyFlags & 0xaL) != 0) {
      BindingAdapters.setValue(this.emailLayout, holderInformationGetEmail);
      BindingAdapters.setValue(this.phoneLayout, holderInformationGetPhone);
    }
    // The header tag is a constant category that depends on neither variable, so it is written
    // only on a full refresh.
    if ((dirtyFlags & 0x8L) != 0) {
      this.headerView.setTag(FolderCategory.Category.CONTACT_INFO);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onCategoryChanged((FolderCategory) object, fieldId);
    }
    return false;
  }

  private boolean onCategoryChanged(FolderCategory FolderCategory, int fieldId) {
    switch (fieldId) {
      // Field id 0 marks 0x1 and field id 2 marks 0x4. Both fall in the 0xd mask, so only
      // editability and header visibility are redone, not the input values.
      case 0: {
        synchronized (this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
      case 2: {
        synchronized (this) {
          dirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }
}
