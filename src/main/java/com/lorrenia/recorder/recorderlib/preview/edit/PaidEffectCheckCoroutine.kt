/*
 * VIP and SVIP users get the next option type set to -1 and the effect page opened with the
 * selected effect. Everyone else gets the login dialog.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import appinfo.AppInfo
import router.CommunityRouter

@Suppress("NOTHING_TO_INLINE")
private suspend inline fun SongEditPublishPreFragment.paidEffectCheck() {
    if (AppInfo.isVip() || AppInfo.isSvip()) {
        setNextOptType(-1)
        // The effect id is null when nothing is selected or the selection has no effect bean.
        CommunityRouter.openEffectPage(
            context, effectTag, isVip = true, effectId = frgViewModel.selectedEffect
                .value
                ?.effectBean
                ?.effectId
        )
    } else {
        showLoginDialog("record_edit_page", "selectpaidsoundeffect_probanner_click")
    }
}
