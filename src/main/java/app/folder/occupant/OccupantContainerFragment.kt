/*
 * Hosts two child fragments, an occupant-status editor and a personal-info form, in one layout,
 * and answers the OccupantFragment queries from whichever child matches the activity's current
 * folder category. The host must be assigned before the view is created, or it is restored from
 * saved state. onCreateView binds the host's information and then hands the host to both children
 * and places them in their containers. bindFolder is forwarded to both children.
 */
package app.folder.occupant

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.FragmentHostBinding
import app.folder.ui.OccupantEditFragment
import app.folder.ui.OccupantFragment
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.Folder
import com.renrinix.veltanor_android.model.folder.FolderCategory
import com.renrinix.veltanor_android.model.folder.host.Host
import com.renrinix.veltanor_android.model.folder.host.HostInformation
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant
import com.renrinix.veltanor_android.ui.folder.FolderActivity

class OccupantContainerFragment : OccupantFragment() {
    private val statusFragment = OccupantEditFragment()
    private val personalInfoFragment = PersonalInfoFragment()

    /**
     * Must be assigned before onCreateView runs without saved state, because reading an unset
     * lateinit property throws.
     */
    lateinit var host: Host

    private val fragmentViews: MutableMap<Int, View?> = mutableMapOf()
    override fun clearViews() {
        fragmentViews.clear()
    }

    /**
     * OCCUPANT_STATUS reads from the status child and PERSONAL_INFO from the personal-info child;
     * any other category returns the host as held here, with no edits from either child applied.
     */
    override fun getOccupant(): IOccupant = when ((activity as FolderActivity).folderCategory.category) {
        FolderCategory.Category.OCCUPANT_STATUS -> statusFragment.getOccupant()
        FolderCategory.Category.PERSONAL_INFO -> personalInfoFragment.getOccupant()
        else -> host
    }

    /**
     * Every category other than OCCUPANT_STATUS, not only PERSONAL_INFO, is checked by the
     * personal-info child; isTypeChanged below splits the same way.
     */
    override fun isTypeEditable(): Boolean = if ((activity as FolderActivity).folderCategory.category == FolderCategory.Category.OCCUPANT_STATUS) statusFragment.isTypeEditable()
    else personalInfoFragment.isTypeEditable()

    override fun isTypeChanged(): Boolean = if ((activity as FolderActivity).folderCategory.category == FolderCategory.Category.OCCUPANT_STATUS) statusFragment.isTypeChanged()
    else personalInfoFragment.isTypeChanged()

    override fun bindFolder(folder: Folder) {
        statusFragment.bindFolder(folder)
        personalInfoFragment.bindFolder(folder)
    }

    fun setupChildFragments() {
        // Both children get the host before their transactions are committed, since the
        // personal-info child reads it in its own onCreateView to bind information.
        statusFragment.setOccupant(host)
        personalInfoFragment.host = host

        // Each commit is scheduled rather than run at once; replace swaps out any fragment already
        // in that container, so running this again after the view is recreated does not stack
        // copies.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.container_fragment_occupant_status,
                statusFragment
            )
            .commit()

        childFragmentManager.beginTransaction()
            .replace(
                R.id.container_fragment_personal_info,
                personalInfoFragment
            )
            .commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentHostBinding.inflate(inflater, container, false)
        // 5 is the binding variable id of the folder category
        binding.setVariable(5, (activity as FolderActivity).folderCategory)
        // A restored host overrides whatever was assigned; the cast assumes the saved Parcelable
        // is a Host.
        if (savedInstanceState != null) host = savedInstanceState.getParcelable<Parcelable>(getString(R.string.occupant)) as Host
        // The cast requires host.information to be a HostInformation.
        binding.setHostInformation(host.information as HostInformation)

        val view: View = binding.root

        setupChildFragments()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(getString(R.string.occupant), host)
    }

}
