/*
 * Concrete binding for an applications list row that pushes the property of the bound Candidacy
 * into the included summary binding. setCandidacy stores the value, sets dirty bit 0x2 and
 * requests a rebind; invalidateAll resets the flags to 0x4 and also invalidates the nested
 * binding. executeBindings snapshots and clears the flags, reads the property only when 0x2 or 0x4
 * is set, then runs the nested binding's pending work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.activity.Candidacy;
import com.renrinix.veltanor_android.model.property.Property;

public class ApplicationsListItemBindingImpl extends ApplicationsListItemBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;

  private long dirtyFlags = -1;

  public ApplicationsListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Array size 4: root at 0, the included summary at 1, the status label at 2 and the status
    // view at 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ApplicationsListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 3 (status) goes to statusView and slot 2 (status_label) to statusLabel, matching the id
    // map in the static block; local field count 1 covers the nested summary.
    super(bindingComponent, root, 1, (RelativeLayout) bindings[0], (PropertyHorizontalSummaryBinding) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
    this.rootLayout.setTag(null);
    // Makes this binding the container of the summary binding.
    setContainedBinding(this.propertySummary);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only variable id 1 is handled; any other id returns false.
    if (1 == variableId) {
      setCandidacy((Candidacy) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setCandidacy(Candidacy candidacy) {
    this.mCandidacy = candidacy;
    synchronized (this) {
      this.dirtyFlags |= 2;
    }
        // Listeners are notified only after the flag is marked, then the rebind is scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    Property candidacyProperty = null;
    Candidacy candidacy = mCandidacy;

    // Mask 0x6 covers 0x2 (candidacy set) and 0x4 (invalidateAll). A null candidacy leaves the
    // property null, and that null is still passed to the summary below.
    if ((dirtyFlags & 0x6L) != 0) {
      if (candidacy != null) {
        candidacyProperty = candidacy.getProperty();
      }
    }
    if ((dirtyFlags & 0x6L) != 0) {
      this.propertySummary.setProperty(candidacyProperty);
    }
    // Runs regardless of this binding's flags, so the summary's own pending changes are applied on
    // every pass.
    executeBindingsOn(propertySummary);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the nested summary binding also counts as pending here.
    if (propertySummary.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
          dirtyFlags = 0x4L;
        }
        // Invalidates the nested binding as well, so a full rebind also covers the summary's own
        // views.
        propertySummary.invalidateAll();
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
        // Local field 0 is the summary binding; its field 0 change sets bit 0x1, which lies
        // outside the 0x6 mask, so the property is not reassigned.
        return onChangeSummary((PropertyHorizontalSummaryBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeSummary(PropertyHorizontalSummaryBinding Summary, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            dirtyFlags |= 0x1L;
          }      return true;
      }
    }
    return false;
  }

  static {
    // Four slots; the root at index 0 includes property_horizontal_summary into slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, new String[]{"property_horizontal_summary"},
        new int[]{1}, new int[]{R.layout.property_horizontal_summary});
    sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_label, 2);
        sViewsWithIds.put(R.id.status, 3);
  }
}
