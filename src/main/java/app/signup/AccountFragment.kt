/*
 * Inflates the account-creation layout and wires its login button so that a tap passes the hosting
 * activity to AuthManager.startLogin.
 */
package app.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.auth.AuthManager
import app.resources.ViewIds
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import com.renrinix.veltanor_android.R

class AccountFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_creation, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireView succeeds here because onViewCreated only runs after onCreateView has
        // returned the inflated view.
        requireView().findViewById<Button>(ViewIds.login_button).setOnClickListener {
            onSubmitClicked(it)
        }
    }

    private fun onSubmitClicked(view: View) {
        // The host must be a BaseActivity; if it is another type, or the fragment is detached so
        // getActivity is null, the cast throws.
        AuthManager.startLogin(getActivity() as BaseActivity)
    }

    companion object
}
