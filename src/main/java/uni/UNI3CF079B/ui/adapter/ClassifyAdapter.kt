package uni.UNI3CF079B.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.list

/**
 * The home screen's classify rows; a row whose item asks for it shows the agreement box.
 */
class ClassifyAdapter : BaseQuickAdapter<list, BaseViewHolder>(R.layout.item_classify) {
    override fun convert(holder: BaseViewHolder, item: list) {
        holder.setText(R.id.tv_name, item.title)
        // setGone(true) hides the box, so it shows only when agree is true.
        holder.setGone(R.id.ly_agree, !item.agree)
    }
}
