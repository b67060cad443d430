/*
 * Lists the user's candidacies and opens a chatbot for the one tapped. Each onResume starts a
 * fresh load from CandidacyRepository and attaches a new CandidacyAdapter over the shared
 * candidacies list. The success callback refills that list in place and notifies whichever adapter
 * the field holds when the results arrive. Tapping a row hands the candidacy to both
 * ApplicationsActivity and a new ChatbotFragment.
 */
package app.ui.applications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CandidacyAdapter
import app.api.CandidacyRepository
import app.property.AppLogger
import app.property.FragmentUtils
import app.resources.ViewIds
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.activity.Candidacy
import com.renrinix.veltanor_android.ui.applications.ApplicationsActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ApplicationsListFragment : BaseFragment(), CandidacyAdapter.CandidacyListener {
    /**
     * One list instance backs every adapter created here, so the code changes its contents and
     * never reassigns it.
     */
    private var candidacies = ArrayList<Candidacy>()
    private var adapter: CandidacyAdapter? = null
    lateinit var viewFragment: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewFragment = inflater.inflate(R.layout.fragment_applications_list, container, false)
        return viewFragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so coming back from the chatbot reloads the list and builds a new
        // adapter.
        setupAdapter()
    }

    private fun setupAdapter() {
        val act = activity as? BaseActivity ?: return
        loadCandidacies(act)
        adapter = CandidacyAdapter(candidacies).apply { setListener(this@ApplicationsListFragment) }
        viewFragment.findViewById<RecyclerView>(ViewIds.applicationsRecycler).adapter = adapter
    }

    private fun loadCandidacies(act: BaseActivity) {
        // The loader is shown on subscribe and hidden by doFinally after either success or error.
        disposables.add(
            CandidacyRepository.getCandidacies(act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { act.showLoader() }
                .doFinally { act.hideLoader() }
                .subscribe (
                    {
                        // Clearing first replaces the old rows instead of appending duplicates on
                        // every reload.
                        candidacies.clear()
                        candidacies.addAll(it)
                        adapter?.notifyDataSetChanged()
                    },
                    { e ->
                        AppLogger.logError("Error get candidacies: $e")
                        act.showErrorMessage(e, R.string.activities_error)
                    }
                )
        )
    }

    override fun onCandidacyClicked(position: Int) {
        val activity: ApplicationsActivity = activity as? ApplicationsActivity ?: return
        val chatbotFragment = ChatbotFragment()
        // Adapter positions count header rows, so the header count is subtracted; if
        // getHeaderCount() returned 1, position 3 would select candidacies[2].
        chatbotFragment.setCandidacy(candidacies[position - CandidacyAdapter.getHeaderCount()])
        activity.setCandidacy(candidacies[position - CandidacyAdapter.getHeaderCount()])
        FragmentUtils.addFragment(activity, chatbotFragment, R.id.container_fragment_applications)
        activity.updateForFragment(chatbotFragment)
    }
}
