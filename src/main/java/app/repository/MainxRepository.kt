package app.repository

import app.repository.datasource.RemotexDataSource
import uni.UNI3CF079B.apix.ResultData
import uni.UNI3CF079B.apix.SubmitRechargeBean
import uni.UNI3CF079B.bean.DiscountInfo
import uni.UNI3CF079B.bean.FKBean
import uni.UNI3CF079B.bean.HomeBean

/**
 * Each method passes its arguments to the data source unchanged and returns its ResultData as is,
 * whether it is a Success or not, so callers must check the result type themselves.
 */
class MainxRepository(val mainDatasource: RemotexDataSource) {
    suspend fun getHomeData(params: Map<String, Any>, string: String): ResultData<HomeBean> {
        val data = mainDatasource.getHomeData(params, string)
        // The Success check has an empty body, so the result is not changed, cached or stored
        // here.
        if (data is ResultData.Success) {
        }
        return data
    }


    /**
     * Takes the same type and token as getDiscountInfo2 but has no did argument.
     */
    suspend fun getDiscountInfo(type: Int, token: String): ResultData<DiscountInfo> {
        val data = mainDatasource.getDiscountInfo(type, token)
        if (data is ResultData.Success) {
        }
        return data
    }


    suspend fun getDiscountInfo2(type: Int, token: String,did:String): ResultData<DiscountInfo> {
        val data = mainDatasource.getDiscountInfo2(type, token,did)
        if (data is ResultData.Success) {
        }
        return data
    }




    /**
     * All four strings go to the data source in the same order, so swapping spCode, op or vt
     * changes the request.
     */
    suspend fun balance(token: String, spCode: String, op: String, vt: String): ResultData<String> {
        val data = mainDatasource.balance(token, spCode, op, vt)
        if (data is ResultData.Success) {
        }
        return data
    }

    suspend fun registerJiGuangAlias(params: Map<String, Any>, token: String): ResultData<String> {
        val data = mainDatasource.registerJiGuangAlias(params, token)
        if (data is ResultData.Success) {
        }
        return data
    }


    suspend fun bill(params: Map<String, Any>, token: String): ResultData<SubmitRechargeBean> {
        val data = mainDatasource.bill(params, token)
        if (data is ResultData.Success) {
        }
        return data
    }

    /*批量充值 */
    suspend fun batchSubmit(params: Map<String, Any>, token: String): ResultData<SubmitRechargeBean> {
        val data = mainDatasource.batchSubmit(params, token)
        if (data is ResultData.Success) {
        }
        return data
    }

    /**
     * Needs no token, unlike most calls here; account, ac and sign are its only inputs.
     */
    suspend fun autoGetYys(
        account: String,
        ac: String,
        sign: String,
    ): ResultData<String> {
        val data = mainDatasource.autoGetYys(account, ac, sign)
        if (data is ResultData.Success) {
        }
        return data
    }


    //清理记录
    suspend fun cleanHis(params: Map<String, Any>, token: String): ResultData<String> {
        val data = mainDatasource.cleanHis(params, token)
        if (data is ResultData.Success) {
        }
        return data
    }

    //查历史
    suspend fun getYysByHistory(account: String, ac: String, sign: String): ResultData<String> {
        val data = mainDatasource.getYysByHistory(account, ac, sign)
        if (data is ResultData.Success) {
        }
        return data
    }


    suspend fun fk(token: String): ResultData<FKBean> {
        val data = mainDatasource.fkRequest(token)
        if (data is ResultData.Success) {
        }
        return data
    }


    suspend fun submitRecharge(params: Map<String, Any>, token: String): ResultData<SubmitRechargeBean> {
        val data = mainDatasource.submitRecharge(params, token)
        if (data is ResultData.Success) {
        }
        return data
    }

}
