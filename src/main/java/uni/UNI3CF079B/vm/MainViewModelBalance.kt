/*
 * Fetches a balance for the values fixed at construction on the IO dispatcher, and publishes it to
 * the shared view model's balance live data only when the call succeeds.
 */
package uni.UNI3CF079B.vm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uni.UNI3CF079B.apix.ResultData

class MainViewModelBalance {

    private val model: MainViewModel
    private val yys: String
    private val mobile: String
    private val country: String
    private val soure: String

    constructor(model: MainViewModel ,yys: String, mobile: String, country: String, soure: String) {
        this.model = model
        this.yys = yys
        this.mobile = mobile
        this.country = country
        this.soure = soure
    }

    suspend fun load() {
        val result = withContext(Dispatchers.IO) {
            model.mainxRepository.balance(yys, mobile, country, soure)

        }
        // Any non-Success result is dropped, so the balance published before stays in place.
        if (result is ResultData.Success){
           model.balanceLiveDate.value = result.data
        }
    }

}
