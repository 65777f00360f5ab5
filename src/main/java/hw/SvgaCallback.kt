package hw

import android.content.Context
import com.lorrenia.ktvlib.ktv.viewmodel.KtvSvgaViewModel

/** The sing page's confirm animation for [bean]: from start to stop it is the room's animation that plays. */
class SvgaCallback(context: Context, private val bean: SingConfirmBean, private val viewModel: KtvSvgaViewModel) {
    fun start() = viewModel.play(bean)

    fun stop() = viewModel.stop(bean)
}
