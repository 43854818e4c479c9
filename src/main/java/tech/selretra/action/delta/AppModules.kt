/*
 * Declares the Koin dependency graph that wires the app together, from the shared IO dispatcher
 * and HTTP client through storage, network APIs, chat services and repositories up to the view
 * models. `single` and `singleOf` entries give one shared instance per Koin container, while
 * `viewModel` and `viewModelOf` entries give a new instance per ViewModel owner. Each `get()` and
 * each `singleOf`/`viewModelOf` constructor parameter is resolved by its declared type from the
 * definitions in this module. Koin builds singles lazily on first request by default, so the order
 * of entries here does not control construction order.
 */
package tech.selretra.action.delta

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module
import tech.selretra.action.delta.ai.AIService
import tech.selretra.action.delta.im.ChatNetworkClient
import tech.selretra.action.delta.im.ChatService
import tech.selretra.action.delta.im.ConversationRepository
import tech.selretra.action.delta.im.ConversationService
import tech.selretra.action.delta.im.UserService
import tech.selretra.action.delta.network.ActionApiClient
import tech.selretra.action.delta.network.MomentApi
import tech.selretra.action.delta.network.PlayListApi
import tech.selretra.action.delta.network.RoomApi
import tech.selretra.action.delta.network.UserApi
import tech.selretra.action.delta.network.WordCountRankApi
import tech.selretra.action.delta.network.api.BannerApi
import tech.selretra.action.delta.network.api.MessageSyncApi
import tech.selretra.action.delta.network.api.TheaterApi
import tech.selretra.action.delta.network.createHttpClient
import tech.selretra.action.delta.repo.MineRepository
import tech.selretra.action.delta.storage.RecruitmentRepository
import tech.selretra.action.delta.storage.TokenStorage
import tech.selretra.action.delta.storage.UserIdStorage
import tech.selretra.action.delta.sync.MessageSyncBridge
import tech.selretra.action.delta.viewmodel.ContactListViewModel
import tech.selretra.action.delta.viewmodel.CreateCharacterViewModel
import tech.selretra.action.delta.viewmodel.HomeTabViewModel
import tech.selretra.action.delta.viewmodel.LoginViewModel
import tech.selretra.action.delta.viewmodel.LorebookViewModel
import tech.selretra.action.delta.viewmodel.MomentViewModel
import tech.selretra.action.delta.viewmodel.ProfileViewModel
import tech.selretra.action.delta.viewmodel.RecruitApplyViewModel
import tech.selretra.action.delta.viewmodel.RecruitmentViewModel
import tech.selretra.action.delta.viewmodel.ScriptDetailViewModel
import tech.selretra.action.delta.viewmodel.SharedDraftViewModel
import tech.selretra.action.delta.viewmodel.WordCountRankViewModel

val appModule = module {
    // Any constructor asking for a `CoroutineDispatcher` receives `Dispatchers.IO`, because the
    // explicit type argument registers it under that type.
    single<CoroutineDispatcher> { Dispatchers.IO }
    single { createHttpClient() }

    // Constructor references let Koin fill every parameter by type, so a new parameter only needs
    // a matching definition somewhere in this module.
    singleOf(::TokenStorage)
    singleOf(::UserIdStorage)
    singleOf(::MessageSyncBridge)
    singleOf(::RecruitmentRepository)

    // API Clients
    single { ActionApiClient(get(), get()) }
    // Each API takes one dependency, matched by its parameter type.
    single { PlayListApi(get()) }
    single { MomentApi(get()) }
    single { WordCountRankApi(get()) }
    single { BannerApi(get()) }
    single { UserApi(get()) }
    single { MessageSyncApi(get()) }
    single { TheaterApi(get()) }
    single { RoomApi(get()) }

    // ViewModels
    viewModelOf(::MomentViewModel)
    // Registered as a single, so one instance is shared app-wide and is not tied to a ViewModel
    // owner's lifecycle.
    singleOf(::HomeTabViewModel)
    viewModelOf(::ScriptDetailViewModel)
    viewModelOf(::LorebookViewModel)
    viewModelOf(::ProfileViewModel)
    viewModelOf(::CreateCharacterViewModel)
    viewModelOf(::WordCountRankViewModel)
    viewModelOf(::RecruitmentViewModel)
    viewModelOf(::RecruitApplyViewModel)
    // The three `get()` calls are matched to `LoginViewModel`'s constructor parameters by type, in
    // order.
    viewModel { LoginViewModel(get(), get(), get()) }
    // Like `HomeTabViewModel`, this is a single, so every screen that injects it sees the same
    // draft state.
    singleOf(::SharedDraftViewModel)
    // IM Chat
    single { ChatService(ChatNetworkClient(createHttpClient())) }
    singleOf(::AIService)
    singleOf(::UserService)
    singleOf(::ConversationService)
    singleOf(::ConversationRepository)
    viewModel { ContactListViewModel(get()) }
    
    // Three constructor dependencies are resolved by type.
    single { MineRepository(get(), get(), get()) }
}
