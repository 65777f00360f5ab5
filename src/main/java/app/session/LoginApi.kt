package app.session

import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.AdvanceUserModel
import com.lorrenia.quasato.user.model.NuxStep
import http.HttpClient
import io.reactivex.Observable
import scheduler.applyNetworkSchedulers

/** The sign-up flow's server calls. */
object LoginApi {

    /** A user's details from the server (the current user's are kept), answered on the main thread. */
    @JvmStatic
    fun getUserInfo(userId: String?): Observable<AdvanceUserModel> =
        UserManager.fetchUserInfo("login", userId.orEmpty()).compose(applyNetworkSchedulers())

    /** The new-user guide's step after the one [steps] names, answered on the main thread. */
    @JvmStatic
    fun fetchNuxStep(steps: NuxStep.SupportSteps): Observable<NuxStep> =
        HttpClient.API.postNextStepRequest(steps).compose(applyNetworkSchedulers())

    /**
     * Fetches [userId]'s profile again, its relations having changed (a relationship message came
     * in), and keeps it when it is the current user's.
     */
    @JvmStatic
    fun refreshUserRelation(userId: String?): Observable<AdvanceUserModel> =
        if (userId.isNullOrEmpty()) Observable.empty() else UserManager.fetchUserInfo("chat", userId)

    /** Fetches [userId]'s profile again, its intimacy having changed (a web page says so). */
    @JvmStatic
    fun refreshIntimacy(userId: String?): Observable<AdvanceUserModel> = refreshUserRelation(userId)
}
