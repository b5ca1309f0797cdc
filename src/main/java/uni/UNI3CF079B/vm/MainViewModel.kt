/*
 * Each public call starts its own coroutine in viewModelScope and returns its Job, so the caller
 * can cancel it, and the scope cancels it when the ViewModel is cleared. Most calls hand the work
 * to a helper task object or an extension function. registerJiGuangAlias and getDiscountInfo call
 * mainxRepository themselves. Outcomes reach the UI through MutableLiveData fields, mostly in
 * success/error pairs, and observers read them instead of the returned Job.
 */
package uni.UNI3CF079B.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.MainxRepository
import app.repository.datasource.RemotexDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uni.UNI3CF079B.apix.ResultData
import uni.UNI3CF079B.apix.SubmitRechargeBean
import uni.UNI3CF079B.bean.DiscountInfo
import uni.UNI3CF079B.bean.FKBean
import uni.UNI3CF079B.bean.HomeBean
import uni.UNI3CF079B.vm.base.BaseViewModel
import uni.UNI3CF079B.vm.base.loadMineData

/**
 * mainxRepository serves the calls made directly here, while the base class gets its own new
 * RemotexDataSource instance.
 */
class MainViewModel(val mainxRepository: MainxRepository
) : BaseViewModel(RemotexDataSource()) {
    /**
     * These LiveData fields are vars, but observers attach to the instance, so reassigning one
     * would leave existing observers on the old object.
     */
    var homeBeanLiveData = MutableLiveData<HomeBean>()
    var homeBeanErroeLiveData = MutableLiveData<String>()
    /**
     * Calls are not deduplicated: two quick calls run two coroutines, and whichever finishes last
     * decides what observers finally see.
     */
    fun getHomeData(map: MutableMap<String, Any>, soure: String): Job =
        viewModelScope.launch { loadHomeData(map, soure) }


    var getYysLiveDate = MutableLiveData<String>()
    var getYysErrorLiveDate = MutableLiveData<String>()

    // 自动查询运营商
    fun autoGetYys(number: String, countryId: String, soure: String): Job =
        viewModelScope.launch { AutoGetYysTask(this@MainViewModel, number, countryId, soure).run() }



    //根据历史记录查询后去运营商
    fun getYysByHistory(number: String, countryId: String, soure: String): Job =
        viewModelScope.launch {
            // The holders are declared further down, but they are initialized during construction,
            // before any method can be called, so the references are always valid here.
            handleYysByHistory(number, countryId, soure)
        }

    var getYysByHistoryLiveDate = MutableLiveData<String>()
    var getYysByHistoryErrorLiveDate = MutableLiveData<String>()




    //话费查询
    fun balance(yys: String, mobile: String, country: String, soure: String): Job =
        viewModelScope.launch { MainViewModelBalance(this@MainViewModel, yys, mobile, country, soure).load() }

    var balanceLiveDate = MutableLiveData<String>()

    //清除历史记录
    fun cleanHis(map: MutableMap<String, Any>, soure: String): Job =
        viewModelScope.launch { CleanHisCoroutine(this@MainViewModel, map, soure).execute() }

    var cleanHisLiveDate = MutableLiveData<String>()

    //账单查询
    fun bill(map: MutableMap<String, Any>, soure: String): Job =
        viewModelScope.launch { BillTask(this@MainViewModel, map, soure).run() }

    var billQueryLiveDate = MutableLiveData<SubmitRechargeBean>()
    var billQueryErrowLiveData = MutableLiveData<String>()



    //下单
    fun submitRecharge(map: MutableMap<String, Any>, soure: String): Job =
        viewModelScope.launch { launchSubmitRecharge(map, soure) }

    var submitRechargeLiveDate = MutableLiveData<SubmitRechargeBean>()
    var submitRechargeErrowLiveData = MutableLiveData<String>()

    //填单下单
    fun batchSubmit(map: MutableMap<String, Any>, soure: String): Job =
        viewModelScope.launch { BatchSubmitCoroutine(this@MainViewModel, map, soure).execute() }

    var batchSubmitLiveDate = MutableLiveData<SubmitRechargeBean>()
    var batchSubmitErrowLiveData = MutableLiveData<String>()

    //注册上传极光ID
    fun registerJiGuangAlias(map: MutableMap<String, Any>, soure: String): Job =
        viewModelScope.launch {
            // withContext suspends this coroutine while the repository call runs on the IO pool,
            // then resumes on the scope's main dispatcher, which is why the branches below may set
            // .value directly rather than postValue.
            when(val result = withContext(Dispatchers.IO) {
                mainxRepository.registerJiGuangAlias(map, soure)

            }) {
                is ResultData.Success -> {
                    registerJiGuangAliasLiveDate.value = result.data
                }
                is ResultData.ErrorMessage -> {
                        registerJiGuangAliasErrowLiveData.value = result.message
                }
                is ResultData.Error -> {
                    // When the exception carries no message, toString() on the null yields the
                    // literal text "null", and that is what error observers receive.
                    registerJiGuangAliasErrowLiveData.value = result.exception.message.toString()
                }
            }
        }

    var registerJiGuangAliasLiveDate = MutableLiveData<String>()
    var registerJiGuangAliasErrowLiveData = MutableLiveData<String>()


    //获取订单信息
    fun getAgrinOrderInfo(map: MutableMap<String, Any>, soure: String): Job =
        viewModelScope.launch { fetchAgrinOrderInfo(map, soure) }

    /**
     * Carries the same HomeBean type as homeBeanLiveData but is a separate holder, so home data
     * and order info do not overwrite each other.
     */
    var aginOrderInfoLiveData = MutableLiveData<HomeBean>()
    var aginOrderInfoErroeLiveData = MutableLiveData<String>()

    fun getDiscountInfo(productid: Int,  soure: String): Job =
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                mainxRepository.getDiscountInfo(productid, soure)

            }
            // Only Success is handled; ErrorMessage and Error results are dropped, so
            // discountInfoLiveDate keeps its previous value and no error reaches observers.
            if (result is ResultData.Success) {
                discountInfoLiveDate.value = result.data
            }
        }

    var discountInfoLiveDate = MutableLiveData<DiscountInfo>()


    /**
     * Unlike getDiscountInfo, this variant also passes an amount string and is handled by a
     * separate extension function.
     */
    fun getDiscountInfo2(productid: Int,amout: String,  soure: String): Job =
        viewModelScope.launch { handleDiscountInfo2(productid, amout, soure) }

    /**
     * This is a separate holder from discountInfoLiveDate, so observers of the first discount
     * query are not triggered by it.
     */
    var discountInfoLiveDate2 = MutableLiveData<DiscountInfo>()




    fun fk(soure: String): Job =
        viewModelScope.launch { fetchFk(soure) }

    /**
     * Has no error counterpart, unlike most operations above.
     */
    var fkLiveDate = MutableLiveData<FKBean>()

    /**
     * Reloads the mine data (balance included) into mineLiveData, or the server's message into
     * errorLiveData.
     */
    fun loadChannelData(soure: String): Job =
        viewModelScope.launch { loadMineData(soure) }


}
