/*
 * Holds one co-holder's personal, professional, allowance and pension data plus attached
 * documents, and converts it between forms: Gson field names through SerializedName, a
 * field-by-field copy, a HolderInformation view, and Android Parcel writing and reading.
 * informationCompletionPercentage reads the public properties by reflection. It drops the sections
 * that the flags or the professional situation switch off, and asks the information view whether
 * the documents are complete. writeToParcel and Creator.createFromParcel share one positional
 * field order, which also follows the constructor parameter order, so all three must change
 * together.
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

/**
 * Private mobile and depositDate are left out of the reflection-based completion count, yet
 * fromOccupant still copies them, and they are still parcelled and printed.
 */
data class CoHolder(
        override var occupantType: Int      =   OccupantType.CO_HOLDER.id,
        var id:             String          =   "",
        var lastname:       String?         =   null,
        var name:           String?         =   null,
        var civility:       Int?            =   null,
        var birthday:       String?         =   null,
        var nationality:    Int?            =   null,
        var familySituation: Int?           =   null,
        var email:          String?         =   null,
        private var mobile: String?         =   null,
        var  phone:         String?         =   null,
        var birthPostalCode:String?         =   null,
        var birthCity:      String?         =   null,
        var livingStatus:   Int?            =   null,
        var address:        String?         =   null,
        var postalCode:     String?         =   null,
        var city:           String?         =   null,
        var country:        String?         =   null,
        var professionalSituation: Int?     =   null,
        @SerializedName("company")
        var proCompany:     String?         =   null,
        @SerializedName("companySiret")
        var proCompanySiret:String?         =   null,
        var proCountry:     String?         =   null,
        var proCity:        String?         =   null,
        var proAddress:     String?         =   null,
        var proPostalCode:  String?         =   null,
        @SerializedName("dateEmbaucheDt")
        var proDateEmbaucheDt: String?      =   null,
        private var depositDate: String?    =   null,
        var isAllocation:   Boolean         =   false,
        var allocationAmount: Float?        =   null,
        @SerializedName("isPension")
        var getPension:     Boolean         =   false,
        @SerializedName("pensionAmount")
        var getPensionAmount: Float?        =   null,
        var payPension:     Boolean         =   false,
        var payPensionAmount: Float?        =   null,
        var pmr:            Boolean         =   false,
        var documents:      List<Document>? =   null
): IOccupant, Parcelable {

    // Recomputed from the Int id on every read, and it decides below whether the pro-prefixed
    // fields count toward completion. Being public, it also appears among the reflected
    // properties.
    val professionalSituationEnum: ProfessionalSituation
        get() = ProfessionalSituation.getProfessionalSituationFromId(professionalSituation)

    // Builds a new CoHolder and assigns each field by hand. documents receives the same list
    // instance rather than a copy, and occupantType is not assigned, so the result keeps the
    // CO_HOLDER default.
    override fun fromOccupant(): IOccupant {
        return CoHolder().also {
            it.id =  this.id
            it.lastname = this.lastname
            it.name = this.name
            it.civility = this.civility
            it.birthday = this.birthday
            it.nationality = this.nationality
            it.familySituation = this.familySituation
            it.email = this.email
            it.mobile = this.mobile
            it.phone = this.phone
            it.birthPostalCode = this.birthPostalCode
            it.birthCity = this.birthCity
            it.livingStatus = this.livingStatus
            it.address = this.address
            it.postalCode = this.postalCode
            it.city = this.city
            it.country = this.country
            it.professionalSituation = this.professionalSituation
            it.proCompany = this.proCompany
            it.proCompanySiret = this.proCompanySiret
            it.proCountry = this.proCountry
            it.proCity = this.proCity
            it.proAddress = this.proAddress
            it.proPostalCode = this.proPostalCode
            it.proDateEmbaucheDt = this.proDateEmbaucheDt
            it.depositDate = this.depositDate
            it.address = this.address
            it.isAllocation = this.isAllocation
            it.allocationAmount = this.allocationAmount
            it.getPension = this.getPension
            it.getPensionAmount = this.getPensionAmount
            it.payPension = this.payPension
            it.payPensionAmount = this.payPensionAmount
            it.pmr = this.pmr
            it.documents = this.documents
        }
    }

    // The getter builds a fresh HolderInformation on every access, so setting its fields does not
    // change this object. proCompany, proCompanySiret and proDateEmbaucheDt map to company,
    // companySiret and dateEmbaucheDt, and getPension and getPensionAmount map to isPension and
    // pensionAmount.
    override val information: IInformation get() {
        return HolderInformation().also {
            it.occupantType = occupantType
            it.id = id
            it.lastname = lastname
            it.name = name
            it.civility = civility
            it.birthday = this.birthday
            it.nationality = nationality
            it.familySituation = familySituation
            it.email = email
            it.phone = phone
            it.birthPostalCode = birthPostalCode
            it.birthCity = birthCity
            it.livingStatus = livingStatus
            it.address = address
            it.postalCode = postalCode
            it.city = city
            it.country = country
            it.professionalSituation = professionalSituation
            it.company = proCompany
            it.companySiret = proCompanySiret
            it.proCountry = proCountry
            it.proCity = proCity
            it.proAddress = proAddress
            it.proPostalCode = proPostalCode
            it.dateEmbaucheDt = proDateEmbaucheDt
            it.depositDate = depositDate
            it.address = address
            it.isAllocation = isAllocation
            it.allocationAmount = allocationAmount
            it.isPension = getPension
            it.pensionAmount = getPensionAmount
            it.payPension = payPension
            it.payPensionAmount = payPensionAmount
            it.pmr = pmr
            it.documents = documents
        }
    }

    // Share of filled public properties, leaving out the sections that do not apply
    override fun informationCompletionPercentage(): Int {
        // Reflection returns every public property, so occupantType, the Boolean flags,
        // professionalSituationEnum and the computed information getter are counted too. Since
        // none of them can be null, they always count as filled.
        val fields = CoHolder::class.memberProperties.filter {
            (it.visibility == KVisibility.PUBLIC)
        }.toMutableList()
        // contains matches both the flag and its amount, for example getPension and
        // getPensionAmount, so an unset pension flag takes two entries out of the count.
        if(!getPension) fields.removeAll { it.name.contains("getPension") }
        if(!payPension) fields.removeAll { it.name.contains("payPension") }
        // "allocation" ignores case, so this removes isAllocation with allocationAmount, as the
        // pension flags go with their amounts.
        if(!isAllocation) fields.removeAll { it.name.contains("allocation", ignoreCase = true) }
        // startsWith("pro") also matches professionalSituation and professionalSituationEnum. For
        // a non-professional situation those two leave the count along with the seven pro-prefixed
        // fields.
        if(!professionalSituationEnum.isProfession()) {
            fields.removeAll { it.name.startsWith("pro") }
        }

        var filledCount = 0
        fields.forEach {
            val value = it.get(this)
            // documents is judged by information.isComplete rather than by whether the list is
            // empty. Each check goes through the getter and builds a new HolderInformation.
            if(it.name == "documents") {
                if(information.isComplete) {
                    filledCount++
                }
            } else if(value != null
                    && (!(value is String && value.isEmpty())
                            && !(value is ArrayList<*> && value.isEmpty()))) {
                // A value counts when it is non-null and not an empty String or ArrayList. A
                // string of spaces and an amount of 0f therefore both count as filled.
                filledCount++
            }
        }
        // Integer truncation rounds down; for example 17 filled out of 24 counted gives 70.8,
        // returned as 70. fields is never empty here because the always-present properties stay in
        // the list.
        return (filledCount.toDouble() / fields.size * 100).toInt()
    }

    // Prints the Gson-side names company, companySiret, dateEmbaucheDt, isPension and
    // pensionAmount instead of the property names, and includes the private mobile and
    // depositDate. The quoted pro fields print as 'null' when they are unset.
    override fun toString(): String {
        return "CoHolder(occupantType=$occupantType, id='$id', lastname=$lastname, name=$name, civility=$civility, birthday=$birthday, nationality=$nationality, familySituation=$familySituation, email=$email, mobile=$mobile, phone=$phone, birthPostalCode=$birthPostalCode, birthCity=$birthCity, livingStatus=$livingStatus, address=$address, postalCode=$postalCode, city=$city, country=$country, professionalSituation=$professionalSituation, company=$proCompany, companySiret=$proCompanySiret, proCountry='$proCountry', proCity='$proCity', proAddress='$proAddress', proPostalCode='$proPostalCode', dateEmbaucheDt='$proDateEmbaucheDt', depositDate=$depositDate, isAllocation=$isAllocation, allocationAmount=$allocationAmount, isPension=$getPension, pensionAmount=$getPensionAmount, payPension=$payPension, payPensionAmount=$payPensionAmount, pmr=$pmr, documents=$documents)"
    }

    // Returning 0 declares that the parcelled data holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable Int or Float is written as a 1/0 presence flag, followed by the value only
    // when it is present. Each Boolean is written as 1 or 0, and writeString handles null on its
    // own. Every write must line up, position for position, with a read in createFromParcel.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(occupantType)
        out.writeString(id)
        out.writeString(lastname)
        out.writeString(name)
        // Example: civility 2 writes 1 then 2, while a null civility writes only 0, so the reader
        // must skip reading the value.
        if(civility == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(civility!!)
        }
        out.writeString(birthday)
        if(nationality == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(nationality!!)
        }
        if(familySituation == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(familySituation!!)
        }
        out.writeString(email)
        out.writeString(mobile)
        out.writeString(phone)
        out.writeString(birthPostalCode)
        out.writeString(birthCity)
        if(livingStatus == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(livingStatus!!)
        }
        out.writeString(address)
        out.writeString(postalCode)
        out.writeString(city)
        out.writeString(country)
        if(professionalSituation == null) out.writeInt(0) else {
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
        out.writeInt(if(isAllocation) 1 else 0)
        if(allocationAmount == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeFloat(allocationAmount!!)
        }
        out.writeInt(if(getPension) 1 else 0)
        if(getPensionAmount == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeFloat(getPensionAmount!!)
        }
        out.writeInt(if(payPension) 1 else 0)
        if(payPensionAmount == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeFloat(payPensionAmount!!)
        }
        out.writeInt(if(pmr) 1 else 0)
        // A list of two documents writes 1, then 2, then each Document's own data. A null list
        // writes only 0.
        if(documents == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(documents!!.size)
            documents!!.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoHolder> = Creator()
    }

    // The arguments are read positionally in constructor order, so each read matches the write in
    // the same position in writeToParcel. The !! on id relies on writeToParcel always writing the
    // non-null id.
    class Creator: Parcelable.Creator<CoHolder> {
        override fun createFromParcel(parcel: Parcel): CoHolder {
            return CoHolder(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if(parcel.readInt() == 0) null else parcel.readInt(),
                    if(parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if(parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    if(parcel.readInt() == 0) null else parcel.readFloat(),
                    parcel.readInt() != 0,
                    if(parcel.readInt() == 0) null else parcel.readFloat(),
                    parcel.readInt() != 0,
                    if(parcel.readInt() == 0) null else parcel.readFloat(),
                    parcel.readInt() != 0,
                    if(parcel.readInt() == 0) null else ArrayList<Document>().apply {
                        // The range end reads the count once, before the first Document, which
                        // matches the size written ahead of the documents.
                        for(i in 0 until parcel.readInt()) {
                            // Document.CREATOR reads what Document.writeToParcel wrote, so the two
                            // must stay in step.
                            add(Document.CREATOR.createFromParcel(parcel))
                        }
                    }
            )
        }

        /**
         * Returns an all-null array of the requested size, as Parcelable.Creator requires for
         * reading arrays.
         */
        override fun newArray(size: Int): Array<CoHolder?> {
            return arrayOfNulls(size)
        }
    }
}
