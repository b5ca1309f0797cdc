/*
 * Fills an ArrayAdapter from CountrylistBean.Data, showing each row's cn and code and a section
 * header of its letter. A null list becomes an empty ArrayList. The headers are right only when
 * the items come grouped by letter.
 */
package uni.UNI3CF079B.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.CountrylistBean

/**
 * Rows of the country list; the section letter shows on the first row of each letter.
 */
class CountryAdapter(context: Context, private val resource: Int, list: MutableList<CountrylistBean.Data>?) :
    ArrayAdapter<CountrylistBean.Data>(context, resource, list ?: ArrayList()) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled row when there is one; otherwise inflates the given resource.
        val view = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        val item = getItem(position)!!
        val section = view.findViewById<TextView>(R.id.sectionTextView)
        // For letters A, A, B, rows 0 and 2 show a header and row 1 hides it. Two null letters
        // count as equal.
        if (position == 0 || getItem(position - 1)!!.letter != item.letter) {
            section.visibility = View.VISIBLE
            section.text = item.letter
        } else {
            section.visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.cityName).text = item.cn
        view.findViewById<TextView>(R.id.cityCode).text = item.code
        return view
    }
}
