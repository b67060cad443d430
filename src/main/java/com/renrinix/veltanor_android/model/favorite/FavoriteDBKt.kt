/*
 * Converts between Favorite and FavoriteDB field by field, converting the nested property with
 * toPropertyDB or toProperty and leaving a null property null. The Realm passed to toFavoriteDB is
 * only handed on to toPropertyDB, and the FavoriteDB built there is a new object that is not yet
 * stored.
 */
package com.renrinix.veltanor_android.model.favorite

import com.renrinix.veltanor_android.model.property.toProperty
import com.renrinix.veltanor_android.model.property.toPropertyDB
import io.realm.Realm

fun Favorite.toFavoriteDB(realm: Realm): FavoriteDB {
        val favoriteDB = FavoriteDB()
        favoriteDB.id = id
        favoriteDB.property = property?.toPropertyDB(realm)
        favoriteDB.propertyId = propertyId
        favoriteDB.sync = sync
        favoriteDB.deleted = deleted
        favoriteDB.type = type
        return favoriteDB
    }

fun FavoriteDB.toFavorite(): Favorite {
        val favorite = Favorite()
        favorite.id = id
        favorite.property = property?.toProperty()
        favorite.propertyId = propertyId
        favorite.sync = sync
        favorite.deleted = deleted
        favorite.type = type
        return favorite
    }
