package uni.UNI3CF079B.vm.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.datasource.RemotexDataSource
import uni.UNI3CF079B.bean.MineBean

/**
 * The view model every screen's view model extends: its data source, the mine data and the error
 * message that loadMineData posts.
 */
open class BaseViewModel(private val remotexDataSource: RemotexDataSource) : ViewModel() {
    private val mineLiveData = MutableLiveData<MineBean>()
    /**
     * Private; subclasses reach it only through errorLiveData(). A subclass property with the same
     * name is a different object.
     */
    private val errorLiveData = MutableLiveData<String>()

    /**
     * Never null in practice, since the constructor requires a source.
     */
    fun remoteDataSource(): RemotexDataSource? = remotexDataSource

    fun mineLiveData(): LiveData<MineBean> = mineLiveData

    fun errorLiveData(): MutableLiveData<String> = errorLiveData
}
