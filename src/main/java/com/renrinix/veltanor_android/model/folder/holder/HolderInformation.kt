/*
 * Holds one folder holder's identity, home, professional and income details as a mutable bean that
 * Gson and Jackson can fill from JSON. Situations such as civility or living status are stored as
 * numeric ids. filesTypes turns those ids into the list of file types the holder must supply.
 * isComplete checks the required fields, the company rule for some professional situations and
 * isOccupantFilesComplete. fromInformation builds a new instance carrying the same values.
 */
package com.renrinix.veltanor_android.model.folder.holder

import app.property.DocumentHelper
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.renrinix.veltanor_android.model.folder.Civility
import com.renrinix.veltanor_android.model.folder.Document
import com.renrinix.veltanor_android.model.folder.FamilySituation
import com.renrinix.veltanor_android.model.folder.FolderFileType
import com.renrinix.veltanor_android.model.folder.LivingStatus
import com.renrinix.veltanor_android.model.folder.Nationality
import com.renrinix.veltanor_android.model.folder.ProfessionalSituation
import com.renrinix.veltanor_android.model.folder.interfaces.IInformation
import com.google.gson.annotations.SerializedName

/**
 * With ignoreUnknown set, Jackson skips JSON properties that have no matching field instead of
 * failing the whole deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class HolderInformation : IInformation {
    /**
     * Gson reads this field from the "id" key; the empty-string default keeps id non-null even
     * when the key is absent.
     */
    @SerializedName("id")
    override var id = ""
    override var lastname: String? = ""
    override var name: String? = ""
    /**
     * These Int fields are ids that filesTypes resolves through the matching getXFromId lookup;
     * null means nothing was chosen, so that situation adds no file types.
     */
    var civility: Int? = null
    var birthday: String? = null
    var nationality: Int? = null
    var familySituation: Int? = null
    override var email: String? = null
    var phone: String? = null
    var birthPostalCode: String? = null
    var birthCity: String? = null
    var occupantType: Int? = null
    var livingStatus: Int? = null
    var address: String? = null
    var postalCode: String? = null
    var city: String? = null
    var country: String? = null
    var professionalSituation: Int? = null
    var company: String? = null
    var companySiret: String? = null
    var proCountry: String? = null
    var proCity: String? = null
    var proAddress: String? = null
    var proPostalCode: String? = null
    var dateEmbaucheDt: String? = null
    var depositDate: String? = null
    /**
     * When true, filesTypes adds LAST_CAF_BILLING; isComplete never looks at allocationAmount or
     * the other amounts.
     */
    var isAllocation = false
    var allocationAmount: Float? = null
    var isPension = false
    var pensionAmount: Float? = null
    var pmr = false
    var payPension = false
    var payPensionAmount: Float? = null


    /**
     * Documents are only assigned and copied in this class; the completeness of files is judged
     * through isOccupantFilesComplete.
     */
    override var documents: List<Document>? = null
    /**
     * Rebuilt on every read, with no caching. Identity types come first, then the types of each
     * chosen situation in a fixed order, then LAST_CAF_BILLING. Duplicates are kept. For example,
     * a set civility and isAllocation true, with all other ids null, gives the identity types,
     * then the civility types, then LAST_CAF_BILLING.
     */
    override val filesTypes: List<FolderFileType>
        get() {
            val result: MutableList<FolderFileType> = ArrayList()
            result.addAll(DocumentHelper.getIdentityDocumentTypes())
            civility?.let { result.addAll(Civility.getCivilityFromId(it).filesTypes)}
            nationality?.let { result.addAll(Nationality.getNationalityFromId(it).filesTypes)}
            familySituation?.let { result.addAll(FamilySituation.getFamilySituationFromId(it).filesTypes)}
            livingStatus?.let { result.addAll(LivingStatus.getLivingStatusFromId(it).filesTypes)}
            professionalSituation?.let { result.addAll(ProfessionalSituation.getProfessionalSituationFromId(it).filesTypes)}
            if(isAllocation) {
                result.add(FolderFileType.LAST_CAF_BILLING)
            }
            return result
        }

    /**
     * Plain field dump with quotes around text values; occupantType, depositDate and documents are
     * left out.
     */
    override fun toString(): String {
        return ("HolderInformation("
                + "id='" + id + '\'' +
                ", lastname='" + lastname + '\'' +
                ", name='" + name + '\'' +
                ", civility=" + civility +
                ", birthday='" + birthday + '\'' +
                ", nationality=" + nationality +
                ", familySituation=" + familySituation +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", birthPostalCode='" + birthPostalCode + '\'' +
                ", birthCity='" + birthCity + '\'' +
                ", livingStatus=" + livingStatus +
                ", address='" + address + '\'' +
                ", postalCode='" + postalCode + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", professionalSituation=" + professionalSituation +
                ", company='" + company + '\'' +
                ", companySiret='" + companySiret + '\'' +
                ", proCountry='" + proCountry + '\'' +
                ", proCity='" + proCity + '\'' +
                ", proAddress='" + proAddress + '\'' +
                ", proPostalCode='" + proPostalCode + '\'' +
                ", dateEmbaucheDt='" + dateEmbaucheDt + '\'' +
                ", isAllocation='" + isAllocation + '\'' +
                ", allocationAmount='" + allocationAmount + '\'' +
                ", isPension='" + isPension + '\'' +
                ", pensionAmount='" + pensionAmount + '\'' +
                ", pmr='" + pmr + '\'' +
                ", payPension='" + payPension + '\'' +
                ", payPensionAmount='" + payPensionAmount + '\'' +
                ')')
    }

    /**
     * True only when every required field is filled, the company rule passes where it applies, and
     * isOccupantFilesComplete holds.
     */
    override val isComplete: Boolean
        get() {
            val informationList = listOf(
                lastname,
                name,
                birthday,
                civility,
                nationality,
                familySituation,
                email,
                phone,
                birthPostalCode,
                birthCity,
                livingStatus,
                address,
                postalCode,
                city,
                country,
                professionalSituation
            )
            // Every field is required: a String counts only when it is not blank, any other value
            // only when it is non-null.
            var areInformationsValid = informationList.all {
                if(it is String)
                    it.isNotBlank()
                else
                    it != null
            }

            // isSiretApplicable receives the raw id, which may be null. When it returns true, both
            // company and companySiret must be non-empty. Note that isNotEmpty accepts a value of
            // spaces only, unlike the isNotBlank check used above.
            val isSiretApplicable = ProfessionalSituation.isSiretApplicable(professionalSituation)
            val isSiretInformed = companySiret?.isNotEmpty() == true
            val isCompanyInformed = company?.isNotEmpty() == true
            val isSiretAndCompanyOk = (isSiretInformed
                    && isCompanyInformed)
            // This can only turn a valid result into an invalid one; it never rescues missing
            // required fields.
            if (isSiretApplicable) areInformationsValid =
                areInformationsValid && isSiretAndCompanyOk

            // The file check is evaluated even when the field checks have already failed; both
            // results must be true.
            val areFilesValid = isOccupantFilesComplete
            return areInformationsValid && areFilesValid
        }

    /**
     * Returns a fresh HolderInformation with the fields copied one by one. id is not copied, so
     * the result keeps the empty default id. documents is assigned by reference, so both instances
     * share the same list object.
     */
    public override fun fromInformation(): IInformation {
        val information = HolderInformation()
        information.occupantType = occupantType
        information.lastname = lastname
        information.name = name
        information.civility = civility
        information.birthday = birthday
        information.nationality = nationality
        information.familySituation = familySituation
        information.email = email
        information.phone = phone
        information.birthPostalCode = birthPostalCode
        information.birthCity = birthCity
        information.livingStatus = livingStatus
        information.address = address
        information.postalCode = postalCode
        information.city = city
        information.country = country
        information.professionalSituation = professionalSituation
        information.company = company
        information.companySiret = companySiret
        information.proCountry = proCountry
        information.proCity = proCity
        information.proAddress = proAddress
        information.proPostalCode = proPostalCode
        information.dateEmbaucheDt = dateEmbaucheDt
        information.depositDate = depositDate
        information.address = address
        information.isAllocation = isAllocation
        information.allocationAmount = allocationAmount
        information.isPension = isPension
        information.pensionAmount = pensionAmount
        information.payPension = payPension
        information.payPensionAmount = payPensionAmount
        information.pmr = pmr
        information.documents = documents
        return information
    }
}
