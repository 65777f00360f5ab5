package expression

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.network2.ApiServiceHolder
import bus.EventBus
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ActivityLifecycleTracker
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.lorrenia.quasato.general.comment.bean.GetChatBottomGifResponse
import com.lorrenia.quasato.general.expression.bean.ExpressionTenorIdListParams
import com.lorrenia.quasato.general.expression.component.CommonExpressionGifComponent
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.quavarex.lego.LegoAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import tz.LiveGiftEvent

/**
 * The expression panel's GIFs: sends one, by its id at the GIF service, from a room's GIF options;
 * searches the GIF service, loads and deletes the user's collected GIFs, and shows a GIF's preview.
 */
object ExpressionPanelHelper {
    /**
     * Hands the GIF [tenorId] to the live room's chat, which sends it on the room's gateway and shows it
     * ([com.lorrenia.livelib.room.logic.common.LiveRoomChatLogic]); [onSuccess] once it is handed on.
     * [sourceId] is where it was sent from. Nothing is left to dispose: null.
     */
    @JvmStatic
    fun sendGif(tenorId: String, sourceId: String? = null, onSuccess: (() -> Unit)? = null): Disposable? {
        val gif = com.lorrenia.quasato.general.comment.bean.ChatGifBean().apply { this.tenorId = tenorId }
        EventBus.getDefault().post(LiveGiftEvent(gif, null))
        onSuccess?.invoke()
        return null
    }

    /** [sendGif] under the names the KTV room's GIF options call it by. */
    @JvmStatic
    fun sendExpressionGif(tenorId: String, msgRef: String? = null, send: (() -> Unit)? = null): Disposable? =
        sendGif(tenorId, msgRef, send)

    /**
     * Searches the GIF service for [key] (`chat/gif-search`), the first page or the one after
     * [cursor]: [onStart] at once, then on the main thread the page's GIFs as the grids' items
     * with the next page's cursor, or the server's refusal ([onError]) or a failed request ([onFailure]).
     */
    @JvmStatic
    fun searchGif(
        first: Boolean,
        key: String?,
        cursor: String?,
        onStart: () -> Unit,
        onSuccess: (List<Any>, String?) -> Unit,
        onError: (String) -> Unit,
        onFailure: (String) -> Unit,
    ): Disposable? {
        onStart()
        return loadGifs({ ApiServiceHolder.getApiService().searchGif(key.orEmpty(), if (first) null else cursor) }, { body ->
            onSuccess(toItems(body), body.callback)
        }, onError, onFailure)
    }

    /** The user's collected GIFs (`chat/gif-collection`), as [searchGif] gives a page. */
    @JvmStatic
    fun showListPanel(
        onStart: () -> Unit,
        onSuccess: (List<Any>) -> Unit,
        onError: (String) -> Unit,
        onFailure: (String) -> Unit,
    ): Disposable? {
        onStart()
        return loadGifs({ ApiServiceHolder.getApiService().getCollectedGifs() }, { onSuccess(toItems(it)) }, onError, onFailure)
    }

    /**
     * Deletes the GIFs [selectedIds] from the user's collection (`chat/gif-collection/delete`) and,
     * once the server has them gone, from [adapter]'s list; [onDeleted] gets the number left.
     */
    @JvmStatic
    fun showSelectPanel(
        adapter: LegoAdapter,
        selectedIds: MutableList<String>,
        selectedCountTextView: TextView?,
        singleSelectMode: Boolean,
        singleSelectCallback: (Int) -> Unit,
        sourceFromPage: String?,
        entrySource: String,
    ): Disposable? {
        if (selectedIds.isEmpty()) return null
        val ids = selectedIds.toMutableList()
        return Observable.fromCallable { ApiServiceHolder.getApiService().deleteCollectedGifs(ExpressionTenorIdListParams(ids)).execute() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (!response.isSuccessful) {
                    ToastUtils.showToast(response.message())
                    return@subscribe
                }
                val left = adapter.items.filterNot { it is CommonExpressionGifComponent.CommonExpressionGifItem && it.gifBean.tenorId in ids }
                adapter.submitItems(left)
                selectedCountTextView?.text = "0"
                singleSelectCallback(left.count { it is CommonExpressionGifComponent.CommonExpressionGifItem })
            }, { ToastUtils.showToast(it.message) })
    }

    /**
     * Shows the GIF [gifBean] large over the screen in front (the one of [anchor], if given), with a
     * send button that hands it to [onSend]. Nothing is left to dispose: null.
     */
    @JvmStatic
    fun showGifPreview(anchor: View?, gifBean: ChatGifBean, watermarkUrl: String?, onSend: (ChatGifBean, String?) -> Unit, source: String?): Disposable? {
        val context = anchor?.context ?: ActivityLifecycleTracker.topActivity ?: return null
        val image = ImageView(context)
        Glide.with(context).load(gifBean.defaultCoverUrl).into(image)
        SMAlertDialog.Builder(context)
            .setContentView(image)
            .setPositiveButton(ResourceUtils.getString(R.string.expression_gif_send), DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                onSend(gifBean, watermarkUrl)
            })
            .show()
        return null
    }

    private fun toItems(body: GetChatBottomGifResponse): List<Any> =
        body.items.orEmpty().map { CommonExpressionGifComponent.CommonExpressionGifItem(it, body.watermarkUrl) }

    private fun loadGifs(
        call: () -> Call<GetChatBottomGifResponse>,
        onSuccess: (GetChatBottomGifResponse) -> Unit,
        onError: (String) -> Unit,
        onFailure: (String) -> Unit,
    ): Disposable = Observable.fromCallable { call().execute() }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ response ->
            val body = response.body()
            if (response.isSuccessful && body != null) onSuccess(body) else onError(response.message().ifEmpty { response.code().toString() })
        }, { onFailure(it.message.orEmpty()) })
}
