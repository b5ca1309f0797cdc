/*
 * A BaseQuickAdapter over YysChildData. It binds a checkbox to each item's isselector and writes
 * the mobile and a country, operator and remark line. A tap flips that flag on the item itself, so
 * the caller can read selections back from data.
 */
package uni.UNI3CF079B.ui.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.YysChildData

/**
 * Rows of the numbers book; tapping a row selects or unselects its number.
 */
class TelBookAdapter : BaseQuickAdapter<YysChildData, BaseViewHolder>(R.layout.item_tel_book) {
    init {
        // Registered in init, so every instance toggles on tap without the caller adding a
        // listener.
        setOnItemClickListener { _, _, position ->
            data[position].isselector = !data[position].isselector
            // Redraws only the tapped row; convert then sets the checkbox from the flipped flag.
            notifyItemChanged(position)
        }
    }

    override fun convert(holder: BaseViewHolder, item: YysChildData) {
        holder.getView<CheckBox>(R.id.cb_select).isChecked = item.isselector
        holder.setText(R.id.tv_phone, item.mobile)
        holder.setText(R.id.tv_name, "${item.country} ${item.yys} ${item.remark}")
    }
}
