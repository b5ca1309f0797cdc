package uni.UNI3CF079B.vm

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import uni.UNI3CF079B.apix.SubmitRechargeBean
import uni.UNI3CF079B.bean.DiscountInfo
import uni.UNI3CF079B.bean.FKBean
import uni.UNI3CF079B.bean.HomeBean
import uni.UNI3CF079B.repotor.MainxRepository
import uni.UNI3CF079B.repotor.datasource.RemotexDataSource
import uni.UNI3CF079B.vm.base.BaseViewModel

/**
 * Each request method starts a new Job on every call, so repeated calls can run at the same time
 * and post to the same LiveData in whatever order they finish.
 */
class MainViewModel(private val mainxRepository: MainxRepository
) : BaseViewModel(RemotexDataSource()) {
    /**
     * These holders are `var`, so assigning a new instance leaves observers on the old one without
     * updates. Observers must attach to the instance that exists when they subscribe.
     */
    var homeBeanLiveData = MutableLiveData<HomeBean>()
    var homeBeanErroeLiveData = MutableLiveData<String>()
    fun getHomeData(map: MutableMap<String, Any>, soure: String): Job =
        launchRequest {
            // With the safe-call chain, a null result from the repository skips both binding and
            // posting, so observers receive nothing rather than a null value.
            mainxRepository.getHomeData(map, soure)?.setViewModel(this@MainViewModel)
                ?.requestLiveData(homeBeanLiveData)
        }


    var getYysLiveDate = MutableLiveData<String>()
    var getYysErrorLiveDate = MutableLiveData<String>()

    // 自动查询运营商
    fun autoGetYys(number: String, countryId: String, soure: String): Job =
        launchRequest {
            mainxRepository.autoGetYys(number, countryId, soure)?.setViewModel(this@MainViewModel)
                ?.requestLiveData(getYysLiveDate)
        }



    //根据历史记录查询后去运营商
    fun getYysByHistory(number: String, countryId: String, soure: String): Job =
        launchRequest {
            // This property is declared further down, but it is initialized during construction,
            // before any method can be called, so the reference is always valid here.
            mainxRepository.getYysByHistory(number, countryId, soure)
                ?.setViewModel(this@MainViewModel)?.requestLiveData(getYysByHistoryLiveDate)
        }

    var getYysByHistoryLiveDate = MutableLiveData<String>()
    var getYysByHistoryErrorLiveDate = MutableLiveData<String>()




    //话费查询
    fun balance(yys: String, mobile: String, country: String, soure: String): Job =
        launchRequest {
            mainxRepository.balance(yys, mobile, country, soure)?.setViewModel(this@MainViewModel)
                ?.requestLiveData(balanceLiveDate)
        }

    var balanceLiveDate = MutableLiveData<String>()

    //清除历史记录
    fun cleanHis(map: MutableMap<String, Any>, soure: String): Job =
        launchRequest {
            mainxRepository.cleanHisRecord(map, soure)?.setViewModel(this@MainViewModel)
                ?.requestLiveData(cleanHisLiveDate)
        }

    var cleanHisLiveDate = MutableLiveData<String>()

    //账单查询
    fun bill(map: MutableMap<String, Any>, soure: String): Job =
        launchRequest {
            mainxRepository.bill(map, soure)?.setViewModel(this@MainViewModel)
                ?.requestLiveData(billQueryLiveDate)
        }

    var billQueryLiveDate = MutableLiveData<SubmitRechargeBean>()
    var billQueryErrowLiveData = MutableLiveData<String>()



    //下单
    fun submitRecharge(map: MutableMap<String, Any>, soure: String): Job =
        launchRequest {
            mainxRepository.getSubmitRechargeOrder(map, soure)?.setViewModel(this@MainViewModel)
                ?.requestLiveData(submitRechargeLiveDate)
        }

    var submitRechargeLiveDate = MutableLiveData<SubmitRechargeBean>()
    var submitRechargeErrowLiveData = MutableLiveData<String>()

    //填单下单
    fun batchSubmit(map: MutableMap<String, Any>, soure: String): Job =
        launchRequest {
            mainxRepository.batchSubmit(map, soure)?.setViewModel(this@MainViewModel)
                ?.requestLiveData(batchSubmitLiveDate)
        }

    var batchSubmitLiveDate = MutableLiveData<SubmitRechargeBean>()
    var batchSubmitErrowLiveData = MutableLiveData<String>()

    //注册上传极光ID
    fun registerJiGuangAlias(map: MutableMap<String, Any>, soure: String): Job =
        launchRequest {
            mainxRepository.registerJiGuangAlias(map, soure)?.setViewModel(this@MainViewModel)
                ?.requestLiveData(registerJiGuangAliasLiveDate)
        }

    var registerJiGuangAliasLiveDate = MutableLiveData<String>()
    var registerJiGuangAliasErrowLiveData = MutableLiveData<String>()


    //获取订单信息
    fun getAgrinOrderInfo(map: MutableMap<String, Any>, soure: String): Job =
        launchRequest {
            mainxRepository.getAgrinOrderInfo(map, soure)?.setViewModel(this@MainViewModel)
                ?.requestLiveData(aginOrderInfoLiveData)
        }

    var aginOrderInfoLiveData = MutableLiveData<HomeBean>()
    var aginOrderInfoErroeLiveData = MutableLiveData<String>()

    /**
     * This method and `getDiscountInfo2` post to separate holders, so an observer of one never
     * receives results from the other.
     */
    fun getDiscountInfo(productid: Int,  soure: String): Job =
        launchRequest {
            mainxRepository.getDiscountInfo(productid, soure)?.setViewModel(this@MainViewModel)
                ?.requestLiveData(discountInfoLiveDate)
        }

    var discountInfoLiveDate = MutableLiveData<DiscountInfo>()


    /**
     * `amout` is passed through to the repository as a string, unparsed.
     */
    fun getDiscountInfo2(productid: Int,amout: String,  soure: String): Job =
        launchRequest {
            mainxRepository.getDiscountInfo2(productid, amout,soure)?.setViewModel(this@MainViewModel)
                ?.requestLiveData(discountInfoLiveDate2)
        }

    var discountInfoLiveDate2 = MutableLiveData<DiscountInfo>()




    /**
     * Only the source tag is sent here. The result is posted to `fkLiveDate`.
     */
    fun fk(soure: String): Job =
        launchRequest {
            mainxRepository.fk(soure)?.setViewModel(this@MainViewModel)?.requestLiveData(fkLiveDate)
        }

    var fkLiveDate = MutableLiveData<FKBean>()


}
