/*
 * Shows the user's favorites as two fragments, a list and a map, each in its own container, with
 * only one container visible at a time. onCreate sets up the toolbar, adds both fragments, starts
 * in list view and attaches the drawer. The menu offers only the action for the hidden view, and
 * selecting it calls switchMode, which toggles the containers and the listMode flag. Each onResume
 * reloads favorites off the main thread, refills the shared favorites list and asks both fragments
 * to refresh.
 */
package com.renrinix.veltanor_android.ui.favorites

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import app.api.FavoriteRepository
import app.ui.base.BaseDrawerActivity
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.favorite.Favorite
import favorites.FavoritesFragment
import favorites.FavoritesMapFragment
import app.property.AppLogger
import app.property.PropertyFormatter
import app.resources.ViewIds
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Activité de gestion des favoris de l'utilisateur
 * Affiche un switch permettant de changer l'affichage de liste à map.
 */
class FavoritesActivity : BaseDrawerActivity() {

    private var menu: Menu? = null

    /**
     * Holds the opposite of the view on screen: true while the map is shown and false while the
     * list is. updateMenuItems reads it to show only the action for the other view.
     */
    private var listMode: Boolean = true
    private val mapFragment = FavoritesMapFragment()
    private val listFragment = FavoritesFragment()

    /**
     * The same list instance is cleared and refilled in place by onFavoritesLoaded on every
     * reload.
     */
    val favorites = mutableListOf<Favorite>()

    /**
     * Read by openProperty; while it is null, a null property is passed to the intent builder.
     */
    var favorite: Favorite? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_favorites)

        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)

        setSupportActionBar(toolbar)

        setupFragments()

        val menuButton = findViewById<ImageView>(ViewIds.favoritesMenuButton)
        val drawerLayout = findViewById<DrawerLayout>(ViewIds.drawerLayout)

        attachDrawer(menuButton, drawerLayout)

    }

    /**
     * Initialise les fragments de liste et map et la barre de titre
     */
    private fun setupFragments() {
        listMode = false
        // Starts in list view: the list container becomes visible, the map container is gone, and
        // listMode ends as false.
        switchMode(true)

        val title = getString(R.string.favorites_menu)
        setToolbarTitle(title)

        // Each fragment is added to its own container, so switching views only changes container
        // visibility and never replaces a fragment.
        supportFragmentManager.beginTransaction().add(R.id.container_fragment_favorite_list,
                                                      listFragment)
                             .commit()
        supportFragmentManager.beginTransaction()
                .add(R.id.container_fragment_favorite_map, mapFragment)
                .commit()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_list_map, menu)
        // Kept so later switchMode calls can update the items. Before this runs, menu is null and
        // updateMenuItems does nothing, so this call applies the mode chosen in onCreate.
        this.menu = menu
        updateMenuItems()
        return true
    }

    /**
     * Gére les clics sur le bouton map ou liste du menu pour rafraîchir la vue
     * @param item l'item sélectionné
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Basculer d'un switch à l'autre
            R.id.action_list -> {
                switchMode(true)
            }
            R.id.action_map -> {
                switchMode(false)
            }
        }

        // Every item is reported as handled, including ids other than the two actions.
        return true
    }

    /**
     * Affiche la vue sélectionnée sur le menu
     * @param list si true, affiche la liste d'adresse, sinon la map
     */
    private fun switchMode(list: Boolean) {
        AppLogger.logInfo("Switch favorites mode  : $list")

        val favoriteListContainer = findViewById<FrameLayout>(ViewIds.favoriteListContainer)

        if (list) {
            favoriteListContainer.visibility = View.VISIBLE
        }
        else {
            favoriteListContainer.visibility = View.GONE
        }

        val favoriteMapContainer = findViewById<FrameLayout>(ViewIds.favoriteMapContainer)

        if (list) {
            favoriteMapContainer.visibility = View.GONE

        }
        else {

            favoriteMapContainer.visibility = View.VISIBLE
        }

        // Example: switchMode(false) shows the map and sets listMode to true, so action_list
        // becomes visible and action_map is hidden.
        listMode = !list
        updateMenuItems()
    }

    /**
     * Affiche le menu approprié pour choisir entre la liste et la map
     */
    private fun updateMenuItems() {

        menu?.findItem(R.id.action_map)?.isVisible = !listMode
        menu?.findItem(R.id.action_list)?.isVisible = listMode
    }

    private var firstLoad = true

    fun loadFavorites() {

        // The loader is shown when the subscription starts and hidden in doFinally after either
        // success or error. The subscription is kept in the base activity's disposables.
        disposables.add(FavoriteRepository.observeFavorites(this)
                                          .subscribeOn(Schedulers.io())
                                          .observeOn(AndroidSchedulers.mainThread())
                                          .doOnSubscribe { showLoader() }
                .doFinally{hideLoader()}
                                          .subscribe({
                                                         onFavoritesLoaded(this,it)
                                                     },
                                                     {
                                                         onFavoritesError(this,it)
                                                     }))


    }

    private fun onFavoritesLoaded(activity: FavoritesActivity, favorites: List<Favorite>?) {

        // A null list fails this test, since null?.isEmpty() is not true. The retry happens at
        // most once per activity because firstLoad is never reset, and the empty result is still
        // applied below.
        if (favorites?.isEmpty() == true && firstLoad) {
            // Au premier chargement, une liste vide déclenche un second appel
            firstLoad = false
            loadFavorites()
        }

        AppLogger.logInfo("Get favorites success : $favorites")
        activity.favorites.clear()
        favorites?.let { activity.favorites.addAll(favorites) }

        PropertyFormatter
                .markConsulted(activity.favorites)

        // The fragments are refreshed only after the shared list holds its new content.
        mapFragment.refreshMap()
        listFragment.refreshList()
    }



    private fun onFavoritesError(activity: FavoritesActivity, e: Throwable) {
        AppLogger.logError("Erreur get favorite")
        activity.showError(e)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, including right after onCreate, so favorites reload
        // each time.
        loadFavorites()
    }

    override fun onAccountResult() {
        AppLogger.logInfo("Favorite Activity : user logged !")
    }

    fun openProperty() {
        val propertyIntent = PropertyFormatter.buildAskVisitIntent(this, favorite?.property)
        // Uses request code 2; this activity does not override onActivityResult.
        startActivityForResult(propertyIntent, 2)
    }

}
