/*
 * Shows a folder's completion summary: a percentage bar with complete or incomplete texts, a list
 * of occupants, an add-occupant control and two consent checkboxes. onCreateView inflates the
 * layout and calls setupContent, which builds the adapter, wires the listeners and draws the
 * progress, so setOccupantClickListener only reaches the adapter if called before that. Consent
 * changes and new occupants push FolderManager's current folder to the server through
 * refreshFolder. Returned folders go through onFolderLoaded, which recomputes progress, stores the
 * folder as current and reloads the user. Requests run on the io scheduler, results arrive on the
 * main thread, and every subscription is added to disposables.
 */
package app.folder.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.FolderManager
import app.api.UserManager
import app.net.ApiClient
import app.net.ErrorCallback
import app.property.AppLogger
import app.property.DocumentHelper
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment

import app.contact.ConsentType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.account.User
import com.renrinix.veltanor_android.model.folder.Folder
import com.renrinix.veltanor_android.model.folder.OccupantWrite
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant
import com.renrinix.veltanor_android.ui.component.PercentageProgressBar

import app.ui.DividerItemDecoration

import ui.folder.OccupantsAdapter

/**
 * Acts as the click listener for the add-occupant area and is passed as the ErrorCallback when
 * fetching a folder in assignUserToFolder.
 */
class FolderSummaryFragment : BaseFragment(), View.OnClickListener, ErrorCallback {

    /**
     * Assigned in onCreateView, and every view lookup goes through it, so reaching any view method
     * before then throws UninitializedPropertyAccessException.
     */
    private lateinit var currentView: View

    /**
     * Handed to the adapter only when setupContent builds it; on a restore from saved state it is
     * taken from the activity when the activity implements the interface.
     */
    private var occupantClickListener: OccupantsAdapter.OccupantClickListener? = null
    private var occupantsAdapter: OccupantsAdapter? = null

    // A consent box can only be ticked once its confidentiality page has been opened
    private var rgpdInli = false
    /**
     * Both flags are read from the folder's stored consent in setupRgpdChecks, so a consent
     * already saved counts as read; a tap on the matching page link sets the flag to true.
     */
    private var rgpdActionLogement = false

    /**
     * Completion percentage; exactly 100 selects the complete texts, any other value the
     * incomplete ones.
     */
    private var progress = 0

    fun setProgress(value: Int) {
        progress = value
    }

    fun setOccupantClickListener(listener: OccupantsAdapter.OccupantClickListener?) {
        occupantClickListener = listener
    }

    /**
     * Before setupContent the adapter is null, so the list steps are skipped and only the stored
     * progress and the progress views change.
     */
    fun updateSummary(newProgress: Int, folder: Folder?) {
        occupantsAdapter?.folder = folder
        occupantsAdapter?.notifyDataSetChanged()
        progress = newProgress
        updateProgressViews()
    }

    /**
     * The isAdded check keeps getString from running while the fragment is not attached; for
     * example 100 shows complete_file and complete_file_subtitle, while 99 shows the uncompleted
     * pair.
     */
    private fun updateProgressViews() {
        if (isAdded) {
            val progressBar = currentView.findViewById<PercentageProgressBar>(R.id.pb_folder_completed)
            progressBar.setPercentage(progress)

            currentView.findViewById<TextView>(R.id.tv_uncompleted_file).text =
                getString(
                    if (progress == 100) R.string.complete_file
                    else R.string.uncompleted_file
                )

            currentView.findViewById<TextView>(R.id.tv_uncompleted_file_subtitle).text =
                getString(
                    if (progress == 100) R.string.complete_file_subtitle
                    else R.string.uncompleted_file_subtitle
                )
        }
    }

    /**
     * Does nothing when there is no current user or it has no id; a fetched user is only logged.
     */
    private fun updateUser() {
        UserManager.getCurrentUser()?.id?.let { userId ->
            disposables.add(
                UserManager.getUser(requireContext(), userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { user -> onUserUpdated(user) },
                        { error -> onUserUpdateError(error) }
                    )
            )
        }
    }

    private fun onUserUpdated(user: User?) {
        user?.let { AppLogger.logInfo("Utilisateur mis a jour") }
    }

    private fun onUserUpdateError(error: Throwable) {
        ApiClient.handleError(error, requireContext())
    }

    /**
     * The checkbox change lives in onValidate, so it only happens when the positive button is
     * pressed; cancelling just closes the dialog.
     */
    private fun showConfirmDialog(message: Int, onValidate: () -> Unit) {
        val alertDialog = AlertDialog.Builder(context, R.style.AlertDialogCustom).create()
        alertDialog.setMessage(getString(message))
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel)) { dialog, which ->
            onCancelDialog(dialog, which)
        }
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.accept_conditions)) { dialog, which ->
            onAcceptDialog(alertDialog, onValidate, dialog, which)
        }
        alertDialog.show()
    }

    private fun onCancelDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onAcceptDialog(alertDialog: AlertDialog, onValidate: () -> Unit, dialog: DialogInterface, which: Int) {
        alertDialog.dismiss()
        onValidate()
    }

    /**
     * A missing current folder leaves both flags and boxes unchecked; taps go to the row layouts
     * rather than the checkboxes, and the link texts open the consent pages.
     */
    private fun setupRgpdChecks() {
        rgpdInli = FolderManager.getCurrentFolder()?.rgpdInli ?: false

        currentView.findViewById<CheckBox>(R.id.cb_consent_inli).apply {
            isChecked = FolderManager.getCurrentFolder()?.rgpdInli ?: false
        }
        currentView.findViewById<LinearLayout>(R.id.ll_consent_inli)?.setOnClickListener { view ->
            onRgpdClick(view)
        }
        currentView.findViewById<TextView>(R.id.tv_consent_inli_lien).setOnClickListener { view ->
            onConfidentialityClick(view)
        }

        rgpdActionLogement = FolderManager.getCurrentFolder()?.rgpdActionLogement ?: false

        currentView.findViewById<CheckBox>(R.id.cb_consent_action_logement).apply {
            isChecked = FolderManager.getCurrentFolder()?.rgpdActionLogement ?: false
        }
        currentView.findViewById<LinearLayout>(R.id.ll_consent_action_logement)?.setOnClickListener { view ->
            onActionLogementClick(view)
        }
        currentView.findViewById<TextView>(R.id.tv_consent_action_logement_lien).setOnClickListener { view ->
            onActionLogementConfidentialityClick(view)
        }
    }

    /**
     * Unread consent only shows a toast. Read and unchecked asks for confirmation, then ticks the
     * box, copies it into the folder and saves. Read and already checked unticks it with no dialog
     * and saves straight away.
     */
    private fun onRgpdClick(view: View) {
        if (!rgpdInli) {
            (activity as? BaseActivity)?.showToast(getString(R.string.read_to_validate))
        } else {
            if (!requireView().findViewById<CheckBox>(R.id.cb_consent_inli).isChecked) {
                showConfirmDialog(R.string.accept_conditions_confirm_rgpd) {
                    currentView.findViewById<CheckBox>(R.id.cb_consent_inli).isChecked = true
                    FolderManager.getCurrentFolder()?.rgpdInli = currentView.findViewById<CheckBox>(R.id.cb_consent_inli).isChecked
                    refreshFolder()
                }
            } else {
                currentView.findViewById<CheckBox>(R.id.cb_consent_inli).isChecked = !currentView.findViewById<CheckBox>(R.id.cb_consent_inli).isChecked
                FolderManager.getCurrentFolder()?.rgpdInli = currentView.findViewById<CheckBox>(R.id.cb_consent_inli).isChecked
                refreshFolder()
            }
        }
    }

    /**
     * The flag is set as soon as the page is opened, without waiting for the user to come back
     * from it.
     */
    private fun onConfidentialityClick(view: View) {
        (activity as? BaseActivity)?.showStaticPage(ConsentType.CONFIDENTIALITY_INLI)
        rgpdInli = true
    }

    /**
     * Same flow as onRgpdClick for the Action Logement consent, with its own confirmation message.
     */
    private fun onActionLogementClick(view: View) {
        if (!rgpdActionLogement) {
            (activity as? BaseActivity)?.showToast(getString(R.string.read_to_validate))
        } else {
            if (!requireView().findViewById<CheckBox>(R.id.cb_consent_action_logement).isChecked) {
                showConfirmDialog(R.string.accept_conditions_confirm_rgpd_al) {
                    currentView.findViewById<CheckBox>(R.id.cb_consent_action_logement).isChecked = true
                    FolderManager.getCurrentFolder()?.rgpdActionLogement = currentView.findViewById<CheckBox>(R.id.cb_consent_action_logement).isChecked
                    refreshFolder()
                }
            } else {
                currentView.findViewById<CheckBox>(R.id.cb_consent_action_logement).isChecked = !currentView.findViewById<CheckBox>(R.id.cb_consent_action_logement).isChecked
                FolderManager.getCurrentFolder()?.rgpdActionLogement = currentView.findViewById<CheckBox>(R.id.cb_consent_action_logement).isChecked
                refreshFolder()
            }
        }
    }

    private fun onActionLogementConfidentialityClick(view: View) {
        (activity as? BaseActivity)?.showStaticPage(ConsentType.CONFIDENTIALITY_ACTION_LOGEMENT)
        rgpdActionLogement = true
    }

    /**
     * Runs once per onCreateView; each call adds a new divider decoration to the freshly inflated
     * list.
     */
    private fun setupContent() {
        occupantsAdapter = OccupantsAdapter(FolderManager.getCurrentFolder(), occupantClickListener)

        currentView.findViewById<RecyclerView>(R.id.rv_occupants).apply {
            addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))
            adapter = occupantsAdapter
        }

        // The fragment itself is the listener, so onClick handles only this add-occupant area.
        currentView.findViewById<ConstraintLayout>(R.id.cl_add_occupant).setOnClickListener(this)

        setupRgpdChecks()
        updateProgressViews()
        occupantsAdapter?.notifyDataSetChanged()
    }

    /**
     * The disposable from doOnSubscribe is not used; only the activity loader is shown.
     */
    private fun showLoading(saveEvent: Disposable) {
        (activity as? BaseActivity)?.showLoader()
    }

    private fun hideLoading() {
        (activity as? BaseActivity)?.hideLoader()
    }

    /**
     * A null result skips the refresh; otherwise the current folder is saved again so the new
     * occupant is reflected.
     */
    private fun onOccupantSaved(occupant: IOccupant?) {
        occupant?.let {
            AppLogger.logInfo("Get folder : $it")
            refreshFolder()
        }
    }

    private fun onOccupantSaveError(error: Throwable) {
        ApiClient.handleError(error, requireContext())
    }

    /**
     * Sends the in-memory current folder, including any consent just changed, through
     * updateFolder; the loader shown on subscribe is hidden by onFolderLoaded or onError.
     */
    private fun refreshFolder() {
        FolderManager.getCurrentFolder()?.let { folder ->
            disposables.add(
                FolderManager.updateFolder(folder.id, folder, requireContext())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { saveEvent -> showLoadingOnSubscribe(saveEvent) }
                    .subscribe(
                        { result -> onFolderFetched(result) },
                        { error -> onFolderFetchError(error) }
                    )
            )
        }
    }

    private fun onFolderFetched(folder: Folder?) {
        folder?.let {
            AppLogger.logInfo("Dossier récupéré $it")
            onFolderLoaded(it)
        }
    }

    /**
     * Logs the failure, then onError hides the loader and reports the error.
     */
    private fun onFolderFetchError(error: Throwable) {
        AppLogger.logError("Error get folder : $error")
        onError(error)
    }

    private fun showLoadingOnSubscribe(saveEvent: Disposable) {
        (activity as? BaseActivity)?.showLoader()
    }

    /**
     * Loads the folder named by the current user's idFolder; unlike refreshFolder, no loader is
     * shown for this request.
     */
    fun assignUserToFolder() {
        disposables.add(
            FolderManager.getFolder(UserManager.getCurrentUser()?.idFolder, this, requireContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { folder -> onFolderReceived(folder) },
                    { error -> onFolderReceiveError(error) }
                )
        )
    }

    private fun onFolderReceived(folder: Folder?) {
        folder?.let {
            AppLogger.logInfo("Dossier récupéré $it")
            onFolderLoaded(it)
        }
    }

    private fun onFolderReceiveError(error: Throwable) {
        AppLogger.logError("Erreur get folder : $error")
        onError(error)
    }

    // Implement methods from View.OnClickListener

    override fun onClick(view: View) {
        // Creates an empty occupant. doFinally hides the loader on success or error, and a
        // successful save then shows it again through refreshFolder.
        disposables.add(
            FolderManager.createOccupant(OccupantWrite(), requireContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { saveEvent -> showLoading(saveEvent) }
                .doFinally { hideLoading() }
                .subscribe(
                    { result -> onOccupantSaved(result) },
                    { error -> onOccupantSaveError(error) }
                )
        )
    }

    /**
     * The listener and progress are only recovered from the activity and the folder when a saved
     * state exists; otherwise they come from the public setters.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        currentView = inflater.inflate(R.layout.fragment_folder_summary, container, false)

        savedInstanceState?.let {
            (activity as? OccupantsAdapter.OccupantClickListener)?.let {
                occupantClickListener = activity as OccupantsAdapter.OccupantClickListener
            }
            FolderManager.getCurrentFolder()?.let {
                // Recomputed from the folder, because progress is not written to the saved state.
                progress = DocumentHelper.computeCompletionPercentage(it)
            }
        }

        setupContent()
        return currentView
    }

    /**
     * Redraws with the stored progress and the current folder each time the fragment returns to
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        AppLogger.logError("Summary on resume")
        updateSummary(progress, FolderManager.getCurrentFolder())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the current folder as a Parcelable under the key from the folder string resource.
        outState.putParcelable(getString(R.string.folder), FolderManager.getCurrentFolder())
    }

    /**
     * Also used by both folder-fetch error handlers, so it hides the loader before reporting.
     */
    override fun onError(error: Throwable) {
        (activity as? BaseActivity)?.hideLoader()
        ApiClient.handleError(error, requireContext())
    }

    /**
     * Every step sits inside the BaseActivity apply, so with any other activity nothing happens,
     * not even storing the folder as current.
     */
    fun onFolderLoaded(folder: Folder) {
        (activity as? BaseActivity)?.apply {
            hideLoader()
            // Uses the folder passed in, since it becomes FolderManager's current folder only a
            // few lines below.
            updateSummary(DocumentHelper.computeCompletionPercentage(folder), folder)

            occupantsAdapter?.folder = folder
            // From here on refreshFolder and onResume work on this folder.
            FolderManager.setCurrentFolder(folder)
            occupantsAdapter?.notifyDataSetChanged()

            updateUser()
        }
    }
}
