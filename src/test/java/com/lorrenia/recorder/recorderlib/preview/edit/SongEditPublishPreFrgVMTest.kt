package com.lorrenia.recorder.recorderlib.preview.edit

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.recorder.recorderlib.ui.view.effect.RecordPreviewEffectComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import host.Hosts

/**
 * The publish page's effect payment check (`SongEditPublishPreFrgVM.proceedWithPayment`, the page is out, so the test
 * asks the view model): with the prices known, a Pro-only effect goes on only for a VIP (billing answers unpaid, so a
 * user who is no VIP is held back and sent to the VIP page); a free effect goes on at once, told that nothing is to be paid.
 */
@RunWith(RobolectricTestRunner::class)
class SongEditPublishPreFrgVMTest {

    @After
    fun logOut() {
        Hosts.endAll()
        UserManager.saveUser(null)
    }

    @Test
    fun aProOnlyEffectGoesOnOnlyForAVip() {
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val goes = ArrayList<Boolean>()
        val viewModel = SongEditPublishPreFrgVM()
        viewModel.priceFetched = true
        val effect = RecordPreviewEffectComponent.AudioEffect("echo", SMAudioEffectBean(3, "echo", "Echo"))
        viewModel.effectLiveData.value = effect
        val proceed = {
            viewModel.proceedWithPayment(false, activity, false, {}, { goes.add(it) }, {})
            shadowOf(Looper.getMainLooper()).idle()
        }

        UserManager.saveUser(UserModel().apply { userID = "7" })
        proceed()
        assertEquals("a free effect goes on, nothing to pay", listOf(false), goes)

        effect.proOnly = true
        proceed()
        assertEquals("a Pro-only effect is held back for a user who is no VIP", listOf(false), goes)
        val vipPage = shadowOf(activity).nextStartedActivity
        assertEquals("that user is sent to the VIP page", "/recharge/", vipPage?.data?.path)
        assertEquals("vip", vipPage?.data?.host)
        assertEquals("record_edit_page", vipPage?.data?.getQueryParameter("source"))

        UserManager.saveUser(UserModel().apply { userID = "7"; isVip = true })
        proceed()
        assertEquals("a VIP goes on with the Pro-only effect", listOf(false, true), goes)
    }
}
