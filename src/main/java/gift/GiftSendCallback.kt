package gift

import androidx.fragment.app.FragmentActivity
import com.lorrenia.live.model.EffectPlayModel
import com.lorrenia.live.model.GiftPlayModel
import io.reactivex.disposables.Disposable

/**
 * The rooms' gift callback ([com.lorrenia.quasato.online.gift.GiftSendCallback]) under the steps the
 * live mode page overrides: the request to dispose ([onSubscribe]), the effect to play
 * ([onPlayEffect]) and the server's answer ([onResult], which shows a failure's message).
 */
open class GiftSendCallback(activity: FragmentActivity?) : com.lorrenia.quasato.online.gift.GiftSendCallback(activity) {
    open fun onSubscribe(dispose: Disposable) {}

    open fun onPlayEffect(playModel: EffectPlayModel) {}

    open fun onResult(code: Int, msg: String?, vararg args: Any?) = super.onSendResult(code, msg, *args)

    final override fun onDispose(disposable: Disposable) = onSubscribe(disposable)

    final override fun onPlayGift(model: GiftPlayModel) = onPlayEffect(model)

    final override fun onSendResult(code: Int, msg: String?, vararg data: Any?) = onResult(code, msg, *data)
}
