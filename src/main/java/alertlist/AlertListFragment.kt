/*
 * Shows the user's alerts in a list under a count header and opens an edit screen when one is
 * tapped. onCreateView inflates the layout into viewFragment and then calls setupList, which binds
 * an AlertAdapter to the shared alerts list, shows a count of zero and starts loadAlerts.
 * loadAlerts fetches alerts on an IO thread and handles the result on the main thread. There,
 * onAlertsLoaded refills alerts, updates the header count and its plural title, and hands the list
 * to the adapter. A tap passes the chosen alert to AlertEditFragment and to the hosting
 * AlertActivity.
 */
package alertlist

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.alert.AlertAdapter
import app.alert.AlertAdapter.AlertAdapterListener
import app.api.AlertRepository
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.alert.Alert
import com.renrinix.veltanor_android.ui.alerts.AlertActivity
import com.renrinix.veltanor_android.ui.component.CountHeaderView
import app.resources.ViewIds
import app.profile.ContactChoiceFragment
import app.property.AppLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AlertListFragment : BaseFragment(), AlertAdapterListener {

    /**
     * This same list instance is given to the adapter in setupList and is cleared and refilled in
     * place on every load.
     */
    private val alerts: ArrayList<Alert> = ArrayList<Alert>()

    /**
     * This is assigned in onCreateView before setupList runs, because setupList and onAlertsLoaded
     * both read views from it.
     */
    lateinit var viewFragment: View
    private var adapter: AlertAdapter? = null

    private fun setupList() {
        val act: FragmentActivity? = activity
        // If the fragment is not attached, no adapter is created and nothing is loaded.
        if (act == null) {
            return
        }
        adapter = AlertAdapter(alerts)
        val alertsList: RecyclerView =
            viewFragment.findViewById(ViewIds.alertsList)
        alertsList.setAdapter(adapter)
        alertsList.setLayoutManager(LinearLayoutManager(act))
        adapter?.setListener(this)
        // The header shows 0 until a load succeeds and onAlertsLoaded replaces the value.
        viewFragment.findViewById<CountHeaderView>(ViewIds.counterview).setValue(0)
        viewFragment.findViewById<CountHeaderView>(ViewIds.counterview).setViewTitle(
            resources.getQuantityString(R.plurals.alerte_number, 0)
        )
        // The host activity must be a BaseActivity for this cast.
        loadAlerts(act as BaseActivity, false)
    }

    override fun clearViews() {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewFragment = inflater.inflate(R.layout.fragment_alert_list, container, false)
        setupList()
        return viewFragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * position indexes the alerts list. Taps do nothing unless the host is an AlertActivity.
     */
    override fun onItemClick(position: Int) {
        val act = activity as? AlertActivity
        if (act != null) {
            val frag = AlertEditFragment()
            frag.setAlert(alerts[position])
            act.setAlert(alerts[position])
            act.showFragment(frag, true)
        }
    }

    // When goBack is set, no loader is shown and the activity navigates back once the alerts are loaded.
    fun loadAlerts(act: BaseActivity, goBack: Boolean) {
        if (!goBack) {
            act.showLoader()
        }
        alerts.clear()
        // The subscription is kept in the fragment's disposables.
        disposables.add(
            AlertRepository.getAlerts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onLoadFinished(act) }
                .subscribe(
                    { res -> onAlertsLoaded(this, goBack, act, res) },
                    { err -> onLoadFailed(act, err) }
                )
        )
    }

    private fun onLoadFailed(act: BaseActivity, err: Throwable?) {
        AppLogger.logError("Erreur get alerts")
        act.showError(err)
    }

    /**
     * fragment is always this fragment, as loadAlerts passes it. For example, 3 alerts give a
     * header value of 3 and the plural title for quantity 3. A null result leaves the list empty
     * and the header untouched, but the adapter still receives the empty list.
     */
    private fun onAlertsLoaded(
        fragment: AlertListFragment,
        goBack: Boolean,
        act: BaseActivity?,
        res: Array<Alert>?
    ) {
        AppLogger.logInfo("Get alerts success : " + res?.size)
        fragment.alerts.clear()
        if (res != null) {
            fragment.alerts.addAll(res)
            fragment.viewFragment.findViewById<CountHeaderView>(ViewIds.counterview).setValue(
                fragment.alerts.size
            )
            Log.i(
                ContactChoiceFragment.getTag(), "updateListView:" +
                    fragment.viewFragment.findViewById<CountHeaderView>(ViewIds.counterview).getChildAt(0)
            )
            fragment.viewFragment.findViewById<CountHeaderView>(ViewIds.counterview).setViewTitle(
                fragment.getResources().getQuantityString(
                    R.plurals.alerte_number,
                    fragment.alerts.size
                )
            )
        }

        if (fragment.adapter != null) {
            // adapter stays null only when setupList returned early because no activity was
            // attached.
            fragment.adapter!!.updateAlerts(fragment.alerts)
        }else {
            AppLogger.logInfo("test")
        }

        if (goBack) {
            // act comes non-null from loadAlerts, so the !! holds on this path.
            act!!.onBackPressed()
        }
    }

    private fun onLoadFinished(act: BaseActivity) {
        act.hideLoader()
    }
}
