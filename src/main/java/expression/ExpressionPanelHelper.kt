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
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.lorrenia.quasato.general.comment.bean.GetChatBottomGifResponse
import com.lorrenia.quasato.general.expression.bean.ExpressionTenorIdListParams
import com.lorrenia.quasato.general.expression.bean.ExpressionTenorIdParams
import com.lorrenia.quasato.general.expression.component.CommonExpressionCollectionEmptyComponent
import com.lorrenia.quasato.general.expression.component.CommonExpressionCollectionSearchMoreComponent
import com.lorrenia.quasato.general.expression.component.CommonExpressionCollectionTitleComponent
import com.lorrenia.quasato.general.expression.component.CommonExpressionEmojiTextComponent
import com.lorrenia.quasato.general.expression.component.CommonExpressionGifComponent
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.quavarex.lego.LegoAdapter
import emojidata.DefaultEmojiProvider
import event.CollectEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Response
import tz.LiveGiftEvent

/**
 * The expression panel's GIFs: sends one, by its id at the GIF service, from a room's GIF options;
 * searches the GIF service, loads, collects, tops and deletes the user's collected GIFs, keeps the
 * panel's collection page, gives the panel's emojis, and shows a GIF's preview.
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

    /** The user's collected GIFs (`chat/gif-collection`), as [searchGif] gives a page; each can be moved to the top or deleted. */
    @JvmStatic
    fun showListPanel(
        onStart: () -> Unit,
        onSuccess: (List<Any>) -> Unit,
        onError: (String) -> Unit,
        onFailure: (String) -> Unit,
    ): Disposable? {
        onStart()
        return loadGifs({ ApiServiceHolder.getApiService().getCollectedGifs() }, { body ->
            onSuccess(body.items.orEmpty().map { collectedGif(it, body.watermarkUrl) })
        }, onError, onFailure)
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
                    ToastUtils.showToast(refusal(response))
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

    /**
     * Adds [gifBean] to the user's collection (`chat/gif-collection/add`); once the server has it, to
     * [adapter]'s collection page and, through [CollectEvent], to the other panels'. [page] is the
     * grid it was collected from.
     */
    @JvmStatic
    fun collectGif(adapter: LegoAdapter, gifBean: ChatGifBean, watermarkUrl: String?, page: String?): Disposable =
        postGif({ ApiServiceHolder.getApiService().collectGif(ExpressionTenorIdParams(gifBean.tenorId)) }) {
            addGifToList(adapter, gifBean, watermarkUrl)
            EventBus.getDefault().post(CollectEvent(gifBean, watermarkUrl))
        }

    /** Moves the collected [gifBean] to the top of the collection (`chat/gif-collection/top`), then in [adapter]'s list. */
    @JvmStatic
    fun updateCollectedGif(adapter: LegoAdapter, gifBean: ChatGifBean, source: String?, page: String?): Disposable =
        postGif({ ApiServiceHolder.getApiService().toppingCollectedGif(ExpressionTenorIdParams(gifBean.tenorId)) }) {
            val items = adapter.items.toMutableList()
            val gif = items.firstOrNull { it is CommonExpressionGifComponent.CommonExpressionGifItem && it.gifBean.tenorId == gifBean.tenorId }
                ?: return@postGif
            items.remove(gif)
            items.add(items.indexOfFirst { it is CommonExpressionGifComponent.CommonExpressionGifItem }.takeIf { it >= 0 } ?: firstAfterTitles(items), gif)
            adapter.submitItems(items)
        }

    /**
     * The panel's collection page: its title (with the manage button while it holds GIFs), the
     * collected [gifs] or, with none, [emptyModel], and the search-more cell.
     */
    @JvmStatic
    fun collectionPage(gifs: List<Any>, emptyModel: CommonExpressionCollectionEmptyComponent.Model): List<Any> =
        listOf(CommonExpressionCollectionTitleComponent.Model(ResourceUtils.getString(R.string.expression_collection_title), gifs.isNotEmpty(), 0)) +
            gifs.ifEmpty { listOf(emptyModel) } + CommonExpressionCollectionSearchMoreComponent.Model()

    /** Adds [gifBean] at the front of [adapter]'s collection page, unless it holds it already. */
    @JvmStatic
    fun addGifToList(adapter: LegoAdapter, gifBean: ChatGifBean, watermarkUrl: String?) {
        val items = adapter.items.toMutableList()
        if (items.any { it is CommonExpressionGifComponent.CommonExpressionGifItem && it.gifBean.tenorId == gifBean.tenorId }) return
        items.removeAll { it is CommonExpressionCollectionEmptyComponent.Model }
        items.filterIsInstance<CommonExpressionCollectionTitleComponent.Model>().forEach { it.isShowTidyBtn = true }
        items.add(firstAfterTitles(items), collectedGif(gifBean, watermarkUrl))
        adapter.submitItems(items)
    }

    /** Takes the GIFs [tenorIds] off [adapter]'s collection page; with none left it shows [emptyModel]. */
    @JvmStatic
    fun removeGifsFromList(adapter: LegoAdapter, tenorIds: List<String>, emptyModel: CommonExpressionCollectionEmptyComponent.Model) {
        val items = adapter.items.filterNot { it is CommonExpressionGifComponent.CommonExpressionGifItem && it.gifBean.tenorId in tenorIds }.toMutableList()
        if (items.none { it is CommonExpressionGifComponent.CommonExpressionGifItem } && items.none { it is CommonExpressionCollectionEmptyComponent.Model }) {
            items.filterIsInstance<CommonExpressionCollectionTitleComponent.Model>().forEach { it.isShowTidyBtn = false }
            items.add(firstAfterTitles(items), emptyModel)
        }
        adapter.submitItems(items)
    }

    /** The panel's emoji page: the default emojis, as text. */
    @JvmStatic
    fun getEmojiItems(): List<Any> = DefaultEmojiProvider.getDefaultEmojis(null, Int.MAX_VALUE).orEmpty()
        .map { CommonExpressionEmojiTextComponent.CommonExpressionEmojiTextItem(it.text, it, false) }

    /** A GIF of the collection page: its long-press menu offers Move to top and Delete. */
    private fun collectedGif(gifBean: ChatGifBean, watermarkUrl: String?) =
        CommonExpressionGifComponent.CommonExpressionGifItem(gifBean, watermarkUrl.orEmpty(), showBubbleToppingBtn = true, showBubbleDeleteBtn = true)

    private fun firstAfterTitles(items: List<Any>): Int =
        items.indexOfFirst { it !is CommonExpressionCollectionTitleComponent.Model }.takeIf { it >= 0 } ?: items.size

    private fun postGif(call: () -> Call<ResponseBody>, onDone: () -> Unit): Disposable =
        Observable.fromCallable { call().execute() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.isSuccessful) onDone() else ToastUtils.showToast(refusal(response))
            }, { ToastUtils.showToast(it.message) })

    /** A refused call's message: the server's own, else the response's status text. */
    private fun refusal(response: Response<*>): String = ErrorMapper.serverMessage(HttpException(response)) ?: response.message()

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
            if (response.isSuccessful && body != null) onSuccess(body) else onError(refusal(response).ifEmpty { response.code().toString() })
        }, { onFailure(it.message.orEmpty()) })
}
