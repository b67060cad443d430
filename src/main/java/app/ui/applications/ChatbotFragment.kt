/*
 * Shows one candidacy as a conversation, with messages and possible answer actions in two
 * RecyclerViews, loaded from CandidacyRepository when the view is created. Some actions leave the
 * chat for another screen or tab. Others are staged as the answer, and the send button posts that
 * choice as a step transition. The candidacy returned by each request is redrawn by bindCandidacy,
 * which refills the lists the adapters already hold. setCandidacy stores the candidacy in the
 * arguments and must run before the view is created, so that loadCandidacy has an id to fetch.
 */
package app.ui.applications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ActionAdapter
import app.adapter.MessageAdapter
import app.api.CandidacyRepository
import app.api.PropertyManager
import app.property.AppLogger
import app.property.DateFormatter
import app.property.PropertyFormatter
import app.resources.ViewIds
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import app.navigation.MenuItem as NavigationTab
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.activity.Action
import com.renrinix.veltanor_android.model.activity.ActionExternalType
import com.renrinix.veltanor_android.model.activity.Candidacy
import com.renrinix.veltanor_android.model.activity.CreateStepTransitionWrite
import com.renrinix.veltanor_android.model.activity.Message
import com.renrinix.veltanor_android.model.property.PropertyType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChatbotFragment : BaseFragment(), ActionAdapter.ActionListener {
    /**
     * These are the lists handed to the adapters in setupRecyclers; bindCandidacy clears and
     * refills them rather than replacing them.
     */
    private var messages = ArrayList<Message>()
    private var actions = ArrayList<Action>()

    private lateinit var currentView: View
    private var messagesAdapter: MessageAdapter? = null
    private var actionsAdapter: ActionAdapter? = null
    // Kept in the arguments, so a fragment recreated by the system still has it.
    private val candidacy: Candidacy?
        get() = arguments?.getParcelable(CANDIDACY_KEY)
    /**
     * The answer last chosen through onApiActionSelected or onActionSelected; submitTransition
     * sends its transition, and the error path shows its text again.
     */
    private var selectedAction: Action? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        currentView = inflater.inflate(R.layout.application_chatbot, container, false)

        // Tapping the answer field shows or hides the actions panel.
        currentView.findViewById<TextView>(ViewIds.chatAnswer).setOnClickListener { toggleActionsLayout() }
        currentView.findViewById<ImageButton>(ViewIds.sendButton)?.setOnClickListener { submitTransition() }

        // Adapters are attached before loading starts, so bindCandidacy finds them and refills
        // their lists. Send starts disabled until an answer is chosen.
        setupRecyclers(currentView)
        loadCandidacy()
        setSendEnabled(false)
        setActionsVisible(true)

        return currentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }

    private fun toggleActionsLayout() {
        // Inverts the current state: VISIBLE becomes GONE, while GONE or INVISIBLE becomes
        // VISIBLE.
        val shouldShow = !(currentView.findViewById<LinearLayout>(ViewIds.layoutChatActions).visibility == View.VISIBLE)
        currentView.findViewById<LinearLayout>(ViewIds.layoutChatActions).visibility =
            if (shouldShow) View.VISIBLE else View.GONE
    }

    private fun submitTransition() {
        // Answer and send stay disabled until bindCandidacy or the error handler runs; the error
        // path enables them again with the chosen answer, so the user can retry.
        currentView.findViewById<TextView>(ViewIds.chatAnswer).isClickable = false
        setSendEnabled(false)
        currentView.findViewById<TextView>(ViewIds.chatAnswer).text = getString(R.string.chat_answer_hint)
        val transition = CreateStepTransitionWrite()
        transition.propertyId = candidacy?.property?.id
        transition.candidacyId = candidacy?.id
        // With no chosen action, an empty transition is sent.
        transition.transition = selectedAction?.transition ?: ""

        val act = activity as? BaseActivity ?: return
        disposables.add(
            CandidacyRepository.createStep(requireContext(), transition)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe (
                    { bindCandidacy(it) },
                    { e ->
                        AppLogger.logError("Erreur create step: $e")
                        // Makes the answer clickable again and restores the chosen action's text
                        // in place of the hint, so the same answer can be resent.
                        currentView.findViewById<TextView>(ViewIds.chatAnswer).apply { isClickable = true; text = selectedAction?.text }
                        setSendEnabled(true)
                        act.showErrorMessage(e, R.string.chatbot_error)
                    }
                )
        )
    }

    /**
     * Fetches by the argument candidacy's id, and bindCandidacy draws the fetched copy rather than
     * the one passed in.
     */
    private fun loadCandidacy() {
        val act = activity as? BaseActivity ?: return
        disposables.add(
            CandidacyRepository.getCandidacy(requireContext(), candidacy?.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { act.showLoader() }
                .doFinally { act.hideLoader() }
                .subscribe (
                    { bindCandidacy(it) },
                    { e ->
                        AppLogger.logError("Error get activity: $e")
                        act.showErrorMessage(e, R.string.chatbot_error)
                    }
                )
        )
    }

    /**
     * The view is nullable, so a missing view or RecyclerView just leaves that adapter unattached.
     */
    private fun setupRecyclers(view: View?) {
        messagesAdapter = MessageAdapter(messages)
        actionsAdapter = ActionAdapter(actions).apply { setListener(this@ChatbotFragment) }
        view?.findViewById<RecyclerView>(ViewIds.messagesRecycler)?.adapter = messagesAdapter
        view?.findViewById<RecyclerView>(ViewIds.actionsRecycler)?.adapter = actionsAdapter
    }

    private fun setSendEnabled(enabled: Boolean) {
        // Primary colour marks an active send button and light gray an inactive one; clickability
        // follows the same flag.
        val color = ContextCompat.getColor(requireContext(), if (enabled) R.color.colorPrimary else R.color.light_gray_text)
        currentView.findViewById<ImageButton>(ViewIds.sendButton)?.setColorFilter(color)
        currentView.findViewById<ImageButton>(ViewIds.sendButton)?.isClickable = enabled
    }

    private fun setActionsVisible(visible: Boolean) {
        currentView.findViewById<LinearLayout>(ViewIds.layoutChatActions).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    private fun bindCandidacy(candidacy: Candidacy) {
        if (messagesAdapter == null) {
            messagesAdapter = MessageAdapter(DateFormatter.collectMessages(candidacy))
        } else {
            // Refilling the shared list lets the adapter already attached to the RecyclerView show
            // the new messages.
            messages.clear()
            messages.addAll(DateFormatter.collectMessages(candidacy))
        }
        messagesAdapter?.notifyDataSetChanged()
        // Scrolls to the last message: an itemCount of 5 gives position 4, while an empty list
        // gives -1 and no scroll.
        messagesAdapter?.itemCount?.minus(1)?.let {
            if (it >= 0) {
                view?.findViewById<RecyclerView>(ViewIds.messagesRecycler)?.smoothScrollToPosition(it)
            }
        }
        if (actionsAdapter == null) {
            actionsAdapter = ActionAdapter(candidacy.actions)
        } else {
            actions.clear()
            // A null actions list leaves the panel empty.
            candidacy.actions?.let { actions.addAll(it) }
        }
        actionsAdapter?.notifyDataSetChanged()
        // Re-enables the answer field that submitTransition disabled.
        currentView.findViewById<TextView>(ViewIds.chatAnswer).isClickable = true
        setActionsVisible(true)
    }

    /**
     * Handles actions that leave the chat. The current property and rent page are recorded first,
     * then the transition is compared with each ActionExternalType's string resource. RESTART
     * opens the visit request screen with the candidacy id as the current_candidacy extra. SEARCH,
     * FAVORITES and COMPLETE_FILE switch to their navigation tab. Any other transition only
     * records the selection.
     */
    override fun onActionSelected(action: Action) {
        PropertyManager.setCurrentProperty(candidacy?.property)
        PropertyManager.setCurrentPage(PropertyType.RENT.value)
        selectedAction = action
        activity?.run {
            when {
                action.transition == getString(ActionExternalType.RESTART.labelId) -> {
                    val i = PropertyFormatter.buildAskVisitIntent(this, candidacy?.property)
                    candidacy?.let { i.putExtra("current_candidacy", it.id) }
                    startActivity(i)
                }
                action.transition == getString(ActionExternalType.SEARCH.labelId) -> {
                    (this as BaseActivity).navigateTo(this, NavigationTab.HOME)
                }
                action.transition == getString(ActionExternalType.FAVORITES.labelId) -> {
                    (this as BaseActivity).navigateTo(this, NavigationTab.FAVORITES)
                }
                action.transition == getString(ActionExternalType.COMPLETE_FILE.labelId) -> {
                    (this as BaseActivity).navigateTo(this, NavigationTab.FOLDERS)
                }
            }
        }
    }

    /**
     * Only stages the answer: its text is shown, the panel is toggled and send is enabled. No
     * request is made until the send button is tapped.
     */
    override fun onApiActionSelected(action: Action) {
        selectedAction = action
        currentView.findViewById<TextView>(ViewIds.chatAnswer).text = action.text
        toggleActionsLayout()
        setSendEnabled(true)
    }

    fun setCandidacy(candidacy: Candidacy?) {
        // Replaces any existing arguments with a new Bundle holding only the candidacy.
        arguments = Bundle().apply { putParcelable(CANDIDACY_KEY, candidacy) }
    }

    companion object {
        private const val CANDIDACY_KEY = "candidacy"
    }
}
