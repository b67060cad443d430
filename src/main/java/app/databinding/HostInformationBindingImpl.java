/*
 * Binds a category and host information to a two-field name form under an edit header. The
 * variables and both inputs are inherited fields, and this class only fills them. Setters raise
 * dirtyFlags bits and request a rebind, and executeBindings copies and clears the bits, then
 * updates the groups they cover. The category controls header visibility and input editability.
 * The host supplies the name and last name values, and category notifications reach onFieldChange
 * through observer slot 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import app.ui.BindingAdapters;

import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.model.folder.host.HostInformation;
import com.renrinix.veltanor_android.ui.component.HeaderEditView;
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor;

public class HostInformationBindingImpl extends PersonalHostInfoBinding {

  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final LinearLayout contentLayout;

  private final HeaderEditView headerView;

  /**
   * Bit 0x1 marks the category reference, 0x2 the host, 0x4 the observed category's field id 2,
   * and 0x8 a full refresh.
   */
  private long dirtyFlags = -1L;

  public HostInformationBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private HostInformationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 is the root layout and slot 1 the header. Slots 3 and 2 go to the two inherited
    // inputs in the order the base constructor takes them.
    super(bindingComponent, root, 1, (TextInputLayoutVeltanor) bindings[3], (TextInputLayoutVeltanor) bindings[2]);
    this.contentLayout = (LinearLayout) bindings[0];
    this.contentLayout.setTag(null);
    this.headerView = (HeaderEditView) bindings[1];
    this.headerView.setTag(null);
    this.lastnameInput.setTag(null);
    this.nameInput.setTag(null);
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
    // Only ids 5 and 8 are accepted; others return false.
    if (5 == variableId) {
      setCategory((FolderCategory) variable);
    } else if (8 == variableId) {
      setHost((HostInformation) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHost(HostInformation host) {
    this.host = host;
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  public void setCategory(FolderCategory category) {
    // Slot 0 registration is what lets onCategoryChanged below react to changes inside the
    // category object.
    updateRegistration(0, category);
    this.category = category;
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
    FolderCategory category = this.category;
    HostInformation host = this.host;

    boolean categoryIsAll = false;
    boolean categoryNotAll = false;
    int headerVisibility = 0;
    String hostGetLastname = null;
    String hostGetName = null;
    FolderCategory.Category categoryEnum = null;

    // Any of 0x1, 0x4 or 0x8 recomputes these values. ALL makes the header VISIBLE and both inputs
    // non-editable. A null category or any other value makes the header GONE and the inputs
    // editable.
    if ((dirtyFlags & 0xdL) != 0) {
      if (category != null) {
        categoryEnum = category.getCategory();
      }

      if (categoryEnum == FolderCategory.Category.ALL) {
        categoryIsAll = true;
      } else {
        categoryIsAll = false;
      }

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

    // Runs on a host change or a full refresh. A null host leaves both names null, and those nulls
    // are still passed to setValue.
    if ((dirtyFlags & 0xaL) != 0) {
      if (host != null) {
        hostGetLastname = host.getLastname();
        hostGetName = host.getName();
      }
    }

    // The header tag is constant, so only the full refresh bit writes it.
    if ((dirtyFlags & 0x8L) != 0) {
      this.headerView.setTag(FolderCategory.Category.PERSONAL_INFO);
    }

    if ((dirtyFlags & 0xdL) != 0) {
      this.headerView.setVisibility(headerVisibility);
      BindingAdapters.setEditable(this.lastnameInput, categoryNotAll);
      BindingAdapters.setEditable(this.nameInput, categoryNotAll);
    }

    if ((dirtyFlags & 0xaL) != 0) {
      BindingAdapters.setValue(this.lastnameInput, hostGetLastname);
      BindingAdapters.setValue(this.nameInput, hostGetName);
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
      // Field id 0 marks 0x1 and field id 2 marks 0x4, so only header visibility and editability
      // are recomputed. Other ids return false.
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
