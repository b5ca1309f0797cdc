/*
 * Lists countries in a CountryOneAdapter and marks the one whose id matches selectedId. A tap
 * hands that country to the listener and closes the dialog; cancel closes it without calling the
 * listener.
 */
package uni.UNI3CF079B.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.CountrylistBean
import uni.UNI3CF079B.ui.adapter.CountryOneAdapter

/**
 * Picks the country of the home screen; the tapped one goes to the listener.
 */
class SelectorCountryDialog(mcontext: Context, private val countries: MutableList<CountrylistBean.Data>, private val selectedId: String) :
    BaseDialog(mcontext) {
    private var mListener: DismissListener? = null

    fun setDismissListener(listener: DismissListener) {
        mListener = listener
    }

    interface DismissListener {
        fun onDismiss(data: CountrylistBean.Data?)
    }

    override val contentViewId: Int
        get() = R.layout.dialog_selector_country

    override fun init() {
        val adapter = CountryOneAdapter(mcontext)
        // Changes the caller's items in place. Each id is compared as text, so id 86 matches
        // selectedId "86" and every non-matching item is set to false. If no id matches, nothing
        // is marked.
        countries.forEach { it.selector = it.id.toString() == selectedId }
        adapter.setList(countries)
        // The row is marked in the adapter first, then the listener gets the tapped item, and the
        // dialog closes last.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectorIndex(position)
            // Reads the item from adapter.data, which holds the same objects passed to setList.
            mListener?.onDismiss(adapter.data[position])
            dismiss()
        }
        val list = findViewById<RecyclerView>(R.id.ry_country)
        list.layoutManager = LinearLayoutManager(mcontext)
        list.adapter = adapter
        // Cancel dismisses without calling the listener, so the caller keeps its earlier country.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null
}
