/*
 * Inflates an appointment list and, while creating the view, loads the current property's
 * appointments grouped by date. The load runs on the io scheduler, and a loader stays visible
 * until the load ends. The days are then shown in a RdvCalendarAdapter together with a no-slot
 * message. Choosing an appointment creates it through CandidacyRepository; on success, this opens
 * ApplicationsActivity with the returned candidacy and finishes the host. setStepType must be
 * called before the view is created, because loadRdvs reads type. Both requests are added to the
 * inherited disposables.
 */
package ui.rdv

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.CandidacyRepository
import app.api.PropertyManager
import app.api.RdvRepository
import app.property.AppLogger
import app.resources.ViewIds
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.activity.Candidacy
import com.renrinix.veltanor_android.model.activity.CreateStepType
import com.renrinix.veltanor_android.model.property.Property
import com.renrinix.veltanor_android.model.rdv.RendezVous
import com.renrinix.veltanor_android.ui.applications.ApplicationsActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import telvara.RdvCalendarAdapter
import java.util.Date

class SavedSearchFragment : BaseFragment(), RdvCalendarAdapter.RdvListener {

    /**
     * Every view lookup goes through this field, because loadRdvs runs inside onCreateView, before
     * the fragment's own view is set. requireView would throw at that point.
     */
    private lateinit var currentView : View
    /**
     * If type is read before setStepType, the lateinit access throws. Its label string is sent
     * with both the fetch request and the create request.
     */
    lateinit var type: CreateStepType
    private var candidacyKey: String? = null

    private fun loadRdvs() {
        currentView.findViewById<RecyclerView>(ViewIds.rdv_list).isNestedScrollingEnabled = false;

        currentView.findViewById<Button>(ViewIds.candidacy_button).setOnClickListener { onCandidacyClicked(it) }

        // The click listeners are attached before these early returns. If there is no BaseActivity
        // host, no current property or no property id, nothing is fetched.
        val act = activity as? BaseActivity ?: return
        val property = PropertyManager.getCurrentProperty() ?: return
        val id = property.id ?: return

        // doFinally hides the loader on success, on error and on disposal.
        disposables.add(
            RdvRepository.fetchRdvsByDate(requireContext(), getString(type.labelId), id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onLoadSubscribed(act, it) }
            .doFinally({ onLoadFinished(act) })
            .subscribe({ this.showRdvs(property, it) }, this::logLoadError))
    }

    /**
     * Does nothing if the host is not a BaseActivity.
     */
    private fun onCandidacyClicked(view: View) {
        (activity as? BaseActivity)?.createActivity(CreateStepType.CANDIDACY, candidacyKey)
    }

    private fun onLoadSubscribed(act: BaseActivity, subscription: Disposable) { act.showLoader() }
    private fun onLoadFinished(act: BaseActivity) { act.hideLoader() }

    private fun showRdvs(property: Property, rdvs: HashMap<Date, ArrayList<RendezVous>>) {
        // Days are sorted, so the rows run in date order.
        val days = rdvs.keys.sorted()
        // Passing this as the listener routes a tap on a slot back to onRdvSelected.
        val adapter = RdvCalendarAdapter(this, days, rdvs)
        currentView.findViewById<RecyclerView>(ViewIds.rdv_list).adapter = adapter

        // Any value other than true takes the else branch. That branch does not touch the
        // candidacy button, so the button keeps its layout visibility.
        if (property.candidacy == true) {
            currentView.findViewById<TextView>(ViewIds.message_no_rdv).text = getString(R.string.error_no_timeslots_candidacy)
            currentView.findViewById<Button>(ViewIds.candidacy_button).visibility = View.VISIBLE
        } else {
            currentView.findViewById<TextView>(ViewIds.message_no_rdv).text = getString(R.string.error_no_timeslots)
        }

        // For example, an empty map gives no days, so the message shows; a single date hides the
        // message.
        currentView.findViewById<TextView>(ViewIds.message_no_rdv).visibility = if (days.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * A load failure is only logged; the user sees no error.
     */
    private fun logLoadError(error: Throwable) { AppLogger.logError("Erreur get AllRDV : $error") }

    private fun onCreateError(act: BaseActivity, error: Throwable) {
        AppLogger.logError("Erreur create activity: $error")
        act.showError(error)
    }
    private fun onCreateSubscribed(act: BaseActivity, subscription: Disposable) { act.showLoader() }
    private fun onCreateFinished(act: BaseActivity) { act.hideLoader() }

    /**
     * The current property is attached to the returned candidacy before it is put into the intent.
     */
    private fun onCandidacyCreated(act: BaseActivity, candidacy: Candidacy) {
        candidacy.property = PropertyManager.getCurrentProperty()
        val applicationIntent = Intent(activity, ApplicationsActivity::class.java)
        applicationIntent.putExtra(ApplicationsActivity.SELECTED_CANDIDACY_KEY, candidacy)
        applicationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(applicationIntent)
        // Finishing the host removes this screen after the applications screen starts.
        act.finish()
    }

    override fun onRdvSelected(rendezVous: RendezVous) {
        val act = activity as? BaseActivity ?: return

        // The property id may be null here and is passed through unchanged, together with
        // candidacyKey.
        disposables.add(
            CandidacyRepository.createAppointment(
                requireContext(),PropertyManager.getCurrentProperty()?.id, rendezVous, getString(type.labelId), candidacyKey)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onCreateSubscribed(act, it) }
            .doFinally({ onCreateFinished(act) })
            .subscribe({ onCandidacyCreated(act, it) }, { onCreateError(act, it) }))
    }

    /**
     * Both setters must run before onCreateView, because loadRdvs uses their values immediately.
     */
    fun setCandidacyKey(candidacyKey: String?) { this.candidacyKey = candidacyKey }
    fun setStepType(type: CreateStepType) { this.type = type }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        currentView = inflater.inflate(R.layout.fragment_rdvs, container, false)
        loadRdvs()
        return currentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
