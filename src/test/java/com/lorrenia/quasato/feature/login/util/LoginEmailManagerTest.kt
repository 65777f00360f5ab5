package com.lorrenia.quasato.feature.login.util

import com.lorrenia.quasato.user.model.UserModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The e-mail login history: each signed-in account is kept once, newest last, at most eight. */
@RunWith(RobolectricTestRunner::class)
class LoginEmailManagerTest {

    private fun user(avatar: String) = UserModel().apply { this.avatar = avatar }

    @Test
    fun signInsAreKeptOnceNewestLastAndCapped() {
        for (i in 1..9) {
            LoginEmailManager.saveLoginAccount(user("a$i"), "User$i@Mail.com", "pw$i")
            Thread.sleep(2)
        }
        LoginEmailManager.saveLoginAccount(user("a5b"), "user5@mail.com", "")

        val users = LoginEmailManager.getAllUsers()
        assertEquals(8, users.size)
        assertEquals(listOf(2, 3, 4, 6, 7, 8, 9, 5).map { "user$it@mail.com" }, users.map { it.userEmail })
        // Signing in again with no password keeps the saved one and takes the new avatar.
        assertEquals("pw5", users.last().userPassword)
        assertEquals("a5b", users.last().userAvatar)
    }
}
