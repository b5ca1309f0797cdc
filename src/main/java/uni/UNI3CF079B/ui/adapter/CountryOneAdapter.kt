/*
 * Shows a country list where each row loads a flag image by country code through Glide, shows the
 * code and name, and tints its background when the item's selector flag is true. setSelectorIndex
 * keeps one selected entry by clearing the flag on every item before setting it on one, then
 * redraws every row.
 */
package uni.UNI3CF079B.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.bumptech.glide.Glide

import com.chad.library.adapter.base.BaseQuickAdapter

import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.CountrylistBean

class CountryOneAdapter(var mcontext : Context) :BaseQuickAdapter<CountrylistBean.Data,BaseViewHolder>(R.layout.item_country_one) {


    // Marks only the item at the given position as selected
    fun setSelectorIndex(index:Int){
        if (data != null && data.size > 0) {
            for (i in 0..data.size - 1) {
                data[i].selector = false
            }
            // index must lie in 0 until data.size. An out-of-range value throws after all flags
            // have already been cleared.
            data[index].selector = true
            notifyDataSetChanged()
        }
    }
    override fun convert(holder: BaseViewHolder, item: CountrylistBean.Data) {

        val iv_logo = holder.getView<ImageView>(R.id.iv_country)
         Glide.with(mcontext)
                .load("https://www.images-host.example/resources/images/clogo/${item?.countrycode}.png")
                .into(iv_logo)

        holder.setText(R.id.tv_code, item?.code)
        holder.setText(R.id.tv_name, item?.cn)

        if(item?.selector == true)
            // The white background in the else branch resets recycled rows that were previously
            // tinted.
            holder.setBackgroundColor(R.id.ly_bg,mcontext.resources.getColor(R.color.color_1aff6a00))
        else
            holder.setBackgroundColor(R.id.ly_bg,mcontext.resources.getColor(R.color.white))
    }
}
