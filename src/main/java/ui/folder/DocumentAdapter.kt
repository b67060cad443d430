/*
 * Lists a fixed set of folder file types as rows, each showing the type's string resource and a
 * green or red indicator that depends on whether the current occupant already holds a document of
 * that type. onCreateViewHolder inflates item_document and gives the shared listener to each
 * holder. When a row is clicked, the holder looks up the clicked file from its current adapter
 * position, maps its id back to a FolderFileType and reports it with the row's displayed label.
 * occupant is a public var that bind reads each time, so reassigning it only changes rows once
 * they are rebound.
 */
package ui.folder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.FolderFileType
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant

class DocumentAdapter(
    var occupant: IOccupant?,
    private val listener: DocumentClickListener?,
    private val files: List<FolderFileType>
) : RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder>() {

    /**
     * Indexes the list directly, so position must lie in 0 until files.size, the range
     * getItemCount reports.
     */
    private fun getFile(position: Int): FolderFileType = files[position]

    override fun onBindViewHolder(documentViewHolder: DocumentViewHolder, position: Int) {
        documentViewHolder.bind(getFile(position), occupant)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): DocumentViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_document, viewGroup, false)
        return DocumentViewHolder(view, listener)
    }

    override fun getItemCount(): Int = files.size

    /**
     * Declared inner so the click handler can call the adapter's private getFile.
     */
    inner class DocumentViewHolder(private val view: View, listener: DocumentClickListener?) : RecyclerView.ViewHolder(view) {
        private val indicatorView: ImageView
        private val nameText: TextView

        init {
            nameText = view.findViewById(R.id.document_text)
            indicatorView = view.findViewById(R.id.indicator_document)
            // The row is resolved at click time from adapterPosition, not the bind position, so a
            // recycled holder reports the file it currently shows.
            itemView.setOnClickListener { onDocumentClick(listener, this@DocumentAdapter, this@DocumentViewHolder, it) }
        }

        private fun onDocumentClick(
            listener: DocumentClickListener?,
            adapter: DocumentAdapter,
            holder: DocumentViewHolder,
            view: View
        ) {
            // The label sent is the text bind last wrote into nameText, which is the same string
            // resource as the type.
            listener?.onDocumentClicked(
                FolderFileType.getFolderFileTypeFromId(adapter.getFile(holder.adapterPosition).id),
                holder.nameText.text.toString()
            )
        }

        fun bind(document: FolderFileType, occupant: IOccupant?) {
            nameText.text = view.context.getString(document.string)

            // isAdded stays false when occupant, its information or its documents list is null or
            // empty, so the indicator falls back to red. For example, documents with types 2 and 5
            // and document.id 5 give green, and id 3 gives red.
            var isAdded = false
            val occupantInfo = occupant?.information

            if (occupantInfo != null) {
                val documents = occupantInfo.documents
                if (documents != null && !documents.isEmpty()) {
                    for (doc in documents) {
                        if (doc.type == document.id) {
                            isAdded = true
                            break
                        }
                    }
                }
            }

            val drawableRes = if (isAdded) R.drawable.green_circle_document else R.drawable.red_circle_document
            indicatorView.setImageDrawable(ContextCompat.getDrawable(view.context, drawableRes))
        }
    }

    interface DocumentClickListener {
        fun onDocumentClicked(documentType: FolderFileType?, label: String)
    }
}
