package uni.UNI3CF079B.appx

import app.repository.MainxRepository
import app.repository.MessageRepository
import app.repository.datasource.RemotexDataSource
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import uni.UNI3CF079B.vm.MainViewModel
import uni.UNI3CF079B.vm.MessageViewModel

/**
 * The beans Koin builds: the data source, the repository and the view models.
 */
val appModule = module {
    // single beans are shared across the app. Each viewModel is scoped to the screen that asks for
    // it, and its repository is injected by type.
    single { RemotexDataSource() }
    single { MainxRepository(get()) }
    viewModel { MainViewModel(get()) }
    single { MessageRepository(get()) }
    viewModel { MessageViewModel(get()) }
}
