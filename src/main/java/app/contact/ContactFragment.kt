/*
 * Shows a contact form and sends it. onCreateView inflates the layout into viewFragment and calls
 * configureForm, which updates the host's action bar and sets up the message, surname and name
 * fields. submitForm checks the fields first. If any check fails, it shows a toast and sends
 * nothing. Otherwise it sends every field through ContactUsManager on a background scheduler,
 * shows the host's loader while the request runs, and then either opens the hub or shows the
 * error.
 */
package app.contact

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.api.ContactUsManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.resources.ViewIds
import app.property.getVersionLabel
import app.property.normalizeAlphanumeric
import app.property.normalizeText
import com.renrinix.veltanor_android.R
import app.ui.base.BaseActivity
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import com.renrinix.veltanor_android.ui.pages.ContactUsActivity

/**
 * Fragment holding the contact form.
 */
class ContactFragment : Fragment() {
    /**
     * Set in onCreateView; calling submitForm before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewFragment: View // Cache the fragment view when inflating it
    /**
     * Makes Java callers see viewCache as a plain public field, with no getter.
     */
    @JvmField
    val viewCache: MutableMap<Int, View?> = mutableMapOf() // Maps view cache

    // Clear the fragment view cache
    fun clearViewCache() {
        viewCache.clear()
    }

    // Clear the cache
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    // Configure the form
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must be assigned before configureForm runs, because configureForm reads the views
        // through viewFragment.
        viewFragment = inflater.inflate(R.layout.fragment_contact_form, container, false)
        configureForm()
        return viewFragment
    }

    // Update activity, configure the message field and set input filters
    private fun configureForm() {
        // Update activity
        (activity as ContactUsActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_green)
        (activity as ContactUsActivity).invalidateOptionsMenu()

        // Multi-line message field
        viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.messageInput).editText?.imeOptions =
            EditorInfo.IME_ACTION_NONE
        // The text class plus the multi-line flag lets Enter insert a newline. IME_ACTION_NONE,
        // set above, keeps the keyboard from turning Enter into an action.
        viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.messageInput).editText?.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.messageInput).editText?.setSingleLine(false)

        // Adds AllCaps to the filters the field already has instead of replacing them, so filters
        // set elsewhere, such as by the layout, still apply.
        viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.surnameInput).editText?.filters =
            viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.surnameInput).editText?.filters?.let { filters ->
                filters + InputFilter.AllCaps()
            }

        // InputFilters run in array order, and each one gets the previous one's output. This
        // filter therefore sees text after AllCaps. It ignores its range and destination arguments
        // and returns the whole inserted chunk passed through normalizeAlphanumeric.
        viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.surnameInput).editText?.filters =
            viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.surnameInput).editText?.filters?.let { filters ->
                filters + InputFilter { source, _, _, _, _, _ ->
                    source.normalizeAlphanumeric(
                    )
                }
            }


        // Same AllCaps step as for the surname, appended to the name field's own filters.
        viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.nameInput).editText?.filters =
            viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.nameInput).editText?.filters?.let { filters ->
                filters + InputFilter.AllCaps()
            }

        // Differs from the surname field only by using normalizeText in place of
        // normalizeAlphanumeric.
        viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.nameInput).editText?.filters =
            viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.nameInput).editText?.filters?.let { filters ->
                filters + InputFilter { source, _, _, _, _, _ ->
                    source.normalizeText(
                    )
                }
            }
    }

    // Validate any submission form and send API request
    fun submitForm() {
        // Validate
        if (!viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.nameInput).validate() ||
            !viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.surnameInput).validate() ||
            !viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.emailInput).validate() ||
            !viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.phoneInput).validate() ||
            viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.subjectInput).value.isBlank()
        ) {
            // Show error
            Toast.makeText(activity, R.string.personal_data_bad_entries, Toast.LENGTH_SHORT).show()

            // Because || short-circuits, checking stops at the first field that fails. Fields
            // after it are not validated on this submit. A blank subject is tested last, and only
            // if name, surname, email and phone all pass.
            return
        } else {
            // If the host is not a BaseActivity or the fragment is detached, nothing is sent
            // and no message is shown.
            val activity = this.activity as? BaseActivity
            if (activity != null) {
                // The request runs on the io scheduler and its callbacks on the main thread. The
                // subscription is stored in the activity's disposables, not in the fragment. The
                // client label is "android v " plus the version label; with no activity it becomes
                // "android v null".
                activity.disposables.add(
                    ContactUsManager.sendContactMessage(
                        viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.emailInput).value,
                        viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.nameInput).value,
                        viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.surnameInput).value,
                        viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.subjectInput).value,
                        viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.messageInput).value,
                        viewFragment.findViewById<TextInputLayoutVeltanor>(ViewIds.phoneInput).value,
                        "android v " + getActivity()
                            ?.getVersionLabel())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            // Runs on the thread that calls submitForm, before the request starts.
                            activity.showLoader()
                        }
                        .doFinally {
                            // doFinally runs after success, error or disposal, so the loader is
                            // hidden in each case.
                            activity.hideLoader()
                        }
                        .subscribe({
                            // Reached only when the send completes without error.
                            activity.openHub(activity)
                        }, { error ->
                            activity.showError(
                                error
                            )
                        })
                )
            }
        }

    }
}
