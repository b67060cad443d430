/*
 * Binds an income value and a folder category to a header edit view and an input layout. The
 * setters and observed category changes set dirty bits and request a rebind. executeBindings
 * clears the bits under the lock and updates each group separately: editability and header
 * visibility from the category, input text from the income, and the header tag on a full
 * invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.ui.component.HeaderEditView;
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor;

import app.ui.BindingAdapters;

public class FragmentIncomeBindingImpl extends FragmentIncomeBinding {
  private static final IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final LinearLayout root;

  private long dirtyFlags = -1L;

  private final HeaderEditView headerEdit;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public FragmentIncomeBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentIncomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 2 is the input layout, slot 1 the header edit view and slot 0 the root; their mapping
    // tags are cleared once the views are taken.
    super(bindingComponent, root, 1, (TextInputLayoutVeltanor) bindings[2]);
    this.inputLayout.setTag(null);
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.headerEdit = (HeaderEditView) bindings[1];
    this.headerEdit.setTag(null);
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
    // Field id 0 (whole object) shares bit 1 with setCategory, and field id 2 sets bit 4; any
    // other change is ignored.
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
    if (9 == variableId) {
      setIncome((Integer) object);
    } else if (5 == variableId) {
      setCategory((FolderCategory) object);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setIncome(Integer income) {
    this.mIncome = income;
    synchronized (this) {
      // Bit 2 lies outside mask 0xd, so a new income only refreshes the input text, not
      // editability or header visibility.
      this.dirtyFlags |= 2L;
    }
    this.notifyPropertyChanged(9);
    super.requestRebind();
  }

  public void setCategory(FolderCategory category) {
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
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    Integer income = this.mIncome;
    FolderCategory.Category categoryEnum = null;
    FolderCategory category = this.mCategory;

    int incomeNull = 0;
    int categoryEnumIsAll = 0;
    boolean categoryEnumIsNotAll = false;
    int headerEditVisibility = 0;
    String incomeText = null;
    String incomeString = null;

    // Mask 0xa covers bit 2 (income set) and bit 8 (invalidateAll).
    if ((dirtyFlags & 0xaL) != 0) {
      incomeNull = (income == null) ? 1 : 0;
      if ((dirtyFlags & 0xaL) != 0) {
        if (incomeNull != 0) {
          // Bit 64 marks a present income and gates the toString call below; bit 128 marks null.
          dirtyFlags = dirtyFlags | 128L;
        } else {
          dirtyFlags = dirtyFlags | 64L;
        }
      }
    }

    // Mask 0xd covers bit 1 (category set), bit 4 (category field 2 changed) and bit 8; a null
    // category leaves the enum null, which counts as not ALL.
    if ((dirtyFlags & 0xdL) != 0) {
      if (category != null) {
        categoryEnum = category.getCategory();
      }

      categoryEnumIsAll =
          (categoryEnum == FolderCategory.Category.ALL) ? 1 : 0;
      // The input is editable everywhere except in the "all" category
      categoryEnumIsNotAll = (categoryEnum != FolderCategory.Category.ALL);

      if ((dirtyFlags & 0xdL) != 0) {
        if (categoryEnumIsAll != 0) {
          dirtyFlags = dirtyFlags | 32L;
        } else {
          dirtyFlags = dirtyFlags | 16L;
        }
      }

      // The header is the inverse of editability: ALL gives a visible header and a read-only
      // input, while any other category, or null, gives a hidden header and an editable input.
      headerEditVisibility = (categoryEnumIsAll != 0) ?
          View.VISIBLE : View.GONE;
    }

    if ((dirtyFlags & 0x40L) != 0) {
      if (income != null) {
        incomeString = income.toString();
      }
    }

    if ((dirtyFlags & 0xaL) != 0) {
      // Example: income 1200 gives "1200", while a null income gives an empty string, not null.
      incomeText = (incomeNull != 0) ? "" : incomeString;
    }

    if ((dirtyFlags & 0xdL) != 0) {
      BindingAdapters.setEditable(this.inputLayout, categoryEnumIsNotAll);

      this.headerEdit.setVisibility(headerEditVisibility);
    }

    if ((dirtyFlags & 0xaL) != 0) {
      BindingAdapters.setValue(this.inputLayout, incomeText);
    }

    if ((dirtyFlags & 0x8L) != 0) {
      // Only bit 8 reaches this, so the header is tagged with INCOME_N2 on each invalidateAll
      // whatever category is bound.
      this.headerEdit.setTag(FolderCategory.Category.INCOME_N2);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 8 lies in masks 0xa, 0xd and 0x8, so invalidateAll refreshes every binding here.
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
