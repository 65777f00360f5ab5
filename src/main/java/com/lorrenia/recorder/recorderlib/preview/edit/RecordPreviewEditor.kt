package com.lorrenia.recorder.recorderlib.preview.edit

import android.content.Context
import com.lorrenia.quasato.general.bean.ChorusGroupAudioTemplateBean
import com.lorrenia.quasato.general.bean.GroupUser
import com.lorrenia.stvideosdk.core.view.MagicRenderTarget
import com.lorrenia.stvideosdk.core.view.ST3DMagicRenderTextureView

/**
 * Puts a chorus recording's 3D scene on its view: the render target (the one handed in, reused between
 * cards, or a new one) takes the recording's chorus template and the users who joined it.
 */
object RecordPreviewEditor {

    /** Binds [view] to a render target with [template], and hands the target used to [onTarget]. */
    @JvmStatic
    fun bindMagicRender(
        view: ST3DMagicRenderTextureView,
        template: ChorusGroupAudioTemplateBean?,
        target: MagicRenderTarget?,
        onTarget: (MagicRenderTarget) -> Unit
    ) {
        val render = target ?: MagicRenderTarget()
        render.setTemplate(template)
        view.set3DMagicRender(render)
        onTarget(render)
    }

    /** The users who joined the chorus, shown in the view's scene. */
    @JvmStatic
    fun bindJoinUsers(view: ST3DMagicRenderTextureView, context: Context?, joinUsers: List<GroupUser>?) {
        view.get3DMagicRender()?.setJoinUsers(joinUsers)
    }

    /** The view's scene is let go. */
    @JvmStatic
    fun release(view: ST3DMagicRenderTextureView) {
        view.get3DMagicRender()?.release()
        view.set3DMagicRender(null)
    }
}
