/*
 * Declares the Retrofit endpoints of the patient backend, and each method returns a Call that the
 * caller must execute or enqueue before any request is sent. Form-encoded methods send their
 * fields or maps as url-encoded body fields. Multipart methods send each RequestBody as a named
 * part. Most methods take the authorization header as a string supplied by the caller. Responses
 * are parsed into model types, with CommonResponse used where only status and message are read.
 * Every path starts with a slash, so it replaces any path part of the Retrofit base URL.
 */
package com.garvirio.retrofit2

import com.garvirio.model.ConsultCostData
import com.garvirio.model.TotalConsults
import com.garvirio.model.accept_call.AcceptCall
import com.garvirio.model.app_redirect.AppRedirect
import com.garvirio.model.check_booking.CheckBooking
import com.garvirio.model.check_card.CheckCard
import com.garvirio.model.connect_call.ConnectCall
import com.garvirio.model.consult_gp_fill_detail.ConsultGpFillDetail
import com.garvirio.model.consult_history.ConsultHistory
import com.garvirio.model.dependets.NewDependentFromExistingResponse
import com.garvirio.model.duration_consult_details.ConsultDurationDetails
import com.garvirio.model.faq.Faq
import com.garvirio.model.get_booking_details.ConsultDetail
import com.garvirio.model.get_consult_list.ConsultsList
import com.garvirio.model.get_coupons.GetCoupons
import com.garvirio.model.get_credit_cards.GetCreditCards
import com.garvirio.model.get_home_page_data.GetHomePageData
import com.garvirio.model.hotspot_list.HotspotList
import com.garvirio.model.ihi.IHIResponse
import com.garvirio.model.ihi.IHIResponseNoID
import com.garvirio.model.inbox_messages.GetInboxMessages
import com.garvirio.model.notifications.Notifications
import com.garvirio.model.patient_data.LoginPatientData
import com.garvirio.model.patient_data.PatientData
import com.garvirio.model.upload_image_test.UploadImageResponse

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiInterface {

    @Multipart
    @POST("/api/v4/patient/register")
    fun signUp(@PartMap map: Map<String, @JvmSuppressWildcards RequestBody>): Call<PatientData>

    /**
     * Login and the email or phone check below need no header, and each map entry becomes one form
     * field.
     */
    @FormUrlEncoded
    @POST("/api/v4/patient/login")
    fun login(@FieldMap map: Map<String, String>): Call<LoginPatientData>

    @FormUrlEncoded
    @POST("/api/v4/patient/checkEmailPhone")
    fun verifyEmail(@FieldMap map: Map<String, String>): Call<CommonResponse>

    /**
     * Requires the caller's authorization string, and the result comes back only as a
     * CommonResponse status and message.
     */
    @FormUrlEncoded
    @POST("/api/v4/patient/verifyPatientMedicareForIC")
    fun validateMedicareNumber(@Header("authorization") authorization: String, @FieldMap patientDetails: Map<String, String>): Call<CommonResponse>

    /**
     * Sends a stored authorization value along with the form map and gets back the same
     * LoginPatientData shape as login.
     */
    @FormUrlEncoded
    @POST("/api/v4/patient/accessTokenLogin")
    fun accessLoginCheck(@Header("authorization") authorization: String, @FieldMap map: Map<String, String>): Call<LoginPatientData>

    /**
     * A PUT with a single url-encoded email field and no authorization.
     */
    @FormUrlEncoded
    @PUT("/api/v4/patient/forgotPassword")
    fun forgotPassword(@Field("email") email: String): Call<CommonResponse>

    /**
     * Takes no header and no parameters, so it can be called before login.
     */
    @GET("/api/v4/constants")
    fun getFaqAndLegal(): Call<Faq>

    @FormUrlEncoded
    @POST("/api/v4/patient/checkIfMedicareCardDuplicateExists")
    fun checkForDuplicateMedicare(@Header("authorization") authorization: String, @FieldMap patientDetails: Map<String, String>) : Call<CommonResponse>

    /**
     * The map values are Int, and each one is written as its decimal text in the form body, e.g. 1
     * becomes "1".
     */
    @FormUrlEncoded
    @POST("/api/v4/patient/appSetting")
    fun checkForMobileAppRoute(
        @Header("authorization") authorization: String,
        @FieldMap deviceDetail: Map<String, @JvmSuppressWildcards Int>
    ): Call<AppRedirect>

    @GET("/api/v4/patient/getHomePageData")
    fun getHomeData(@Header("authorization") authorization: String): Call<GetHomePageData>

    /**
     * Sends no body, and the response is typed as Any, so any JSON reply is accepted without a
     * model class.
     */
    @POST("/api/v4/patient/profile/uptodate")
    fun confirmDetailsUpToDate(@Header("authorization") authorization: String): Call<Any>

    /**
     * A POST with form fields whose response is also typed as Any.
     */
    @FormUrlEncoded
    @POST("/api/v4/patient/delete")
    fun deleteAccount(@Header("authorization") authorization: String, @FieldMap deviceDetail: Map<String, String>): Call<Any>

    @GET("/api/v4/patient/getNotifications")
    fun getNotifications(@Header("authorization") authorization: String): Call<Notifications>

    /**
     * patientId goes into the query string, not the body.
     */
    @GET("/api/v4/patient/checkPatientHadAConsultByPatientID")
    fun getTotalNumberOfConsults(@Header("authorization") authorization: String, @Query(value = "patientId") patientId : String): Call<TotalConsults>

    /**
     * status is sent as a single form field string.
     */
    @FormUrlEncoded
    @PUT("/api/v4/patient/updateNotifications")
    fun updateNotifications(@Header("authorization") authorization: String, @Field("status") status : String): Call<CommonResponse>

    @GET("/api/v4/patient/getConsults")
    fun getConsultList(@Header("authorization") authorization: String): Call<ConsultsList>

    /**
     * skip and limit are appended as query parameters in declaration order. For example, skip "20"
     * and limit "10" give ?skip=20&limit=10.
     */
    @GET("/api/v4/patient/booking/getConsultHistory")
    fun consultHistory(@Header("authorization") authorization: String,
                       @Query(value = "skip") skip: String, @Query(value = "limit") limit: String
    ): Call<ConsultHistory>

    @GET("/api/v4/patient/checkBooking")
    fun checkBooking(@Header("authorization") authorization: String): Call<CheckBooking>

    /**
     * A null bookingId makes Retrofit leave the booking_id query parameter out entirely.
     */
    @GET("/api/v4/patient/getBookingDetails")
    fun getBookingDetails(
        @Header("authorization") authorization: String,
        @Query(value = "booking_id") bookingId : String?
    ): Call<ConsultDetail>

    @GET("/api/v4/patient/card/getCreditCards")
    fun getCreditCardData(@Header("authorization") authorization: String): Call<GetCreditCards>

    /**
     * As with booking_id, a null patientId is dropped from the query string.
     */
    @GET("/api/v4/patient/getPatientCouponList")
    fun getCouponsData(@Header("authorization") authorization: String, @Query(value = "patientId") patientId : String?): Call<GetCoupons>

    /**
     * The response reuses the card list model, so the caller receives the card data in the same
     * GetCreditCards shape as getCreditCardData.
     */
    @FormUrlEncoded
    @PUT("/api/v4/patient/card/changeDefaultCards")
    fun changeDefaultCard(@Header("authorization") authorization: String, @Field("cardId") cardId : String): Call<GetCreditCards>

    /**
     * A DELETE that uses query parameters only. A Boolean lastCard is written as true or false,
     * and a null lastCard is omitted.
     */
    @DELETE("/api/v4/patient/card/deleteCreditCards")
    fun deleteCard(@Header("authorization") authorization: String,
                   @Query(value = "cardId") cardId : String, @Query(value = "lastCard") lastCard : Boolean?
    ): Call<GetCreditCards>

    @FormUrlEncoded
    @PUT("/api/v4/patient/changePassword")
    fun changePassword(@Header("authorization") authorization: String, @FieldMap map: Map<String, String>): Call<LoginPatientData>

    @PUT("/api/v4/patient/logout")
    fun logout(@Header("authorization") authorization: String): Call<CommonResponse>

    /**
     * A null appointmentId is skipped, so the form body is then sent without that field.
     */
    @FormUrlEncoded
    @PUT("/api/v4/patient/cancelConsultRequest")
    fun cancelRequest(@Header("authorization") authorization: String, @Field("appointmentId") appointmentId: String?): Call<CommonResponse>

    /**
     * Same form shape as cancelRequest, but the appointmentId here cannot be null and the request
     * goes to the timeout path.
     */
    @FormUrlEncoded
    @PUT("/api/v4/patient/cancelConsultRequestTimeOut")
    fun cancelConsultRequestTimeOut(@Header("authorization") authorization: String, @Field("appointmentId") appointmentId: String): Call<CommonResponse>

    /**
     * A multipart consult request in which each map entry becomes one part named by its key.
     */
    @Multipart
    @POST("/api/v4/patient/requestConsult")
    fun addRequestConsult(@Header("authorization") authorization: String, @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>): Call<ConsultGpFillDetail>

    /**
     * An IHI lookup without authorization. Values typed as Any are sent as their toString text,
     * e.g. Boolean true becomes "true".
     */
    @FormUrlEncoded
    @POST("/api/v4/patient/ihi/check/withoutid")
    fun publicRequestHIServiceSearchIHI(@FieldMap patientDetails: Map<String, @JvmSuppressWildcards Any>): Call<IHIResponseNoID>

    /**
     * The authorized form of the IHI lookup, which takes the same map but parses its reply into
     * IHIResponse instead of IHIResponseNoID.
     */
    @FormUrlEncoded
    @POST("/api/v4/patient/requestHIServiceSearchIHI")
    fun requestHIServiceSearchIHI(@Header("authorization") authorization: String, @FieldMap patientDetails: Map<String, @JvmSuppressWildcards Any>): Call<IHIResponse>

    @Multipart
    @PUT("/api/v4/patient/editProfile")
    fun editProfile(@Header("authorization") authorization: String, @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>): Call<LoginPatientData>

    /**
     * The map values are nullable, but Retrofit throws an IllegalArgumentException for a null
     * value in a FieldMap when the request is built.
     */
    @FormUrlEncoded
    @PUT("/api/v4/patient/call/connectCall")
    fun connectCall(@Header("authorization") authorization: String, @FieldMap map: Map<String, @JvmSuppressWildcards String?>): Call<ConnectCall>

    /**
     * callReject and callAccept are declared to take java.util.HashMap rather than any Map.
     */
    @FormUrlEncoded
    @PUT("/api/v4/patient/call/callReject")
    fun callReject(@Header("authorization") authorization: String, @FieldMap map: HashMap<String, String>): Call<CommonResponse>

    @FormUrlEncoded
    @PUT("/api/v4/patient/call/callAccept")
    fun callAccept(@Header("authorization") authorization: String, @FieldMap map: HashMap<String, String>): Call<AcceptCall>

    /**
     * This path sits under /api/v4/call rather than /api/v4/patient/call, and the nullable map
     * values follow the same FieldMap null rule.
     */
    @FormUrlEncoded
    @PUT("/api/v4/call/endCallByPatient")
    fun endCallByPatient(@Header("authorization") authorization: String, @FieldMap map: HashMap<String, @JvmSuppressWildcards String?>): Call<CommonResponse>

    /**
     * Each card field in the map is sent as url-encoded form text, and only a status and message
     * come back.
     */
    @FormUrlEncoded
    @POST("/api/v4/patient/card/addCreditCard")
    fun addCreditCard(@Header("authorization") authorization: String, @FieldMap map: Map<String, String>): Call<CommonResponse>

    /**
     * Each key in updateKins becomes one form field of the PUT body.
     */
    @FormUrlEncoded
    @PUT("/api/v4/patient/updateKins")
    fun updateKins(@Header("authorization") authorization: String, @FieldMap updateKins: Map<String, String>): Call<CommonResponse>

    //Get Messages List
    @GET("/api/v4/patient/getMessagesPMS")
    fun getInboxMessages(@Header("authorization") authorization: String, @Query(value = "skip") skip : String, @Query(value = "limit") limit : String): Call<GetInboxMessages>

    //Get Messages Search List
    @GET("/api/v4/patient/getMessagesPMS")
    fun searchMessages(@Header("authorization") authorization: String, @Query(value = "skip") skip: String, @Query(value = "limit") limit: String, @Query(value = "searchParam") searchParam: String): Call<GetInboxMessages>

    //Get Favourite Messages List
    @GET("/api/v4/patient/getMessagesPMS")
    fun favMessages(@Header("authorization") authorization: String, @Query(value = "skip") skip: String, @Query(value = "limit") limit: String, @Query(value = "isFavourite") isFavorite: Boolean): Call<GetInboxMessages>

    //Rate Doctor
    @FormUrlEncoded
    @PUT("/api/v4/patient/booking/rateDoctor")
    fun rateDoctor(@Header("authorization") authorization: String, @FieldMap map: Map<String, String>): Call<CommonResponse>

    /**
     * {appointmentId} is replaced in the path by the URL-encoded value, while isFavourite goes in
     * the form body as true or false.
     */
    @FormUrlEncoded
    @PUT("/api/v4/patient/favouritePMS/{appointmentId}")
    fun favorite(@Header("authorization") authorization: String, @Path("appointmentId") appointmentId : String, @Field("isFavourite") isFavourite: Boolean): Call<CommonResponse>

    @POST("/api/v4/patient/dependent/register")
    @Multipart
    fun addNewDependent(@Header("authorization") authorization: String, @PartMap map: HashMap<String, @JvmSuppressWildcards RequestBody>): Call<LoginPatientData>

    /**
     * Nullable map values here hit the same Retrofit null check as connectCall.
     */
    @FormUrlEncoded
    @POST("/api/v4/patient/dependent/existing")
    fun addExistingDependent(@Header("authorization") authorization: String, @FieldMap map: Map<String, @JvmSuppressWildcards String?>): Call<NewDependentFromExistingResponse>

    /**
     * Returns the PatientData model, the same shape signUp uses.
     */
    @GET("/api/v4/patient/dependent/getProfile")
    fun getDependents(@Header("authorization") authorization: String): Call<PatientData>

    /**
     * Mirrors editProfile but targets the dependent path and requires a HashMap.
     */
    @PUT("/api/v4/patient/dependent/editProfile")
    @Multipart
    fun editDependent(@Header("authorization") authorization: String, @PartMap map: HashMap<String, @JvmSuppressWildcards RequestBody>): Call<LoginPatientData>

    /**
     * consultCost and getDurationOfConsult share the ConsultDurationDetails model, and only the
     * second sends consult_id.
     */
    @GET("/api/v4/patient/getConsultCost")
    fun consultCost(@Header("authorization") authorization: String): Call<ConsultDurationDetails>

    @GET("/api/v4/patient/getConsultDetails")
    fun getDurationOfConsult(@Header("authorization") authorization: String, @Query(value = "consult_id") consultId : String): Call<ConsultDurationDetails>

    /**
     * This endpoint and the next share ConsultCostData but live under the /admin and /is paths.
     */
    @GET("/api/v4/admin/getInstantSwitchConsultDetails")
    fun getInstantConsultPriceAPI(@Header("authorization") authorization: String): Call<ConsultCostData>

    @GET("/api/v4/is/getInstantSwitchConsultDetailsMedicinalCannabis")
    fun getMedicinalCannabisConsultPriceAPI(@Header("authorization") authorization: String): Call<ConsultCostData>

    /**
     * Takes only the header and parses the reply into HotspotList.
     */
    @GET("/api/v4/patient/getCovidHotSpots")
    fun getHotspotList(@Header("authorization") authorization: String): Call<HotspotList>

    /**
     * The parameter named patientId holds the whole field map, and a null value in it fails like
     * the other nullable FieldMaps.
     */
    @FormUrlEncoded
    @POST("/api/v4/patient/addPatientCoupon")
    fun addNewCoupon(@Header("authorization") authorization: String, @FieldMap patientId : Map<String, @JvmSuppressWildcards String?>): Call<CommonResponse>

    // uploadImage Test
    @Multipart
    @POST("/api/v4/patient/newUploadImageForTestConnection")
    fun uploadImageForTest(@Header("authorization") authorization: String, @Part map : MultipartBody.Part): Call<UploadImageResponse>
}
