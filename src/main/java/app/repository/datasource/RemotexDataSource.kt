/*
 * Turns each server call into a ResultData. Every public method gets an ApixService from
 * service(), makes the one matching call inside safeApiCall, and passes the ApixResponse to
 * answer(), which picks Success or ErrorMessage. The soure argument is passed through unchanged
 * and becomes the `source` query parameter of ApixService. The class has no fields, so its methods
 * keep no state between calls and can be called in any order.
 */
package app.repository.datasource

import uni.UNI3CF079B.apix.ApixResponse
import uni.UNI3CF079B.apix.ApixRetrofitClient
import uni.UNI3CF079B.apix.ResultData
import uni.UNI3CF079B.apix.SubmitRechargeBean
import uni.UNI3CF079B.bean.DiscountInfo
import uni.UNI3CF079B.bean.FKBean
import uni.UNI3CF079B.bean.HomeBean
import uni.UNI3CF079B.bean.MessageBean
import uni.UNI3CF079B.bean.MineBean
import uni.UNI3CF079B.bean.UnreadBean
import uni.UNI3CF079B.uts.safeApiCall

/**
 * Calls the server through ApixRetrofitClient. State 200 with data is Success, any other state is
 * the server's ErrorMessage, and a failed call is Error (safeApiCall).
 */
class RemotexDataSource {
    /**
     * Builds a new ApixRetrofitClient with host type 1 on every call, so each request gets its
     * service afresh instead of holding one in a field.
     */
    private fun service() = ApixRetrofitClient(1).getService()

    /**
     * Only the state and the data decide between Success and ErrorMessage; the message matters
     * only on the error side.
     */
    private fun <T : Any> answer(response: ApixResponse<T>): ResultData<T> {
        val data = response.data
        // A 200 state still needs non-null data. For example, {state 200, message "ok", data null}
        // becomes ErrorMessage("ok"), and a null message becomes ErrorMessage("").
        return if (response.state == 200 && data != null) ResultData.Success(data)
        else ResultData.ErrorMessage(response.message ?: "")
    }

    suspend fun getHomeData(params: Map<String, Any>, soure: String): ResultData<HomeBean> =
        safeApiCall { answer(service().getHomeData(params, soure)) }

    /**
     * Same endpoint as getDiscountInfo2, but sends no amount.
     */
    suspend fun getDiscountInfo(productid: Int, soure: String): ResultData<DiscountInfo> =
        safeApiCall { answer(service().getDiscountInfo(productid, soure)) }

    /**
     * Also sends amout as the `amount` query parameter of app/discount.
     */
    suspend fun getDiscountInfo2(productid: Int, amout: String, soure: String): ResultData<DiscountInfo> =
        safeApiCall { answer(service().getDiscountInfo2(productid, amout, soure)) }

    suspend fun balance(yys: String, mobile: String, country: String, soure: String): ResultData<String> =
        safeApiCall { answer(service().balance(yys, mobile, country, soure)) }

    /**
     * The params map becomes the JSON body sent to app/push/alias.
     */
    suspend fun registerJiGuangAlias(params: Map<String, Any>, soure: String): ResultData<String> =
        safeApiCall { answer(service().registerJiGuangAlias(params, soure)) }

    suspend fun bill(params: Map<String, Any>, soure: String): ResultData<SubmitRechargeBean> =
        safeApiCall { answer(service().bill(params, soure)) }

    suspend fun batchSubmit(params: Map<String, Any>, soure: String): ResultData<SubmitRechargeBean> =
        safeApiCall { answer(service().batchSubmit(params, soure)) }

    suspend fun autoGetYys(number: String, countryId: String, soure: String): ResultData<String> =
        safeApiCall { answer(service().autoGetYys(number, countryId, soure)) }

    suspend fun cleanHis(params: Map<String, Any>, soure: String): ResultData<String> =
        safeApiCall { answer(service().cleanHis(params, soure)) }

    suspend fun getYysByHistory(number: String, countryId: String, soure: String): ResultData<String> =
        safeApiCall { answer(service().getYysByHistory(number, countryId, soure)) }

    /**
     * Calls the service method fk; the FKBean carries the fk flag and a message.
     */
    suspend fun fkRequest(soure: String): ResultData<FKBean> =
        safeApiCall { answer(service().fk(soure)) }

    suspend fun submitRecharge(params: Map<String, Any>, soure: String): ResultData<SubmitRechargeBean> =
        safeApiCall { answer(service().submitRecharge(params, soure)) }

    /**
     * Calls getMineData; the "2" belongs only to this wrapper's name.
     */
    suspend fun getMineData2(soure: String): ResultData<MineBean> =
        safeApiCall { answer(service().getMineData(soure)) }

    /**
     * Passes page straight to the service, whose list starts at page 1.
     */
    suspend fun messages(page: Int, soure: String): ResultData<MessageBean> =
        safeApiCall { answer(service().messages(page, soure)) }

    suspend fun unread(soure: String): ResultData<UnreadBean> =
        safeApiCall { answer(service().unread(soure)) }

    /**
     * The map goes as the request body; MessageRepository casts its map to Map<String, Any> before
     * calling this.
     */
    suspend fun markReaded(params: Map<String, Any>, soure: String): ResultData<String> =
        safeApiCall { answer(service().markReaded(params, soure)) }
}
