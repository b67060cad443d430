/*
 * Builds a form for scheduling a recall on a candidacy. The form has a phone field and date and
 * hour spinners, and their text and focus changes keep the submit button enabled only while the
 * form is valid. Pressing submit maps the spinner positions to RecallDate and RecallHour values.
 * It sends them to CandidacyRepository on an IO thread, along with the phone, the current
 * property's id, the step label and the candidacy id. The host's loader shows while the call runs;
 * success opens ApplicationsActivity on the returned candidacy and closes the host, and failure is
 * logged and shown by the host.
 */
package app.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.api.CandidacyRepository
import app.api.PropertyManager
import app.api.UserManager
import app.databinding.RecallBinding
import app.property.AppLogger
import app.resources.ViewIds
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.renrinix.veltanor_android.model.activity.Candidacy
import com.renrinix.veltanor_android.model.activity.CreateStepType
import com.renrinix.veltanor_android.model.recall.RecallDate
import com.renrinix.veltanor_android.model.recall.RecallHour
import com.renrinix.veltanor_android.ui.applications.ApplicationsActivity
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CreateRecallFragment : BaseFragment() {
    private var binding: RecallBinding? = null
    private var rootView: View? = null
    /**
     * Candidacy the recall is attached to. It stays null until setCandidacyId is called, and it is
     * passed to the repository as it stands, null included.
     */
    private var candidacyId: String? = null

    private val stepType: CreateStepType
        get() = CreateStepType.RECALL

    /**
     * True only when the phone field's own validate() passes and both the date and hour fields
     * hold non-empty values. It re-reads the widgets on every access, so it always reflects
     * current input, but it needs a view because requireView throws without one.
     */
    val isFormValid: Boolean
        get() = requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.recall_phone).validate()
                && requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.recall_date).value.isNotEmpty()
                && requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.recall_hour).value.isNotEmpty()

    fun setCandidacyId(candidacyId: String?) {
        this.candidacyId = candidacyId
    }

    /**
     * Returns without doing anything if the host is not a BaseActivity. Date and hour are taken
     * from spinner selected positions, which are null if the view or spinner is absent. Those
     * positions, not the displayed text, are what the RecallDate and RecallHour lookups receive.
     */
    private fun createRecall() {
        val activity = activity as? BaseActivity ?: return
        val context = requireContext()
        val propertyId = PropertyManager.getCurrentProperty()?.id
        val recallDateId = view?.findViewById<TextInputLayoutVeltanor>(ViewIds.recall_date)?.spinner?.selectedItemPosition
        val recallDate = RecallDate.getRecallDateFromId(recallDateId)
        val recallHourId = view?.findViewById<TextInputLayoutVeltanor>(ViewIds.recall_hour)?.spinner?.selectedItemPosition
        val recallHour = RecallHour.getRecallHourFromId(recallHourId)
        val phoneNumber = requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.recall_phone).value
        val stepName = getString(stepType.labelId)
        // The subscription is kept in the fragment's disposables. observeOn puts the loader,
        // navigation and error callbacks on the main thread. doFinally hides the loader after
        // success, error or disposal, so it is hidden however the call ends.
        disposables.add(CandidacyRepository.createRecall(context, propertyId, recallDate, recallHour, phoneNumber, stepName, candidacyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe({ showProgress(activity, it) })
                .doFinally({ hideProgress(activity) })
                .subscribe({
                    candidacy -> openApplications(activity, candidacy)
                }, { error ->
                    showCreateError(activity, error)
                })
        )
    }

    private fun showProgress(activity: BaseActivity, disposable: Disposable) {
        activity.showLoader()
    }

    private fun hideProgress(activity: BaseActivity) {
        activity.hideLoader()
    }

    private fun openApplications(activity: BaseActivity, candidacy: Candidacy) {
        // Attaches the current property to the returned candidacy before it is parceled into the
        // intent under the selected_candidacy key. Finishing the host afterwards removes it from
        // the back stack.
        candidacy.property = PropertyManager.getCurrentProperty()
        val intent = Intent(getActivity(), ApplicationsActivity::class.java)
        intent.putExtra("selected_candidacy", candidacy)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
        activity.finish()
    }

    private fun showCreateError(activity: BaseActivity, e: Throwable) {
        // Logs the throwable's string form, then lets the host present it to the user.
        AppLogger.logError("Erreur create activity: $e")
        activity.showError(e)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates through data binding without attaching to the container, and binds the current
        // user into the layout before the root is returned.
        binding = RecallBinding.inflate(inflater, container, false)
        binding?.setVariable(12, UserManager.getCurrentUser())

        val rootView = binding?.root
        this.rootView = rootView
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listeners need the inflated view, so they are bound here rather than in
        // onCreateView.
        bindInputListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each of the three fields gets a text listener and a focus listener, and both only recompute
     * the submit button state. skipInitialValue drops the value emitted at subscription, so only
     * later edits and focus moves trigger an update. A field whose editText is null gets no
     * listeners.
     */
    fun bindInputListeners() {
        val firstInputView = requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.recall_phone).editText
        if (firstInputView != null) {
            disposables.add(RxTextView.textChanges(firstInputView)
                    .skipInitialValue()
                    .subscribe({ this.onFirstTextChanged(it) })
            )

            disposables.add(RxView.focusChanges(firstInputView)
                    .skipInitialValue()
                    .subscribe({ this.onFirstValidChanged(it) })
            )
        }

        val secondInputView = requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.recall_date).editText
        if (secondInputView != null) {
            disposables.add(RxTextView.textChanges(secondInputView)
                    .skipInitialValue()
                    .subscribe({ this.onSecondTextChanged(it) })
            )

            disposables.add(RxView.focusChanges(secondInputView)
                    .skipInitialValue()
                    .subscribe({ this.onSecondValidChanged(it) })
            )
        }

        val thirdInputView = requireView().findViewById<TextInputLayoutVeltanor>(ViewIds.recall_hour).editText
        if (thirdInputView != null) {
            disposables.add(RxTextView.textChanges(thirdInputView)
                    .skipInitialValue()
                    .subscribe({ this.onThirdTextChanged(it) })
            )

            disposables.add(RxView.focusChanges(thirdInputView)
                    .skipInitialValue()
                    .subscribe({ this.onThirdValidChanged(it) })
            )
        }

        // Submit calls createRecall directly, and createRecall does not check isFormValid itself,
        // so only the button's enabled state gates it.
        view?.findViewById<Button>(ViewIds.recall_validate)?.setOnClickListener({ this.onSubmitClick(it) })
    }

    private fun onSubmitClick(view: View) {
        createRecall()
    }

    private fun onFirstTextChanged(phone: CharSequence) {
        updateSubmitButton()
    }

    private fun onFirstValidChanged(valid: Boolean) {
        updateSubmitButton()
    }

    private fun onSecondTextChanged(text: CharSequence) {
        updateSubmitButton()
    }

    private fun onSecondValidChanged(valid: Boolean) {
        updateSubmitButton()
    }

    private fun onThirdTextChanged(text: CharSequence) {
        updateSubmitButton()
    }

    private fun onThirdValidChanged(valid: Boolean) {
        updateSubmitButton()
    }

    private fun updateSubmitButton() {
        // Shared target of all six input listeners; calling it without a view throws.
        requireView().findViewById<Button>(ViewIds.recall_validate).isEnabled = isFormValid
    }
}
