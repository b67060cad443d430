/*
 * Lists a folder's occupants, labelling the holder with a fixed string and every other occupant by
 * name or by a numbered fallback label. Each row shows a red or green indicator depending on
 * DocumentHelper.isOccupantInfoComplete. A click reports the occupant captured at bind time
 * together with the label currently shown in the row. folder is a mutable var read by both
 * getItemCount and onBindViewHolder, so replacing it shows up only after the adapter is notified.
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
import com.renrinix.veltanor_android.model.folder.Folder
import com.renrinix.veltanor_android.model.folder.OccupantType
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant

import app.property.DocumentHelper

class OccupantsAdapter(
    var folder: Folder?,
    private val listener: OccupantClickListener?
) : RecyclerView.Adapter<OccupantsAdapter.OccupantViewHolder>() {

    private fun onOccupantClick(
        occupant: IOccupant?,
        textView: TextView,
        view: View
    ) {
        listener?.onOccupantClicked(occupant, textView.text.toString())
    }

    override fun onBindViewHolder(occupantViewHolder: OccupantViewHolder, position: Int) {
        val labelText = occupantViewHolder.labelText
        val indicatorView = occupantViewHolder.indicatorView

        val occupant = folder?.occupants?.get(position)

        // The holder is recognised by matching occupantType against OccupantType.HOLDER.id, and it
        // always gets the folder_holder string whatever its name.
        if (occupant != null &&
            occupant.occupantType == OccupantType.HOLDER.id) {
            labelText.text = occupantViewHolder.itemView.context.getString(R.string.folder_holder)
        } else {
            // The fallback label is numbered from 1: position 0 formats occupant_label with 1, and
            // position 2 with 3.
            val label = occupantViewHolder.itemView.context.getString(R.string.occupant_label, position + 1)

            val text = if (occupant == null) {
                label
            } else {
                val name = occupant.information.name
                val lastname = occupant.information.lastname

                // Either part of the name is enough. A name "X" with a null lastname gives "X "
                // with a trailing space. When both parts are null or empty, the row falls back to
                // the numbered label.
                if (!name.isNullOrEmpty() || !lastname.isNullOrEmpty()) {
                    "${name.orEmpty()} ${lastname.orEmpty()}"
                } else {
                    label
                }
            }

            labelText.text = text
        }

        // Only a non-null occupant gets its indicator set, from whether DocumentHelper considers
        // its information complete.
        if (occupant != null) {
            if (!DocumentHelper.isOccupantInfoComplete(occupant)) {
                indicatorView.setImageDrawable(
                    ContextCompat.getDrawable(occupantViewHolder.itemView.context, R.drawable.red_circle_document)
                )
            } else {
                indicatorView.setImageDrawable(
                    ContextCompat.getDrawable(occupantViewHolder.itemView.context, R.drawable.green_circle_document)
                )
            }
        }

        // The listener is replaced on every bind. It reads labelText when clicked, so it sends
        // whichever label was set above.
        occupantViewHolder.itemView.setOnClickListener {
            onOccupantClick(occupant, labelText, it)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): OccupantViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_occupant, viewGroup, false)
        return OccupantViewHolder(view)
    }

    /**
     * Returns 0 when folder or its occupants list is null, so bind is never reached in that case.
     */
    override fun getItemCount(): Int = folder?.occupants?.size ?: 0

    inner class OccupantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val labelText: TextView = itemView.findViewById(R.id.label_item)
        val indicatorView: ImageView = itemView.findViewById(R.id.indicator_occupant)
    }

    interface OccupantClickListener {
        fun onOccupantClicked(occupant: IOccupant?, label: String)
    }
}
