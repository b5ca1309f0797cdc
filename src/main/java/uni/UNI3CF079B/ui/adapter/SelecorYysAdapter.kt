/*
 * Shows each Yys entry with an image loaded by Glide from pic and the yys name beside it. The row
 * whose selector flag is set gets a tinted background. setSelectorIndex decides which row that is,
 * and convert reads the flag.
 */
package uni.UNI3CF079B.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter

import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.Yys

class SelecorYysAdapter(var mcontext: Context) : BaseQuickAdapter<Yys, BaseViewHolder>(
    R.layout.item_yys
) {
    /**
     * position must index into data. All flags are cleared first, so only one item stays selected
     * before the full redraw.
     */
    fun setSelectorIndex(position: Int) {
        if (data != null && data.size > 0) {
            for (i in 0..data.size - 1) {
                data[i].selector = false
            }
            data[position].selector = true
            notifyDataSetChanged()
        }
    }

    override fun convert(
        holder: BaseViewHolder,
        item: Yys
    ) {
        var iv_yys = holder.getView<ImageView>(R.id.iv_yys)
        // Glide loads pic asynchronously into iv_yys, using mcontext.
        Glide.with(mcontext).load(item.pic).into(iv_yys)
        holder.setText(R.id.tv_name, item.yys)
        // Both branches set ly_bg, so recycled rows lose any earlier highlight.
        if (item.selector) {
            holder.setBackgroundColor(R.id.ly_bg, mcontext.resources.getColor(R.color.color_1aff6a00))
        } else {
            holder.setBackgroundColor(R.id.ly_bg, mcontext.resources.getColor(R.color.white))
        }
    }
}
