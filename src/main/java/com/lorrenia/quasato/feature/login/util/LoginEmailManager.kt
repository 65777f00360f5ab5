/*
 * Keeps a history of login accounts as a JSON list in AppConfig.loginEmailHistory, which
 * getAllUsers reads and saveToHistory or removeAccountFromHistory rewrite. Entries are matched by
 * userEmail. Saving stamps the current time, keeps a stored password when the new one is empty,
 * sorts by time and trims to eight entries. saveLoginAccount stores the lowercased email as
 * UserStore.deviceId, which saveCurrentAccount later uses as the key for the current account.
 */
package com.lorrenia.quasato.feature.login.util

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ext.removeAllIf
import com.lorrenia.quasato.feature.login.email.model.EmailHistoryModel
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.quasato.user.model.UserModel
import config.AppConfig
import java.util.Locale

object LoginEmailManager {
    /**
     * When the list grows past this, the entries with the earliest userLogoutTime are dropped
     * first.
     */
    private const val MAX_HISTORY_SIZE = 8
    /**
     * Sorts ascending by userLogoutTime, so index 0 holds the oldest entry.
     */
    private class LogoutTimeComparator : Comparator<EmailHistoryModel> {
        override fun compare(
            r1: EmailHistoryModel,
            r2: EmailHistoryModel
        ): Int = compareValues(r1.userLogoutTime, r2.userLogoutTime)
    }

    fun saveCurrentAccount(needClearAccount: Boolean) {
        val deviceId = UserStore.deviceId
        // Without a stored key there is nothing to match, so nothing is saved or removed.
        if (deviceId.isEmpty()) return
        UserManager.getCurrentUser().also { user ->
            val model =
                EmailHistoryModel(deviceId, user?.avatar ?: "", "")
            if (needClearAccount) removeAccountFromHistory(model) else saveToHistory(model)
        }
    }

    fun saveLoginAccount(
        userBean: UserModel, email: String, password: String
    ) {
        // Lowercasing makes the same address typed in different case map to one history entry.
        UserStore.deviceId = email.lowercase(Locale.getDefault())
        saveToHistory(EmailHistoryModel(
            email.lowercase(Locale.getDefault()), userBean.avatar ?: "", password
        ))
    }


    private fun saveToHistory(user: EmailHistoryModel) {
        user.userLogoutTime = System.currentTimeMillis()
        // Replaces an entry with the same email by the new model, so its time and avatar are
        // refreshed.
        getAllUsers().map {
            if (it.userEmail == user.userEmail) {
                if (user.userPassword.isEmpty()) {
                    user.userPassword = it.userPassword
                }
                user
            } else it
        }.toCollection(ArrayList<EmailHistoryModel>(10)).also { list ->
            if (list.none { it.userEmail == user.userEmail }) {
                list.add(user)
            }
            if (list.size > 1) {
                list.sortWith(LogoutTimeComparator())
            }
            // For example, adding a ninth entry leaves nine after the sort, and one pass removes
            // index 0, the oldest.
            while (list.size > MAX_HISTORY_SIZE) {
                list.removeAt(0)
            }
            // If serialization fails, the stored history is left unchanged and no error is raised.
            try {
                AppConfig.loginEmailHistory = Gsons.get().toJson(list)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 从历史记录中删除登录账号
     */
    private fun removeAccountFromHistory(user: EmailHistoryModel) {
        getAllUsers().also { list ->
            list.removeAllIf { isSameEmail(user, it) }
        }.also { list ->
            AppConfig.loginEmailHistory = Gsons.get().toJson(list)
        }
    }

    private fun isSameEmail(
        model: EmailHistoryModel,
        it: EmailHistoryModel
    ): Boolean = it.userEmail == model.userEmail


    /**
     * Returns an empty list when the stored JSON is missing or unparsable or yields null; the !!
     * throws inside the try, and that exception is caught too.
     */
    fun getAllUsers(): ArrayList<EmailHistoryModel> = try {
        Gsons.get().fromJson<ArrayList<EmailHistoryModel>>(
            AppConfig.loginEmailHistory,
            object : TypeToken<ArrayList<EmailHistoryModel>>() {}.type
        )!!
    } catch (e: Exception) {
        ArrayList()
    }


}
