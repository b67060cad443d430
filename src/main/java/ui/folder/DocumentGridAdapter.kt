/*
 * Shows documents in a grid, each cell with its filename, a thumbnail and a selection checkbox.
 * Images are loaded from the file path, and PDFs get a green-tinted placeholder. Selection lives
 * in selectedIds, keyed by document id. A caller may pass in its own list and read the choices
 * back from it, and each bind restores the checkbox from that list. selectionMode only shows or
 * hides the selector when a cell is bound, so setting it has no visible effect until the adapter
 * is refreshed. Image taps go to imageListener, which is assigned after construction.
 */
package ui.folder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.folder.Document

import app.property.AppLogger
import app.property.DocumentHelper
import app.property.ImageLoader

import java.io.File

/**
 * A null documents list shows an empty grid. selectedIds defaults to a fresh list when none is
 * passed.
 */
class DocumentGridAdapter(
    var documents: ArrayList<Document>? = null,
    val selectedIds: MutableList<String> = mutableListOf()
) : RecyclerView.Adapter<DocumentGridAdapter.GridViewHolder>() {

    var imageListener: DocumentClickListener? = null
    var selectionMode = false

    // Toggle the document's selection when its selector is clicked
    private fun onCheckboxClick(position: Int, checkBox: CheckBox, view: View) {
        // Selection is tracked by id only, so a null list or a document without an id leaves the
        // selection untouched.
        val document = documents?.get(position) ?: return
        val id = document.id ?: return

        // Toggles the id: an absent id is added and its box checked, and a present id is removed
        // and unchecked. Two clicks on the same cell leave selectedIds as it was.
        if (!selectedIds.contains(id)) {
            selectedIds.add(id)
            checkBox.isChecked = true
        } else {
            selectedIds.remove(id)
            checkBox.isChecked = false
        }
    }

    private fun onImageClick(document: Document?, view: View) {
        AppLogger.logDebug("on image clicked ")
        // Null documents are logged but not forwarded, so the listener only ever receives a
        // non-null Document.
        if (document == null) return
        imageListener?.onImageClicked(document)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val titleText = holder.titleText
        val imageView = holder.imageView
        val selectorLayout = holder.selectorLayout
        val checkBox = holder.checkBox

        val document = documents?.get(position)
        titleText.text = document?.filename ?: ""

        // Image is checked before PDF. The colour filter is cleared for images because a recycled
        // view may still carry the green tint set for a PDF cell.
        if (DocumentHelper.isImage(document)) {
            document?.filePath?.let { ImageLoader.loadFileImage(imageView, File(it)) }
            imageView.colorFilter = null
        } else if (DocumentHelper.isPdf(document)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(holder.itemView.context, R.mipmap.pdf_placeholder))
            imageView.setColorFilter(ContextCompat.getColor(holder.itemView.context, R.color.green))
        }

        // Set on every bind so a recycled holder does not keep a previous cell's check. A null id
        // is never in a list of Strings, so that cell shows unchecked.
        checkBox.isChecked = document?.id in selectedIds

        selectorLayout?.visibility = if (selectionMode) View.VISIBLE else View.GONE

        // Selector click listener
        selectorLayout.setOnClickListener { view ->
            onCheckboxClick(position, checkBox, view)
        }

        // Image click listener
        imageView.setOnClickListener { view ->
            onImageClick(document, view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.document_grid_item, parent, false)
        return GridViewHolder(view)
    }

    /**
     * Reports 0 while documents is null.
     */
    override fun getItemCount(): Int = documents?.size ?: 0

    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each holder looks up its views once at creation, and binding then reuses them.
         */
        val imageView: ImageView = itemView.findViewById(R.id.image_document)
        val titleText: TextView = itemView.findViewById(R.id.image_document_title)
        val selectorLayout: RelativeLayout = itemView.findViewById(R.id.image_selector)
        val checkBox: CheckBox = itemView.findViewById(R.id.document_checkbox)
    }

    interface DocumentClickListener {
        fun onImageClicked(document: Document)
    }
}
