package uni.UNI3CF079B.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import u7ac8u7229.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8836u9c45u9f15.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u8836u9c45u9f15.u7ac8u7229_2

import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.CheckPhoneBean

/**
 * Binds one CheckPhoneBean per row of item_check_phone, showing its row number, phone and tip
 * text.
 */
class CheckTipAdapter :u7ac8u7229_2<CheckPhoneBean,BaseViewHolder>(R.layout.item_check_phone) {

    init {
        // Registers btnDel so its taps reach the child click listener instead of the row click.
        addChildClickViewIds(R.id.btnDel)
    }
    override fun convert(holder: BaseViewHolder, item: CheckPhoneBean) {
        holder.setText(R.id.tv_index, "第${item.index}行")
        holder.setText(R.id.tv_phone, item.phone)
        holder.setText(R.id.tv_tip, item.tip)
    }

}
