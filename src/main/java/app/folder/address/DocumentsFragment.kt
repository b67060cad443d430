/*
 * Shows the documents of one occupant in a list. The occupant arrives through setOccupant or is
 * restored from saved state in onCreateView. bindFolder later swaps in the folder's occupant with
 * the same id. refreshDocuments, called from onResume and bindFolder, builds a DocumentAdapter
 * once the occupant has a file-type list and a view exists, and attaches it to the recycler.
 * onDestroyView drops the adapter, so the next view gets a fresh one wired to its own
 * RecyclerView.
 */
package app.folder.address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.folder.DocumentAdapter
import app.folder.ui.OccupantFragment
import app.resources.ViewIds
import app.property.AppLogger
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.Folder
import com.renrinix.veltanor_android.model.folder.FolderFileType
import com.renrinix.veltanor_android.model.folder.OccupantType
import com.renrinix.veltanor_android.model.folder.holder.CoHolder
import com.renrinix.veltanor_android.model.folder.holder.Holder
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant

class DocumentsFragment : OccupantFragment() {

    /**
     * Assigned in onCreateView and reused after onDestroyView until the next inflate, so
     * refreshDocuments checks Fragment.view before touching it.
     */
    private lateinit var currentView: View
    private var occupant: IOccupant? = null
    /**
     * Passed to the adapter only when the adapter is built, so setListener after that point leaves
     * the existing adapter with the listener it already holds.
     */
    private var listener: DocumentAdapter.DocumentClickListener? = null
    /**
     * Null until refreshDocuments creates it, and set back to null in onDestroyView.
     */
    private var adapter: DocumentAdapter? = null

    override fun clearViews() {
        viewCache.clear()
    }

    override fun getOccupant(): IOccupant {
        AppLogger.logInfo("not implemented")
        return Holder()
    }

    override fun isTypeEditable(): Boolean {
        AppLogger.logInfo("not implemented")
        return true
    }

    override fun isTypeChanged(): Boolean {
        AppLogger.logInfo("not implemented")
        return true
    }

    override fun bindFolder(folder: Folder) {
        // Get the folder's occupant
        val holderID = if (occupant?.occupantType == OccupantType.HOLDER.id) {
            (occupant as Holder).id
        } else {
            (occupant as CoHolder).id
        }
        // Iterate over occupants to find a match
        for (occupant in folder.occupants) {
            // The loop does not break, so if several occupants share the id, the last one is kept;
            // with no match the previous occupant stays in place.
            if (occupant.information.id == holderID) {
                this.occupant = occupant
                // An adapter that already exists is repointed at the new occupant rather than
                // rebuilt.
                adapter?.occupant = occupant
                adapter?.notifyDataSetChanged()
            }
        }
        // This also creates the adapter when bindFolder arrives before any refresh has built one.
        refreshDocuments()
    }

    fun setListener(listener: DocumentAdapter.DocumentClickListener?) {
        this.listener = listener
    }

    fun setOccupant(occupant: IOccupant?) {
        this.occupant = occupant
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //Inflate the layout
        currentView = inflater.inflate(R.layout.fragment_documents, container, false)
        // Restore the saved instance state, if any
        if (savedInstanceState != null) {
            // The restored occupant replaces any value given through setOccupant before the
            // fragment was recreated.
            occupant = savedInstanceState.getParcelable(getString(R.string.occupant))
        }
        return currentView
    }

    private fun refreshDocuments(){
        // Nothing happens until the occupant has a files-type list and the view exists; the adapter
        // is created lazily on the first non-null one, and again for each new view.
        val fileTypeList: List<FolderFileType>? =
            this.occupant?.information?.filesTypes
        if(fileTypeList != null) {
            // The view != null check covers calls before onCreateView or after onDestroyView, when
            // currentView is uninitialised or belongs to a dead layout.
            if (adapter == null && view != null) {
                adapter = DocumentAdapter(this.occupant, listener, fileTypeList)
                currentView.findViewById<RecyclerView>(ViewIds.recycler).also {
                    it.adapter = adapter
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the adapter makes the next refreshDocuments attach a new adapter to the new
        // view's RecyclerView.
        adapter = null
        clearViews()
    }

    override fun onResume() {
        super.onResume()
        refreshDocuments()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This uses the same string-resource key that onCreateView reads back.
        outState.putParcelable(getString(R.string.occupant), occupant)
    }


}
