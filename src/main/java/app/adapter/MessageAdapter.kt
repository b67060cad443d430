/*
 * Shows chat messages as sent or received bubbles, using each message's own type id as the view
 * type. Binding fills in the body text and, when the message has a date, the hour formatted by
 * DateFormatter.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.property.DateFormatter
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.activity.Message
import com.renrinix.veltanor_android.model.activity.MessageType

class MessageAdapter(private val messages: List<Message> ) : RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {

    inner class MessageViewHolder (val view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = messages.size

    /**
     * A message with no type is treated as sent, so it gets the sent layout.
     */
    override fun getItemViewType(position: Int) = messages[position].messageType ?: MessageType.SENT.id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        // Each type id is its own view type, so a bubble is only recycled for messages with the
        // same id; an unknown id also falls back to the sent layout.
        val view = when (viewType) {
            MessageType.SENT.id -> LayoutInflater.from(parent.context).inflate(R.layout.chat_send_item, parent, false)
            MessageType.RECEIVED.id -> LayoutInflater.from(parent.context).inflate(R.layout.chat_receive_item, parent, false)
            else -> LayoutInflater.from(parent.context).inflate(R.layout.chat_send_item, parent, false)
        }

        return MessageViewHolder(view)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {

        val view = holder.view
        val message = messages[position]

        // The hour is set when a date exists; otherwise it is cleared, so a recycled view does not
        // keep its previous text.
        message.date?.let { date ->

            view.findViewById<TextView>(R.id.message_hour)?.apply {
                text = DateFormatter.formatMessageDate(date)
            }

        } ?: view.findViewById<TextView>(R.id.message_hour)?.setText("")
        view.findViewById<TextView>(R.id.text_message_body)?.apply {
            // The body text is set on every bind, which replaces whatever a recycled view showed.
            text = message.message
        }
    }



}
