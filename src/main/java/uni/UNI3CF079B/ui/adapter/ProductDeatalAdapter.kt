/*
 * Renders ProductChild price options as item_product rows and highlights one chosen row. The
 * selection state lives in each item's selector flag, not in the adapter. setSelectorIndex
 * rewrites those flags and redraws the list, then convert reads the flag again for every row to
 * pick the background and the colours. Rows with a nonzero foreignCurrency also show that value
 * struck through as an original price, and rows with tag set and a non-empty msg show a label.
 */
package uni.UNI3CF079B.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.text.Html
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.chad.library.adapter.base.BaseQuickAdapter

import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.ProductChild
import uni.UNI3CF079B.config.ToDBC

class ProductDeatalAdapter(var mcontext: Context) : BaseQuickAdapter<ProductChild, BaseViewHolder>(
    R.layout.item_product
) {
    /**
     * position must be a valid index into data. Clearing every flag first leaves exactly one item
     * selected; for example, with three items and position 1 the flags become false, true, false.
     */
    fun setSelectorIndex(position: Int) {
        if (data != null && data.size > 0) {
            for (i in 0..data.size - 1) {
                data[i].selector = false
            }
            data[position].selector = true
            // The whole list is redrawn because the row that was selected before could be
            // anywhere.
            notifyDataSetChanged()
        }
    }

    override fun convert(
        holder: BaseViewHolder,
        item: ProductChild
    ) {
        var title = holder.getView<TextView>(R.id.title)
        // The title goes through ToDBC and is then parsed as HTML, so any markup in it is rendered
        // instead of shown as text.
        title.text = Html.fromHtml(ToDBC(item.title))
        holder.setText(R.id.amout, ToDBC("¥" + item.rmb))

        var scjgview = holder.getView<TextView>(R.id.foreignCurrency)
        // A foreignCurrency of 0 means there is no original price. Its view is then removed with
        // setGone so it takes up no space.
        if (item.foreignCurrency != 0) {
            holder.setVisible(R.id.foreignCurrency, true)
            holder.setText(
                R.id.foreignCurrency,
                ToDBC("原价 ¥" + item.foreignCurrency)
            );
            //添加划线
            scjgview.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            //添加抗锯齿
            scjgview.paint.isAntiAlias = true
            // The struck-through original price follows the selection colour, just like the title
            // and the amount.
            if (item.selector) {
                holder.setTextColor(
                    R.id.foreignCurrency,
                    mcontext.resources.getColor(R.color.colorAccent)
                );
            } else {
                holder.setTextColor(
                    R.id.foreignCurrency,
                    mcontext.resources.getColor(R.color.color_666666)
                );
            }
        } else {
            holder.setGone(R.id.foreignCurrency, true);
        }

        // The label shows only when tag is true and msg has text. Every path sets visibility
        // explicitly because recycled rows keep whatever state they had before.
        if (item.tag) {
            if (!item.msg.isNullOrEmpty()) {
                holder.setVisible(R.id.tv_tag, true);
                holder.setText(R.id.tv_tag, item.msg);
            } else {
                holder.setGone(R.id.tv_tag, true);
            }
        } else {
            holder.setGone(R.id.tv_tag, true);
        }

        // Both branches set the fy_bg background and the title and amount colours, so a recycled
        // row never keeps an earlier highlight.
        if (item.selector) {
            holder.setBackgroundResource(R.id.fy_bg, R.drawable.shape_product_select)
            holder.setTextColor(
                R.id.title,
                mcontext.resources.getColor(R.color.colorAccent)
            );
            holder.setTextColor(R.id.amout, mcontext.resources.getColor(R.color.colorAccent));
        } else {
            holder.setBackgroundResource(R.id.fy_bg, R.drawable.shape_product_unselect)
            holder.setTextColor(
                R.id.title,
                mcontext.resources.getColor(R.color.color_666666)
            );
            holder.setTextColor(R.id.amout, mcontext.resources.getColor(R.color.color_666666));
        }
    }
}
