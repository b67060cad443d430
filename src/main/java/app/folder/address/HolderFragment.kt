/*
 * Builds the edit screen for one holder or co-holder of the current folder by hosting child
 * section fragments. Calls are routed to the section that matches the host activity's current
 * folder category. onCreateView restores the occupant and fills the binding, then
 * setupChildFragments hands the occupant to every section and attaches it. bindFolder later pushes
 * a folder into those same sections. Only a holder gets an income section and only a co-holder
 * gets an occupant-status section, so queries for those categories fall back to the stored
 * occupant or to false for the other type.
 */
package app.folder.address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api.FolderManager
import app.api.UserManager
import app.databinding.FragmentHolderBinding
import ui.folder.DocumentAdapter
import app.folder.ui.OccupantEditFragment
import app.property.AppLogger
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.Folder
import com.renrinix.veltanor_android.model.folder.FolderCategory
import com.renrinix.veltanor_android.model.folder.FolderFileType
import com.renrinix.veltanor_android.model.folder.OccupantType
import com.renrinix.veltanor_android.model.folder.holder.CoHolder
import com.renrinix.veltanor_android.model.folder.holder.Holder
import com.renrinix.veltanor_android.model.folder.holder.HolderInformation
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant
import com.renrinix.veltanor_android.ui.folder.FolderActivity

class HolderFragment: app.folder.ui.OccupantFragment(), DocumentAdapter.DocumentClickListener {
  /**
   * Must be assigned before onCreateView runs unless it can be restored from the saved-state
   * bundle, because every method below reads it.
   */
  lateinit var holder: IOccupant
  /**
   * The folder's first occupant whose type is HOLDER, or null when there is no current folder or
   * no such occupant; the address section receives it as its co-occupant.
   */
  private var folderHolder: IOccupant? = null

  private var incomeFragment: IncomeFragment? = null
  private var occupantStatusFragment: OccupantEditFragment? = null
  private var binding: FragmentHolderBinding? = null
  val views: MutableMap<Int, View> = mutableMapOf()

  private var occupantType: OccupantType = OccupantType.HOLDER

  /**
   * These sections are created once with this fragment and reused each time the view is recreated,
   * while the income and status fragments are rebuilt in setupChildFragments.
   */
  private val currentAddressSection = AddressFragment()
  private val personalInfoSection = PersonalHolderInfoFragment()
  private val contactInfoSection = ContactInfoSection()
  private val jobInfoSection = JobInfoFragment()
  private val diverseSection = HolderDetailFragment()
  private val documentsSection = DocumentsFragment()

  /**
   * Opens the activity's documents screen for the clicked type, falling back to IDENTITY_CARD when
   * the type is null; the label is ignored.
   */
  override fun onDocumentClicked(type: FolderFileType?, label: String) {
    AppLogger.logInfo("On click on document type $type")
    (activity as FolderActivity).showDocumentsFragment(type?:FolderFileType.IDENTITY_CARD)
  }

  override fun clearViews() {
    views.clear()
  }

  /**
   * For a co-holder incomeFragment stays null, so INCOME_N2 returns the stored holder; for a
   * holder the same happens with OCCUPANT_STATUS.
   */
  override fun getOccupant(): IOccupant {
    return when((activity as FolderActivity).folderCategory.category) {
      FolderCategory.Category.CURRENT_ADDRESS ->  currentAddressSection.getOccupant()
      FolderCategory.Category.PERSONAL_INFO -> personalInfoSection.getOccupant()
      FolderCategory.Category.INCOME_N2 -> incomeFragment?.getOccupant() ?: holder
      FolderCategory.Category.CONTACT_INFO -> contactInfoSection.getOccupant()
      FolderCategory.Category.JOB_INFO -> jobInfoSection.getOccupant()
      FolderCategory.Category.OCCUPANT_STATUS -> occupantStatusFragment?.getOccupant() ?: holder
      FolderCategory.Category.DIVERSE -> diverseSection.getOccupant()
      else -> holder
    }
  }

  /**
   * Uses the same category dispatch as getOccupant, but a missing income or status fragment, or
   * any unlisted category, yields false.
   */
  override fun isTypeEditable(): Boolean {
    return when((activity as FolderActivity).folderCategory.category) {
      FolderCategory.Category.CURRENT_ADDRESS ->  currentAddressSection.isTypeEditable()
      FolderCategory.Category.PERSONAL_INFO -> personalInfoSection.isTypeEditable()
      FolderCategory.Category.INCOME_N2 -> incomeFragment?.isTypeEditable() ?: false
      FolderCategory.Category.CONTACT_INFO -> contactInfoSection.isTypeEditable()
      FolderCategory.Category.JOB_INFO -> jobInfoSection.isTypeEditable()
      FolderCategory.Category.OCCUPANT_STATUS -> occupantStatusFragment?.isTypeEditable() ?: false
      FolderCategory.Category.DIVERSE -> diverseSection.isTypeEditable()
      else -> false
    }
  }

  /**
   * Asks only the section of the active category whether its values changed, and answers false
   * where no section applies.
   */
  override fun isTypeChanged(): Boolean {
    return when((activity as FolderActivity).folderCategory.category) {
      FolderCategory.Category.CURRENT_ADDRESS ->  currentAddressSection.isTypeChanged()
      FolderCategory.Category.PERSONAL_INFO -> personalInfoSection.isTypeChanged()
      FolderCategory.Category.INCOME_N2 -> incomeFragment?.isTypeChanged() ?: false
      FolderCategory.Category.CONTACT_INFO -> contactInfoSection.isTypeChanged()
      FolderCategory.Category.JOB_INFO -> jobInfoSection.isTypeChanged()
      FolderCategory.Category.OCCUPANT_STATUS -> occupantStatusFragment?.isTypeChanged() ?: false
      FolderCategory.Category.DIVERSE -> diverseSection.isTypeChanged()
      else -> false
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = FragmentHolderBinding.inflate(inflater, container, false)
    // binds the folder category to data binding variable 5
    binding?.setVariable(5, (activity as FolderActivity).folderCategory)
    val folder = FolderManager.getCurrentFolder()
    // Looks up the folder's holder so that a co-holder's address section can refer to it.
    folderHolder = folder?.occupants?.firstOrNull { it.occupantType == OccupantType.HOLDER.id }
    // A saved occupant, when present, replaces whatever was assigned to holder before the fragment
    // was recreated.
    savedInstanceState?.getParcelable<IOccupant>(getString(R.string.occupant))?.let {
      holder = it
    }
    // Which information cast applies depends on the occupant type, and only a holder also binds
    // the user's household income.
    if(holder.occupantType == OccupantType.HOLDER.id) {
      binding?.setInformation((holder as Holder).information as HolderInformation)
      binding?.setPosition(UserManager.getCurrentUser()?.householdIncomeN2)
    } else if(holder.occupantType == OccupantType.CO_HOLDER.id) {
      binding?.setInformation((holder as CoHolder).information as HolderInformation)
    }

    binding?.setOccupantType(OccupantType.getOccupantTypeFromId(holder.occupantType))
    binding?.setCategory((activity as FolderActivity).folderCategory)
    // Runs last so the child sections receive the occupant settled above.
    setupChildFragments()
    return binding?.root
  }

  /**
   * Creates the type-specific child fragment and gives the occupant to every section. It then
   * attaches each section into its container with its own replace transaction. Since commit is
   * asynchronous, the sections are attached after this method returns.
   */
  fun setupChildFragments() {
    if(holder.occupantType == OccupantType.CO_HOLDER.id) {
      occupantStatusFragment = OccupantEditFragment()
      holder?.let { occupantStatusFragment?.setOccupant(it) }
      childFragmentManager.beginTransaction().replace(R.id.fragment_occupant_status, occupantStatusFragment!!).commit()
    }

    if(holder.occupantType == OccupantType.HOLDER.id) {
      incomeFragment = IncomeFragment()
      holder?.let { incomeFragment?.setOccupant(it) }
      childFragmentManager.beginTransaction().replace(R.id.fragment_income_n2, incomeFragment!!).commit()
    }
    currentAddressSection.setOccupant(holder)
    currentAddressSection.setCoOccupant(folderHolder)
    personalInfoSection.setOccupant(holder)
    contactInfoSection.setOccupant(holder)
    jobInfoSection.setOccupant(holder)
    diverseSection.setOccupant(holder)
    documentsSection.setOccupant(holder)
    documentsSection.setListener(this)
    childFragmentManager.beginTransaction().replace(R.id.fragment_current_address, currentAddressSection).commit()
    childFragmentManager.beginTransaction().replace(R.id.fragment_personal_holder_info, personalInfoSection).commit()
    childFragmentManager.beginTransaction().replace(R.id.fragment_contact_info, contactInfoSection).commit()
    childFragmentManager.beginTransaction().replace(R.id.fragment_job_info, jobInfoSection).commit()
    childFragmentManager.beginTransaction().replace(R.id.fragment_diverse, diverseSection).commit()
    childFragmentManager.beginTransaction().replace(R.id.fragment_documents, documentsSection).commit()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops the binding and the cached views so nothing keeps the destroyed view hierarchy alive.
    binding = null
    clearViews()
  }

  /**
   * Pushes the folder to the same sections setupChildFragments attached, keeping the
   * holder/co-holder split.
   */
  override fun bindFolder(folder: Folder) {
    if(holder.occupantType == OccupantType.CO_HOLDER.id) {
      occupantStatusFragment?.bindFolder(folder)
    }
    if(holder.occupantType == OccupantType.HOLDER.id) {
      incomeFragment?.bindFolder(folder)
    }
    currentAddressSection.bindFolder(folder)
    personalInfoSection.bindFolder(folder)
    contactInfoSection.bindFolder(folder)
    jobInfoSection.bindFolder(folder)
    diverseSection.bindFolder(folder)
    documentsSection.bindFolder(folder)
    // Flushes pending binding updates immediately; with no view, binding is null and nothing
    // happens.
    binding?.executePendingBindings()
  }

  /**
   * Returns null for a co-holder, since only a holder gets an income fragment, and also when the
   * field text is not an integer.
   */
  fun getHouseholdIncome(): Int? {
    return incomeFragment?.getHouseholdIncome()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Stores holder under the occupant key that onCreateView reads back.
    outState.putParcelable(getString(R.string.occupant), holder)
  }
}
