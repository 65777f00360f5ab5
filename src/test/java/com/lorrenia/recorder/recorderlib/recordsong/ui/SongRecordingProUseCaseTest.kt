package com.lorrenia.recorder.recorderlib.recordsong.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import host.Hosts
import zn.TryProConfig

/**
 * The Pro trial's end on the recording page (`SongRecordingProUseCase`; the recording pages are stand-ins, so the test
 * drives it from a plain fragment): a user who is no VIP singing a trial song is sent to the VIP page once the trial's
 * time is reached (once until the page comes back); a user who has become VIP loses the trial on the way back.
 */
@RunWith(RobolectricTestRunner::class)
class SongRecordingProUseCaseTest {

    @After
    fun logOut() {
        Hosts.endAll()
        UserManager.saveUser(null)
    }

    @Test
    fun theTrialsEndOpensTheVipPageOnceForAUserWhoIsNoVip() {
        val controller = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup())
        val activity = controller.get()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "rec").commitNow()
        var removed = 0
        var switched = 0
        val useCase = SongRecordingProUseCase(fragment, { removed++ }, { switched++ })
        val info = RalviRaInfo().apply {
            tryProTime = 30
            canTryPro = true
            mediaInfo = Gson().fromJson("{\"r_info\":\"rec-1\"}", SMMediaBean::class.java)
        }
        TryProConfig.update(info)
        useCase.setRecordInfo(info)
        UserManager.saveUser(UserModel().apply { userID = "7" })

        useCase.onProgressChanged(29_000L)
        assertNull("within the trial nothing opens", shadowOf(activity).nextStartedActivity)
        useCase.onProgressChanged(30_000L)
        val vipPage = shadowOf(activity).nextStartedActivity
        assertEquals("vip", vipPage?.data?.host)
        assertEquals("super_songs", vipPage?.data?.getQueryParameter("source"))
        assertEquals("rec-1", vipPage?.data?.getQueryParameter("rInfo"))
        assertEquals(1, switched)
        useCase.onProgressUpdated(31_000L)
        assertNull("the page opens once", shadowOf(activity).nextStartedActivity)

        UserManager.saveUser(UserModel().apply { userID = "7"; isVip = true })
        controller.pause().resume()
        assertEquals("a VIP loses the trial", 1, removed)
        assertFalse(info.canTryPro)
        useCase.onProgressChanged(40_000L)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(1, switched)
    }
}
