/*
 * Passes each request through to the RemotexDataSource held in mainDatasource and hands back the
 * ResultData it returns. No method keeps state between calls or needs a call order. Every method
 * is a suspend function, so callers run it from a coroutine. Each method forwards its arguments,
 * soure included, in the order it receives them.
 */
package app.repository

import app.repository.datasource.RemotexDataSource
import uni.UNI3CF079B.apix.ResultData
import uni.UNI3CF079B.apix.SubmitRechargeBean
import uni.UNI3CF079B.bean.DiscountInfo
import uni.UNI3CF079B.bean.FKBean
import uni.UNI3CF079B.bean.HomeBean

/**
 * The data source is supplied by the caller and kept as a public val, so outside code can also
 * reach it directly.
 */
class MainxRepository(val mainDatasource: RemotexDataSource) {
    suspend fun getHomeData(params: Map<String, Any>, soure: String): ResultData<HomeBean> {
        val data = mainDatasource.getHomeData(params, soure)
        if (data is ResultData.Success) {
        }
        // Success or not, the value from the data source is returned as is, so callers must handle
        // the non-success cases of ResultData themselves.
        return data
    }


    /**
     * Takes the same productid and soure as getDiscountInfo2 but has no amout argument.
     */
    suspend fun getDiscountInfo(productid: Int, soure: String): ResultData<DiscountInfo> {
        val data = mainDatasource.getDiscountInfo(productid, soure)
        if (data is ResultData.Success) {
        }
        return data
    }


    suspend fun getDiscountInfo2(productid: Int, amout: String,soure:String): ResultData<DiscountInfo> {
        // amout is forwarded as a string, untouched, so any number format is left to the data
        // source.
        val data = mainDatasource.getDiscountInfo2(productid, amout,soure)
        if (data is ResultData.Success) {
        }
        return data
    }




    /**
     * All four strings go to the data source in the same order, so swapping mobile, country or
     * soure changes the request.
     */
    suspend fun balance(yys: String, mobile: String, country: String, soure: String): ResultData<String> {
        val data = mainDatasource.balance(yys, mobile, country, soure)
        if (data is ResultData.Success) {
        }
        return data
    }

    /**
     * The params map reaches the data source unchanged, with no keys added or checked here.
     */
    suspend fun registerJiGuangAlias(params: Map<String, Any>, soure: String): ResultData<String> {
        val data = mainDatasource.registerJiGuangAlias(params, soure)
        if (data is ResultData.Success) {
        }
        return data
    }


    suspend fun bill(params: Map<String, Any>, soure: String): ResultData<SubmitRechargeBean> {
        val data = mainDatasource.bill(params, soure)
        if (data is ResultData.Success) {
        }
        return data
    }

    /*批量充值 */
    suspend fun batchSubmit(params: Map<String, Any>, soure: String): ResultData<SubmitRechargeBean> {
        // Shares the SubmitRechargeBean result type with bill and submitRecharge, though it calls
        // its own data source method.
        val data = mainDatasource.batchSubmit(params, soure)
        if (data is ResultData.Success) {
        }
        return data
    }

    /**
     * The number, countryId and soure are its only inputs.
     */
    suspend fun autoGetYys(
        number: String,
        countryId: String,
        soure: String,
    ): ResultData<String> {
        val data = mainDatasource.autoGetYys(number, countryId, soure)
        if (data is ResultData.Success) {
        }
        return data
    }


    //清理记录
    suspend fun cleanHis(params: Map<String, Any>, soure: String): ResultData<String> {
        val data = mainDatasource.cleanHis(params, soure)
        if (data is ResultData.Success) {
        }
        return data
    }

    //查历史
    suspend fun getYysByHistory(number: String, countryId: String, soure: String): ResultData<String> {
        // Takes the same three arguments as autoGetYys but calls getYysByHistory on the data
        // source instead.
        val data = mainDatasource.getYysByHistory(number, countryId, soure)
        if (data is ResultData.Success) {
        }
        return data
    }


    suspend fun fk(soure: String): ResultData<FKBean> {
        // The data source method called here is fkRequest, not fk, and soure is the only argument
        // it receives.
        val data = mainDatasource.fkRequest(soure)
        if (data is ResultData.Success) {
        }
        return data
    }


    suspend fun submitRecharge(params: Map<String, Any>, soure: String): ResultData<SubmitRechargeBean> {
        val data = mainDatasource.submitRecharge(params, soure)
        if (data is ResultData.Success) {
        }
        return data
    }

}
