/*
 * Edits the household income shown for a holder. The field is seeded from the current user's
 * stored income and read back through a cached view lookup. HolderFragment sets the occupant,
 * attaches this fragment and forwards bindFolder, category queries and income reads to it.
 */
package app.folder.address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api.UserManager
import app.databinding.FragmentIncomeBinding
import app.property.matchesInitialValue
import app.resources.ViewIds
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.Folder
import com.renrinix.veltanor_android.model.folder.holder.Holder
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import com.renrinix.veltanor_android.ui.folder.FolderActivity

class IncomeFragment: app.folder.ui.OccupantFragment() {
  private var occupant: IOccupant? = null
  private var binding: FragmentIncomeBinding? = null
  val views: MutableMap<Int, View> = mutableMapOf()

  override fun clearViews() {
    views.clear()
  }

  override fun getOccupant(): IOccupant {
    // Falls back to a new Holder when no occupant was set or restored.
    return occupant?.fromOccupant() ?: Holder()
  }

  override fun isTypeEditable(): Boolean  {
    // Editability here means the income field passes its own validation.
    return (findCachedView(ViewIds.incomeN2) as TextInputLayoutVeltanor)
      .validate()
  }

  override fun isTypeChanged(): Boolean {
    val incomeField = findCachedView(ViewIds.incomeN2) as TextInputLayoutVeltanor
    val user = UserManager.getCurrentUser()
    // Negates matchesInitialValue against the user's stored income as text; with no current user
    // the comparison is against null.
    return !incomeField.matchesInitialValue(user?.householdIncomeN2?.toString())
  }

  // looks the view up once and keeps it in the cache
  override fun findCachedView(id: Int): View? {
    var view = views[id]
    // While the view is not yet created this returns null without caching, so a later call looks
    // again.
    if (view == null) {
      view = getView()?.findViewById(id) ?: return null
      views[id] = view
    }
    return view
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = FragmentIncomeBinding.inflate(inflater, container, false)
    // binds the folder category to data binding variable 5
    binding?.setVariable(5, (activity as FolderActivity).folderCategory)
    // A saved bundle replaces any occupant given through setOccupant with the parcelable stored
    // under the occupant key.
    savedInstanceState?.let {
      occupant = it.getParcelable(getString(R.string.occupant))
    }

    binding?.setIncome(UserManager.getCurrentUser()?.householdIncomeN2)
    return binding?.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
    clearViews()
  }

  /**
   * Does nothing while there is no binding (before onCreateView or after onDestroyView).
   */
  override fun bindFolder(folder: Folder) {
    binding?.let {
      val user = UserManager.getCurrentUser()
      it.setIncome(user?.householdIncomeN2)
    }
  }

  fun getHouseholdIncome(): Int? {
    // Parses the field text, so "1200" gives 1200, while empty or non-numeric text gives null.
    return (findCachedView(ViewIds.incomeN2) as TextInputLayoutVeltanor).value.toIntOrNull()
  }

  fun setOccupant(occupant: IOccupant?) {
    this.occupant = occupant
  }
}
