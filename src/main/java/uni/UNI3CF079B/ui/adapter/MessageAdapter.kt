package uni.UNI3CF079B.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import u7ac8u7229.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u8836u9c45u9f15.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u8836u9c45u9f15.u7ac8u7229_2

import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.list_message

/**
 * Rows have no child click ids registered, so only whole-row clicks are delivered.
 */
class MessageAdapter :u7ac8u7229_2<list_message,BaseViewHolder>(R.layout.item_message) {


    override fun convert(holder: BaseViewHolder, item: list_message) {
        holder.setText(R.id.tv_name, item.title)
        holder.setText(R.id.tv_dsc, item.content)
        holder.setText(R.id.tv_time, item.addtime)
        // Setting visibility on both branches keeps recycled rows from showing a stale read
        // marker.
        if(item.readed)
            holder.setGone(R.id.tv_read,true)
        else
            holder.setVisible(R.id.tv_read,true)

    }

}
