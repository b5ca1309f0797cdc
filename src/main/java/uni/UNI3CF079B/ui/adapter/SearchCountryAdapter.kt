/*
 * Binds CountrylistBean.Data entries into city_item rows, showing the cn name and the code. It
 * always hides the section header view, so the list appears flat.
 */
package uni.UNI3CF079B.ui.adapter

import android.util.Log

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.chad.library.adapter.base.BaseQuickAdapter

import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.CountrylistBean

class SearchCountryAdapter : BaseQuickAdapter<CountrylistBean.Data, BaseViewHolder>(R.layout.city_item) {
    override fun convert(
        holder: BaseViewHolder,
        item: CountrylistBean.Data
    ) {
        Log.v("国家",item.cn!!)
        // Hidden with setGone, so the header takes no space in any row.
        holder.setGone(R.id.sectionTextView,true)
        holder.setText(R.id.cityName,item.cn)

        holder.setText(R.id.cityCode,item.code)
    }

}
