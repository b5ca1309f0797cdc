/*
 * Robolectric tests of MainViewModel, taken through Koin from a started MainActivity and run
 * against the server from startStubServer. Each model method sends one request and posts the
 * answer to its own success LiveData; for the calls in errorPairs, a refusal or failed connection
 * instead goes to a matching error LiveData. errorPairs is shared by the refusal test and the
 * stopped-server test, which check that the error LiveData gets a message while the success
 * LiveData stays null. loadMineData is checked for no login, a stale token and a good one.
 */
package uni.UNI3CF079B.vm

import uni.UNI3CF079B.stopApp
import androidx.lifecycle.LiveData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.StubServer
import uni.UNI3CF079B.await
import uni.UNI3CF079B.config.AppConfig
import uni.UNI3CF079B.startStubServer
import uni.UNI3CF079B.ui.MainActivity
import uni.UNI3CF079B.vm.base.loadMineData

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private lateinit var server: StubServer
    private lateinit var model: MainViewModel

    @Before
    fun setUp() {
        server = startStubServer()
        // Koin gives the model scoped to this activity, so the model's requests go to the server
        // started on the line above.
        model = Robolectric.buildActivity(MainActivity::class.java).setup().get().getViewModel()
    }

    @After
    fun tearDown() {
        server.stop()
        stopApp()
    }

    private fun logIn() {
        AppConfig.setLogin(true)
        AppConfig.setToken("token-13800000000")
    }

    @Test
    fun eachCallPostsTheServerAnswerToItsOwnLiveData() {
        // Every request here needs a login; the refusal test leaves it out and gets 请先登录 from
        // those requests.
        logIn()
        model.getHomeData(mutableMapOf("phone" to "app", "countryid" to "1"), "android")
        assertEquals("中国", model.homeBeanLiveData.await()!!.country.cn)
        model.autoGetYys("13812345678", "1", "android")
        assertEquals("中国移动", model.getYysLiveDate.await())
        model.getYysByHistory("13012345678", "1", "android")
        assertEquals("中国联通", model.getYysByHistoryLiveDate.await())
        model.balance("中国移动", "13800138000", "1", "android")
        assertEquals("余额：23.50元", model.balanceLiveDate.await())
        model.cleanHis(mutableMapOf("phone" to "13012345678"), "android")
        assertEquals("已清除1条记录", model.cleanHisLiveDate.await())
        model.bill(mutableMapOf("phone" to "13800138000", "countryid" to "1"), "android")
        assertEquals("1.00", model.billQueryLiveDate.await()!!.payMoney)
        model.submitRecharge(mutableMapOf("phone" to "13800138000", "productid" to 1), "android")
        assertEquals("29.90", model.submitRechargeLiveDate.await()!!.payMoney)
        model.batchSubmit(mutableMapOf("phones" to "13800138000,13012345678", "productid" to 2), "android")
        assertEquals("99.00", model.batchSubmitLiveDate.await()!!.payMoney)
        model.registerJiGuangAlias(mutableMapOf("registrationId" to "rid-1"), "android")
        assertEquals("rid-1", model.registerJiGuangAliasLiveDate.await())
        model.getAgrinOrderInfo(mutableMapOf("orderCode" to "D10001"), "android")
        assertEquals("13800138000", model.aginOrderInfoLiveData.await()!!.ori.phone)
        model.getDiscountInfo(1, "android")
        assertEquals("29.30", model.discountInfoLiveDate.await()!!.payMoney)
        model.getDiscountInfo2(1, "100", "android")
        assertEquals("98.00", model.discountInfoLiveDate2.await()!!.payMoney)
        model.fk("android")
        assertEquals(false, model.fkLiveDate.await()!!.fk)

        // a success leaves the error LiveData untouched
        model.getHomeData(mutableMapOf("countryid" to "1"), "android")
        assertNull(model.homeBeanErroeLiveData.value)
        assertNull(model.getYysErrorLiveDate.value)
    }

    /** Each call with an error LiveData, its request, and the LiveData its answer must reach. */
    private fun errorPairs(): List<Pair<() -> Unit, Pair<LiveData<*>, LiveData<String>>>> = listOf(
        { model.getHomeData(mutableMapOf("countryid" to "9"), "android"); Unit } to (model.homeBeanLiveData to model.homeBeanErroeLiveData),
        { model.autoGetYys("99999", "1", "android"); Unit } to (model.getYysLiveDate to model.getYysErrorLiveDate),
        { model.getYysByHistory("13800138000", "1", "android"); Unit } to (model.getYysByHistoryLiveDate to model.getYysByHistoryErrorLiveDate),
        { model.bill(mutableMapOf("phone" to "13800138000"), "android"); Unit } to (model.billQueryLiveDate to model.billQueryErrowLiveData),
        { model.submitRecharge(mutableMapOf("phone" to "13800138000", "productid" to 1), "android"); Unit } to (model.submitRechargeLiveDate to model.submitRechargeErrowLiveData),
        { model.batchSubmit(mutableMapOf("phones" to "13800138000", "productid" to 1), "android"); Unit } to (model.batchSubmitLiveDate to model.batchSubmitErrowLiveData),
        { model.registerJiGuangAlias(mutableMapOf("registrationId" to "rid-1"), "android"); Unit } to (model.registerJiGuangAliasLiveDate to model.registerJiGuangAliasErrowLiveData),
        { model.getAgrinOrderInfo(mutableMapOf("orderCode" to "D10001"), "android"); Unit } to (model.aginOrderInfoLiveData to model.aginOrderInfoErroeLiveData),
    )

    @Test
    fun serverRefusalsReachTheRequestsErrorLiveData() {
        // Indexed in errorPairs order: there is no login in this test, so bill, submitRecharge,
        // batchSubmit and registerJiGuangAlias are refused with 请先登录.
        val expected = listOf("国家不存在", "未识别的号码", "无历史记录", "请先登录", "请先登录", "请先登录", "请先登录", "订单不存在")
        errorPairs().forEachIndexed { i, (call, liveData) ->
            call()
            assertEquals(expected[i], liveData.second.await())
            // A refused call must leave its success LiveData without any value.
            assertNull(liveData.first.value)
        }
    }

    @Test
    fun failedConnectionsReachTheRequestsErrorLiveData() {
        // With the server stopped, every call fails to connect; the message then comes from the
        // failed connection, so only a non-empty one is checked.
        server.stop()
        errorPairs().forEach { (call, liveData) ->
            call()
            assertTrue(liveData.second.await()!!.isNotEmpty())
            assertNull(liveData.first.value)
        }
    }

    @Test
    fun loadMineDataPostsTheMineDataOrTheServersMessage() {
        runBlocking { model.loadMineData("android") }
        // Before any login, the server's refusal reaches errorLiveData.
        assertEquals("请先登录", model.errorLiveData().value)
        AppConfig.setLogin(true)
        AppConfig.setToken("token-stale")
        runBlocking { model.loadMineData("android") }
        // A token the server no longer accepts gives its own message, and mineLiveData stays null
        // after both failures.
        assertEquals("Token expires", model.errorLiveData().value)
        assertNull(model.mineLiveData().value)

        logIn()
        runBlocking { model.loadMineData("android") }
        // With the known token, the mine data arrives with this nickname and a balance of 100.0.
        assertEquals("小明", model.mineLiveData().value!!.user.nickname)
        assertEquals(100.0, model.mineLiveData().value!!.wallet.balance, 0.0)
    }
}
