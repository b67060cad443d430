package visit

import app.api.PropertyManager
import app.ui.base.BaseFragment
import app.ui.nav.PropertyNavigator

/**
 * Asking for a visit of the current property (PropertyManager): the listener is handed the screen
 * to show, the sign-in when it is needed, otherwise the visit choices (see PropertyNavigator).
 */
class AskForVisitHelper {
    /**
     * Only the last attached listener gets screens. While none is attached, screens are dropped.
     */
    private var listener: Listener? = null

    fun attach(listener: Listener) {
        this.listener = listener
    }

    /** The uuid goes to the visit choices as their candidacy id. */
    fun show(uuid: String?) {
        // A new navigator on each call, holding the property that is current at this moment.
        val navigator = PropertyNavigator()
        navigator.property = PropertyManager.getCurrentProperty()
        navigator.listener = object : PropertyNavigator.Listener {
            override fun showFragment(fragment: BaseFragment, addToBackStack: Boolean) {
                // The listener is read when the screen is shown, not when show is called.
                listener?.onFragmentSelected(fragment, addToBackStack)
            }
        }
        navigator.openVisitChoices(uuid)
    }

    interface Listener {
        fun onFragmentSelected(fragment: BaseFragment, addToBackStack: Boolean)
    }
}
