package uni.UNI3CF079B.vm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uni.UNI3CF079B.apix.ResultData

suspend fun MainViewModel.handleDiscountInfo2(productid: Int, amout: String, soure: String) {
    // The repository call runs on IO; results are assigned after withContext returns.
    val data = withContext(Dispatchers.IO) { mainxRepository.getDiscountInfo2(productid, amout, soure) }
    // Only a successful result is published; errors are ignored here
    if (data is ResultData.Success) {
        discountInfoLiveDate2.value = data.data
    }
}
