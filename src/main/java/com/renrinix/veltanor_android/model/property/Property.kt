/*
 * Holds one property listing as a mutable data class that JSON mappers fill from payloads and that
 * Android can pass between components as a Parcelable. Jackson annotations on the class and Gson
 * annotations on two fields control how JSON keys map to fields. writeToParcel and the nested
 * Creator carry every constructor field across a Parcel by hand. Because a Parcel is a flat stream
 * with no field names, the writer and the reader must visit the fields in exactly the same order
 * and use the same encoding. The PropertyMedia lists and the PropertyTransport value are written
 * and read by their own Parcelable code.
 */
package com.renrinix.veltanor_android.model.property

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Property(
        var id: String = "",
        @SerializedName(value = "priceWithCharges", alternate = ["price"])
        var priceWithCharges: Double? = null,
        var priceWithoutCharges: Double? = null,
        var accroche: String? = null,
        var address: String? = null,
        var postalCode: String? = null,
        var city: String? = null,
        var rooms: Int? = null,
        var area: Double? = null,
        var bedrooms: Int? = null,
        var floor: String? = null,
        var street: String? = null,
        var parkingOutdoor: Boolean? = null,
        var parkingIndoor: Boolean? = null,
        var nbDeposit: Int? = null,
        var parkingBox: Boolean? = null,
        var elevator: Boolean? = null,
        var caretaker: Boolean? = null,
        var dpeElecCode: String? = "",
        var dpeGazCode: String? = "",
        var dpeElec: Int? = null,
        var dpeGaz: Int? = null,
        var pictures: MutableList<PropertyMedia>? = ArrayList(),
        var videos: MutableList<PropertyMedia>? = ArrayList(),
        var title: String? = "",
        var latitude: Double? = null,
        var longitude: Double? = null,
        var reference: String? = null,
        var locked: Boolean? = null,
        var recall: Boolean? = null,
        var candidacy: Boolean? = null,
        var physicalVisit: Boolean? = null,
        var visioVisit: Boolean? = null,
        var contactPhone: String? = null,
        var newHousing: Boolean? = null,
        var reservataire: Boolean? = null,
        var link3d: String? = null,
        var meuble: Boolean? = null,
        var realPriceWithCharges: Double? = null,
        var rentalCosts: Double? = null,
        var annexRent: Double? = null,
        var parkingNoCharges: Double? = null,
        var parkingProvisions: Double? = null,
        var parkingWithCharges: Double? = null,
        var securityDeposit: Double? = null,
        var priceIncreasedReference: Double? = null,
        var priceSquareMeter: Double? = null,
        var rentSupplement: Double? = null,
        var rentSupplementDescription: String? = null,
        private val link: String? = null,
        var transport: PropertyTransport? = null,
        @Expose
        @SerializedName(value = "description")
        var summary: String? = null,
        var application: String? = null,
        var consulted: Boolean? = false
) : Parcelable {

        // Reports no special contents such as file descriptors, so the bitmask is 0 for every
        // instance.
        override fun describeContents(): Int {
                return 0
        }

        // Nullable values are preceded by a presence flag (0 = null, 1 = value follows).
        override fun writeToParcel(dest: Parcel, flags: Int) {
                // with(dest) makes each write call target the parcel directly. The order of these
                // calls is the wire format, and createFromParcel reads them back in the same
                // sequence. Any reordering, insertion or removal here needs the same change in
                // Creator.
                with(dest) {
                        // id is non-null, so it is written without a presence flag. The reader
                        // relies on that and asserts non-null.
                        writeString(id)
                        // Example: priceWithCharges = null and priceWithoutCharges = 850.0 write
                        // 0, then 1 and 850.0. The reader takes the 0 as null, then reads the 1
                        // and pulls 850.0.
                        if (priceWithCharges == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeDouble(priceWithCharges!!)
                        }
                        if (priceWithoutCharges == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeDouble(priceWithoutCharges!!)
                        }
                        // Strings carry no separate flag because Parcel.writeString records null
                        // itself. readString then returns either null or the text as written,
                        // which keeps null apart from an empty string.
                        writeString(accroche)
                        writeString(address)
                        writeString(postalCode)
                        writeString(city)
                        // Int fields use the same flag scheme with writeInt for the value. rooms =
                        // 3 becomes 1, 3, and rooms = null becomes a single 0.
                        if (rooms == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(rooms!!)
                        }
                        // area is a Double, so writeDouble follows its flag. Reading it back with
                        // readInt instead would misalign every later value.
                        if (area == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeDouble(area!!)
                        }
                        if (bedrooms == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(bedrooms!!)
                        }
                        writeString(floor)
                        writeString(street)
                        // A present Boolean takes two ints: the flag, then 1 for true or 0 for
                        // false. parkingOutdoor = false writes 1, 0, while null writes only 0, so
                        // true, false and null all survive the round trip.
                        if (parkingOutdoor == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                // Comparing the nullable value with == true turns it into 1 or 0
                                // without a !! on the Boolean.
                                writeInt(if (parkingOutdoor == true) 1 else 0)
                        }
                        if (parkingIndoor == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(if (parkingIndoor == true) 1 else 0)
                        }
                        if (nbDeposit == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(nbDeposit!!)
                        }
                        if (parkingBox == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(if (parkingBox == true) 1 else 0)
                        }
                        if (elevator == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(if (elevator == true) 1 else 0)
                        }
                        if (caretaker == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(if (caretaker == true) 1 else 0)
                        }
                        // dpeElecCode and dpeGazCode default to an empty string but can still hold
                        // null. writeString keeps whichever one is held.
                        writeString(dpeElecCode)
                        writeString(dpeGazCode)
                        if (dpeElec == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(dpeElec!!)
                        }
                        if (dpeGaz == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(dpeGaz!!)
                        }
                        // A null list and an empty list are encoded differently. Null writes 0,
                        // while an empty list writes 1 and then a count of 0, and the reader
                        // rebuilds null or an empty ArrayList to match.
                        if (pictures == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                // The count comes before the elements so the reader knows how many
                                // PropertyMedia entries to read before moving on to videos.
                                writeInt(pictures!!.size)
                                // Each element writes its own fields through
                                // PropertyMedia.writeToParcel with the same flags. That layout
                                // must match what PropertyMedia.CREATOR reads.
                                pictures!!.forEach { it.writeToParcel(dest, flags) }
                        }
                        // videos repeats the pictures layout: flag, count, then each element.
                        if (videos == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(videos!!.size)
                                videos!!.forEach { it.writeToParcel(dest, flags) }
                        }
                        // title defaults to an empty string but may be null, and it is written as
                        // held.
                        writeString(title)
                        if (latitude == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeDouble(latitude!!)
                        }
                        if (longitude == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeDouble(longitude!!)
                        }
                        writeString(reference)
                        if (locked == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(if (locked == true) 1 else 0)
                        }
                        if (recall == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(if (recall == true) 1 else 0)
                        }
                        if (candidacy == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(if (candidacy == true) 1 else 0)
                        }
                        if (physicalVisit == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(if (physicalVisit == true) 1 else 0)
                        }
                        if (visioVisit == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(if (visioVisit == true) 1 else 0)
                        }
                        writeString(contactPhone)
                        if (newHousing == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(if (newHousing == true) 1 else 0)
                        }
                        if (reservataire == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(if (reservataire == true) 1 else 0)
                        }
                        writeString(link3d)
                        if (meuble == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(if (meuble == true) 1 else 0)
                        }
                        // From here through rentSupplement, every amount is a Double behind a
                        // presence flag, and each is read back with readDouble in the same order.
                        if (realPriceWithCharges == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeDouble(realPriceWithCharges!!)
                        }
                        if (rentalCosts == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeDouble(rentalCosts!!)
                        }
                        if (annexRent == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeDouble(annexRent!!)
                        }
                        if (parkingNoCharges == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeDouble(parkingNoCharges!!)
                        }
                        if (parkingProvisions == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeDouble(parkingProvisions!!)
                        }
                        if (parkingWithCharges == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeDouble(parkingWithCharges!!)
                        }
                        if (securityDeposit == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeDouble(securityDeposit!!)
                        }
                        if (priceIncreasedReference == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeDouble(priceIncreasedReference!!)
                        }
                        if (priceSquareMeter == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeDouble(priceSquareMeter!!)
                        }
                        if (rentSupplement == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeDouble(rentSupplement!!)
                        }
                        writeString(rentSupplementDescription)
                        // link is private, but it is still written here and passed back to the
                        // constructor, so it survives a parcel round trip.
                        writeString(link)
                        // transport carries no count. After the 1 flag, its own writeToParcel
                        // output follows directly, and the reader hands the parcel to the
                        // PropertyTransport creator at this exact position.
                        if (transport == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                transport!!.writeToParcel(dest, flags)
                        }
                        // summary is parcelled under its Kotlin name. The description key mapping
                        // affects only JSON.
                        writeString(summary)
                        writeString(application)
                        // consulted defaults to false, but a null value is still written as the
                        // single 0 flag. It comes back as null, not false.
                        if (consulted == null) {
                                writeInt(0)
                        } else {
                                writeInt(1)
                                writeInt(if (consulted == true) 1 else 0)
                        }
                }
        }

        // Rebuilds a Property by reading values in the same sequence writeToParcel wrote them.
        // Each read advances the parcel position, so reading one value too many or too few shifts
        // every later field.
        class Creator : Parcelable.Creator<Property> {
                override fun createFromParcel(source: Parcel): Property {
                        // id is always written as a non-null string, which the !! asserts. A
                        // parcel not produced by writeToParcel can make this throw.
                        val id = source.readString()!!
                        // Each nullable value reads its flag first. Only a non-zero flag leads to
                        // the value read, mirroring the if/else in the writer.
                        val priceWithCharges = if (source.readInt() == 0) null else source.readDouble()
                        val priceWithoutCharges = if (source.readInt() == 0) null else source.readDouble()
                        val accroche = source.readString()
                        val address = source.readString()
                        val postalCode = source.readString()
                        val city = source.readString()
                        val rooms = if (source.readInt() == 0) null else source.readInt()
                        val area = if (source.readInt() == 0) null else source.readDouble()
                        val bedrooms = if (source.readInt() == 0) null else source.readInt()
                        val floor = source.readString()
                        val street = source.readString()
                        // A present Boolean is true for any non-zero second int, so the written 1
                        // maps to true and 0 maps to false.
                        val parkingOutdoor = if (source.readInt() == 0) null else source.readInt() != 0
                        val parkingIndoor = if (source.readInt() == 0) null else source.readInt() != 0
                        val nbDeposit = if (source.readInt() == 0) null else source.readInt()
                        val parkingBox = if (source.readInt() == 0) null else source.readInt() != 0
                        val elevator = if (source.readInt() == 0) null else source.readInt() != 0
                        val caretaker = if (source.readInt() == 0) null else source.readInt() != 0
                        val dpeElecCode = source.readString()
                        val dpeGazCode = source.readString()
                        val dpeElec = if (source.readInt() == 0) null else source.readInt()
                        val dpeGaz = if (source.readInt() == 0) null else source.readInt()
                        // pictures follows the same flag, count, elements sequence. The inner
                        // pictures list shadows the outer name only inside this block.
                        val pictures = if (source.readInt() == 0) null
                        else {
                                // Presizing the ArrayList with count avoids growing it while it
                                // loads. A count of 0 yields an empty list, not null.
                                val count = source.readInt()
                                val pictures = ArrayList<PropertyMedia>(count)
                                // PropertyMedia.CREATOR consumes exactly what one PropertyMedia
                                // wrote. That leaves the parcel at the next element, or at the
                                // videos flag after the last one.
                                for (i in 0 until count) pictures.add(PropertyMedia.CREATOR.createFromParcel(source))
                                pictures
                        }
                        val videos = if (source.readInt() == 0) null
                        else {
                                val count = source.readInt()
                                val videos = ArrayList<PropertyMedia>(count)
                                for (i in 0 until count) videos.add(PropertyMedia.CREATOR.createFromParcel(source))
                                videos
                        }
                        val title = source.readString()
                        // latitude and longitude are separate nullable Doubles, each with its own
                        // flag, so one can come back present while the other is null.
                        val latitude = if (source.readInt() == 0) null else source.readDouble()
                        val longitude = if (source.readInt() == 0) null else source.readDouble()
                        val reference = source.readString()
                        // Flag ints and value ints look the same in the stream, so only their
                        // order tells them apart. For locked, the first int decides null, and only
                        // then does the second int give the value.
                        val locked = if (source.readInt() == 0) null else source.readInt() != 0
                        val recall = if (source.readInt() == 0) null else source.readInt() != 0
                        val candidacy = if (source.readInt() == 0) null else source.readInt() != 0
                        val physicalVisit = if (source.readInt() == 0) null else source.readInt() != 0
                        val visioVisit = if (source.readInt() == 0) null else source.readInt() != 0
                        val contactPhone = source.readString()
                        val newHousing = if (source.readInt() == 0) null else source.readInt() != 0
                        val reservataire = if (source.readInt() == 0) null else source.readInt() != 0
                        val link3d = source.readString()
                        val meuble = if (source.readInt() == 0) null else source.readInt() != 0
                        val realPriceWithCharges = if (source.readInt() == 0) null else source.readDouble()
                        val rentalCosts = if (source.readInt() == 0) null else source.readDouble()
                        val annexRent = if (source.readInt() == 0) null else source.readDouble()
                        val parkingNoCharges = if (source.readInt() == 0) null else source.readDouble()
                        val parkingProvisions = if (source.readInt() == 0) null else source.readDouble()
                        val parkingWithCharges = if (source.readInt() == 0) null else source.readDouble()
                        val securityDeposit = if (source.readInt() == 0) null else source.readDouble()
                        val priceIncreasedReference = if (source.readInt() == 0) null else source.readDouble()
                        val priceSquareMeter = if (source.readInt() == 0) null else source.readDouble()
                        val rentSupplement = if (source.readInt() == 0) null else source.readDouble()
                        val rentSupplementDescription = source.readString()
                        // link is read at the same position it was written, between
                        // rentSupplementDescription and the transport flag.
                        val link = source.readString()
                        // parcelableCreator looks up the CREATOR of PropertyTransport, which then
                        // reads the fields that PropertyTransport.writeToParcel put at this
                        // position.
                        val transport = if (source.readInt() == 0) null else kotlinx.parcelize.parcelableCreator<PropertyTransport>().createFromParcel(source)
                        val summary = source.readString()
                        val application = source.readString()
                        val consulted = if (source.readInt() == 0) null else source.readInt() != 0
                        // Arguments are positional in constructor declaration order, and the
                        // parcel order follows that same order. A new field needs matching changes
                        // in the constructor, writeToParcel, the reads above and this call.
                        return Property(id, priceWithCharges, priceWithoutCharges, accroche, address, postalCode, city, rooms, area,
                                bedrooms, floor, street, parkingOutdoor, parkingIndoor, nbDeposit, parkingBox, elevator, caretaker,
                                dpeElecCode, dpeGazCode, dpeElec, dpeGaz, pictures, videos,
                                title, latitude, longitude, reference, locked, recall, candidacy, physicalVisit, visioVisit, contactPhone,
                                newHousing, reservataire, link3d, meuble, realPriceWithCharges, rentalCosts, annexRent, parkingNoCharges,
                                parkingProvisions, parkingWithCharges, securityDeposit, priceIncreasedReference, priceSquareMeter, rentSupplement,
                                rentSupplementDescription, link, transport, summary, application, consulted)
                }

                /**
                 * Allocates an array of the requested size for Parcel to use, with every slot
                 * starting as null.
                 */
                override fun newArray(size: Int) = arrayOfNulls<Property>(size)
        }

        // Android looks up a static CREATOR field when unparcelling. @JvmField exposes this
        // property as that plain static field on Property, not only through a companion getter.
        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Property> = Creator()
        }
}
