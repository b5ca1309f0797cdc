/*
 * Shows the country list for picking a country. initView attaches CountryListObserver to a
 * LiveData owned by this screen before initData starts the request. The success handler of
 * serverCall only stores the server's answer there and leaves the drawing to the observer.
 */
package uni.UNI3CF079B.ui.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import uni.UNI3CF079B.R
import uni.UNI3CF079B.bean.CountrylistBean
import uni.UNI3CF079B.ui.adapter.CountryAdapter
import uni.UNI3CF079B.ui.base.BasActivity
import uni.UNI3CF079B.uts.ChannelUtils
import uni.UNI3CF079B.uts.StatusBarUtil

/**
 * Picks a country: the list comes from the server, the chosen one goes back as "CityBean".
 */
class SelectorCountryActivity : BasActivity() {
    var contactList: MutableList<CountrylistBean.Data>? = ArrayList()
    var adapter: CountryAdapter? = null
    /**
     * Filled only by the request in initData; CountryListObserver is its one observer.
     */
    private val countryLiveData = MutableLiveData<CountrylistBean>()

    override fun setLayoutId(): Int = R.layout.activity_selector_country

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.ll_main_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        countryLiveData.observe(this, CountryListObserver(this))
    }

    override fun initData() {
        serverCall({ countryList(ChannelUtils.getChannel(this@SelectorCountryActivity)) }) { countryLiveData.value = it }
    }
}
