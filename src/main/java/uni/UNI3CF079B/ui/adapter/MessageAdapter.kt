/*
 * Binds messages to item_message rows with title, content and time text, and shows the tv_read
 * marker only for messages whose readed flag is false.
 */
package uni.UNI3CF079B.ui.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.chad.library.adapter.base.BaseQuickAdapter

import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.list_message

class MessageAdapter :BaseQuickAdapter<list_message,BaseViewHolder>(R.layout.item_message) {


    override fun convert(holder: BaseViewHolder, item: list_message) {
        holder.setText(R.id.tv_name, item.title)
        holder.setText(R.id.tv_dsc, item.content)
        holder.setText(R.id.tv_time, item.addtime)
        // Both branches set tv_read so recycled rows keep no stale marker.
        if(item.readed)
            holder.setGone(R.id.tv_read,true)
        else
            holder.setVisible(R.id.tv_read,true)

    }

}
