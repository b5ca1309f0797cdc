package uni.UNI3CF079B.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.chad.library.adapter.base.BaseQuickAdapter

import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.CheckPhoneBean

/**
 * Binds one CheckPhoneBean per row of item_check_phone, showing its row number, phone and tip
 * text.
 */
class CheckTipAdapter :BaseQuickAdapter<CheckPhoneBean,BaseViewHolder>(R.layout.item_check_phone) {

    init {
        // Registers tv_clear so its taps reach the child click listener instead of the row click.
        addChildClickViewIds(R.id.tv_clear)
    }
    override fun convert(holder: BaseViewHolder, item: CheckPhoneBean) {
        holder.setText(R.id.tv_index, "第${item.index}行")
        holder.setText(R.id.tv_phone, item.phone)
        holder.setText(R.id.tv_tip, item.tip)
    }

}
