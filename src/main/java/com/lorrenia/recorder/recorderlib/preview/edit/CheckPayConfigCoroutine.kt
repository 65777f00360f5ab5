/*
 * Sends a signed-in user or visitor to the paid-effect payment route, passing the selected effect;
 * anyone else sees a login dialog.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import com.lorrenia.recorder.recorderlib.ui.view.effect.RecordPreviewEffectComponent
import x90.CommunityRouter
import xq.LoginUtils

internal fun SongEditPublishPreBaseFragment.checkPayConfigCoroutine(){
    // Visitors count as signed in here; only a user who is neither reaches the login dialog.
    if(LoginUtils.isLogin()||LoginUtils.isVisitor()) {
        val context = context
        val mTag = mTag
        // The nullable cast lets an empty selection through, so effectId becomes null and the
        // route still opens.
        val selectAudioInfo = frgViewModel.paidAudioEffect.value as RecordPreviewEffectComponent.AudioEffect?
        val effectId = selectAudioInfo?.effectBean?.getEffectId()
        CommunityRouter.goSongHamiPay(context, mTag, loadDetail = true, effectId = effectId)
    }else{
        showLoginDialog("record_edit_page","selectpaidsoundeffect_nextbutton_click")
    }
}
