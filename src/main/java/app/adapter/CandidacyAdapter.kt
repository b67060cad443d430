/*
 * Lists candidacies below one header row that shows how many there are, with a plural title.
 * Position 0 always takes the header binding, and each later position maps to candidacies[position
 * - headerCount]. That row's binding gets the candidacy, the property's media count, its first
 * picture with a rounded top-left corner, and a status text. Taps on a row's application layout go
 * to the listener with the raw adapter position, which still counts the header row.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ApplicationsListFirstItemBinding
import app.databinding.ApplicationsListItemBinding
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation
import app.property.ImageLoader
import app.property.PropertyFormatter
import app.resources.ViewIds
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.activity.Candidacy
import com.renrinix.veltanor_android.model.activity.CandidacyState
import com.renrinix.veltanor_android.ui.component.CountHeaderView

class CandidacyAdapter(private val candidacies: List<Candidacy> ) : RecyclerView.Adapter<CandidacyAdapter.CandidacyViewHolder>() {

    inner class CandidacyViewHolder (val binding : ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
    private var listener: CandidacyListener? = null
    /**
     * The header count lives in the companion, so it is one value shared by all instances;
     * getHeaderCount exposes it so a reported position can be turned back into a list index.
     */
    companion object {
        // Number of header rows shown before the candidacies
        private var headerCount = 1
        fun getHeaderCount() = headerCount
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }
    /**
     * With three candidacies there are four rows; with none, only the header remains and it shows
     * zero.
     */
    override fun getItemCount() = candidacies.size + headerCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CandidacyViewHolder {
        val binding: ViewDataBinding = if (viewType == 0)
            ApplicationsListFirstItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        else
            ApplicationsListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return CandidacyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CandidacyViewHolder, position: Int) {
        val binding = holder.binding

        if (position == 0) {
            // The header title is picked from plural resources by the same count that is shown as
            // its value.
            val header = holder.itemView.findViewById<CountHeaderView>(ViewIds.countHeader)
            header.setValue(candidacies.size)
            header.setViewTitle(header.context.resources.getQuantityString(
                    R.plurals.demand_in_progress,
                    candidacies.size
            ))

        }else {
            // Position 2 reads candidacies[1], because the header takes position 0.
            val candidacy = candidacies[position - headerCount]
            val property = candidacy.property

            binding.setVariable(1, candidacy)

            val propertyPhoto = holder.itemView.findViewById<ImageView>(R.id.property_image)

            property?.let {
                val medias = PropertyFormatter.countMedia(it)
                holder.itemView.findViewById<TextView>(R.id.photos_number)?.apply { text = medias.toString() }

            }

            val images = property?.pictures

            // Only the first picture is loaded; with no pictures the placeholder replaces what a
            // recycled row showed, and its pending load is cancelled.
            if (images?.isNotEmpty() == true) {
                ImageLoader.createRequest(holder.itemView.context, images[0].original)
                    .transform(RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.TOP_LEFT))
                    .fit()
                    .centerCrop()
                    .into(propertyPhoto)
            } else {
                ImageLoader.loadImage(propertyPhoto, null)
            }

            holder.itemView.findViewById<RelativeLayout>(R.id.application)?.setOnClickListener{
                // The bound position is sent as is, so position 1 stands for candidacies[0].
                listener?.onCandidacyClicked(position)
            }
            holder.itemView.findViewById<TextView>(R.id.status)?.apply {
                // The state text is mapped to a CandidacyState, and that state's message resource
                // is what the row shows.
                this.text = holder.itemView.context.getString(CandidacyState.getStateFromMessage(candidacy.state).messageId)
            }
        }
    }

    fun setListener(newListener: CandidacyListener?) {
        listener = newListener
    }

    interface CandidacyListener {
        fun onCandidacyClicked(adapterPosition: Int)
    }

}
