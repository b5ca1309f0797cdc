/*
 * Retrofit turns each suspend method into an HTTP call on the path in its annotation, relative to
 * the client's base URL. It parses the answer body, through the client's converter, into an
 * ApixResponse. @Query arguments go into the URL, and @Body maps are serialised as the request
 * body. bill, submitRecharge, batchSubmit and recharge return a SubmitRechargeBean, and its
 * orderCode and random are the two values getOrderDetail later takes.
 */
package uni.UNI3CF079B.apix

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import uni.UNI3CF079B.bean.CountrylistBean
import uni.UNI3CF079B.bean.DiscountInfo
import uni.UNI3CF079B.bean.FKBean
import uni.UNI3CF079B.bean.HomeBean
import uni.UNI3CF079B.bean.MessageBean
import uni.UNI3CF079B.bean.MineBean
import uni.UNI3CF079B.bean.TelBookBean
import uni.UNI3CF079B.bean.UnreadBean
import uni.UNI3CF079B.bean.Wallet
import uni.UNI3CF079B.bean.Withdraw_Content
import uni.UNI3CF079B.bean.counp
import uni.UNI3CF079B.bean.OrderDetailBean
import uni.UNI3CF079B.bean.PayResultBean

/**
 * The server's calls. The app's source channel goes as the query parameter `source`; the calls
 * that take only a map carry whatever the caller put in it.
 */
interface ApixService {
    @POST("app/home")
    suspend fun getHomeData(@Body params: Map<String, @JvmSuppressWildcards Any>, @Query("source") source: String): ApixResponse<HomeBean>

    /**
     * Sends the number and country id to app/yys/auto; the answer's data is a plain string.
     */
    @GET("app/yys/auto")
    suspend fun autoGetYys(@Query("number") number: String, @Query("countryId") countryId: String, @Query("source") source: String): ApixResponse<String>

    /**
     * Same query fields as autoGetYys, sent to app/yys/history instead.
     */
    @GET("app/yys/history")
    suspend fun getYysByHistory(@Query("number") number: String, @Query("countryId") countryId: String, @Query("source") source: String): ApixResponse<String>

    /**
     * All four values go as query parameters; nothing is sent in a body.
     */
    @GET("app/balance")
    suspend fun balance(@Query("yys") yys: String, @Query("mobile") mobile: String, @Query("country") country: String, @Query("source") source: String): ApixResponse<String>

    @POST("app/history/clean")
    suspend fun cleanHis(@Body params: Map<String, @JvmSuppressWildcards Any>, @Query("source") source: String): ApixResponse<String>

    /**
     * Returns a SubmitRechargeBean, like submitRecharge and batchSubmit.
     */
    @POST("app/bill")
    suspend fun bill(@Body params: Map<String, @JvmSuppressWildcards Any>, @Query("source") source: String): ApixResponse<SubmitRechargeBean>

    @POST("app/order/submit")
    suspend fun submitRecharge(@Body params: Map<String, @JvmSuppressWildcards Any>, @Query("source") source: String): ApixResponse<SubmitRechargeBean>

    @POST("app/order/batch")
    suspend fun batchSubmit(@Body params: Map<String, @JvmSuppressWildcards Any>, @Query("source") source: String): ApixResponse<SubmitRechargeBean>

    @POST("app/push/alias")
    suspend fun registerJiGuangAlias(@Body params: Map<String, @JvmSuppressWildcards Any>, @Query("source") source: String): ApixResponse<String>

    /**
     * Shares the app/discount path with getDiscountInfo2; this form leaves out the amount
     * parameter.
     */
    @GET("app/discount")
    suspend fun getDiscountInfo(@Query("productId") productId: Int, @Query("source") source: String): ApixResponse<DiscountInfo>

    /**
     * The same GET as getDiscountInfo, with amount added as a text query parameter.
     */
    @GET("app/discount")
    suspend fun getDiscountInfo2(@Query("productId") productId: Int, @Query("amount") amount: String, @Query("source") source: String): ApixResponse<DiscountInfo>

    @GET("app/fk")
    suspend fun fk(@Query("source") source: String): ApixResponse<FKBean>

    @GET("app/mine")
    suspend fun getMineData(@Query("source") source: String): ApixResponse<MineBean>

    /**
     * The answer holds two lists, dataCn and data, both of CountrylistBean.Data.
     */
    @GET("app/country/list")
    suspend fun countryList(@Query("source") source: String): ApixResponse<CountrylistBean>

    /** Sends the SMS code; the map carries phone, areaCode, device, agree and source. */
    @POST("app/sms/send")
    suspend fun send(@Body params: MutableMap<String, @JvmSuppressWildcards Any>): ApixResponse<String>

    /** Logs in with the SMS code; the answer is the token. */
    @POST("app/sms/login")
    suspend fun smsLogin(@Body params: MutableMap<String, @JvmSuppressWildcards Any>): ApixResponse<String>

    /**
     * The data is a list, with one TelBookBean per country, each holding its operators' numbers.
     */
    @GET("app/telbook")
    suspend fun telBook(@Query("source") source: String): ApixResponse<List<TelBookBean>>

    /**
     * Takes no source parameter, so the server sees a source only if the caller put it in the map.
     */
    @POST("app/telbook/delete")
    suspend fun deleteTelBook(@Body params: MutableMap<String, @JvmSuppressWildcards Any>): ApixResponse<String>

    /**
     * Body-only like deleteTelBook: no separate source query.
     */
    @POST("app/withdraw")
    suspend fun tixian(@Body params: MutableMap<String, @JvmSuppressWildcards Any>): ApixResponse<String>

    /**
     * The data is a list of Withdraw_Content records.
     */
    @GET("app/withdraw/records")
    suspend fun withdrawRecords(@Query("source") source: String): ApixResponse<List<Withdraw_Content>>

    @GET("app/wallet")
    suspend fun wallet(@Query("source") source: String): ApixResponse<Wallet>

    /**
     * The data is a list of counp items.
     */
    @GET("app/coupons")
    suspend fun coupons(@Query("source") source: String): ApixResponse<List<counp>>

    /**
     * Takes the same orderCode and random pair that a SubmitRechargeBean returns and that
     * MainActivity forwards for "orderDetail".
     */
    @GET("app/order/detail")
    suspend fun getOrderDetail(@Query("orderCode") orderCode: String, @Query("random") random: String, @Query("source") source: String): ApixResponse<OrderDetailBean>

    /**
     * Sends only the map body; no source query is added.
     */
    @POST("app/order/close")
    suspend fun closeOrder(@Body params: Map<String, @JvmSuppressWildcards Any>): ApixResponse<String>

    /**
     * Like closeOrder, the map is the whole request.
     */
    @POST("app/order/delete")
    suspend fun deleteOrder(@Body params: Map<String, @JvmSuppressWildcards Any>): ApixResponse<String>

    /** The payment parameters of an unpaid order for payType 1 (WeChat) or 2 (Alipay). */
    @POST("app/pay")
    suspend fun getPayInfo(@Body params: Map<String, @JvmSuppressWildcards Any>, @Query("source") source: String): ApixResponse<PayResultBean>

    /**
     * Posts the map to app/pay/balance along with the source query; the data is a string.
     */
    @POST("app/pay/balance")
    suspend fun payByBalance(@Body params: Map<String, @JvmSuppressWildcards Any>, @Query("source") source: String): ApixResponse<String>

    /** A recharge order of the wallet for the amount. */
    @POST("app/recharge")
    suspend fun recharge(@Body params: Map<String, @JvmSuppressWildcards Any>, @Query("source") source: String): ApixResponse<SubmitRechargeBean>

    /** The user's messages, newest first, one page at a time from page 1. */
    @GET("app/message/list")
    suspend fun messages(@Query("page") page: Int, @Query("source") source: String): ApixResponse<MessageBean>

    /**
     * The data is an UnreadBean holding a single unread count.
     */
    @GET("app/message/unread")
    suspend fun unread(@Query("source") source: String): ApixResponse<UnreadBean>

    /** Marks the message of the map's id read. */
    @POST("app/message/read")
    suspend fun markReaded(@Body params: Map<String, @JvmSuppressWildcards Any>, @Query("source") source: String): ApixResponse<String>
}
