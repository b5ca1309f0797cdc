/*
 * Loads country data into the selector activity's contactList and, once the main list is present,
 * builds the adapter and sets up the list view.
 */
package uni.UNI3CF079B.ui.home

import androidx.lifecycle.Observer
import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.CountrylistBean
import uni.UNI3CF079B.ui.adapter.CountryAdapter
import uni.UNI3CF079B.view.sortlist.ContactListViewImpl

/**
 * 数据回调
 */
class CountryListObserver(val activity: SelectorCountryActivity) : Observer<CountrylistBean> {
    override fun onChanged(countrylistBeans: CountrylistBean) {
        if (countrylistBeans.dataCn != null && countrylistBeans.dataCn!!.size > 0) {
            for (i in countrylistBeans.dataCn!!.indices) {
                val data = countrylistBeans.dataCn!![i]
                // Each dataCn letter gets a '#' prefix, so 'A' becomes '#A'.
                data.letter = "#" + data.letter
                // dataCn entries are added before data entries, so they appear first in the list.
                activity.contactList!!.add(data)
            }
        }
        // The adapter is built only when data is non-null, so dataCn entries alone are added but
        // never shown.
        if (countrylistBeans.data != null) {
            activity.contactList!!.addAll(countrylistBeans.data!!)
            activity.adapter = CountryAdapter(
                activity,
                R.layout.city_item, activity.contactList
            )
            activity.findViewById<ContactListViewImpl>(R.id.listview).isFastScrollEnabled = true

            activity.findViewById<ContactListViewImpl>(R.id.listview).adapter = activity.adapter

            // The listener is given this observer so it can read the activity's contactList when
            // an item is clicked.
            activity.findViewById<ContactListViewImpl>(R.id.listview).onItemClickListener =
                CountryItemClickListener(this)
        }
    }
}
