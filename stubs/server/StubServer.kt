// Stand-in for the app's own server, which is not part of this project: an HTTP server on
// 127.0.0.1 serving the calls of uni.UNI3CF079B.apix.ApixService. Its state lives in memory,
// seeded from server/seed.json, and every answer is computed from the request and that state.
package server

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

class StubServer(private val port: Int) {
    data class Country(val id: Int, val cn: String, val code: String, val letter: String, val hot: Boolean, val classify: List<Map<String, Any>>?, val yys: Map<String, List<String>>, val rechargeTypes: List<Map<String, String>>)
    data class Product(val id: Int, val countryId: Int, val title: String, val rmb: Double, val yys: String, val discount: Double, val foreignCurrency: Int, val tag: Boolean, val description: String)
    data class User(val token: String, val mobile_no: String, val nickname: String, var balance: Double, val tickets: Int, val level: Int, val fk: Boolean, val notify: Boolean, var alias: String?)
    data class History(val token: String, val phone: String, val yys: String, val countryId: Int)
    data class Order(val orderCode: String, val random: String, val token: String, val phones: List<String>, val productId: Int, val countryId: Int, val payMoney: String, var state: Int)
    data class TelNumber(val id: Int, val token: String, val mobile: String, val yys: String, val country: String, val remark: String)
    data class Withdrawal(val id: Int, val token: String, val createTime: String, val depositMoney: Double, val state: Int)
    data class Coupon(val id: Int, val token: String, val name: String, val notice: String, val amount: Double, val unit: String, val expire_date: String, val state: Int)
    data class Message(val id: Int, val account: String, val type: String, val typeName: String, val title: String, val content: String, val addtime: String,
                       val extras: String, val orderCode: String, val link: String, var readed: Boolean)
    data class Seed(val countries: List<Country>, val products: List<Product>, val users: MutableList<User>, val history: MutableList<History>, val orders: MutableList<Order>,
                    val telbook: MutableList<TelNumber>, val withdrawals: MutableList<Withdrawal>, val coupons: List<Coupon>, val balances: Map<String, String>, val billFee: String,
                    val wxPay: Map<String, String>, val messages: List<Message>)

    private class Refusal(val state: Int, message: String) : Exception(message)

    private val gson = Gson()
    private val seed: Seed = javaClass.classLoader!!.getResourceAsStream("server/seed.json")!!
        .reader(Charsets.UTF_8).use { gson.fromJson(it, Seed::class.java) }
    private val orderNumber = AtomicInteger(10001 + seed.orders.size)
    private var http: HttpServer? = null
    private var anonymous = false
    private val codesSent = mutableSetOf<String>()

    fun start(): StubServer {
        http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
        return this
    }

    fun stop() {
        http?.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        val answer = try {
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val text = exchange.requestBody.reader(Charsets.UTF_8).readText()
            val body: Map<String, Any?> = if (text.isBlank()) emptyMap()
            else gson.fromJson(text, object : TypeToken<Map<String, Any?>>() {}.type)
            val user = seed.users.find { it.token == exchange.requestHeaders.getFirst("Authorization") }
            synchronized(seed) {
                anonymous = !exchange.requestHeaders.containsKey("Authorization")
                mapOf("state" to 200, "message" to "ok", "data" to route(exchange.requestURI.path, query, body, user))
            }
        } catch (e: Refusal) {
            mapOf("state" to e.state, "message" to e.message)
        }
        val bytes = gson.toJson(answer).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(path: String, query: Map<String, String>, body: Map<String, Any?>, user: User?): Any? = when (path) {
        "/app/home" -> home(body, user)
        "/app/yys/auto" -> operatorOf(query["number"].orEmpty(), country(query["countryId"]))
        "/app/yys/history" -> seed.history.find { it.token == user?.token && it.phone == query["number"] && it.countryId.toString() == query["countryId"] }
            ?.yys ?: throw Refusal(400, "无历史记录")
        "/app/balance" -> seed.balances[query["mobile"]]?.let { "余额：${it}元" } ?: throw Refusal(400, "该号码暂不支持查询")
        "/app/history/clean" -> cleanHistory(body, signedIn(user))
        "/app/bill" -> newOrder(signedIn(user), listOf(phone(body["phone"])), 0, country(body["countryid"]).id, seed.billFee)
        "/app/order/submit" -> submit(signedIn(user), listOf(phone(body["phone"])), body)
        "/app/order/batch" -> submit(signedIn(user), body["phones"].toString().split(",").map { phone(it) }, body)
        "/app/push/alias" -> body["registrationId"]?.toString()?.ifBlank { null }?.also { signedIn(user).alias = it }
            ?: throw Refusal(400, "registrationId为空")
        "/app/discount" -> discount(product(query["productId"]), query["amount"])
        "/app/fk" -> mapOf("fk" to (user?.fk ?: false), "message" to if (user?.fk == true) "该账号存在风险" else "")
        "/app/mine" -> mine(signedIn(user))
        "/app/country/list" -> seed.countries.sortedBy { it.letter }.map { mapOf("id" to it.id, "cn" to it.cn, "code" to it.code, "countrycode" to it.code, "letter" to it.letter, "hot" to it.hot) }
            .let { all -> mapOf("data" to all, "dataCn" to all.filter { it["hot"] == true }) }
        "/app/sms/send" -> phone(body["phone"]).also {
            if (body["areaCode"] == "+86" && !it.matches(Regex("1\\d{10}"))) throw Refusal(400, "号码格式不正确")
            codesSent.add(it)
        }.let { "验证码已发送" }
        "/app/sms/login" -> smsLogin(phone(body["phone"]), body["code"]?.toString().orEmpty())
        "/app/telbook" -> seed.telbook.filter { it.token == signedIn(user).token }.groupBy { it.country }.map { (country, numbers) ->
            mapOf("country" to country, "yysData" to numbers.groupBy { it.yys }.map { (yys, list) ->
                mapOf("yys" to yys, "yysChildData" to list.map { mapOf("id" to it.id, "mobile" to it.mobile, "yys" to it.yys, "country" to it.country, "remark" to it.remark) })
            })
        }
        "/app/telbook/delete" -> body["ids"].toString().split(",").filter { it.isNotBlank() }.toSet().let { ids ->
            val mine = seed.telbook.filter { it.token == signedIn(user).token && it.id.toString() in ids }
            if (mine.isEmpty()) throw Refusal(400, "号码不存在")
            seed.telbook.removeAll(mine)
            "已删除${mine.size}个号码"
        }
        "/app/withdraw" -> withdraw(signedIn(user), body["money"]?.toString()?.toDoubleOrNull())
        "/app/withdraw/records" -> seed.withdrawals.filter { it.token == signedIn(user).token }.reversed()
        "/app/wallet" -> mapOf("balance" to signedIn(user).balance)
        "/app/coupons" -> seed.coupons.filter { it.token == signedIn(user).token }
        "/app/order/detail" -> orderDetail(seed.orders.find { it.orderCode == query["orderCode"] && it.random == query["random"] }
            ?: throw Refusal(400, "订单不存在"))
        "/app/order/close" -> unpaid(body["orderCode"], signedIn(user)).let { it.state = 2; "关闭成功" }
        "/app/order/delete" -> order(body["orderCode"], signedIn(user)).takeIf { it.state != 0 }?.let { seed.orders.remove(it); "删除成功" }
            ?: throw Refusal(400, "待支付订单不可删除")
        "/app/pay" -> payInfo(unpaid(body["orderCode"], signedIn(user)), (body["payType"] as? Number)?.toInt())
        "/app/pay/balance" -> signedIn(user).let { payByBalance(unpaid(body["orderCode"], it), it) }
        "/app/recharge" -> body["amount"]?.toString()?.toDoubleOrNull()?.takeIf { it > 0 }
            ?.let { newOrder(signedIn(user), emptyList(), 0, 0, "%.2f".format(it)) } ?: throw Refusal(400, "金额不正确")
        "/app/message/list" -> messages(signedIn(user)).let { all ->
            val page = query["page"]?.toIntOrNull()?.takeIf { it > 0 } ?: throw Refusal(400, "页码不正确")
            mapOf("hasNextPage" to (page * 5 < all.size), "list" to all.drop((page - 1) * 5).take(5))
        }
        "/app/message/unread" -> mapOf("unreaded" to messages(signedIn(user)).count { !it.readed })
        "/app/message/read" -> messages(signedIn(user)).find { it.id == (body["id"] as? Number)?.toInt() }?.let { it.readed = true; "已读" }
            ?: throw Refusal(400, "消息不存在")
        else -> throw Refusal(404, "接口不存在")
    }

    /** A call without a token asks for the login; an unknown token has expired. */
    private fun signedIn(user: User?): User = user ?: throw Refusal(401, if (anonymous) "请先登录" else "Token expires")

    /** The user's messages, newest first, five to a page. */
    private fun messages(user: User): List<Message> = seed.messages.filter { it.account == user.mobile_no }.sortedByDescending { it.addtime }

    private fun country(id: Any?): Country =
        seed.countries.find { it.id.toString() == (id ?: "1").toString().removeSuffix(".0") } ?: throw Refusal(400, "国家不存在")

    private fun product(id: Any?): Product =
        seed.products.find { it.id.toString() == id.toString().removeSuffix(".0") } ?: throw Refusal(400, "产品不存在")

    private fun phone(value: Any?): String =
        value?.toString()?.trim()?.takeIf { it.matches(Regex("\\d{5,15}")) } ?: throw Refusal(400, "号码格式不正确")

    private fun operatorOf(number: String, country: Country): String =
        country.yys.entries.find { (_, prefixes) -> prefixes.any { number.startsWith(it) } }?.key
            ?: throw Refusal(400, "未识别的号码")

    private fun home(body: Map<String, Any?>, user: User?): Map<String, Any?> {
        val origin = body["orderCode"]?.let { code ->
            seed.orders.find { it.orderCode == code && it.token == user?.token } ?: throw Refusal(400, "订单不存在")
        }
        val country = country(origin?.countryId ?: body["countryid"])
        return mapOf(
            "country" to mapOf("id" to country.id, "cn" to country.cn, "code" to country.code),
            "rechargeTypes" to country.rechargeTypes,
            "list" to country.classify.orEmpty(),
            "ysp" to seed.products.filter { it.countryId == country.id }.map {
                mapOf("id" to it.id, "countryId" to it.countryId, "countryCode" to country.code, "code" to "P${it.id}", "title" to it.title,
                    "rmb" to it.rmb, "yys" to it.yys, "foreignCurrency" to it.foreignCurrency, "tag" to it.tag, "description" to it.description,
                    "provider" to "", "yj" to "", "noSupply" to false, "sortid" to it.id, "type" to 0)
            },
            "notPayCount" to seed.orders.count { it.token == user?.token && it.state == 0 },
            "lastNumbers" to seed.history.filter { it.token == user?.token && it.countryId == country.id }
                .map { mapOf("phone" to it.phone, "yys" to it.yys) },
            "fk" to (user?.fk ?: false),
            "ori" to origin?.let {
                mapOf("orderCode" to it.orderCode, "phone" to it.phones.first(), "productId" to it.productId, "yys" to product(it.productId).yys)
            }
        )
    }

    private fun cleanHistory(body: Map<String, Any?>, user: User): String {
        val removed = seed.history.filter { it.token == user.token && (body["phone"] == null || it.phone == body["phone"]) }
        seed.history.removeAll(removed)
        return "已清除${removed.size}条记录"
    }

    private fun submit(user: User, phones: List<String>, body: Map<String, Any?>): Map<String, Any> {
        val product = product(body["productid"])
        return newOrder(user, phones, product.id, product.countryId, "%.2f".format(product.rmb * phones.size))
    }

    private fun newOrder(user: User, phones: List<String>, productId: Int, countryId: Int, payMoney: String): Map<String, Any> {
        val order = Order("D${orderNumber.getAndIncrement()}", UUID.randomUUID().toString().take(8), user.token, phones, productId, countryId, payMoney, 0)
        seed.orders.add(order)
        return mapOf("orderCode" to order.orderCode, "random" to order.random, "payMoney" to order.payMoney)
    }

    private fun discount(product: Product, amount: String?): Map<String, Any> {
        val money = amount?.toDoubleOrNull() ?: if (amount == null) product.rmb else throw Refusal(400, "金额不正确")
        return mapOf("productId" to product.id, "amount" to "%.2f".format(money), "discount" to product.discount,
            "payMoney" to "%.2f".format(money * (1 - product.discount)))
    }

    private fun smsLogin(phone: String, code: String): String {
        if (phone !in codesSent || !code.matches(Regex("\\d{4,6}"))) throw Refusal(400, "验证码错误")
        codesSent.remove(phone)
        val user = seed.users.find { it.mobile_no == phone }
            ?: User("token-$phone", phone, "用户${phone.takeLast(4)}", 0.0, 0, 0, false, true, null).also { seed.users.add(it) }
        return user.token
    }

    private fun withdraw(user: User, money: Double?): String {
        if (money == null || money <= 0) throw Refusal(400, "请输入正确的金额")
        if (money > user.balance) throw Refusal(400, "余额不足")
        user.balance = Math.round((user.balance - money) * 100) / 100.0
        seed.withdrawals.add(Withdrawal(seed.withdrawals.size + 1, user.token, java.time.LocalDateTime.now().toString().take(16).replace("T", " "), money, 0))
        return "提现申请已提交"
    }

    private fun mine(user: User): Map<String, Any?> = mapOf(
        "dengji" to mapOf("level" to user.level, "title" to "V${user.level}"),
        "testUser" to false,
        "tickets" to user.tickets,
        "user" to mapOf("mobile_no" to user.mobile_no, "nickname" to user.nickname, "notify" to user.notify,
            "appUserExtend" to mapOf("notify" to user.notify)),
        "wallet" to mapOf("balance" to user.balance)
    )

    private fun order(code: Any?, user: User): Order =
        seed.orders.find { it.orderCode == code && it.token == user.token } ?: throw Refusal(400, "订单不存在")

    private fun unpaid(code: Any?, user: User): Order =
        order(code, user).also { if (it.state != 0) throw Refusal(400, "订单不是待支付状态") }

    private fun orderDetail(order: Order): Map<String, Any> = mapOf(
        "order_code" to order.orderCode, "random" to order.random, "mobile_no" to order.phones.joinToString(","),
        "countryId" to order.countryId, "goods" to (seed.products.find { it.id == order.productId }?.title ?: if (order.phones.isEmpty()) "余额充值" else "话费账单"),
        "payMoney" to order.payMoney.toDouble(), "state" to order.state, "stateDesc" to listOf("待支付", "已支付", "已关闭")[order.state]
    )

    /** WeChat's PayReq fields signed over their sorted pairs, or Alipay's order string. */
    private fun payInfo(order: Order, payType: Int?): Map<String, String> = when (payType) {
        1 -> sortedMapOf("appid" to seed.wxPay.getValue("appid"), "partnerid" to seed.wxPay.getValue("partnerid"),
            "prepay_id" to "wx${order.orderCode}${order.random}", "package" to "Sign=WXPay",
            "noncestr" to UUID.randomUUID().toString().replace("-", ""), "timestamp" to (System.currentTimeMillis() / 1000).toString()
        ).let { it + mapOf("orderNo" to order.orderCode, "sign" to md5(it.entries.joinToString("&"))) }
        2 -> mapOf("orderNo" to order.orderCode, "orderInfo" to "out_trade_no=${order.orderCode}&total_amount=${order.payMoney}&subject=话费充值")
        else -> throw Refusal(400, "不支持的支付方式")
    }

    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02X".format(it) }

    private fun payByBalance(order: Order, user: User): String {
        if (user.balance < order.payMoney.toDouble()) throw Refusal(400, "余额不足")
        user.balance = Math.round((user.balance - order.payMoney.toDouble()) * 100) / 100.0
        order.state = 1
        return "支付成功"
    }

    companion object {
        /** Runs the server on its own: `StubServer [port]`, 18080 by default. */
        @JvmStatic
        fun main(args: Array<String>) {
            StubServer(args.firstOrNull()?.toInt() ?: 18080).start()
            println("stub server on 127.0.0.1:${args.firstOrNull() ?: 18080}")
        }
    }
}
