/*
 * Base of the app's activities. It opens the screens of the menu entries, sends the sign-in result
 * on to AuthManager, and forgets the session. It also shows a single modal loader around Rx
 * requests and displays errors, toasts and dialogs. Requests added to disposables and the loader
 * are both released in onDestroy. Signing in or out ends in onAccountResult, which refreshes the
 * side menu.
 */
package app.ui.base

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.api.CandidacyRepository
import app.api.PropertyManager
import app.auth.AuthManager
import app.contact.ConsentType
import app.menu.MenuDrawerFragment
import app.navigation.MenuItem
import app.net.ApiClient
import app.property.LinkOpener
import app.resources.ViewIds
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.activity.Candidacy
import com.renrinix.veltanor_android.model.activity.CreateStepType
import com.renrinix.veltanor_android.model.dao.UserDAO
import com.renrinix.veltanor_android.ui.alerts.AlertActivity
import com.renrinix.veltanor_android.ui.applications.ApplicationsActivity
import com.renrinix.veltanor_android.ui.companies.CompanyOffersActivity
import com.renrinix.veltanor_android.ui.favorites.FavoritesActivity
import com.renrinix.veltanor_android.ui.folder.FolderActivity
import com.renrinix.veltanor_android.ui.hub.HubActivity
import com.renrinix.veltanor_android.ui.pages.ContactUsActivity
import com.renrinix.veltanor_android.ui.profile.ProfileActivity
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Base of the app's activities: loader, errors and toasts, keyboard, static pages, navigation
 * between the menu's screens, the sign-in result and the session.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Subscriptions tied to this activity. All of them are cleared in onDestroy.
     */
    val disposables = CompositeDisposable()

    /** The side menu, when the activity has one (see BaseDrawerActivity.attachDrawer). */
    var navigationHelper: MenuDrawerFragment? = null

    /**
     * Stays null until detectActivityType runs, and also for screens with no menu entry.
     */
    private var activityType: MenuItem? = null
    /**
     * The dialog currently shown by showLoader, or null. At most one loader is shown at a time.
     */
    private var loader: Dialog? = null

    /** Receives the sign-in result (AuthManager starts the sign-in through it). */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onSignInResult(it) }

    fun getActivityResultLauncher(): ActivityResultLauncher<Intent> = activityResultLauncher

    private fun onSignInResult(result: ActivityResult) {
        // The result's data is passed on even when it is null.
        AuthManager.handleAuthorizationResult(this, result.data)
    }

    /** Called once the account changed (signed in or out): the menu shows the new state. */
    open fun onAccountResult() {
        navigationHelper?.updateMenu()
    }

    fun getActivityType(): MenuItem? = activityType

    /** The menu entry of the screen this activity shows, so the menu can highlight it. */
    fun detectActivityType() {
        // Maps the runtime class to its menu entry. Any activity not listed gets null.
        activityType = when (this) {
            is HubActivity -> MenuItem.HOME
            is FavoritesActivity -> MenuItem.FAVORITES
            is AlertActivity -> MenuItem.ALERTS
            is ApplicationsActivity -> MenuItem.CANDIDACIES
            is CompanyOffersActivity -> MenuItem.COMPANIES_OFFERS
            is ProfileActivity -> MenuItem.PROFILE
            is FolderActivity -> MenuItem.FOLDERS
            is ContactUsActivity -> MenuItem.CONTACT
            else -> null
        }
    }

    /**
     * Open so that subclasses can return cached views. toggleDrawer reaches views through
     * findCachedView, which calls this.
     */
    open fun findCachedViewById(id: Int): View? = findViewById(id)

    open fun findCachedView(id: Int): View? = findCachedViewById(id)

    fun toggleDrawer() {
        // Activities without a drawer layout ignore the toggle.
        val drawer = findCachedView(ViewIds.drawerLayout) as DrawerLayout? ?: return
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START)
        else drawer.openDrawer(GravityCompat.START)
    }

    /** Opens the screen of a menu entry; the legal entries open their pages. */
    fun navigateTo(activity: Activity, item: MenuItem) {
        // Exhaustive over MenuItem. Entries that do not open an activity return from the function
        // here.
        val target: Class<out Activity> = when (item) {
            MenuItem.HOME -> HubActivity::class.java
            MenuItem.FAVORITES -> FavoritesActivity::class.java
            MenuItem.ALERTS -> AlertActivity::class.java
            MenuItem.CANDIDACIES -> ApplicationsActivity::class.java
            MenuItem.COMPANIES_OFFERS -> CompanyOffersActivity::class.java
            MenuItem.PROFILE -> ProfileActivity::class.java
            MenuItem.FOLDERS -> FolderActivity::class.java
            MenuItem.CONTACT -> ContactUsActivity::class.java
            MenuItem.HELP -> return showStaticPage(ConsentType.FAQ)
            MenuItem.CGU -> return showStaticPage(ConsentType.CGU)
            MenuItem.CONFIDENTIALITY -> return showStaticPage(ConsentType.CONFIDENTIALITY_INLI)
            MenuItem.LEGAL_MENTIONS -> return showStaticPage(ConsentType.LEGAL_NOTICE)
            MenuItem.SHARE, MenuItem.SPACE -> return
        }
        // Tapping the entry of the screen already shown does nothing.
        if (activity.javaClass == target) return
        // CLEAR_TOP reuses an instance of the target that is already in the back stack and
        // finishes the activities above it.
        activity.startActivity(Intent(activity, target).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    fun showStaticPage(consentType: ConsentType) {
        LinkOpener.openInCustomTab(consentType.url, this)
    }

    fun openHub(activity: Activity) {
        // The hub becomes the root of a fresh task, and every other activity in the old task is
        // removed.
        activity.startActivity(
            Intent(activity, HubActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        activity.finish()
    }

    fun finishWithResult(resultCode: Int = Activity.RESULT_OK) {
        // Sets the code returned to the caller before the activity finishes.
        setResult(resultCode)
        finish()
    }

    /** Forgets the signed-in user: the stored user, the Android account and the API token. */
    fun clearSession(): Completable = Completable.fromAction {
        // The three steps run in order. If any one throws, the rest are skipped and
        // onAccountResult is not called.
        UserDAO.deleteUser()
        app.api.LoginManager.removeAccount(this)
        app.auth.TokenStore.clear()
    }.doOnComplete { onAccountResult() }

    /** Creates a step of the given type for the current property, then shows it in the applications. */
    fun createActivity(type: CreateStepType, candidacyId: String?) {
        // The property id can be null when there is no current property. The loader shows when the
        // request is subscribed and hides on success, error or dispose. On success, the created
        // candidacy is opened in the applications screen.
        disposables.add(
            CandidacyRepository.createAppointment(this, PropertyManager.getCurrentProperty()?.id, null, getString(type.labelId), candidacyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showLoader() }
                .doFinally { hideLoader() }
                .subscribe({ openApplications(it) }, { showError(it) })
        )
    }

    private fun openApplications(candidacy: Candidacy) {
        startActivity(Intent(this, ApplicationsActivity::class.java).putExtra(ApplicationsActivity.SELECTED_CANDIDACY_KEY, candidacy))
    }

    fun showLoader() {
        // Prevents a second dialog over an open one, and prevents showing a window for an activity
        // that is finishing.
        if (loader?.isShowing == true || isFinishing) return
        loader = Dialog(this).apply {
            setContentView(ProgressBar(context))
            // Not cancellable by the user, so only hideLoader closes it.
            setCancelable(false)
            show()
        }
    }

    fun hideLoader() {
        loader?.dismiss()
        // Clearing the reference lets the next showLoader create a new dialog.
        loader = null
    }

    fun showError(error: Throwable?) {
        // Hides the loader first, so the error is not left behind the modal dialog.
        hideLoader()
        ApiClient.handleError(error, this)
    }

    fun showErrorMessage(error: Throwable?, messageRes: Int) {
        // Shows the given string resource as the message; the error argument plays no part in it.
        hideLoader()
        AlertDialog.Builder(this)
            .setMessage(getString(messageRes))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun showEligibilityError() {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.eligibility_error))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    fun hideKeyboard() {
        // Without a focused view there is no window token, so there is nothing to hide.
        val view = currentFocus ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun scrollToEnd(scrollView: ScrollView?, activity: Activity) {
        // Posted so the scroll runs after layout, once the content's height is known.
        scrollView?.post { scrollView.fullScroll(View.FOCUS_DOWN) }
    }

    override fun onDestroy() {
        // Dismissing the loader keeps its window from outliving the activity. Clearing disposables
        // stops pending requests from calling back into a destroyed activity.
        hideLoader()
        disposables.clear()
        super.onDestroy()
    }
}
