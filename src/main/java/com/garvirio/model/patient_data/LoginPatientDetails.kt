/*
 * Holds a patient's account and profile record that Gson maps to and from JSON, with each property
 * bound to its key by @SerializedName, so a property name can differ from its key, as
 * dataUpdateForDependent does with "updateParentData". Every constructor parameter has a default,
 * so callers can build an instance naming only the fields they need. The photoId property routes
 * writes to userPic so that isFile stays in step with the attached file.
 */
package com.garvirio.model.patient_data

import com.google.gson.annotations.SerializedName
import com.garvirio.model.ProfilePic
import java.io.File

/**
 * As a data class, its equals, hashCode, copy and toString use only the constructor properties;
 * photoId has no backing field and adds nothing to them.
 */
data class LoginPatientDetails(
    @SerializedName("_id")
    var id: String ?= null,
    @SerializedName("accessToken")
    var accessToken: String?= null,
    @SerializedName("address")
    var address: Address?= null,
    @SerializedName("dateOfBirth")
    var dateOfBirth: String?= null,
    @SerializedName("deviceDetails")
    var deviceDetails: DeviceDetails?= null,
    @SerializedName("email")
    var email: String?= null,
    @SerializedName("firstName")
    var firstName: String?= null,
    @SerializedName("firstNameForHIService")
    var firstNameForHIService: String?= null,
    @SerializedName("gender")
    var gender: String?= null,
    @SerializedName("isFile")
    var isFile: Boolean? = false,
    @SerializedName("IHIInfo")
    var IHIInfo: IHIInfo?= null,
    @SerializedName("IHINumber")
    var IHINumber: String ?= null,
    @SerializedName("kin1")
    var kin1: Kin?= null,
    @SerializedName("kin2")
    var kin2: Kin?= null,
    @SerializedName("lastName")
    var lastName: String?= null,
    @SerializedName("lastNameForHIService")
    var lastNameForHIService: String?= null,
    @SerializedName("medicalInfo")
    var medicalInfo: Any?= null,
    @SerializedName("medicareNumber")
    var medicareNumber: String?= null,
    @SerializedName("middleName")
    var middleName: String?= null,
    @SerializedName("middleNameForHIService")
    var middleNameForHIService: String?= null,
    @SerializedName("mobileNo")
    var mobileNo: String?= null,
    @SerializedName("newPassword")
    var newPassword: String?= null,
    @SerializedName("password")
    var password: String?= null,
    @SerializedName("personalInfoUpdatedAt")
    var personalInfoUpdatedAt: String?= null,
    @SerializedName("phoneNumber")
    var phoneNumber: String?= null,
    @SerializedName("postcode")
    var postcode: String?= null,
    @SerializedName("profilePic")
    var profilePic: ProfilePic?= null,
    @SerializedName("refNumber")
    var refNumber: String?= null,
    @SerializedName("refNumerOnMedicareCard")
    var refNumerOnMedicareCard: String?= null,
    @SerializedName("state")
    var state: String?= null,
    @SerializedName("streetName")
    var streetName: String?= null,
    @SerializedName("streetNo")
    var streetNo: String?= null,
    @SerializedName("suburb")
    var suburb: String?= null,
    @SerializedName("updatedAt")
    var updatedAt: String? = null,
    @SerializedName("createdAt")
    var createdAt: String? = null,
    @SerializedName("unitNo")
    var unitNo: String?= null,
    @SerializedName("updateParentData")
    var dataUpdateForDependent: PatientDetails? = null,
    @SerializedName("userPic")
    var userPic: File? = null,
    @SerializedName("whereDidYouHearAboutUs")
    var whereDidYouHearAboutUs: String?= null,
    @SerializedName("dependents")
    var dependents: List<String>? = null
) {
    // Alias for userPic; setting it also flags whether a non-empty file is attached
    var photoId: File?
        get() = userPic
        set(value) {
            // The file is stored first, so the getter returns exactly what was set, including
            // null.
            userPic = value
            // File.length() returns 0 for a missing file, and a null value falls back to 0L, so
            // the flag is true only for an existing non-empty file; for example, a 2048-byte file
            // gives true, while null or an empty file gives false. Assigning userPic directly
            // leaves isFile unchanged.
            isFile = (value?.length() ?: 0L) > 0L
        }
}
