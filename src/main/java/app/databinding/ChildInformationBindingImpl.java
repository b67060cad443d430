/*
 * Shows or hides the child screen's two frame containers according to the selected category.
 * Setters record changes as bits in dirtyFlags and request a rebind. executeBindings then copies
 * and clears those bits under the object lock and updates only what they cover. The category is
 * observed, so a change it reports through onFieldChange marks the same bits that calling
 * setCategory does. The constructor ends with invalidateAll, so the first pass always sets both
 * visibilities.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.model.folder.child.ChildInformation;

public class ChildInformationBindingImpl extends FragmentChildBinding {

  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final LinearLayout contentLayout;

  /**
   * Bit 0x1 means the category reference changed, 0x4 means the observed category reported field
   * id 2, and 0x8 means a full refresh. The -1 start value is replaced by invalidateAll in the
   * constructor.
   */
  private long dirtyFlags = -1L;

  public ChildInformationBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Of the three mapped views, slot 0 is the root layout, slot 1 the occupant status frame and
    // slot 2 the personal info frame.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ChildInformationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves observer slot 0, which setCategory uses for the category.
    super(bindingComponent, root, 1, (FrameLayout) bindings[1], (FrameLayout) bindings[2]);
    this.occupantStatusContainer.setTag(null);
    this.personalInfoContainer.setTag(null);
    this.contentLayout = (LinearLayout) bindings[0];
    this.contentLayout.setTag(null);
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
    // Any id other than 5 or 3 leaves the value unused and returns false.
    if (5 == variableId) {
      setCategory((FolderCategory) variable);
    } else if (3 == variableId) {
      setChildInformation((ChildInformation) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setChildInformation(ChildInformation childInformation) {
    this.mChildInformation = childInformation;
  }

  public void setCategory(FolderCategory category) {
    // Registering at slot 0 sends later change notifications from this category to onFieldChange
    // with localFieldId 0.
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
    // Copying and clearing inside one lock means a setter running during this pass marks fresh
    // bits instead of having them wiped afterwards.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    FolderCategory category = this.mCategory;

    int occupantStatusVisibility = 0;
    int personalInfoVisibility = 0;
    boolean categoryIsAll = false;
    FolderCategory.Category categoryEnum = null;
    boolean categoryIsAllCategoryGetCategoryOccupantStatus = false;
    boolean categoryIsAllCategoryGetCategoryPersonalInfo = false;

    // Mask 0xd covers 0x1, 0x4 and 0x8, so any category change or a full refresh recomputes both
    // visibilities. A null category leaves categoryEnum null, which is not ALL.
    if ((dirtyFlags & 0xdL) != 0) {
      if (category != null) {
        categoryEnum = category.getCategory();
      }

      categoryIsAll = categoryEnum == FolderCategory.Category.ALL;

      if ((dirtyFlags & 0xdL) != 0) {
        if (categoryIsAll) {
          // These extra bits are set only on the local copy, and they decide which of the two
          // per-category comparisons below run.
          dirtyFlags |= 0x80 | 0x200;
        } else {
          dirtyFlags |= 0x40 | 0x100;
        }
      }

    }
    if (((dirtyFlags & 0x40) != 0)) {
      categoryIsAllCategoryGetCategoryOccupantStatus = (categoryEnum == FolderCategory.Category.OCCUPANT_STATUS);
    }
    if (((dirtyFlags & 0x100) != 0)) {
      categoryIsAllCategoryGetCategoryPersonalInfo = (categoryEnum == FolderCategory.Category.PERSONAL_INFO);
    }

    // The occupant status and personal info frames both show for ALL
    if ((dirtyFlags & 0xdL) != 0) {
      if (categoryIsAll) {
        categoryIsAllCategoryGetCategoryOccupantStatus = true;
        categoryIsAllCategoryGetCategoryPersonalInfo = true;
      }

      // OCCUPANT_STATUS gives the occupant frame VISIBLE and the personal frame GONE, and
      // PERSONAL_INFO gives the reverse. A null category, or any other value than these and ALL,
      // gives both GONE.
      if (categoryIsAllCategoryGetCategoryOccupantStatus) {
        dirtyFlags |= 0x800;
      } else {
        dirtyFlags |= 0x400;
      }
      if (categoryIsAllCategoryGetCategoryPersonalInfo) {
        dirtyFlags |= 0x20;
      } else {
        dirtyFlags |= 0x10;
      }

      occupantStatusVisibility = categoryIsAllCategoryGetCategoryOccupantStatus ? View.VISIBLE : View.GONE;
      personalInfoVisibility = categoryIsAllCategoryGetCategoryPersonalInfo ? View.VISIBLE : View.GONE;
    }

    if ((dirtyFlags & 0xdL) != 0) {
      this.occupantStatusContainer.setVisibility(occupantStatusVisibility);
      this.personalInfoContainer.setVisibility(personalInfoVisibility);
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

  private boolean onCategoryChanged(FolderCategory category, int fieldId) {
    switch (fieldId) {
      // Field id 0 sets the same bit as setCategory and field id 2 sets 0x4. Both lie inside the
      // 0xd mask. Any other field id returns false and marks nothing.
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
