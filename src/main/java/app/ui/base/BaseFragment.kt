package app.ui.base

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.renrinix.veltanor_android.R
import io.reactivex.disposables.CompositeDisposable

/**
 * Base of the app's fragments: subscriptions dropped with the fragment, and cached view look-ups.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Cleared in onDestroy rather than onDestroyView, so subscriptions outlive the view while the
     * fragment sits on the back stack. clear() leaves the composite usable for new subscriptions.
     */
    val disposables = CompositeDisposable()

    open val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * With no view yet (before onCreateView), this returns null and caches nothing.
     */
    open fun findCachedView(id: Int): View? =
        viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    open fun clearViews() {
        viewCache.clear()
    }

    /** A transaction on the host's fragments that slides the next fragment in from the right. */
    fun beginSlideTransaction(): FragmentTransaction =
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)

    /** A child fragment asks its host to show another fragment. */
    open fun onFragmentSelected(fragment: BaseFragment, addToBackStack: Boolean) {}

    override fun onDestroyView() {
        // Cleared with the view, so a recreated view is never served views from the old one.
        clearViews()
        super.onDestroyView()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
