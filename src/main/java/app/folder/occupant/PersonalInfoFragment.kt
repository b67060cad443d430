/*
 * Shows and edits a host's surname and name in two text input layouts bound to the host's
 * HostInformation. Views are found once and kept in a cache, which onDestroyView clears along with
 * the binding. onViewCreated appends an uppercase filter and a normalizing filter to each field.
 * Validation, change detection and getOccupant then read those fields. The host is set by the
 * containing fragment before the view is created, or restored from saved state under the occupant
 * string key.
 */
package app.folder.occupant

import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.PersonalHostInfoBinding
import app.property.normalizeText
import app.property.matchesInitialValue
import app.resources.ViewIds
import app.folder.ui.OccupantFragment
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.Folder
import com.renrinix.veltanor_android.model.folder.host.Host
import com.renrinix.veltanor_android.model.folder.host.HostInformation
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import com.renrinix.veltanor_android.ui.folder.FolderActivity

class PersonalInfoFragment : OccupantFragment() {

    private var binding: PersonalHostInfoBinding? = null

    /**
     * onCreateView and bindFolder cast host?.information to a non-null HostInformation, so a null
     * host there throws.
     */
    var host: Host? = null
    /**
     * Replaces each inserted chunk with its normalizeText() result and ignores the positions and
     * the existing text; filterNameInput does the same.
     */
    private fun filterSurnameInput(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence = source.normalizeText()

    private fun filterNameInput(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence = source.normalizeText()

    private val fragmentViews: MutableMap<Int, View?> = mutableMapOf()
    override fun clearViews() {
        fragmentViews.clear()
    }

    /**
     * The && short-circuits, so the name field is not validated when the surname field fails.
     */
    override fun isTypeEditable(): Boolean = findViewById<TextInputLayoutVeltanor>(ViewIds.surname).validate() && findViewById<TextInputLayoutVeltanor>(ViewIds.name).validate()

    /**
     * The surname field is compared with information.name and the name field with
     * information.lastname, the same pairing getOccupant writes back; the result is true when
     * either one differs.
     */
    override fun isTypeChanged(): Boolean = !(findViewById<TextInputLayoutVeltanor>(ViewIds.surname).matchesInitialValue(host?.information?.name) && findViewById<TextInputLayoutVeltanor>(ViewIds.name).matchesInitialValue(host?.information?.lastname))

    /**
     * Does nothing until onCreateView sets the binding; executePendingBindings pushes the host
     * values into the views at once.
     */
    override fun bindFolder(folder: Folder) {
        binding?.apply {
            setHost(this@PersonalInfoFragment.host?.information as HostInformation)
            executePendingBindings()
        }
    }

    /**
     * Returns the cached view, or finds it in the current view and caches it; a miss, such as no
     * view yet, caches nothing and returns null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> findViewById(id: Int): T = (fragmentViews[id]
        ?: view?.findViewById<View>(
            id
        )?.also { fragmentViews[id] = it }) as T

    /**
     * Starts from host.fromOccupant() cast to Host, which throws if host is null, then sets
     * lastname from the name field and name from the surname field.
     */
    override fun getOccupant(): Host {
        return (host?.fromOccupant() as Host).apply {
            this.lastname = findViewById<TextInputLayoutVeltanor>(ViewIds.name).value
            this.name = findViewById<TextInputLayoutVeltanor>(ViewIds.surname).value
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PersonalHostInfoBinding.inflate(inflater, container, false)
        // 5 is the binding variable id of the folder category
        binding?.setVariable(5, (activity as FolderActivity).folderCategory)
        if (savedInstanceState != null) host = savedInstanceState.getParcelable<Parcelable>(getString(R.string.occupant)) as Host
        binding?.setHost(host?.information as HostInformation)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the binding gone, bindFolder skips until the view is recreated; clearing the cache
        // stops lookups from returning views of the destroyed hierarchy.
        binding = null
        clearViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(getString(R.string.occupant), host)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Filters are appended to those the field already has; AllCaps comes before the
        // normalizing filter, so a typed "a" reaches normalizeText as "A".
        findViewById<TextInputLayoutVeltanor>(ViewIds.surname).editText?.filters = findViewById<TextInputLayoutVeltanor>(ViewIds.surname).editText?.filters?.let {
            it.plus(InputFilter.AllCaps())
        }

        findViewById<TextInputLayoutVeltanor>(ViewIds.surname).editText?.filters = findViewById<TextInputLayoutVeltanor>(ViewIds.surname).editText?.filters?.let {
            it.plus(InputFilter { source, start, end, dest, dstart, dend ->
                filterSurnameInput(
                    source,
                    start,
                    end,
                    dest,
                    dstart,
                    dend
                )
            })
        }
        // The name field gets the same AllCaps-then-normalize chain as the surname field.
        findViewById<TextInputLayoutVeltanor>(ViewIds.name).editText?.filters = findViewById<TextInputLayoutVeltanor>(ViewIds.name).editText?.filters?.let {
            it.plus(InputFilter.AllCaps())
        }
        findViewById<TextInputLayoutVeltanor>(ViewIds.name).editText?.filters = findViewById<TextInputLayoutVeltanor>(ViewIds.name).editText?.filters?.let {
            it.plus(InputFilter { source, start, end, dest, dstart, dend ->
                filterNameInput(
                    source,
                    start,
                    end,
                    dest,
                    dstart,
                    dend
                )
            })
        }
    }
}
