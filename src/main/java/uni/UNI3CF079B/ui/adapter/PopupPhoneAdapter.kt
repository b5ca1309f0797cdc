/*
 * Renders phone entries where the span from indexStart to indexEnd is colored orange and the rest
 * of the number after indexEnd dark gray, with tmobile shown in a second text view.
 */
package uni.UNI3CF079B.ui.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.chad.library.adapter.base.BaseQuickAdapter

import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.PhonepopupBean

class PopupPhoneAdapter :BaseQuickAdapter<PhonepopupBean, BaseViewHolder>(R.layout.item_poppup) {
    override fun convert(holder: BaseViewHolder, item: PhonepopupBean) {
        val tvPhone: TextView = holder.getView(R.id.tv_phone)
        val strlen = item.indexEnd
        // Highlight the range indexStart..indexEnd, show the rest of the number in the normal color
        val builder = SpannableStringBuilder(item.phone)
        // setSpan throws unless 0 <= indexStart <= indexEnd <= phone length. For an 11-character
        // number with indexStart 3 and indexEnd 7, characters 3 to 6 turn orange.
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#FF6A00")), item.indexStart, item.indexEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // This span starts at indexEnd, so the two colors meet without overlapping. phone!! throws
        // if phone is null.
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), item.indexEnd, item.phone!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvPhone.setText(builder)
        holder.setText(R.id.tv_tmobile,item.tmobile)
    }

}
