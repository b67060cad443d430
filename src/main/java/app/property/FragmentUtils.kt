package app.property

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.renrinix.veltanor_android.R

/**
 * Raccolta di extension-method per compiere operazioni sui Fragment.
 */

// Fragment Extensions ------------------------------------------------------------------------------------------------------------------------------
fun AppCompatActivity.addFragment(fragment: Fragment) {
    // The back-stack entry is named after the fragment's class name, so it can later be found by
    // that name.
    supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).addToBackStack(fragment.javaClass.getName()).b(R.id.container_fragment, fragment).h()
}

/**
 * Does nothing for a fragment already added, avoiding a second transaction with the same instance.
 */
fun AppCompatActivity.addFragmentIfNotAdded(fragment: Fragment, containerId: Int) {
    if (!fragment.isAdded()) {
        supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).addToBackStack(fragment.javaClass.getName()).b(containerId, fragment).h()
    }
}

/**
 * Also sets pop animations and returns the transaction unfinished, leaving the rest to the caller.
 */
fun AppCompatActivity.beginSlideTransaction(): FragmentTransaction =
    supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)

fun AppCompatActivity.popBackStack(fragmentName: String, flags: Int) {
    supportFragmentManager.b1(fragmentName, flags)
}

fun AppCompatActivity.replaceFragmentWithTag(fragment: Fragment) {
    // The class name serves as both back-stack name and fragment tag.
    supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).addToBackStack(fragment.javaClass.getName()).p(R.id.container_fragment, fragment, fragment.javaClass.name).h()
}

fun AppCompatActivity.replaceFragment(fragment: Fragment, containerId: Int) {
    // Unlike the other helpers, this transaction is not added to the back stack.
    supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).o(containerId, fragment).h()
}
