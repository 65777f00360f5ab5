package api

import app.core.MelodiApplication
import bus.EventBus
import app.session.UserManager
import com.lorrenia.quasato.api.ApiService
import family.model.FamilyJoinIds
import io.reactivex.Observable
import model.ContestResponse

/**
 * The app's API service (the application's API client's) under the forms the family and account
 * screens reach it by, with the family joins they ask for by a family's id.
 */
object ApiClientHolder {

    @JvmStatic
    fun get(): ApiService = MelodiApplication.getWorkConfiguration().apiClient.apiService

    @JvmStatic
    fun service(): ApiService = get()

    @JvmStatic
    fun api(): ApiService = get()

    @JvmStatic
    fun getApiClient(): ApiService = get()

    @JvmStatic
    fun getApiService(): ApiService = get()

    val api: ApiService
        get() = get()

    @get:JvmName("apiServiceValue")
    val apiService: ApiService
        get() = get()

    @JvmStatic
    val instance: ApiClientHolder
        get() = this

    /** Asks to join the family; once the server takes it, the join is told to the family pages. */
    @JvmStatic
    fun applyFamily(familyId: String?): Observable<ContestResponse> = familyJoinInfo(familyId, null)

    @JvmStatic
    fun joinFamily(familyId: String?): Observable<ContestResponse> = familyJoinInfo(familyId, null)

    /** Joins the family, by the invite code when there is one. */
    @JvmStatic
    fun familyJoinInfo(familyId: String?, inviteCode: String?): Observable<ContestResponse> =
        get().joinFamily(familyId, inviteCode)
            .doOnNext { EventBus.getDefault().post(FamilyJoinIds(UserManager.uid, familyId)) }
}

/** The sing library's calls: the app's API service itself. */
fun ApiService.singApi(): ApiService = this
