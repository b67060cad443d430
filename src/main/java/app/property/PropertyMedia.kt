package app.property

import com.renrinix.veltanor_android.model.property.Property
import com.renrinix.veltanor_android.model.property.PropertyMedia

import io.realm.RealmList

/** Count of pictures plus videos for a property. */
fun Property.countMedia(): Int {
	// A null list counts as zero, so a property with no media gives 0.
	return (pictures?.size ?: 0) + (videos?.size ?: 0)
}

/** Pictures that have an original. */
fun Property.getOriginalPictures(): RealmList<PropertyMedia> {
	// A new list is built each call; null pictures or no originals give an empty list.
	val originals = RealmList<PropertyMedia>()
	pictures?.filter { it.original != null }?.let { list ->
		originals.addAll(list)
	}
	return originals
}

/** Videos that have an original. */
fun Property.getOriginalVideos(): RealmList<PropertyMedia> {
	// A new list is built each call; null videos give an empty list.
	val originals = RealmList<PropertyMedia>()
	videos?.filter { it.original != null }?.let { list ->
		originals.addAll(list)
	}
	return originals
}
