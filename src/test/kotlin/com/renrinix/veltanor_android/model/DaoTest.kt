/*
 * Checks the Realm-backed DAO objects in Robolectric. A default Realm configuration is set before
 * each test. The DAOs are then called directly and what they read back is compared: the single
 * saved user, consulted property ids, favourites and their sync and deleted flags, and search
 * history order.
 */
package com.renrinix.veltanor_android.model

import com.renrinix.veltanor_android.model.account.User
import com.renrinix.veltanor_android.model.dao.FavoriteDAO
import com.renrinix.veltanor_android.model.dao.HistoricalDAO
import com.renrinix.veltanor_android.model.dao.PropertyDAO
import com.renrinix.veltanor_android.model.dao.UserDAO
import com.renrinix.veltanor_android.model.favorite.Favorite
import com.renrinix.veltanor_android.model.property.ConsultedProperties
import com.renrinix.veltanor_android.model.property.Property
import com.renrinix.veltanor_android.model.search.Search
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DaoTest {

    /**
     * Sets a newly built default RealmConfiguration before each test.
     */
    @Before
    fun emptyDatabase() {
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())
    }

    @Test
    fun savedUserIsReadBackAndReplacesThePreviousOne() {
        UserDAO.saveUser(User(id = "1", email = "a@example.org", isTenantInli = true, householdIncomeN2 = 30000))
        // The second save replaces the first user entirely: none of the first user's fields
        // survive in the one row left.
        UserDAO.saveUser(User(id = "2", email = "b@example.org", name = "Marie", preferredContact = 3))

        val users = UserDAO.getUser()
        assertEquals(1, users.size)
        assertEquals(User(id = "2", email = "b@example.org", name = "Marie", preferredContact = 3), users[0])

        UserDAO.deleteUser()
        assertTrue(UserDAO.getUser().isEmpty())
    }

    @Test
    fun consultedPropertyIsRemembered() {
        PropertyDAO.setPropertyConsulted(ConsultedProperties().apply { consultedPropertyId = "p1" })
        PropertyDAO.setPropertyConsulted(ConsultedProperties().apply { consultedPropertyId = "p2" })

        // Consulted ids come back in the order they were saved.
        assertEquals(listOf("p1", "p2"), PropertyDAO.getConsultedProperties())
    }

    @Test
    fun favouritesCarryTheirSyncAndDeletedFlags() {
        FavoriteDAO.saveFavorite(true, Favorite(id = "offline", property = Property(id = "p1"), propertyId = "p1")).blockingAwait()
        FavoriteDAO.saveFavorite(false, Favorite(id = "sent", property = Property(id = "p2"), propertyId = "p2")).blockingAwait()

        // The favourite saved with true is read back with getFavorites(false, false), the one
        // saved with false with getFavorites(true, false).
        assertEquals(listOf("offline"), FavoriteDAO.getFavorites(false, false)!!.map { it.id })
        assertEquals(listOf("sent"), FavoriteDAO.getFavorites(true, false)!!.map { it.id })

        FavoriteDAO.deleteFavorite(true, "sent").blockingAwait()
        // Deleting with true keeps the favourite as a deleted one: it is listed with null for the
        // first argument and true for the second.
        assertEquals(listOf("sent"), FavoriteDAO.getFavorites(null, true)!!.map { it.id })

        // The server's list replaces what was sent; the offline favourite still waits for a sync.
        FavoriteDAO.updateFavorites(listOf(Favorite(id = "server", propertyId = "p3"))).blockingAwait()
        // A null first argument lists favourites in both states, here the remaining offline one
        // and the server's.
        assertEquals(setOf("offline", "server"), FavoriteDAO.getFavorites(null, false)!!.map { it.id }.toSet())
        // The offline favourite still holds its property after the update.
        assertEquals("p1", FavoriteDAO.getFavorites(false, false)!![0].property?.id)

        // Deleting with false removes the favourite from this list.
        FavoriteDAO.deleteFavorite(false, "offline").blockingAwait()
        assertEquals(listOf("server"), FavoriteDAO.getFavorites(null, false)!!.map { it.id })
    }

    @Test
    fun searchHistoryKeepsTheLatestFirstAndOnce() {
        // Saving a search already in history moves it to the front instead of adding it twice, so
        // the result has two entries.
        HistoricalDAO.saveHistorical(Search(label = "Lyon", term = "v:69001"))
        HistoricalDAO.saveHistorical(Search(label = "Rhône", term = "d:69"))
        HistoricalDAO.saveHistorical(Search(label = "Lyon", term = "v:69001"))

        assertEquals(listOf("Lyon", "Rhône"), HistoricalDAO.getHistoricals(10).map { it.label })
        // The argument caps the number of entries returned, newest first.
        assertEquals(listOf("Lyon"), HistoricalDAO.getHistoricals(1).map { it.label })

        val suggestions = listOf(Search(label = "Rhône", term = "d:69"), Search(label = "Paris", term = "v:75001"))
        // Marks each suggestion in place, setting isHistorical when the search is in history.
        HistoricalDAO.searchServiceIsHistorical(suggestions)
        assertEquals(listOf(true, false), suggestions.map { it.isHistorical })
    }
}
