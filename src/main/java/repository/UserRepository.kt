package repository

import com.lorrenia.quasato.user.model.UserModel
import io.reactivex.Observable
import provider.ServiceProvider

/** Users by id, as the live room's lists fetch them (the API's batch user info). */
object UserRepository {
    @JvmStatic
    fun getUsers(userIds: List<Long>): Observable<List<UserModel>> = ServiceProvider.get().getBatchUserInfo(userIds)
}
