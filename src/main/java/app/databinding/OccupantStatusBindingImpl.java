/*
 * Concrete binding for the occupant status form that reacts only to the FolderCategory: with
 * category ALL it shows the header and locks the status field, otherwise it hides the header and
 * unlocks the field. setCategory registers the category as an observable, sets bit 0x1 and
 * requests a rebind; onChangeCategory sets 0x1 or 0x4 on changes; invalidateAll sets 0x8.
 * executeBindings snapshots and clears the flags and updates the views whose mask matches.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.model.folder.OccupantType;
import com.renrinix.veltanor_android.ui.component.HeaderEditView;
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor;

import app.ui.BindingAdapters;

public class OccupantStatusBindingImpl extends OccupantStatusBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;

  private final LinearLayout containerLayout;
  private final HeaderEditView headerView;
  private long dirtyFlags = -1L;

  public OccupantStatusBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Three slots: root LinearLayout at 0, header at 1 and the status field at 2, with no includes
    // or id map.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private OccupantStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1, (TextInputLayoutVeltanor) bindings[2]);
    this.containerLayout = (LinearLayout) bindings[0];
    this.containerLayout.setTag(null);
    this.headerView = (HeaderEditView) bindings[1];
    this.headerView.setTag(null);
    this.statusField.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Id 5 sets the category and id 10 the occupant type; any other id returns false.
    if (5 == variableId) {
      setCategory((FolderCategory) variable);
    } else if (10 != variableId) {
      return false;
    } else {
      setOccupantType((OccupantType) variable);
    }
    return true;
  }

  @Override
  public void setOccupantType(OccupantType occupantType) {
    // Only stores the value; no flag is set and executeBindings never reads it, so the views do
    // not change.
    this.mOccupantType = occupantType;
  }

  public void setCategory(FolderCategory category) {
    // Registering as local field 0 routes the category's change notifications to onChangeCategory.
    updateRegistration(0, category);
    this.mCategory = category;
    synchronized (this) {
      this.dirtyFlags |= 1;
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
    FolderCategory category = mCategory;
    int headerVisibility = 0;
    boolean editable = false;

    // Mask 0xd: 0x1 category set, 0x4 its field 2 changed, 0x8 invalidateAll. Example: category
    // ALL gives visibility 0 and editable false; any other or a null category gives 8 and true.
    if ((dirtyFlags & 0xdL) != 0) {
      FolderCategory.Category categoryCategory = (category != null) ? category.getCategory() : null;
      boolean isAllCategory = categoryCategory == FolderCategory.Category.ALL;
      editable = !isAllCategory;
      if ((dirtyFlags & 0xdL) != 0) {
        if (isAllCategory) {
          dirtyFlags |= 0x20L;
        }
        else {
          dirtyFlags |= 0x10L;
        }
      }
      // the header is only visible (0) in the overview of all categories, gone (8) otherwise
      if (!isAllCategory) {
        headerVisibility = 8;
      }
    }
    // The header tag depends on no variable, so it is written only when bit 0x8 is set.
    if ((0x8L & dirtyFlags) != 0) {
      this.headerView.setTag(FolderCategory.Category.OCCUPANT_STATUS);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      this.headerView.setVisibility(headerVisibility);
      BindingAdapters.setEditable(this.statusField, editable);
    }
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
          // Assigns rather than ORs; 0x8 lies inside the 0xd mask, so a full rebind also refreshes
          // visibility and editability.
          dirtyFlags = 0x8L;
        }
        requestRebind();
  }

  @Override
  protected boolean onFieldChange(
      int localFieldId,
      Object object,
      int fieldId
      ) {
    switch(localFieldId) {
      case 0 :
        return onChangeCategory((FolderCategory) object, fieldId);
    }
    return false;
  }

  private boolean onChangeCategory(FolderCategory Category, int fieldId) {
    // Field id 0 (the whole object) marks 0x1 and field id 2 marks 0x4; any other id returns false
    // and schedules no rebind.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            dirtyFlags |= 0x1L;
          }      return true;
      }
      case 2: {
        synchronized(this) {
            dirtyFlags |= 0x4L;
          }      return true;
      }
    }
    return false;
  }

}
