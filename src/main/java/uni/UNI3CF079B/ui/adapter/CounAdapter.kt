/*
 * Binds coupon entries to item_counp rows, showing the name, the notice, the expiry text and the
 * amount with its unit. It switches each row between an active look and a greyed look based on the
 * coupon's state. tv_user is registered for child clicks, so taps on it go to the adapter's child
 * click listener.
 */
package uni.UNI3CF079B.ui.adapter

import android.content.Context

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.chad.library.adapter.base.BaseQuickAdapter

import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.counp

class CounAdapter(var mcontext: Context) :BaseQuickAdapter<counp,BaseViewHolder>(R.layout.item_counp) {
    init {
        addChildClickViewIds(R.id.tv_user)
    }
    override fun convert(holder: BaseViewHolder, item: counp) {
        holder.setText(R.id.tv_name, item?.name)
        holder.setText(R.id.tv_dsc, item?.notice)
        holder.setText(R.id.tv_time, "${item?.expire_date}前有效")
        // state 0: coupon can still be used; otherwise 2 = used, anything else = expired
        if (item?.state == 0) {
            holder.setBackgroundResource(R.id.cty_bg, R.mipmap.icon_counp_bg)
            holder.setVisible(R.id.tv_user, true)
            holder.setTextColor(R.id.tv_money, mcontext!!.getColor(R.color.colorAccent))
            holder.setGone(R.id.tv_state, true)
        } else {
            holder.setBackgroundResource(R.id.cty_bg, R.mipmap.icon_counp_one)
            // tv_user is hidden here and shown in the other branch, and the same goes for
            // tv_state, so a recycled row never keeps views from the previous coupon.
            holder.setGone(R.id.tv_user, true)
            holder.setTextColor(R.id.tv_money, mcontext!!.getColor(R.color.color_c4c4c4))
            if (item.state == 2)
                holder.setText(R.id.tv_state, "已使用")
            else
                holder.setText(R.id.tv_state, "已失效")
            holder.setVisible(R.id.tv_state, true)
        }
        // Amount and unit are joined with no separator, so amount 5 with unit "Y" shows "5Y". A
        // null field prints as "null".
        holder.setText(R.id.tv_money, "${item?.amount}${item?.unit}")

    }
}
