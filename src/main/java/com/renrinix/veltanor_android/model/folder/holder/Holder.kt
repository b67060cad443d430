/*
 * Holds one holder occupant's personal, professional, financial and accessibility data. Gson fills
 * it from JSON, and Android passes it between components as a Parcelable. Callers can copy it with
 * fromOccupant, view it as a HolderInformation through information, or score how much of it is
 * filled in with informationCompletionPercentage. That score counts public properties by
 * reflection and drops the sections that the pension, allocation and professional-situation values
 * switch off. writeToParcel and Creator.createFromParcel share one fixed field order, so adding,
 * removing or reordering a property means changing both of them and the constructor parameter
 * order together.
 */
package com.renrinix.veltanor_android.model.folder.holder

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import com.renrinix.veltanor_android.model.folder.Document
import com.renrinix.veltanor_android.model.folder.OccupantType
import com.renrinix.veltanor_android.model.folder.ProfessionalSituation
import com.renrinix.veltanor_android.model.folder.interfaces.IInformation
import com.renrinix.veltanor_android.model.folder.interfaces.IOccupant

import kotlin.reflect.KVisibility
import kotlin.reflect.full.memberProperties

data class Holder(
    override var occupantType: Int = OccupantType.HOLDER.id,

    var id: String = "",

    // Information
    var lastname: String = "",
    var name: String = "",
    var civility: Int? = null,
    var birthday: String? = null,
    var nationality: Int? = null,
    var familySituation: Int? = null,
    var email: String? = null,
    private var mobile: String? = null,
    var phone: String? = null,
    var birthPostalCode: String? = null,
    var birthCity: String? = null,
    var livingStatus: Int? = null,
    var address: String? = null,
    var postalCode: String? = null,
    var city: String? = null,
    var country: String? = null,
    var professionalSituation: Int? = null,

    // Profession
    @SerializedName("company")
    var proCompany: String? = null,
    @SerializedName("companySiret")
    var proCompanySiret: String? = null,
    var proCountry: String? = null,
    var proCity: String? = null,
    var proAddress: String? = null,
    var proPostalCode: String? = null,
    @SerializedName("dateEmbaucheDt")
    var proDateEmbaucheDt: String? = null,

    // Financial
    private var depositDate: String? = null,
    var isAllocation: Boolean = false,
    var allocationAmount: Float? = null,
    @SerializedName("isPension")
    var getPension: Boolean = false,
    @SerializedName("pensionAmount")
    var getPensionAmount: Float? = null,
    var payPension: Boolean = false,
    var payPensionAmount: Float? = null,

    // Information pmr
    var pmr: Boolean = false,

    var documents: List<Document>? = null
) : IOccupant, Parcelable {

    // Builds a fresh Holder and copies every field across, except occupantType, which keeps the
    // default HOLDER id. The documents list is assigned by reference, so the copy and the source
    // share the same list object.
    override fun fromOccupant(): IOccupant {
        return Holder().apply {
            this.id = this@Holder.id

            this.lastname = this@Holder.lastname
            this.name = this@Holder.name
            this.civility = this@Holder.civility
            this.birthday = this@Holder.birthday
            this.nationality = this@Holder.nationality
            this.familySituation = this@Holder.familySituation
            this.email = this@Holder.email
            this.mobile = this@Holder.mobile
            this.phone = this@Holder.phone
            this.birthPostalCode = this@Holder.birthPostalCode
            this.birthCity = this@Holder.birthCity
            this.livingStatus = this@Holder.livingStatus
            this.address = this@Holder.address
            this.postalCode = this@Holder.postalCode
            this.city = this@Holder.city
            this.country = this@Holder.country
            this.professionalSituation = this@Holder.professionalSituation

            // Profession
            this.proCompany = this@Holder.proCompany
            this.proCompanySiret = this@Holder.proCompanySiret
            this.proCountry = this@Holder.proCountry
            this.proCity = this@Holder.proCity
            this.proAddress = this@Holder.proAddress
            this.proPostalCode = this@Holder.proPostalCode
            this.proDateEmbaucheDt = this@Holder.proDateEmbaucheDt

            // Financial
            this.depositDate = this@Holder.depositDate
            this.address = this@Holder.address
            this.isAllocation = this@Holder.isAllocation
            this.allocationAmount = this@Holder.allocationAmount
            this.getPension = this@Holder.getPension
            this.getPensionAmount = this@Holder.getPensionAmount
            this.payPension = this@Holder.payPension
            this.payPensionAmount = this@Holder.payPensionAmount

            // Information pmr
            this.pmr = this@Holder.pmr

            this.documents = this@Holder.documents
        }
    }

    // Each read builds a new HolderInformation and renames fields on the way: proCompany becomes
    // company, proDateEmbaucheDt becomes dateEmbaucheDt and getPension becomes isPension. Changes
    // made to the returned object therefore never reach this Holder.
    override val information: IInformation
        get() = HolderInformation().apply {
            this.occupantType = this@Holder.occupantType

            this.id = this@Holder.id
            this.lastname = this@Holder.lastname
            this.name = this@Holder.name
            this.civility = this@Holder.civility
            this.birthday = this@Holder.birthday
            this.nationality = this@Holder.nationality
            this.familySituation = this@Holder.familySituation
            this.email = this@Holder.email
            this.phone = this@Holder.phone
            this.birthPostalCode = this@Holder.birthPostalCode
            this.birthCity = this@Holder.birthCity
            this.livingStatus = this@Holder.livingStatus
            this.address = this@Holder.address
            this.postalCode = this@Holder.postalCode
            this.city = this@Holder.city
            this.country = this@Holder.country
            this.professionalSituation = this@Holder.professionalSituation

            // Profession
            this.company = this@Holder.proCompany
            this.companySiret = this@Holder.proCompanySiret
            this.proCountry = this@Holder.proCountry
            this.proCity = this@Holder.proCity
            this.proAddress = this@Holder.proAddress
            this.proPostalCode = this@Holder.proPostalCode
            this.dateEmbaucheDt = this@Holder.proDateEmbaucheDt

            // Financial
            this.depositDate = this@Holder.depositDate
            this.address = this@Holder.address
            this.isAllocation = this@Holder.isAllocation
            this.allocationAmount = this@Holder.allocationAmount
            this.isPension = this@Holder.getPension
            this.pensionAmount = this@Holder.getPensionAmount
            this.payPension = this@Holder.payPension
            this.payPensionAmount = this@Holder.payPensionAmount

            // Information pmr
            this.pmr = this@Holder.pmr

            this.documents = this@Holder.documents
        }

    // Returns a whole-number percentage of the counted public properties that hold a value.
    // memberProperties also returns the computed information and professionalSituationEnum, and
    // these are counted alongside the constructor fields unless removed below.
    override fun informationCompletionPercentage(): Int {
        // Public properties only; sections that do not apply are left out of the count
        val fields = Holder::class.memberProperties.filter { it.visibility == KVisibility.PUBLIC }.toMutableList()

        // Each switch that is off removes its whole group. With getPension false, both getPension
        // and getPensionAmount go, so an unanswered amount does not lower the score.
        if (!getPension) fields.removeIf { it.name.contains("getPension") }
        if (!payPension) fields.removeIf { it.name.contains("payPension") }
        // ignoreCase is needed because isAllocation has a capital A while allocationAmount has a
        // lowercase one.
        if (!isAllocation) fields.removeIf { it.name.contains("allocation", ignoreCase = true) }
        // The prefix test drops every name starting with "pro". Besides the proXxx fields, this
        // also matches professionalSituation and professionalSituationEnum.
        if (!professionalSituationEnum.isProfession()) fields.removeIf { it.name.startsWith("pro") }

        val fieldCount = fields.count()

        // A Boolean is never null, so a false flag counts as filled just as true does. A String or
        // an ArrayList counts only when it is non-empty.
        val filledCount = fields.count { field ->
            val value = field.get(this)
            // The documents property is judged not by its own value but by the isComplete result
            // of a freshly built information object.
            if (field.name == "documents") {
                information.isComplete
            } else {
                value != null && (value !is String || value.isNotEmpty()) && (value !is ArrayList<*> || value.isNotEmpty())
            }
        }

        // The division is done in Double and truncated by toInt. For example, 20 filled out of 30
        // counted gives 66.67 and returns 66, never rounding up.
        return (filledCount / fieldCount.toDouble() * 100).toInt()
    }

    // Converts the stored professionalSituation id to the enum on each read through
    // getProfessionalSituationFromId. The completion count uses it to decide whether the
    // professional fields apply.
    val professionalSituationEnum: ProfessionalSituation
        get() = ProfessionalSituation.getProfessionalSituationFromId(professionalSituation)

    // Writes the fields in exact constructor order. Each nullable Int and Float is preceded by a
    // 0/1 presence flag so null can be told apart from a real value: civility 2 is written as 1
    // then 2, while a null civility is a single 0.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(occupantType)

        out.writeString(id)

        out.writeString(lastname)
        out.writeString(name)
        if (civility == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(civility!!)
        }
        out.writeString(birthday)
        if (nationality == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(nationality!!)
        }
        if (familySituation == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(familySituation!!)
        }
        out.writeString(email)
        out.writeString(mobile)
        out.writeString(phone)
        out.writeString(birthPostalCode)
        out.writeString(birthCity)
        if (livingStatus == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(livingStatus!!)
        }
        out.writeString(address)
        out.writeString(postalCode)
        out.writeString(city)
        out.writeString(country)
        if (professionalSituation == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(professionalSituation!!)
        }

        out.writeString(proCompany)
        out.writeString(proCompanySiret)
        out.writeString(proCountry)
        out.writeString(proCity)
        out.writeString(proAddress)
        out.writeString(proPostalCode)
        out.writeString(proDateEmbaucheDt)

        out.writeString(depositDate)
        // Booleans are written as Ints, 1 for true and 0 for false, and read back with != 0.
        out.writeInt(if (isAllocation) 1 else 0)
        if (allocationAmount == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeFloat(allocationAmount!!)
        }
        out.writeInt(if (getPension) 1 else 0)
        if (getPensionAmount == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeFloat(getPensionAmount!!)
        }
        out.writeInt(if (payPension) 1 else 0)
        if (payPensionAmount == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeFloat(payPensionAmount!!)
        }
        out.writeInt(if (pmr) 1 else 0)
        // documents is written as a presence flag, then the element count, then each Document
        // writing itself with the same flags; Creator reads them back in that order.
        if (documents == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(documents!!.count())
            for (document in documents!!) {
                document.writeToParcel(out, flags)
            }
        }
    }

    // Zero means the flattened content holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Replaces the generated data-class toString, printing the occupant type and the information
    // view instead of every property. Each call builds a new HolderInformation.
    override fun toString(): String {
        return "Holder(occupantType=$occupantType, information=$information)"
    }

    class Creator : Parcelable.Creator<Holder> {
        /**
         * Reads values in the order writeToParcel wrote them, which works because Kotlin evaluates
         * the positional constructor arguments left to right. id, lastname and name come from
         * non-null fields, so the !! relies on writeToParcel having written them. A presence flag
         * read as 0 yields null without consuming a value.
         */
        override fun createFromParcel(parcel: Parcel): Holder {
            return Holder(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else ArrayList<Document>()
                    .apply {
                        // The range end is evaluated once, so the count is read before any
                        // Document. Each Document.CREATOR call then consumes exactly one
                        // document's data.
                        for (i in 0..<parcel.readInt()) {
                            this.add(Document.CREATOR.createFromParcel(parcel))
                        }
                    }
            )
        }

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator requires for
         * unparceling arrays.
         */
        override fun newArray(size: Int): Array<Holder?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Holder> = Creator()
    }
}
