/*
 * Wraps the activity's support FragmentManager for common fragment transactions, most of them with
 * slide-in-right and slide-out-right animations. The add helpers and replaceFragmentWithTag put
 * the transaction on the back stack under the fragment's class name, the name that popBackStack
 * can later unwind to, while replaceFragment skips the back stack. beginSlideTransaction and
 * beginTransaction return an uncommitted transaction that the caller must fill and commit.
 */
package app.property

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.renrinix.veltanor_android.R

/**
 * Raccolta di metodi per compiere operazioni sui Fragment.
 */

// Fragment Extensions ------------------------------------------------------------------------------------------------------------------------------
object FragmentUtils {
fun addFragment(activity: AppCompatActivity, fragment: Fragment, containerId: Int = R.id.container_fragment) {
    activity.supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).addToBackStack(fragment.javaClass.getName()).add(containerId, fragment).commit()
}

fun addFragmentIfNotAdded(activity: AppCompatActivity, fragment: Fragment, containerId: Int) {
    // The isAdded check stops the same instance from being added twice, which FragmentManager
    // rejects with an exception.
    if (!fragment.isAdded()) {
        activity.supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).addToBackStack(fragment.javaClass.getName()).add(containerId, fragment).commit()
    }
}

/**
 * Passing four animations also sets the pop enter and exit animations, so back navigation slides
 * too, unlike the two-argument helpers.
 */
fun beginSlideTransaction(activity: AppCompatActivity): FragmentTransaction =
    activity.supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)

fun popBackStack(activity: AppCompatActivity, fragmentName: String, flags: Int) {
    activity.supportFragmentManager.popBackStack(fragmentName, flags)
}

fun replaceFragmentWithTag(activity: AppCompatActivity, fragment: Fragment) {
    // The class name is also the tag, so findFragmentByTag can look the fragment up by its class.
    activity.supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).addToBackStack(fragment.javaClass.getName()).replace(R.id.container_fragment, fragment, fragment.javaClass.name).commit()
}

fun replaceFragment(activity: AppCompatActivity, fragment: Fragment, containerId: Int) {
    activity.supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right).replace(containerId, fragment).commit()
}

/**
 * A plain transaction, left unfinished for the caller.
 */
fun beginTransaction(activity: AppCompatActivity): FragmentTransaction =
    activity.supportFragmentManager.beginTransaction()
}
