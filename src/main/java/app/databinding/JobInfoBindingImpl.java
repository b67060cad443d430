/*
 * Concrete binding that fills the job information form from a HolderInformation and makes it
 * editable or read-only from an observed FolderCategory. Changes are recorded as dirty bits (0x2
 * information, 0x1 category object, 0x4 the category's field 2, 0x8 invalidateAll) and each setter
 * requests a rebind. executeBindings snapshots and clears the flags, derives display values only
 * for the groups whose mask matches, and pushes them through BindingAdapters. The category is
 * registered as an observable so onFieldChange can mark it dirty when it changes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.model.folder.FolderCategory;
import com.renrinix.veltanor_android.model.folder.ProfessionalSituation;
import com.renrinix.veltanor_android.model.folder.holder.HolderInformation;
import com.renrinix.veltanor_android.ui.component.HeaderEditView;
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor;

import app.ui.BindingAdapters;
import app.property.DisplayDateFormatter;

public class JobInfoBindingImpl extends JobInfoBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;

  private final LinearLayout containerLayout;
  private final HeaderEditView headerView;
  /**
   * Starts as all bits set, so the first executeBindings pass refreshes everything even before invalidateAll()
   * narrows it.
   */
  private long dirtyFlags = -1L;

  public JobInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Ten slots: the root LinearLayout at 0, the header at 1 and the eight fields at 2 through 9,
    // with no includes and no id map.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private JobInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Index mapping: 2 profession, 3 hiring date, 4 company, 5 siret, 6 address, 7 postal code, 8
    // city, 9 country, passed in the base constructor's alphabetical order; local field count 1 is
    // the observed category.
    super(bindingComponent, root, 1, (TextInputLayoutVeltanor) bindings[6], (TextInputLayoutVeltanor) bindings[8], (TextInputLayoutVeltanor) bindings[4], (TextInputLayoutVeltanor) bindings[9], (TextInputLayoutVeltanor) bindings[3], (TextInputLayoutVeltanor) bindings[7], (TextInputLayoutVeltanor) bindings[2], (TextInputLayoutVeltanor) bindings[5]);
    this.addressField.setTag(null);
    this.cityField.setTag(null);
    this.companyField.setTag(null);
    this.countryField.setTag(null);
    this.hiringDateField.setTag(null);
    this.containerLayout = (LinearLayout) bindings[0];
    this.containerLayout.setTag(null);
    this.headerView = (HeaderEditView) bindings[1];
    this.headerView.setTag(null);
    this.postalCodeField.setTag(null);
    this.professionField.setTag(null);
    this.siretField.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Variable id 7 routes to setInformation and 5 to setCategory; anything else is reported as
    // not handled.
    if (7 == variableId) {
      setInformation((HolderInformation) variable);
    } else if (5 == variableId) {
      setCategory((FolderCategory) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setInformation(HolderInformation information) {
    this.mInformation = information;
    synchronized (this) {
      this.dirtyFlags |= 2;
    }
        notifyPropertyChanged(7);
        super.requestRebind();
  }

  public void setCategory(FolderCategory category) {
    // Registers the category as observed field 0 before storing it, so later changes to it reach
    // onChangeCategory.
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
    // Variables are read once into locals so the whole pass works from the same references.
    HolderInformation information = mInformation;
    FolderCategory category = mCategory;
    String informationCompany = null;
    String informationCompanySiret = null;
    Integer informationProfessionalSituation = null;
    String informationProAddress = null;
    String informationProCountry = null;
    String informationProCity = null;
    String informationProPostalCode = null;
    String formattedHiringDate = null;
    String professionalSituationLabel = null;
    boolean professionalSituationIsNull = false;
    boolean hiringDateIsNull = false;
    int headerVisibility = 0;
    boolean editable = false;
    String hiringDateText = null;
    int professionalSituationId = 0;

    // Mask 0xa is 0x2 (information set) plus 0x8 (invalidateAll). A null information leaves every
    // text null, and the date formatter and label lookup then receive null input.
    if ((dirtyFlags & 0xaL) != 0) {
      String informationDateEmbaucheDt = null;
      if (information != null) {
        informationCompany = information.getCompany();
        informationDateEmbaucheDt = information.getDateEmbaucheDt();
        informationCompanySiret = information.getCompanySiret();
        informationProCountry = information.getProCountry();
        informationProCity = information.getProCity();
        informationProPostalCode = information.getProPostalCode();
        informationProfessionalSituation = information.getProfessionalSituation();
        informationProAddress = information.getProAddress();
      }
      formattedHiringDate = DisplayDateFormatter.toDisplayDate(informationDateEmbaucheDt);
      int professionalSituationLabelId = ProfessionalSituation.getProfessionalSituationLabelIdFromId(informationProfessionalSituation);
      professionalSituationIsNull = informationProfessionalSituation == null;
      if ((dirtyFlags & 0xaL) != 0) {
        if (professionalSituationIsNull) {
          dirtyFlags |= 0x200L;
        }
        else {
          dirtyFlags |= 0x100L;
        }
      }
      hiringDateIsNull = formattedHiringDate == null;
      // The label resource id is resolved into text through the root view's Context.
      professionalSituationLabel = getRoot().getContext().getString(professionalSituationLabelId);
      if ((dirtyFlags & 0xaL) != 0) {
        if (hiringDateIsNull) {
          dirtyFlags |= 0x80L;
        }
        else {
          dirtyFlags |= 0x40L;
        }
      }
    }
    // Mask 0xd combines 0x1 (new category object), 0x4 (its field 2 changed) and 0x8
    // (invalidateAll). A null category yields a null Category, which is not ALL, so the fields
    // become editable and the header is hidden.
    if ((dirtyFlags & 0xdL) != 0) {
      FolderCategory.Category categoryCategory = (category != null) ? category.getCategory() : null;
      boolean isAllCategory = categoryCategory == FolderCategory.Category.ALL;
      editable = categoryCategory != FolderCategory.Category.ALL;
      if ((dirtyFlags & 0xdL) != 0) {
        if (isAllCategory) {
          dirtyFlags |= 0x20L;
        }
        else {
          dirtyFlags |= 0x10L;
        }
      }
      // the header is only visible (0) in the overview of all categories, gone (8) otherwise
      headerVisibility = isAllCategory ? 0 : 8;
    }
    if ((dirtyFlags & 0xaL) != 0) {
      // A null formatted date shows as an empty string, and an absent situation becomes -1 for the
      // spinner; for example situation 3 gives id 3.
      hiringDateText = hiringDateIsNull ? "" : formattedHiringDate;
      professionalSituationId = professionalSituationIsNull ? -1 : informationProfessionalSituation.intValue();
    }
    // Texts are pushed only for the information group; the profession field gets both its label
    // text and a spinner set to the selected id.
    if ((dirtyFlags & 0xaL) != 0) {
      BindingAdapters.setValue(this.addressField, informationProAddress);
      BindingAdapters.setValue(this.cityField, informationProCity);
      BindingAdapters.setValue(this.companyField, informationCompany);
      BindingAdapters.setValue(this.countryField, informationProCountry);
      BindingAdapters.setValue(this.hiringDateField, hiringDateText);
      BindingAdapters.setValue(this.postalCodeField, informationProPostalCode);
      BindingAdapters.setValue(this.professionField, professionalSituationLabel);
      TextInputLayoutVeltanor.setupSpinner(this.professionField, 1, professionalSituationId);
      BindingAdapters.setValue(this.siretField, informationCompanySiret);
    }
    // Editability and header visibility follow only the category group, so changing the
    // information alone never alters them.
    if ((dirtyFlags & 0xdL) != 0) {
      BindingAdapters.setEditable(this.cityField, editable);
      BindingAdapters.setEditable(this.companyField, editable);
      BindingAdapters.setEditable(this.countryField, editable);
      BindingAdapters.setEditable(this.hiringDateField, editable);
      this.headerView.setVisibility(headerVisibility);
      BindingAdapters.setEditable(this.postalCodeField, editable);
      BindingAdapters.setEditable(this.professionField, editable);
      BindingAdapters.setEditable(this.siretField, editable);
    }
    // The header tag depends on no variable, so it is written only when invalidateAll's bit 0x8 is
    // set, as on the first pass after construction.
    if ((dirtyFlags & 0x8L) != 0) {
      this.headerView.setTag(FolderCategory.Category.JOB_INFO);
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
          // Assigns rather than ORs: 0x8 alone still matches both 0xa and 0xd, so a full rebind
          // recomputes every group.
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

  /**
   * Field id 0 (the whole object) marks 0x1 and field id 2 marks 0x4, both inside the 0xd category
   * mask; any other id returns false and schedules no rebind.
   */
  private boolean onChangeCategory(FolderCategory Category, int fieldId) {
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
