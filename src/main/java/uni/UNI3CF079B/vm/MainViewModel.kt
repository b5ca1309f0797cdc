package uni.UNI3CF079B.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.MainxRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uni.UNI3CF079B.apix.ResultData

class MainViewModel : ViewModel() {
    private lateinit var mainxRepository: MainxRepository

    private val yysErrorLiveDate: MutableLiveData<Any> = MutableLiveData()
    private val registerJiGuangAliasErrowLiveData: MutableLiveData<Any> = MutableLiveData()
    private val discountInfoLiveDate: MutableLiveData<Any> = MutableLiveData()


    fun registerJiGuangAlias(map: Map<String, String>, soure: String) {
        viewModelScope.launch {
            // The repository call runs on the IO dispatcher; the result is handled back on the
            // main thread, so setting LiveData.value directly is allowed.
            when(val result = withContext(Dispatchers.IO) {
                mainxRepository.registerJiGuangAlias(map, soure)

            }) {
                is ResultData.Success -> {
                    // A successful alias registration writes its data into the error LiveData, not
                    // a separate success stream.
                    registerJiGuangAliasErrowLiveData.value = result.data
                }
                is ResultData.ErrorMessage -> {
                        yysErrorLiveDate.value = result.message
                }
                is ResultData.Error -> {
                    // A null exception message becomes the text "null" through toString, not an
                    // empty value.
                    yysErrorLiveDate.value = result.exception.message.toString()
                }
            }
        }
    }

    fun getDiscountInfo(productid: Int, soure:String) {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                mainxRepository.getDiscountInfo(productid, soure)

            }
            // Only success is published; error results are dropped and leave the previous discount
            // value unchanged.
            if (result is ResultData.Success) {
                discountInfoLiveDate.value = result.data
            }
        }
    }
}
