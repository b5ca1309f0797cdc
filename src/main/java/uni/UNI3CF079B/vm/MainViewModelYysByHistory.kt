/*
 * Runs the repository's getYysByHistory lookup on the IO dispatcher, then reports its outcome
 * through the view model's live data fields.
 */
package uni.UNI3CF079B.vm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uni.UNI3CF079B.apix.ResultData

suspend fun MainViewModel.handleYysByHistory(number: String, countryId: String, soure: String) {
    // withContext suspends until the IO call returns, so the later value writes run back on the
    // caller's dispatcher.
    val data = withContext(Dispatchers.IO) { mainxRepository.getYysByHistory(number, countryId, soure) }
    // Success goes to getYysByHistoryLiveDate, both error kinds to getYysByHistoryErrorLiveDate.
    when (data) {
        is ResultData.Success -> getYysByHistoryLiveDate.value = data.data
        is ResultData.ErrorMessage -> getYysByHistoryErrorLiveDate.value = data.message
        is ResultData.Error -> getYysByHistoryErrorLiveDate.value = data.exception.message.toString()
    }
}
