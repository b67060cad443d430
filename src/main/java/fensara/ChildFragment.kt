/*
 * Hosts two nested editors for one child, an occupant status fragment and a personal info
 * fragment, and answers occupant queries from one of them according to the category held by the
 * hosting FolderActivity. The child must be assigned before onCreateView unless saved state
 * supplies it. setupChildFragments then hands that same child to both nested fragments and places
 * them in their containers. bindFolder forwards each folder to both, and the child is saved and
 * restored under the occupant string key.
 */
package fensara

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.FragmentChildBinding
import app.folder.ui.OccupantEditFragment
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.Folder
import com.renrinix.veltanor_android.model.folder.FolderCategory
import com.renrinix.veltanor_android.model.folder.child.Child
import com.renrinix.veltanor_android.model.folder.child.ChildInformation
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant
import com.renrinix.veltanor_android.ui.folder.FolderActivity

class ChildFragment : app.folder.ui.OccupantFragment() {
    lateinit var child: Child

    private val occupantStatusFragment = OccupantEditFragment()
    private val personalInfoFragment = ChildInfoFragment()

    /**
     * For any category other than the two listed, the stored child is returned as it is, with no
     * field values read from either editor.
     */
    override fun getOccupant(): IOccupant =
            when ((activity as FolderActivity).folderCategory.category) {
                FolderCategory.Category.OCCUPANT_STATUS -> occupantStatusFragment.getOccupant()
                FolderCategory.Category.PERSONAL_INFO -> personalInfoFragment.getOccupant()
                else -> child
            }

    /**
     * Every category other than OCCUPANT_STATUS, including ones where getOccupant returns the
     * plain child, is answered by the personal info fragment.
     */
    override fun isTypeEditable(): Boolean =
        if ((activity as FolderActivity).folderCategory.category == FolderCategory.Category.OCCUPANT_STATUS)
            occupantStatusFragment.isTypeEditable()
        else
            personalInfoFragment.isTypeEditable()

    override fun isTypeChanged(): Boolean =
        if ((activity as FolderActivity).folderCategory.category == FolderCategory.Category.OCCUPANT_STATUS)
            occupantStatusFragment.isTypeChanged()
        else
            personalInfoFragment.isTypeChanged()

    override fun bindFolder(folder: Folder) {
        occupantStatusFragment.bindFolder(folder)
        personalInfoFragment.bindFolder(folder)
    }

    /**
     * Must run after child is set, since reading the unset lateinit throws. Each call hands over
     * the child again and replaces the container contents with the same two fragment instances.
     */
    fun setupChildFragments() {
        occupantStatusFragment.setOccupant(child)
        personalInfoFragment.setChild(child)

        childFragmentManager.beginTransaction()
            .replace(R.id.container_fragment_occupant_status, occupantStatusFragment)
            .commit()

        childFragmentManager.beginTransaction()
            .replace(R.id.container_fragment_personal_info, personalInfoFragment)
            .commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding =
            FragmentChildBinding.inflate(inflater, container, false).apply {
                // binding variable 5 holds the folder category
                setVariable(5, (activity as FolderActivity).folderCategory)
                if (savedInstanceState != null)
                    // A restored child replaces any value set before recreation, and the cast
                    // throws if the parcel is not a Child.
                    child = savedInstanceState.getParcelable<Parcelable>(getString(R.string.occupant)) as Child
                // Throws if the child's information is not a ChildInformation.
                setChildInformation(child.information as ChildInformation)
            }

        val root = binding.root

        // Runs after the binding block, so a child restored from saved state is the one passed to
        // the nested fragments.
        setupChildFragments()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Throws if child was never assigned.
        outState.putParcelable(getString(R.string.occupant), child)
    }
}
