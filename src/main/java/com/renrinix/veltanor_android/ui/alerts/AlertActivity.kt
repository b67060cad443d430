/*
 * Hosts the alert screens: a list fragment added at start, with other fragments such as the alert
 * editor pushed over it in one container. The toolbar title, burger button, drawer lock and
 * options menu follow whichever fragment is on top. They are refreshed when a fragment is shown
 * and again whenever the back stack changes. The alert chosen through setAlert supplies the
 * editor's title and is the one the delete action removes. A delete is confirmed in a dialog and
 * then runs on an IO thread, and after it succeeds the list fragment reloads.
 */
package com.renrinix.veltanor_android.ui.alerts

import android.app.AlertDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import alertlist.AlertEditFragment
import alertlist.AlertListFragment
import app.api.AlertRepository
import app.ui.base.BaseDrawerActivity
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.alert.Alert
import app.property.AppLogger
import app.property.FragmentUtils
import app.resources.ViewIds
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AlertActivity : BaseDrawerActivity(), FragmentManager.OnBackStackChangedListener {

    private lateinit var menu: Menu

    /**
     * The list fragment created in onCreate; it can be read from outside but only this class
     * assigns it, and it is asked to reload after a successful delete.
     */
    var listFragment: AlertListFragment? = null
        private set

    /**
     * Read by the edit-screen title and by deleteAlert, so setAlert has to be called before the
     * edit fragment is shown for its title to appear.
     */
    private var alert: Alert? = null
    private var alerts = arrayListOf<Alert>()

    // ********************************************************************************************
    // VISUALISATION
    // ********************************************************************************************

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_alerts)

        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(true)

        // Gérer retour sur fragment
        supportFragmentManager.addOnBackStackChangedListener(this)

        // The list is the root fragment and gets no back stack entry, so the back stack count
        // stays 0 while it is on screen; the menu and the home button both depend on this.
        showListFragment()

        val btnBurger = findViewById<ImageView>(ViewIds.btnBurger)
        val drawerLayout = findViewById<DrawerLayout>(ViewIds.drawerLayout)
        attachDrawer(btnBurger, drawerLayout)
    }

    private fun showListFragment() {
        listFragment = AlertListFragment()
        showFragment(listFragment!!, false)
    }

    /**
     * The fragment is added rather than replaced, so the one below stays in the container, and it
     * is tagged with its class name. updateForFragment gets the fragment passed in rather than
     * looking in the container, because commit only schedules the transaction.
     */
    fun showFragment(fragment: Fragment, addToBackStack: Boolean) {
        AppLogger.logInfo("Transact fragment : " + fragment.javaClass.name)
        val transaction = FragmentUtils.beginTransaction(this)
            .add(R.id.container_fragment, fragment, fragment.javaClass.name)
        if (addToBackStack) {
            transaction.addToBackStack("backStack")
        }
        transaction.commit()
        updateForFragment(fragment)
    }

    /**
     * Matches on the exact class name; any other fragment class leaves the toolbar and drawer as
     * they are and only refreshes the menu.
     */
    private fun updateForFragment(fragment: Fragment) {
        val className = fragment.javaClass.name

        if (className == AlertListFragment::class.java.name) {
            val title = getString(R.string.alert_menu)
            setToolbarTitle(title)
            setSubtitle("")

            val btnBurger = findViewById<ImageView>(ViewIds.btnBurger)
            btnBurger?.visibility = View.VISIBLE
            setDrawerLocked(false)

        } else if (className == AlertEditFragment::class.java.name) {
            // With no alert set, this branch changes nothing, and the previous title and drawer
            // state stay.
            alert?.let {
                val title = it.name ?: ""
                setToolbarTitle(title)
                setSubtitle("")

                val btnBurger = findViewById<ImageView>(ViewIds.btnBurger)
                btnBurger?.visibility = View.GONE
                setDrawerLocked(true)
            }
        }

        // Makes onCreateOptionsMenu run again, so the menu follows the current back stack.
        invalidateOptionsMenu()
    }

    fun setAlert(alert: Alert?) {
        this.alert = alert
    }

    // ********************************************************************************************
    // BACK STACK
    // ********************************************************************************************

    override fun onBackStackChanged() {
        // findFragmentById returns the fragment added most recently to the container, so after a
        // pop the list fragment is found again and the toolbar is restored.
        val fragment = supportFragmentManager.findFragmentById(R.id.container_fragment)
        if (fragment != null) {
            updateForFragment(fragment)
        }
    }

    // ********************************************************************************************
    // MENU
    // ********************************************************************************************

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // The menu is inflated only while some fragment is pushed over the list; with just the
        // list on screen the menu stays empty.
        if (supportFragmentManager.backStackEntryCount != 0) {
            val fragment = supportFragmentManager.findFragmentById(R.id.container_fragment)
            if (fragment != null) {
                menuInflater.inflate(R.menu.menu_alerts, menu)
            }
        }

        this.menu = menu

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // With one pushed fragment, 1 - 1 = 0 falls in the range and goes back; with none, -1
            // falls outside it and the drawer toggles.
            android.R.id.home -> when (supportFragmentManager.backStackEntryCount - 1) {
                in 0..Integer.MAX_VALUE -> onBackPressed()
                else -> toggleDrawer()
            }
            // Deleting always goes through the confirmation dialog first.
            R.id.action_delete -> showDeleteDialog()
        }
        return true
    }

    // ********************************************************************************************
    // DELETE
    // ********************************************************************************************

    private fun deleteAlert() {
        // No request is made when there is no alert or it has no id. The subscription is kept in
        // disposables, and doFinally hides the loader after both success and error.
        alert?.id?.let {
            disposables.add(
                AlertRepository.deleteAlert(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { showDeleteLoading(this) }
                    .doFinally { hideDeleteLoading(this) }
                    .subscribe(
                        { deleted -> onAlertDeleted(this, deleted) },
                        { t -> onDeleteError(this, t) }
                    )
            )
        }
    }

    private fun showDeleteLoading(activity: AlertActivity) {
        activity.showLoader()
    }

    private fun hideDeleteLoading(activity: AlertActivity) {
        activity.hideLoader()
    }

    private fun onAlertDeleted(activity: AlertActivity, deleted: Boolean) {
        AppLogger.logError("alert deleted : " + alert?.name)
        // The deleted flag is not checked, so the list reloads on every successful completion.
        listFragment?.loadAlerts(activity, true)
    }

    private fun onDeleteError(activity: AlertActivity, t: Throwable) {
        AppLogger.logError("erreur deleting alert")
        activity.showError(t)
    }

    private fun showDeleteDialog() {

        val alertDialog: AlertDialog =
            AlertDialog.Builder(this, R.style.AlertDialogCustom).create()
        alertDialog.setMessage(getString(R.string.delete_alert_dialog))
        // Only the positive button starts the delete; the negative one only cancels the dialog.
        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            getString(R.string.yes),
            { dialog, which ->
                deleteAlert()
                dialog.dismiss()
            })
        alertDialog.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            getString(R.string.cancel),
            { dialog, which ->
                dialog.cancel()
            })
        alertDialog.show()
    }
}
