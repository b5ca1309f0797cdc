/*
 * Sends the tapped country back to the calling screen: the contactList entry at the clicked
 * position goes into a result Intent, the result is set to OK and the activity closes.
 */
package uni.UNI3CF079B.ui.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import java.io.Serializable

/**
 * 点击回调
 */
class CountryItemClickListener(private val observer: CountryListObserver) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
        val intent = Intent()
        intent.putExtra(
            "CityBean",
            observer.activity.contactList!![position] as Serializable
        )
        observer.activity.setResult(Activity.RESULT_OK, intent)
        observer.activity.finish()
    }

}
