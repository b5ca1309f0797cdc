/*
 * Lists the saved numbers. The server returns groups, each holding operator groups with numbers.
 * initData flattens both levels into one adapter list and keeps the raw groups in datas for
 * getDatas. deleteTelBook sends the ids as one string; on success it shows the server's message
 * and reloads the whole list through initData. The delete button, guarded against repeats, hands
 * this activity to DeleteNumbersOnEvent.
 */
package uni.UNI3CF079B.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.TelBookBean
import uni.UNI3CF079B.dialog.DeletePhoneDialog
import uni.UNI3CF079B.ui.adapter.TelBookAdapter
import uni.UNI3CF079B.ui.base.BasActivity
import uni.UNI3CF079B.uts.ChannelUtils
import uni.UNI3CF079B.uts.RxUtils
import uni.UNI3CF079B.uts.StatusBarUtil
import uni.UNI3CF079B.uts.ToastUtils

/**
 * 号码本: the saved numbers by country and operator; the selected ones can be deleted.
 */
class MineBenActivity : BasActivity() {
    var deletePhoneDialog: DeletePhoneDialog? = null
    private var datas: List<TelBookBean>? = null
    private val telBookAdapter = TelBookAdapter()

    fun getDatas(): List<TelBookBean>? = datas

    override fun setLayoutId(): Int = R.layout.activity_mine_ben

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.ll_main_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.ry_numbers)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = telBookAdapter
        RxUtils.doubleClick(findViewById(R.id.tv_delete), DeleteNumbersOnEvent(this))
    }

    override fun initData() {
        serverCall({ telBook(ChannelUtils.getChannel(this@MineBenActivity)) }) { groups ->
            datas = groups
            // A null group list or a null level counts as empty, so a missing part yields fewer
            // rows instead of an exception.
            telBookAdapter.setList(groups.orEmpty().flatMap { it.yysData.orEmpty() }.flatMap { it.yysChildData.orEmpty() })
        }
    }

    fun deleteTelBook(ids: String) {
        serverCall({ deleteTelBook(mutableMapOf("ids" to ids)) }) {
            ToastUtils.showShort(it)
            initData()
        }
    }
}
