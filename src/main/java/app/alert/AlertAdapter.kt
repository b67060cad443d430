/*
 * Shows a list of alerts in a RecyclerView, each row giving the alert's name and a buying or
 * renting label. Row taps are forwarded by position to an optional listener. Callers replace the
 * whole list through updateAlerts, which triggers a full rebind.
 */
package app.alert

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.alert.Alert
import com.renrinix.veltanor_android.model.property.PropertyType

class AlertAdapter(private var alerts: List<Alert>) : RecyclerView.Adapter<AlertAdapter.AlertViewHolder>() {
    private var listener: AlertAdapterListener? = null

    interface AlertAdapterListener {
        fun onItemClick(position: Int)
    }

    fun setListener(listener: AlertAdapterListener?){
        this.listener = listener
    }

    class AlertViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView = view.findViewById<TextView>(R.id.label_item)
        val typeView = view.findViewById<TextView>(R.id.label_type)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_alert, parent, false)
        return AlertViewHolder(view)
    }

    override fun getItemCount(): Int {
        return alerts.size
    }

    override fun onBindViewHolder(holder: AlertViewHolder, position: Int) {
        holder.nameView.text = alerts[position].name
        // Only a type equal to the sale value gives the buying label, so every other value,
        // whether rent or unknown, shows renting.
        holder.typeView.text = holder.itemView.context.getString(if (alerts[position].type == PropertyType.SALE.value) R.string.buying else R.string.renting)
        // The listener is read at tap time, so one set after binding still receives taps, and a
        // null listener makes taps do nothing.
        holder.itemView.setOnClickListener { listener?.onItemClick(position) }
    }

    fun updateAlerts(alerts: List<Alert>) {
        this.alerts = alerts
        notifyDataSetChanged()
    }
}
