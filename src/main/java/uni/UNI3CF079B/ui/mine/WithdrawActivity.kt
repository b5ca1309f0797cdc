/*
 * Withdrawal screen built on BasVMActivity and the shared MainViewModel. initData asks the view
 * model for channel data. Each value on mineLiveData writes the balance and then starts a
 * serverCall for the withdrawal records, so the records load only after the account data has
 * arrived. An error from the view model replaces the balance text with its message, and a withdraw
 * click runs TixianAction with the typed amount under the progress dialog.
 */
package uni.UNI3CF079B.ui.mine

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import uni.UNI3CF079B.R
import uni.UNI3CF079B.dialog.WithdraSucceDialog
import uni.UNI3CF079B.ui.adapter.WithdrawAdapter
import uni.UNI3CF079B.ui.base.BasVMActivity
import uni.UNI3CF079B.uts.ChannelUtils
import uni.UNI3CF079B.uts.RxUtils
import uni.UNI3CF079B.uts.StatusBarUtil
import uni.UNI3CF079B.vm.MainViewModel

/**
 * 提现: the balance, an amount to withdraw and the withdrawal records.
 */
class WithdrawActivity : BasVMActivity<MainViewModel>() {
    var withdraSucceDialog: WithdraSucceDialog? = null
    private val withdrawAdapter by lazy { WithdrawAdapter(this) }

    override fun setLayoutId(): Int = R.layout.activity_withdraw

    override fun initVM(): MainViewModel = getViewModel()

    override fun startObserve() {
        // Each emission of account data triggers a fresh request for the records.
        mViewModel.mineLiveData().observe(this) { mine ->
            findViewById<TextView>(R.id.tv_money).text = "可提现余额：${mine.wallet.balance}元"
            serverCall({ withdrawRecords(ChannelUtils.getChannel(this@WithdrawActivity)) }) { withdrawAdapter.setList(it) }
        }
        mViewModel.errorLiveData().observe(this) { findViewById<TextView>(R.id.tv_money).text = it }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.ll_main_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.ry_record)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = withdrawAdapter
        RxUtils.doubleClick(findViewById(R.id.tv_withdraw), object : RxUtils.OnEvent {
            override fun onEventClick() {
                showProgressDialogFragment()
                // The amount is sent as the trimmed text, with no check here; an empty field sends
                // an empty string.
                val map: MutableMap<String, Any> = mutableMapOf("money" to findViewById<EditText>(R.id.et_money).text.trim().toString())
                // This is its own main-thread scope, separate from the one serverCall uses, so
                // closing the screen does not cancel it.
                CoroutineScope(Dispatchers.Main).launch { TixianAction(this@WithdrawActivity, map).execute() }
            }
        })
    }

    override fun initData() {
        mViewModel.loadChannelData(ChannelUtils.getChannel(this))
    }
}
