/*
 * Turns server data into display form: one method rewrites an ISO-style timestamp as a French day,
 * short month and time, and the other flattens a candidacy's steps into one message list tagged as
 * sent or received.
 */
package app.property

import com.renrinix.veltanor_android.model.activity.Candidacy
import com.renrinix.veltanor_android.model.activity.Message
import com.renrinix.veltanor_android.model.activity.MessageType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {

    // Public methods -----------------------------------------------------------------------------------------------------------------------

    fun formatMessageDate(date: String): String {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.FRANCE)
        val date = inputFormat.parse(date) ?: Date()
        val outputFormat = SimpleDateFormat("dd MMM 'à' HH'H'mm", Locale.FRANCE)
        return outputFormat.format(date)
    }

    /**
     * Crea una lista dei messaggi inviati e ricevuti raccolti a partire dagli step della candidacy.
     */
    fun collectMessages(candidacy: Candidacy): List<Message> {
        val messages: MutableList<Message> = ArrayList()

        // Order follows the steps, and within each step the answer comes before that step's
        // received messages. A null steps list gives an empty list, and the Message objects are
        // relabelled in place rather than copied.
        candidacy.steps?.forEach { step ->
            step.answer?.apply {
                messageType = MessageType.SENT.id
                messages.add(this)
            }

            step.messages?.forEach{
                it.messageType = MessageType.RECEIVED.id
                messages.add(it)
            }
        }
        return messages
    }
}
