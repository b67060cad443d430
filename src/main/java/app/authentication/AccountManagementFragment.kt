package app.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.auth.AuthManager
import app.resources.ViewIds
import com.renrinix.veltanor_android.R
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment

/**
 * Fragment asking the user to authenticate.
 */
class AccountManagementFragment : BaseFragment(), View.OnClickListener {
    override val viewCache: MutableMap<Int, View> = mutableMapOf()

    // Display the fragment UI
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_authentication, container, false)
    }

    // Clean the cache
    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the view hierarchy being destroyed; keeping them would hand stale
        // views to a recreated fragment view.
        clearViews()
    }

    // Clear the cached views
    override fun clearViews() {
        viewCache.clear()
    }

    // Get cached view or find correct view
    override fun findCachedView(viewId: Int): View? {
        // The null return from inside the lambda leaves getOrPut early, so a missing root view or
        // unknown id is never cached and a later call can look it up again.
        return viewCache.getOrPut(viewId) {
            view?.findViewById(viewId) ?: return null
        }
    }

    // Set fragment UI
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity != null) {
            (findCachedView(ViewIds.validateAuthButton) as Button).setOnClickListener(this@AccountManagementFragment)
            val fromMenu = arguments?.getBoolean("fromMenu")
            // getBoolean is reached through ?. and yields Boolean?, so missing arguments count the
            // same as false.
            if (fromMenu == true) {
                (findCachedView(ViewIds.authenticationSubtitle) as TextView).setText(R.string.authenticate_subtitle_2)
            }
        }
    }

    // When UI component is pressed
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.validate_auth -> {
                // The cast throws if the host activity is not a BaseActivity.
                AuthManager.startLogin(activity as BaseActivity)
            }
        }
    }
}
