package uni.UNI3CF079B.vm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.invoke
import uni.UNI3CF079B.apix.ResultData

// Queries the bill on the IO dispatcher and publishes the outcome to the view model's live data.
class BillTask(
    private val model: MainViewModel,
    private val map: Map<String, Any>,
    private val soure: String
) {
    /**
     * Call this from a main-thread coroutine, since the results are set with value after switching
     * back from IO.
     */
    suspend fun run() {
        when (val data = Dispatchers.IO { model.mainxRepository.bill(map, soure) }) {
            is ResultData.Success -> {
                model.billQueryLiveDate.value = data.data
            }

            is ResultData.ErrorMessage -> {
                model.billQueryErrowLiveData.value = data.message
            }

            is ResultData.Error -> {
                // A null exception message is posted as the string "null".
                model.billQueryErrowLiveData.value = data.exception.message.toString()
            }
        }
    }
}
