/*
 * Edits a child's surname, name and birth date through three input layouts, builds an updated
 * Child from them, and reports whether those fields are valid and whether they differ from their
 * starting values. The child arrives through setChild or saved state, and bindFolder looks the
 * same child up again in a new folder by id and occupant type, pointing the binding's
 * childInformation at the match. getOccupant, isTypeEditable and isTypeChanged read fields through
 * requireView, so they need the view to exist. onViewCreated appends an upper-casing filter and a
 * normalizing filter to the surname and name fields.
 */
package fensara

import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.PersonalChildInfoBinding
import app.property.DisplayDateFormatter
import app.property.normalizeText
import app.property.matchesInitialValue
import app.resources.ViewIds
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.Folder
import com.renrinix.veltanor_android.model.folder.OccupantType
import com.renrinix.veltanor_android.model.folder.child.Child
import com.renrinix.veltanor_android.model.folder.child.ChildInformation
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import com.renrinix.veltanor_android.ui.folder.FolderActivity

class ChildInfoFragment : app.folder.ui.OccupantFragment() {
    /**
     * Null until setChild or restore, and reset to null by bindFolder when the folder holds no
     * matching child.
     */
    private var child: Child? = null
    /**
     * Set only between onCreateView and onDestroyView.
     */
    private var binding: PersonalChildInfoBinding? = null

    /**
     * Starts from the copy fromOccupant returns and overwrites the three edited fields; with a
     * null child the cast throws. The birth date is converted from display text to ISO form before
     * it is stored.
     */
    override fun getOccupant(): Child =
            (child?.fromOccupant() as Child).apply {
                // The surname field fills lastname and the name field fills name; isTypeChanged
                // compares them the same way.
                lastname = requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.surname).value
                name = requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.name).value
                birthday =
                    DisplayDateFormatter.toIsoDate(requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.birth_date).value)
            }

    /**
     * The range and dest arguments are unused; returning the whole normalized source makes Android
     * insert that text in place of what was typed.
     */
    private fun filterSurnameInput(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence =
        source.normalizeText()

    private fun filterNameInput(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence =
        source.normalizeText()

    /**
     * The && short-circuits, so name is not validated when surname fails.
     */
    override fun isTypeEditable(): Boolean =
        requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.surname).validate() &&
                requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.name).validate()

    /**
     * Returns true as soon as one field differs. Surname and name are compared with the child's
     * information, while the birth date is compared with the binding's information turned into
     * display form, so the model's ISO value can match the displayed text.
     */
    override fun isTypeChanged(): Boolean =
        !requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.surname).matchesInitialValue(
            child?.information?.lastname
        ) ||
                !requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.name).matchesInitialValue(
                    child?.information?.name
                ) ||
                !requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.birth_date).matchesInitialValue(
                    binding?.childInformation?.birthday?.let { DisplayDateFormatter.toDisplayDate(it) }
                )

    override fun bindFolder(folder: Folder) {
        child =
            folder.occupants.find {
                // When child is null the comparison is against a null id.
                it.information.id == child?.id &&
                        it.occupantType == OccupantType.CHILD.id
            } as? Child

        // With no child the information is cleared; the cast throws if information is not a
        // ChildInformation.
        binding?.childInformation = child?.information as ChildInformation?
    }

    /**
     * Only stores the reference and leaves the binding untouched, so it must be called before
     * onCreateView for the view to show this child.
     */
    fun setChild(child: Child?) {
        this.child = child
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PersonalChildInfoBinding.inflate(inflater, container, false).apply {
            // binding variable 5 holds the folder category
            setVariable(5, (activity as FolderActivity).folderCategory)
            if (savedInstanceState != null)
                // The cast throws if the parcel is not a Child.
                child = savedInstanceState.getParcelable<Parcelable>(getString(R.string.occupant)) as Child
            // Throws when child is null, so a child must be set or restored before the view is
            // created.
            childInformation = child?.information as ChildInformation
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, isTypeChanged compares the birth date with null, because the binding is
        // gone.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The saved child may be null.
        outState.putParcelable(getString(R.string.occupant), child)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Appends to the filters already on the field rather than replacing them; if editText is
        // null the assignment is skipped.
        view.findViewById<TextInputLayoutVeltanor>(ViewIds.surname).editText?.filters =
            view.findViewById<TextInputLayoutVeltanor>(ViewIds.surname).editText?.filters?.plus(InputFilter.AllCaps())

        // AllCaps runs before this filter, which then passes its source through
        // normalizeText.
        view.findViewById<TextInputLayoutVeltanor>(ViewIds.surname).editText?.filters =
            view.findViewById<TextInputLayoutVeltanor>(ViewIds.surname).editText?.filters?.plus(
                InputFilter { src, start, end, dst, dstart, dend ->
                    filterSurnameInput(
                        src,
                        start,
                        end,
                        dst,
                        dstart,
                        dend
                    )
                }
            )

        view.findViewById<TextInputLayoutVeltanor>(ViewIds.name).editText?.filters =
            view.findViewById<TextInputLayoutVeltanor>(ViewIds.name).editText?.filters?.plus(InputFilter.AllCaps())

        // The name field gets the same AllCaps step, followed by normalizeText.
        view.findViewById<TextInputLayoutVeltanor>(ViewIds.name).editText?.filters =
            view.findViewById<TextInputLayoutVeltanor>(ViewIds.name).editText?.filters?.plus(
                InputFilter { src, start, end, dst, dstart, dend ->
                    filterNameInput(
                        src,
                        start,
                        end,
                        dst,
                        dstart,
                        dend
                    )
                }
            )
    }
}
