/*
 * Shows a nullable list of chat actions as rows that alternate between a pink and a white layout,
 * and passes a tapped action to the listener set through setListener. A tapped action whose type
 * equals the API label text goes to onApiActionSelected, and any other action goes to
 * onActionSelected; with no listener set, taps do nothing.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.activity.Action
import com.renrinix.veltanor_android.model.activity.ActionType

class ActionAdapter(private val actions: List<Action>? ) : RecyclerView.Adapter<ActionAdapter.ActionViewHolder>() {

    inner class ActionViewHolder (view: View) : RecyclerView.ViewHolder(view)

    /**
     * A null list counts as empty, so no rows are shown.
     */
    override fun getItemCount() = actions?.size ?: 0

    /**
     * Even positions give type 0 and the pink layout, odd ones type 1 and the white layout;
     * position 3 gives 1, so its row is white.
     */
    override fun getItemViewType(position: Int) = position % 2
    private var listener: ActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        val view = when (viewType) {
            0 -> LayoutInflater.from(parent.context).inflate(R.layout.chat_action_item_pink, parent, false)
            1 -> LayoutInflater.from(parent.context).inflate(R.layout.chat_action_item_white, parent, false)
            else -> LayoutInflater.from(parent.context).inflate(R.layout.chat_action_item_pink, parent, false)
        }

        return ActionViewHolder(view)
    }

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {

        val action = actions?.get(position)

        holder.itemView.findViewById<TextView>(R.id.action_text)?.apply {
            text = action?.title

        }
        holder.itemView.setOnClickListener {
            actions?.get(position)?.let {
                // The type is compared with the API label's resource text as resolved in the row's
                // current context.
                if (it.type == holder.itemView.context.getString(ActionType.API.labelId))
                    listener?.onApiActionSelected(it)
                else
                    listener?.onActionSelected(it)

            }
        }
    }

    fun setListener(newListener: ActionListener?) {
        listener = newListener
    }

    interface ActionListener {
        fun onApiActionSelected(action: Action)
        fun onActionSelected(action: Action)
    }
}
