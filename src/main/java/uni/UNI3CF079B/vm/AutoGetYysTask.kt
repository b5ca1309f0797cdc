package uni.UNI3CF079B.vm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.invoke
import uni.UNI3CF079B.apix.ResultData

// Fetches the operator on the IO dispatcher and publishes the outcome to the view model's live data.
class AutoGetYysTask (
    private val model: MainViewModel,
    private val number: String,
    private val countryId: String,
    private val soure: String
) {
    /**
     * Must be called from a coroutine on the main thread, because the results are written with
     * value, which LiveData accepts only on the main thread.
     */
    suspend fun run() {
        when (val data = Dispatchers.IO { model.mainxRepository.autoGetYys(number, countryId, soure) }) {
            is ResultData.Success -> {
                model.getYysLiveDate.value = data.data
            }

            is ResultData.ErrorMessage -> {
                model.getYysErrorLiveDate.value = data.message
            }

            is ResultData.Error -> {
                // toString turns a null exception message into the text "null" rather than posting
                // null.
                model.getYysErrorLiveDate.value = data.exception.message.toString()
            }
        }
    }
}
