/*
 * Retrofit requests for a user's notification preferences, consent flags and additional profile
 * data, plus the alert list and an unread check. The reads send user_uid and email as query
 * parameters; each matching write posts a form that also carries devkey and context. Only the
 * alert calls take a resolution, and getNotifications pages with offset and limit.
 */
package cr.legend.renascenca.dao.services

import cr.legend.renascenca.base.BaseResponsePagination
import cr.legend.renascenca.dao.models.ChangePermissionsResponseModel
import cr.legend.renascenca.dao.models.EmptyModel
import cr.legend.renascenca.dao.models.NotificationModel
import cr.legend.renascenca.dao.models.NotificationsSettingsResponseModel
import cr.legend.renascenca.dao.models.UnreadNotificationsModel
import cr.legend.renascenca.dao.models.UserAdditionalDataModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface NotificationsService {
    @GET("contents/users/notifications")
    fun getNotificationsCategories(
            @Query("user_uid") userId: String,
            @Query("email") email: String)
            : Call<NotificationsSettingsResponseModel>

    /**
     * subscriptions is a single string field, and the token argument is sent under the form name
     * context; the reply is read as the same type that getNotificationsCategories returns.
     */
    @FormUrlEncoded
    @POST("contents/users/notificationsset")
    fun setNotificationsSubscription(
            @Field("subscriptions") fields: String,
            @Field("user_uid") userId: String,
            @Field("email") email: String,
            @Field("devkey") devKey: String,
            @Field("context") token: String)
            : Call<NotificationsSettingsResponseModel>

    @GET("contents/users/consent")
    fun getConsent(
            @Query("user_uid") userId: String,
            @Query("email") email: String)
            : Call<ChangePermissionsResponseModel>

    /**
     * Retrofit writes each Boolean into the form body as true or false; receiveContents is sent
     * under the name receive_contests.
     */
    @FormUrlEncoded
    @POST("contents/users/consentset")
    fun setConsent(
            @Field("newsletter_subscription") newsletterSubscribed: Boolean,
            @Field("music_studies") studiesSubscribed: Boolean,
            @Field("receive_invitations") receiveInvitations: Boolean,
            @Field("receive_contests") receiveContents: Boolean,
            @Field("receive_messages") receiveMessages: Boolean,
            @Field("user_uid") userId: String,
            @Field("email") email: String,
            @Field("devkey") devKey: String,
            @Field("context") token: String)
            : Call<ChangePermissionsResponseModel>

    /**
     * The dateTime string is passed as the date query exactly as given, with no formatting applied
     * here.
     */
    @GET("contents/alerts/unread")
    fun checkUnreadNotifications(
            @Query("date") dateTime: String,
            @Query("resolution") resolution: String = "")
            : Call<UnreadNotificationsModel>

    @GET("contents/alerts")
    fun getNotifications(
            @Query("resolution") resolution: String = "app_medium",
            @Query("offset") offset: Int,
            @Query("limit") limit: Int)
            : Call<BaseResponsePagination<List<NotificationModel>>>

    @GET("contents/users/additionaldata")
    fun getUserAdditionalData(
            @Query("user_uid") userId: String,
            @Query("email") email: String)
            : Call<UserAdditionalDataModel>

    /**
     * Form fields follow parameter position, not names: the arguments are sent in order as
     * user_uid, phone, country, address, city, postal_code, then email, devkey and context, and
     * the reply is read as EmptyModel.
     */
    @FormUrlEncoded
    @POST("contents/users/additionaldataset")
    fun setUserAdditionalData(
            @Field("user_uid") newsletterSubscribed: String,
            @Field("phone") studiesSubscribed: String,
            @Field("country") receiveInvitations: String,
            @Field("address") receiveContents: String,
            @Field("city") receiveMessages: String,
            @Field("postal_code") userId: String,
            @Field("email") email: String,
            @Field("devkey") devKey: String,
            @Field("context") token: String)
            : Call<EmptyModel>
}
