/*
 * Shows or hides the occupant status and personal info containers according to the bound folder
 * category. setCategory and observed category changes set dirty bits and request a rebind.
 * executeBindings then takes and clears those bits under the lock and derives both visibilities
 * from the category's enum. The host information is stored but is not read while binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.model.folder.host.HostInformation;

public class FragmentHostBindingImpl extends FragmentHostBinding {
  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final LinearLayout root;

  private long dirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public FragmentHostBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentHostBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves the one observable slot that setCategory fills through
    // updateRegistration(0, ...).
    super(bindingComponent, root, 1, (FrameLayout) bindings[1], (FrameLayout) bindings[2]);
    this.occupantStatusContainer.setTag(null);
    this.personalInfoContainer.setTag(null);
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return markDirtyForCategory((FolderCategory) object, fieldId);
    }
    return false;
  }

  private boolean markDirtyForCategory(FolderCategory object, int fieldId) {
    // Field id 0 means the whole object changed and shares bit 1 with setCategory; field id 2 sets
    // bit 4; any other property change triggers no rebind.
    if (fieldId == 0) {
      synchronized (this) {
        this.dirtyFlags |= 1L;
      }
      return true;
    }
    if (fieldId == 2) {
      synchronized (this) {
        this.dirtyFlags |= 4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object object) {
    boolean variableSet = true;
    if (5 == variableId) {
      setCategory((FolderCategory) object);
    } else if (8 == variableId) {
      setHostInformation((HostInformation) object);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHostInformation(HostInformation hostInformation) {
    this.mHostInformation = hostInformation;
  }

  public void setCategory(FolderCategory category) {
    // Registering before storing moves the change listener from the old category to the new one,
    // so later changes on the object reach onFieldChange.
    this.updateRegistration(0, category);
    this.mCategory = category;
    synchronized (this) {
      this.dirtyFlags |= 1L;
    }
    this.notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Copying and clearing in one locked step means a setter that runs during binding sets fresh
      // bits for the next pass instead of having them wiped.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    FolderCategory category = this.mCategory;

    int categoryEnumIsAll = 0;
    int categoryEnumIsOccupantStatus = 0;
    int categoryEnumIsPersonalInfo = 0;
    int occupantStatusVisibility = 0;
    int personalInfoVisibility = 0;
    FolderCategory.Category categoryEnum = null;

    // Mask 0xd covers bit 1 (category set), bit 4 (category field 2 changed) and bit 8
    // (invalidateAll); only these bits recompute the visibilities.
    if ((dirtyFlags & 0xdL) != 0) {
      if (category != null) {
        categoryEnum = category.getCategory();
      }

      // A null category leaves the enum null, so no comparison matches and both containers end up
      // GONE.
      categoryEnumIsAll = (categoryEnum == FolderCategory.Category.ALL) ? 1 : 0;
      if ((dirtyFlags & 0xdL) != 0) {
        if (categoryEnumIsAll != 0) {
          // These bits record which branch was taken: 0x40 and 0x100 gate the two per-container
          // comparisons below, which run only when the category is not ALL.
          dirtyFlags = dirtyFlags | 0x80L | 0x200L;
        } else {
          dirtyFlags = dirtyFlags | 0x40L | 0x100L;
        }
      }
    }

    if ((dirtyFlags & 0x40L) != 0) {
      categoryEnumIsOccupantStatus = categoryEnum == FolderCategory.Category.OCCUPANT_STATUS ? 1 : 0;
    }

    if ((dirtyFlags & 0x100L) != 0) {
      categoryEnumIsPersonalInfo = categoryEnum == FolderCategory.Category.PERSONAL_INFO ? 1 : 0;
    }

    if ((dirtyFlags & 0xdL) != 0) {
      // The "all" category shows both containers
      if (categoryEnumIsAll != 0) {
        categoryEnumIsOccupantStatus = 1;
      }

      if (categoryEnumIsAll != 0) {
        categoryEnumIsPersonalInfo = 1;
      }

      if ((dirtyFlags & 0xdL) != 0) {
        if (categoryEnumIsOccupantStatus != 0) {
          dirtyFlags = dirtyFlags | 2048L;
        } else {
          dirtyFlags = dirtyFlags | 1024L;
        }
      }

      if ((dirtyFlags & 0xdL) != 0) {
        if (categoryEnumIsPersonalInfo != 0) {
          dirtyFlags = dirtyFlags | 32L;
        } else {
          dirtyFlags = dirtyFlags | 16L;
        }
      }

      // Example: OCCUPANT_STATUS gives occupant status VISIBLE and personal info GONE; ALL gives
      // both VISIBLE.
      occupantStatusVisibility = (categoryEnumIsOccupantStatus != 0) ?
          View.VISIBLE : View.GONE;

      personalInfoVisibility = (categoryEnumIsPersonalInfo != 0) ?
          View.VISIBLE : View.GONE;
    }

    if ((dirtyFlags & 0xdL) != 0) {
      this.occupantStatusContainer.setVisibility(occupantStatusVisibility);

      this.personalInfoContainer.setVisibility(personalInfoVisibility);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets only bit 8, which lies inside mask 0xd, so the visibilities are recomputed from the
      // current category.
      this.dirtyFlags = 8L;
    }
    super.requestRebind();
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
}
