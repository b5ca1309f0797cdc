package uni.UNI3CF079B.vm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uni.UNI3CF079B.apix.ResultData

suspend fun MainViewModel.loadHomeData(map: Map<String, Any>, soure: String) {
    // The repository request runs off the main thread
    val data = withContext(Dispatchers.IO) {
        mainxRepository.getHomeData(map, soure)
    }
    // Both failure kinds go to homeBeanErroeLiveData, so its observers cannot tell them apart by channel.
    when (data) {
        is ResultData.Success -> {
            homeBeanLiveData.postValue(data.data)
        }
        is ResultData.ErrorMessage -> {
            homeBeanErroeLiveData.postValue(data.message)
        }
        is ResultData.Error -> {
            // A null exception message becomes the text "null" here.
            homeBeanErroeLiveData.postValue("${data.exception.message}")
        }
    }
}
