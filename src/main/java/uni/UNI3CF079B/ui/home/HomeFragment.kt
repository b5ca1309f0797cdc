/*
 * Home tab of the top-up flow. initData loads the home data through MainViewModel, and the
 * observers in startObserve feed each answer into setViewData or showProducts. Those two keep
 * homeBean, yys and productid in step with the operator and product lists. Typing a number filters
 * recent numbers into a popup and, once phoneError accepts the number, asks the server for the
 * operator; that operator is preselected only if none is chosen yet. tocomfrimorder sends a single
 * or batch order and toConfirm opens the confirm screen with the result; errors from all four
 * requests close the progress and go to TokenExpiredObserver.
 */
package uni.UNI3CF079B.ui.home

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.getViewModel
import uni.UNI3CF079B.R
import uni.UNI3CF079B.apix.SubmitRechargeBean
import uni.UNI3CF079B.appx.MyxApplication
import uni.UNI3CF079B.bean.CheckPhoneBean
import uni.UNI3CF079B.bean.HomeBean
import uni.UNI3CF079B.bean.PhonepopupBean
import uni.UNI3CF079B.bean.ProductChild
import uni.UNI3CF079B.bean.Yys
import uni.UNI3CF079B.config.AppConfig
import uni.UNI3CF079B.dialog.CommonTipDialog
import uni.UNI3CF079B.dialog.MoreRechargCheckPhoneDialog
import uni.UNI3CF079B.dialog.SelectorCountryDialog
import uni.UNI3CF079B.ui.adapter.ClassifyAdapter
import uni.UNI3CF079B.ui.adapter.PopupPhoneAdapter
import uni.UNI3CF079B.ui.adapter.ProductDeatalAdapter
import uni.UNI3CF079B.ui.adapter.SelecorYysAdapter
import uni.UNI3CF079B.ui.base.BasActivity
import uni.UNI3CF079B.ui.base.BasVMFragment
import uni.UNI3CF079B.ui.mine.TokenExpiredObserver
import uni.UNI3CF079B.ui.order.ComfirmOrderActivity
import uni.UNI3CF079B.ui.splash.AgreementDialog
import uni.UNI3CF079B.uts.ChannelUtils
import uni.UNI3CF079B.uts.RxUtils
import uni.UNI3CF079B.uts.StatusBarUtil
import uni.UNI3CF079B.uts.ToastUtils
import uni.UNI3CF079B.vm.MainViewModel

/**
 * 首页: the country, the number (or several in batch mode), the operator and the product, then
 * the top-up.
 */
class HomeFragment : BasVMFragment<MainViewModel>() {
    /**
     * Last data drawn by setViewData, read by the phone filter, phoneError and showProducts; while
     * it is null there are no recent numbers, no products and no country code.
     */
    var homeBean: HomeBean? = null
    /**
     * Id of the chosen product sent with the order; 0 means none, and showProducts resets it
     * whenever the list is rebuilt.
     */
    var productid = 0
    /**
     * Operator that filters the products and goes with the order; an empty string shows the
     * products of every operator.
     */
    var yys = ""
    /**
     * Operator from autodetection or from a repeated order; setViewData adopts it as yys only if
     * the home data has products for it.
     */
    var selectoryys = ""
    var selectorTab = 0
    /**
     * Country id sent with requests, "1" until home data arrives; setViewData replaces it with
     * bean.country.id.
     */
    var cuntoryid = "1"
    var commonTipDialog: CommonTipDialog? = null
    var classifyAdapter: ClassifyAdapter? = null
    /**
     * True while the multi-line field replaces the single number; checkPhone and tocomfrimorder
     * branch on it.
     */
    private var batch = false
    /**
     * Lazy, because requireActivity only works once the fragment is attached.
     */
    private val yysAdapter by lazy { SelecorYysAdapter(requireActivity()) }
    private val productAdapter by lazy { ProductDeatalAdapter(requireActivity()) }
    private val popupAdapter = PopupPhoneAdapter()

    override fun setLayoutResId(): Int = R.layout.fragment_home

    override fun initVM(): MainViewModel = getViewModel()

    private fun <T : View> find(id: Int): T = requireView().findViewById(id)

    private fun channel() = ChannelUtils.getChannel(requireActivity())

    private fun phone() = find<EditText>(R.id.et_phone).text.toString().trim()

    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), find(R.id.ll_main_top))
        find<RecyclerView>(R.id.ry_yys).apply {
            layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
            adapter = yysAdapter
        }
        find<RecyclerView>(R.id.ry_product).apply {
            layoutManager = GridLayoutManager(requireActivity(), 3)
            adapter = productAdapter
        }
        find<RecyclerView>(R.id.ry_popup).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = popupAdapter
        }
        classifyAdapter = ClassifyAdapter()
        find<RecyclerView>(R.id.ry_classify).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = classifyAdapter
        }
        yysAdapter.setOnItemClickListener { _, _, position ->
            yysAdapter.setSelectorIndex(position)
            yys = yysAdapter.data[position].yys.orEmpty()
            // Choosing an operator clears the product choice: index -1 selects nothing and
            // productid drops to 0.
            showProducts(-1)
        }
        productAdapter.setOnItemClickListener { _, _, position ->
            productAdapter.setSelectorIndex(position)
            productid = productAdapter.data[position].id
        }
        // Setting the text runs the watcher again, so a picked number also triggers the operator
        // lookup.
        popupAdapter.setOnItemClickListener { _, _, position -> find<EditText>(R.id.et_phone).setText(popupAdapter.data[position].phone) }
        find<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val typed = s.toString().trim()
                // Lists recent numbers that contain the text without being equal to it, with the
                // match bounds; for example "380" in "13800138000" gives 1 and 4. Empty text lists
                // none.
                popupAdapter.setList(homeBean?.lastNumbers.orEmpty().filter { typed.isNotEmpty() && it.phone != typed && it.phone.contains(typed) }
                    .map { PhonepopupBean(it.phone, it.phone.indexOf(typed), it.phone.indexOf(typed) + typed.length, it.yys) })
                find<RecyclerView>(R.id.ry_popup).visibility = if (popupAdapter.data.isEmpty()) View.GONE else View.VISIBLE
                // The operator is requested only once the number would pass checkPhone in single
                // mode.
                if (phoneError(typed) == null) {
                    getMViewModel().autoGetYys(typed, cuntoryid, channel())
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        find<TextView>(R.id.tv_yys).setOnClickListener { showCountries() }
        find<TextView>(R.id.tv_more_recharge).setOnClickListener {
            // Only the visible field changes; text in the hidden field is kept for a later switch.
            batch = !batch
            find<TextView>(R.id.tv_more_recharge).text = if (batch) "单量充值" else "批量充值"
            find<LinearLayout>(R.id.ly_phone).visibility = if (batch) View.GONE else View.VISIBLE
            find<EditText>(R.id.et_more_phone).visibility = if (batch) View.VISIBLE else View.GONE
        }
        // Repeated clicks are filtered; HomeClickListener receives this fragment.
        RxUtils.doubleClick(find(R.id.tv_recharge), HomeClickListener(this))
    }

    override fun startObserve() {
        val model = getMViewModel()
        model.homeBeanLiveData.observe(viewLifecycleOwner) {
            disProgressDialog()
            // Fresh home data keeps the operator already known and the typed number, with no
            // product selected.
            setViewData(it, -1, 0, selectoryys, phone())
        }
        model.getYysLiveDate.observe(viewLifecycleOwner) {
            // The detected operator is stored even when it is not applied, so the next setViewData
            // can use it.
            selectoryys = it
            val index = yysAdapter.data.indexOfFirst { item -> item.yys == it }
            // A choice the user already made is not overridden, and an operator missing from the
            // list is ignored.
            if (yys.isEmpty() && index >= 0) {
                yysAdapter.setSelectorIndex(index)
                yys = it
                showProducts(-1)
            }
        }
        model.aginOrderInfoLiveData.observe(viewLifecycleOwner) {
            disProgressDialog()
            val ori = it.ori
            // The index is counted within the products of the order's operator, which is the list
            // showProducts builds once yys equals ori.yys. For example, products with ids 1 and 2
            // and productId 2 give index 1; a missing product gives -1, so nothing is selected.
            setViewData(it, it.ysp.filter { p -> p.yys == ori.yys }.indexOfFirst { p -> p.id == ori.productId }, 0, ori.yys, ori.phone)
        }
        model.submitRechargeLiveDate.observe(viewLifecycleOwner) { toConfirm(it, false) }
        model.batchSubmitLiveDate.observe(viewLifecycleOwner) { toConfirm(it, true) }
        // The four requests share one error path: the progress closes, the message is toasted, and
        // then it is checked for an expired token.
        for (error in listOf(model.homeBeanErroeLiveData, model.aginOrderInfoErroeLiveData, model.submitRechargeErrowLiveData, model.batchSubmitErrowLiveData)) {
            error.observe(viewLifecycleOwner) {
                disProgressDialog()
                ToastUtils.showShort(it)
                TokenExpiredObserver.onChanged(it)
            }
        }
        model.mineLiveData().observe(viewLifecycleOwner, MineObserver)
        model.errorLiveData().observe(viewLifecycleOwner, TokenExpiredObserver)
    }

    override fun initData() {
        // The agreement dialog opens, but loading below does not wait for the user's answer.
        if (!AppConfig.isAgree()) {
            showAgreeDialog()
        }
        showProgressDialogFragment()
        // On first load the country id is the default "1".
        getMViewModel().getHomeData(mutableMapOf("phone" to "app", "countryid" to cuntoryid), channel())
        // Channel data is loaded only for a logged-in user; its answers go to MineObserver and
        // TokenExpiredObserver.
        if (AppConfig.isLogin()) {
            getMViewModel().loadChannelData(channel())
        }
    }

    fun showAgreeDialog() {
        AgreementDialog.showAgreementDialog(requireActivity(), object : AgreementDialog.AgreementCallBack {
            override fun onDelay() {
            }

            override fun onAgree() {
                AppConfig.saveAgreement(true)
                (requireActivity().application as MyxApplication).initSdk()
            }
        })
    }

    /** Why the number can't be topped up in the current country, or null when it can. */
    private fun phoneError(phone: String): String? = when {
        phone.isEmpty() -> "请输入手机号码"
        // For "+86" the number must be 11 digits starting with 1; for example "12345" fails here
        // but passes the next rule in another country.
        homeBean?.country?.code == "+86" && !phone.matches(Regex("1\\d{10}")) -> "请输入正确的手机号码"
        // Everywhere else the number must be 5 to 15 digits, with no plus sign or spaces.
        !phone.matches(Regex("\\d{5,15}")) -> "请输入正确的手机号码"
        else -> null
    }

    /**
     * Every line is kept, empty ones too, so positions in the result match the lines of the field.
     */
    private fun batchNumbers() = find<EditText>(R.id.et_more_phone).text.lines().map { it.trim() }

    /** Checks the number (in batch mode: that there are numbers) and shows why not in tv_tip. */
    fun checkPhone(): Boolean {
        // In batch mode only an all-empty field is refused; each number is checked later in
        // tocomfrimorder.
        val reason = if (batch) "请输入手机号码".takeIf { batchNumbers().all { it.isEmpty() } } else phoneError(phone())
        find<TextView>(R.id.tv_tip).text = reason
        find<TextView>(R.id.tv_tip).visibility = if (reason == null) View.GONE else View.VISIBLE
        return reason == null
    }

    /** Draws the home data: the country, the number, the operators with selectoryys chosen and their products with the one at index chosen. */
    fun setViewData(bean: HomeBean, index: Int, tab: Int, selectoryys: String, phone: String) {
        homeBean = bean
        selectorTab = tab
        this.selectoryys = selectoryys
        cuntoryid = bean.country.id.toString()
        find<TextView>(R.id.tv_yys).text = bean.country.cn
        // The text is set only when the number changed, so the watcher does not run again for
        // nothing.
        if (phone() != phone) {
            find<EditText>(R.id.et_phone).setText(phone)
        }
        // One entry per operator, in order of first appearance among the products, marked when it
        // equals selectoryys.
        yysAdapter.setList(bean.ysp.map { it.yys }.distinct().map { Yys(null, it, it == selectoryys) })
        // An operator with no products in this data is dropped, so all products show.
        yys = if (bean.ysp.any { it.yys == selectoryys }) selectoryys else ""
        showProducts(index)
        classifyAdapter?.setList(bean.list)
    }

    private fun showProducts(index: Int) {
        // Products are copied into new items with the last flag false, so no earlier selection
        // carries over.
        productAdapter.setList(homeBean?.ysp.orEmpty().filter { yys.isEmpty() || it.yys == yys }.map {
            ProductChild(it.code, it.countryCode, it.countryId, it.description, it.foreignCurrency, it.id, it.noSupply, it.provider,
                it.rmb, it.sortid, it.tag, it.title, it.type, it.yys, it.description, it.yj, false)
        })
        // Cleared first, so a stale id never survives a new list; -1 or an index past the end
        // leaves it at 0.
        productid = 0
        if (index in productAdapter.data.indices) {
            productAdapter.setSelectorIndex(index)
            productid = productAdapter.data[index].id
        }
    }

    /**
     * Runs through the host's serverCall, so the host must be a BasActivity; the dialog opens at
     * the current country.
     */
    private fun showCountries() {
        (requireActivity() as BasActivity).serverCall({ countryList(channel()) }) {
            val dialog = SelectorCountryDialog(requireActivity(), it?.data ?: mutableListOf(), cuntoryid)
            dialog.setDismissListener(SelectorCountryDismissListener(this, true))
            dialog.show()
        }
    }

    /** The server creates the order (for batch mode, of the numbers that pass the check) and the confirm screen opens. */
    fun tocomfrimorder() {
        val map: MutableMap<String, Any> = mutableMapOf("productid" to productid, "countryid" to cuntoryid, "yys" to yys)
        if (!batch) {
            showProgressDialogFragment()
            map["phone"] = phone()
            getMViewModel().submitRecharge(map, channel())
            return
        }
        // Positions start at 1, like the lines on screen; empty lines get no tip, so they count as
        // neither valid nor failed.
        val lines = batchNumbers().mapIndexed { i, number -> CheckPhoneBean(i + 1, number, if (number.isEmpty()) null else phoneError(number)) }
        // For example, the lines "13800138000", "" and "123" under "+86" give one valid number and
        // one failure at position 3.
        val valid = lines.filter { it.phone!!.isNotEmpty() && it.tip == null }.map { it.phone!! }
        // Deferred so the dialog's final dismiss can send the valid numbers joined with commas,
        // for example "13800138000,13900139000".
        val submit = {
            showProgressDialogFragment()
            map["phones"] = valid.joinToString(",")
            getMViewModel().batchSubmit(map, channel())
        }
        val failed = lines.filter { it.tip != null }
        // Without failures the order goes out at once.
        if (failed.isEmpty()) {
            submit()
            return
        }
        val dialog = MoreRechargCheckPhoneDialog(requireActivity(), 0)
        dialog.setDismissListener(object : MoreRechargCheckPhoneDialog.DismissListener {
            override fun onDismiss(tips: CheckPhoneBean) {
                // Removes the first line equal to the dismissed number; valid and map were fixed
                // when the check ran, so these edits do not change what is sent.
                val numbers = batchNumbers().toMutableList()
                numbers.remove(tips.phone)
                find<EditText>(R.id.et_more_phone).setText(numbers.joinToString("\n"))
            }

            override fun onDismissAll(tips: MutableList<CheckPhoneBean>) {
                // Nothing is sent when no number passed.
                if (valid.isNotEmpty()) submit()
            }
        })
        dialog.show()
        dialog.setTips(failed.toMutableList())
    }

    private fun toConfirm(order: SubmitRechargeBean, isBatch: Boolean) {
        disProgressDialog()
        // The extra names match those ComfirmOrderActivity reads; isBatch tells which request
        // created the order.
        startActivity(Intent(requireActivity(), ComfirmOrderActivity::class.java)
            .putExtra("orderCode", order.orderCode).putExtra("random", order.random)
            .putExtra("payMoney", order.payMoney).putExtra("isBatch", isBatch))
    }

    /** Buy again: fills the screen from the order. */
    fun buyAgain(orderCode: String) {
        showProgressDialogFragment()
        // The answer arrives on aginOrderInfoLiveData, whose observer refills the screen.
        getMViewModel().getAgrinOrderInfo(mutableMapOf("orderCode" to orderCode), channel())
    }
}
