/*
 * Binds each YysInfo row to an item view by loading its pic with Glide and styling it according to
 * its selector flag. setSelectorIndex rewrites those flags so that exactly one row is marked, then
 * redraws the whole list.
 */
package uni.UNI3CF079B.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter

import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.YysInfo

class YysOneAdapter(var mcontext:Context) : BaseQuickAdapter<YysInfo, BaseViewHolder>(R.layout.iten_yys_one) {

    fun setSelectorIndex(index:Int){
        if(data!=null&&data.size>0){
            for(i in 0..data.size-1){
                data[i].selector=false
            }
            // index must fall in 0 until data.size or this throws; on an empty list the method
            // does nothing and nothing is redrawn.
            data[index].selector=true
            notifyDataSetChanged()
        }
    }

    override fun convert(holder: BaseViewHolder, item: YysInfo) {
        var v=holder.getView<ImageView>(R.id.iv_yys_one)
        Glide.with(mcontext)
            .load(item.pic)
                .into(v)
        if(item.selector){
            holder.setBackgroundResource(R.id.cty_bg,R.drawable.shape_product_select_1)
            holder.setVisible(R.id.iv_selector,true)
        }else{
            holder.setBackgroundResource(R.id.cty_bg,R.drawable.shape_product_unselect_1)
            holder.setGone(R.id.iv_selector,true)
        }
    }

}
