package uni.UNI3CF079B.ui.home

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.CountrylistBean
import uni.UNI3CF079B.dialog.SelectorCountryDialog
import uni.UNI3CF079B.uts.ChannelUtils

class SelectorCountryDismissListener(private val fragment: HomeFragment, private val up: Boolean) :
    SelectorCountryDialog.DismissListener {
    /**
     * A null selection is ignored. Nothing happens when the chosen country's id matches the
     * current one, so choosing the same country keeps the entered phone.
     */
    override fun onDismiss(data: CountrylistBean.Data?) {
        data?.let {
            // Reacts to a new country choice: it clears the phone and tip, stores the id and name,
            // and reloads home data for that country. When the listener was built with up set to
            // true, it also scrolls the page to the top.
            if (fragment.cuntoryid != data.id.toString()) {
                fragment.requireView().findViewById<EditText>(R.id.et_phone)
                    .setText("")
                fragment.requireView().findViewById<TextView>(R.id.tv_tip)
                    .visibility = View.GONE
                // The id is stored before the request map is built, so the request carries the new
                // country.
                fragment.cuntoryid =
                    data.id.toString()
                fragment.requireView().findViewById<TextView>(R.id.tv_yys)
                    .text = data.cn
                fragment.showProgressDialogFragment()
                // LinkedHashMap keeps the parameters in insertion order; the phone key is always
                // sent as "app".
                val map: MutableMap<String, Any> = LinkedHashMap()
                map["phone"] = "app"
                map["countryid"] = fragment.cuntoryid
                val channel = ChannelUtils.getChannel(fragment.requireActivity())
                // The progress dialog is shown before this request.
                fragment.getMViewModel().getHomeData(map, channel)
                if (up) {
                    fragment.requireView().findViewById<NestedScrollView>(R.id.nv).post {
                        fragment.requireView().findViewById<NestedScrollView>(R.id.nv).fullScroll(View.FOCUS_UP)
                    }
                }
            }
        }

    }
}
