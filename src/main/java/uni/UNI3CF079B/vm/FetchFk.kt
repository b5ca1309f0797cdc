/*
 * Extends MainViewModel with a suspend fetch of fk data that is published only on success.
 */
package uni.UNI3CF079B.vm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uni.UNI3CF079B.apix.ResultData

suspend fun MainViewModel.fetchFk(soure: String) {
    val resultData = withContext(Dispatchers.IO) {
        mainxRepository.fk(soure)
    }
    // Failures are dropped silently, and fkLiveDate keeps its previous value.
    if (resultData is ResultData.Success) {
        fkLiveDate.value = resultData.data
    }
}
