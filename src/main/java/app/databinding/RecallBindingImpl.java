/*
 * Fills the recall form's phone input from the user's phone number. setUser records bit 0x1 and
 * requests a rebind. executeBindings copies and clears the flags under the lock, then pushes the
 * phone value when the user changed or on a full refresh. The local field count is 0 and
 * onFieldChange returns false, so nothing is observed and only another setUser call updates the
 * input.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import app.ui.BindingAdapters;

import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.account.User;
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor;

public class RecallBindingImpl extends RecallBinding {

  private static final IncludedLayouts sIncludes = null;

  /**
   * Date, hour and validate views are located by id into slots 2, 3 and 4. Slot 0 is the root and
   * slot 1 the phone input, and the constructor clears the tags of both.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.recall_date, 2);
    sViewsWithIds.put(R.id.recall_hour, 3);
    sViewsWithIds.put(R.id.recall_validate, 4);
  }

  private final LinearLayout contentLayout;

  /**
   * Bit 0x1 means the user changed and 0x2 means a full refresh.
   */
  private long dirtyFlags = -1L;

  public RecallBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private RecallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextInputLayoutVeltanor) bindings[2], (TextInputLayoutVeltanor) bindings[3], (Button) bindings[4], (TextInputLayoutVeltanor) bindings[1]);
    this.contentLayout = (LinearLayout) bindings[0];
    this.contentLayout.setTag(null);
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
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (12 == variableId) {
      setUser((User) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setUser(User user) {
    this.mUser = user;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    User user = this.mUser;

    String userGetPhone = null;
    // Mask 0x3 covers both bits. A null user leaves the phone null, and that null is still passed
    // to setValue.
    if ((dirtyFlags & 0x3L) != 0) {
      if (user != null) {
        userGetPhone = user.getPhone();
      }
    }

    if ((dirtyFlags & 0x3L) != 0) {
      BindingAdapters.setValue(this.phoneLayout, userGetPhone);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
