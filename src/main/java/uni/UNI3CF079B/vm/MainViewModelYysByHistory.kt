package uni.UNI3CF079B.vm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uni.UNI3CF079B.apix.ResultData

suspend fun MainViewModel.handleYysByHistory(number: String, countryId: String, soure: String) {
    // The repository call runs on the IO dispatcher; the result is published after withContext
    // returns to the caller's context.
    val data = withContext(Dispatchers.IO) { mainxRepository.getYysByHistory(number, countryId, soure) }
    // Success goes to cleanHisLiveDate, but both error kinds go to billQueryLiveDate, so observers
    // of that field see history errors too.
    when (data) {
        is ResultData.Success -> cleanHisLiveDate.value = data.data
        is ResultData.ErrorMessage -> billQueryLiveDate.value = data.message
        is ResultData.Error -> billQueryLiveDate.value = data.exception.message.toString()
    }
}
