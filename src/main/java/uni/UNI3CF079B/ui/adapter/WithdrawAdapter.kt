/*
 * Lists withdrawal records as item_blance rows, showing the creation time, the signed amount and a
 * status label. The state field alone chooses the sign, the label text and the colours of both the
 * title and tv_type.
 */
package uni.UNI3CF079B.ui.adapter

import android.content.Context

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.chad.library.adapter.base.BaseQuickAdapter

import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.Withdraw_Content

class WithdrawAdapter(var mcontext: Context) : BaseQuickAdapter<Withdraw_Content, BaseViewHolder>(
    R.layout.item_blance
) {
    override fun convert(
        holder: BaseViewHolder,
        item: Withdraw_Content
    ) {
        holder.setText(R.id.tv_time, item.createTime)
        when (item.state) {
            -1 -> {
                holder.setText(R.id.tv_type, "提现失败")
                holder.setTextColor(R.id.tv_type, mcontext.resources.getColor(R.color.color_FF431D))
                holder.setTextColor( R.id.title,mcontext.resources.getColor(R.color.colorAccent))
                holder.setText(R.id.title, "+" + item.depositMoney)
            }
            // Pending and successful withdrawals both show a minus sign in color_333333. They
            // differ only in the label text and the label colour, which is colorAccent here and
            // color_333333 below.
            0 -> {
                holder.setText(R.id.title, "-" + item.depositMoney)
                holder.setTextColor( R.id.title,mcontext.resources.getColor(R.color.color_333333))
                holder.setTextColor(R.id.tv_type, mcontext.resources.getColor(R.color.colorAccent))
                holder.setText(R.id.tv_type, "提现中")
            }
            1 -> {
                holder.setText(R.id.title, "-" + item.depositMoney)
                holder.setTextColor( R.id.tv_type,mcontext.resources.getColor(R.color.color_333333))
                holder.setTextColor(R.id.title, mcontext.resources.getColor(R.color.color_333333))
                holder.setText(R.id.tv_type, "提现成功")
            }
//            1  提现成功
//            0  提现中
//            -1   提现失败
        }

    }
}
