/*
 * Shows a list of CheckPhoneBean items in a dialog where the user can remove them one at a time or
 * act on all of them at once, and each choice is reported through DismissListener. init creates
 * the adapter and wires the per-row clear button and the cancel and agree buttons. setTips then
 * fills that adapter, so it has an effect only after init has run. Removing the last row closes
 * the dialog.
 */
package uni.UNI3CF079B.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener

import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.CheckPhoneBean
import uni.UNI3CF079B.ui.adapter.CheckTipAdapter

/**
 * A type of 1 relabels the agree button; any other value keeps the layout's text.
 */
class MoreRechargCheckPhoneDialog(mcontext: Context, var type: Int) :
    BaseDialog(mcontext) {

    private var mListener: DismissListener? = null
    fun setDismissListener(listener: DismissListener) {
        this.mListener = listener
    }

    private var checkTipAdapter: CheckTipAdapter? = null


    interface DismissListener {
        fun onDismiss(tips: CheckPhoneBean)
        fun onDismissAll(tips: MutableList<CheckPhoneBean>)
    }

    override val contentViewId: Int
        get() = R.layout.dialog_check_phone

    override fun init() {
        if (type == 1) {
            findViewById<TextView>(R.id.tv_agree).text = "删除"
        }


        if (checkTipAdapter == null) {
            checkTipAdapter = CheckTipAdapter()
        }

        checkTipAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (view.id == R.id.tv_clear) {
                    // The listener receives the item before it is removed from the adapter's list.
                    // The full refresh then rebinds the rows that follow, so later clicks report
                    // their new positions.
                    if (checkTipAdapter?.data != null && checkTipAdapter?.data!!.size > 0) {
                        mListener?.onDismiss(checkTipAdapter?.data!![position])
                        checkTipAdapter?.data?.remove(checkTipAdapter?.data!![position])
                        checkTipAdapter?.notifyDataSetChanged()
                        // Emptying the list this way closes the dialog without calling
                        // onDismissAll.
                        if (checkTipAdapter?.data!!.size == 0) {
                            dismiss()
                        }
                    }
                }
            }

        })

        val rvCheckTip = findViewById<RecyclerView>(R.id.ry_check_phone)
        rvCheckTip.adapter = checkTipAdapter

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            // The adapter's own list is passed, so it holds only the items that single removals
            // left behind.
            mListener?.onDismissAll(checkTipAdapter!!.data)
            dismiss()
        }
    }


    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    /**
     * An empty list is ignored and the current rows stay shown. The RecyclerView lookup returns
     * null until the content view is set, so calls made before that do nothing.
     */
    fun setTips(tips: MutableList<CheckPhoneBean>) {
        if (tips.size > 0) {
            if (findViewById<RecyclerView>(R.id.ry_check_phone) != null) {
                checkTipAdapter?.setNewInstance(tips);
            }
        }
    }
}
