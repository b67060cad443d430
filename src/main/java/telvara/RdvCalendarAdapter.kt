/*
 * Shows one row per day, with up to six time-slot buttons per row, and reports a confirmed
 * appointment. days sets the row order, and rdvs gives the RendezVous list for each day. Binding
 * writes each slot's time into a slot view and stores the RendezVous in that view's tag. A click
 * highlights the slot, records it in the adapter's selectedView and opens a confirm dialog. OK
 * passes the tagged RendezVous to rdvListener. Both OK and Cancel restore the slot's normal look.
 */
package telvara

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.rdv.RendezVous
import app.resources.ViewIds
import app.property.formatDayAndMonth
import app.property.formatTimeSlot
import app.property.parseDate
import app.property.parseDateTime
import java.util.Date
import java.util.Locale

class RdvCalendarAdapter(
    val rdvListener: RdvListener,
    private val days: List<Date>,
    private val rdvs: HashMap<Date, ArrayList<RendezVous>>
):RecyclerView.Adapter<RdvCalendarAdapter.RdvViewHolder>() {
    /**
     * Because the holders are inner classes, every row shares this field, so it holds only the
     * most recently clicked slot.
     */
    var selectedView: TextView? = null

    override fun onBindViewHolder(holder: RdvViewHolder, position: Int) {
        // bind runs only when rdvs has an entry for that day. Date keys match by equal getTime
        // values, to the millisecond.
        rdvs.get(days[position])?.let { holder.bind(days[position], it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RdvViewHolder {
        return RdvViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cell_rdv, parent, false))
    }

    override fun getItemCount(): Int {
        // The row count comes from days, not from the map, so a day without slots still takes a
        // row.
        return days.size
    }

    interface RdvListener {
        fun onRdvSelected(rendezVous: RendezVous)
    }

    inner class RdvViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * This item view context supplies the drawables, colours, strings and dialog used below.
         */
        private val context: Context = itemView.context
        private val dayLabel: TextView? = itemView.findViewById(ViewIds.dayLabel)
        private val timeslotView0: TextView? = itemView.findViewById(ViewIds.timeslot0)
        private val timeslotView1: TextView? = itemView.findViewById(ViewIds.timeslot1)
        private val timeslotView2: TextView? = itemView.findViewById(ViewIds.timeslot2)
        private val timeslotView3: TextView? = itemView.findViewById(ViewIds.timeslot3)
        private val timeslotView4: TextView? = itemView.findViewById(ViewIds.timeslot4)
        private val timeslotView5: TextView? = itemView.findViewById(ViewIds.timeslot5)

        /**
         * The click listeners are set again on every bind. Each one passes its own view, so the
         * tag read later is that slot's RendezVous.
         */
        fun bind(day: Date, timeslots: ArrayList<RendezVous>) {
            timeslotView0?.setOnClickListener {
                setSlotSelected(true, timeslotView0)
            }
            timeslotView1?.setOnClickListener {
                setSlotSelected(true, timeslotView1)
            }
            timeslotView2?.setOnClickListener {
                setSlotSelected(true, timeslotView2)
            }
            timeslotView3?.setOnClickListener {
                setSlotSelected(true, timeslotView3)
            }
            timeslotView4?.setOnClickListener {
                setSlotSelected(true, timeslotView4)
            }
            timeslotView5?.setOnClickListener {
                setSlotSelected(true, timeslotView5)
            }

            // If the formatted label starts with a lowercase letter, that letter is titlecased
            // using the default locale. Any other first character is kept as is.
            dayLabel?.text = day.formatDayAndMonth().replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(
                    Locale.getDefault()
                ) else it.toString()
            }

            // Only indexes 0 to 5 map to a view, so a seventh slot or later is ignored. Slot views
            // past the list size are hidden, without the slot a recycled row gave them.
            listOf(timeslotView0, timeslotView1, timeslotView2, timeslotView3, timeslotView4, timeslotView5).forEach {
                it?.visibility = View.GONE
                it?.tag = null
            }
            // A null start gives null time text, so the slot shows empty but is still visible and
            // tagged.
            timeslots.forEachIndexed { i, slot ->
                val time = slot.start?.parseDateTime()?.formatTimeSlot()

                // For example, three slots fill views 0 to 2. Views 3 to 5 stay hidden from the
                // reset above.
                when(i) {
                    0 -> {
                        timeslotView0?.text = time
                        timeslotView0?.visibility=View.VISIBLE
                        timeslotView0?.tag=slot
                    }
                    1 -> {
                        timeslotView1?.text = time
                        timeslotView1?.visibility=View.VISIBLE
                        timeslotView1?.tag=slot
                    }
                    2 -> {
                        timeslotView2?.text = time
                        timeslotView2?.visibility=View.VISIBLE
                        timeslotView2?.tag=slot
                    }
                    3 -> {
                        timeslotView3?.text = time
                        timeslotView3?.visibility=View.VISIBLE
                        timeslotView3?.tag=slot
                    }
                    4 -> {
                        timeslotView4?.text = time
                        timeslotView4?.visibility=View.VISIBLE
                        timeslotView4?.tag=slot
                    }
                    5 -> {
                        timeslotView5?.text = time
                        timeslotView5?.visibility=View.VISIBLE
                        timeslotView5?.tag=slot
                    }
                }
            }
        }

        /**
         * selectedView is updated in both branches. The true branch highlights the slot with a
         * white text colour and opens the dialog. The false branch restores the white background
         * and primary colour.
         */
        private fun setSlotSelected(isSelected: Boolean, view: TextView?) {
            selectedView = view
            if (isSelected) {
                view?.background = ContextCompat.getDrawable(context, R.drawable.selected_rounded_background_rdv_cell)
                view?.setTextColor(Color.WHITE)
                showConfirmDialog()
            } else {
                view?.background = ContextCompat.getDrawable(context, R.drawable.white_rounded_background_rdv_cell)
                view?.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }
        }

        private fun showConfirmDialog() {
            // A new dialog is built for each click. It reads selectedView when created and again
            // when a button is pressed.
            val dialog: AlertDialog = AlertDialog.Builder(context, R.style.AlertDialogCustom).create()
            // The day comes from start through parseDate, and the time from start through
            // parseDateTime. Both depend on the tag being a RendezVous set by bind.
            dialog.setMessage(context.getString(R.string.alert_validate_schedule,
                (selectedView?.tag as RendezVous).start?.parseDate()?.formatDayAndMonth(),
                (selectedView?.tag as RendezVous).start?.parseDateTime()?.formatTimeSlot()))
            val confirmText: String = context.getString(R.string.ok)
            dialog.setButton(
                AlertDialog.BUTTON_POSITIVE, confirmText
            ) { di: DialogInterface, _: Int ->
                rdvListener.onRdvSelected(selectedView?.tag as RendezVous)
                // The listener is notified first, and then the slot goes back to its unselected
                // look.
                setSlotSelected(false, selectedView)
                di.dismiss()
            }
            val cancelText: String = context.getString(R.string.cancel)
            // Cancel only restores the slot's look. rdvListener is not called.
            dialog.setButton(
                AlertDialog.BUTTON_NEGATIVE, cancelText
            ) { di: DialogInterface, _: Int ->
                setSlotSelected(false, selectedView)
                di.cancel()
            }
            dialog.show()
        }
    }
}
