/*
 * Shows a horizontal strip of GIF suggestions that follows the text of an input field.
 * bindSearchInput waits one second after the last text change, then searchGifs filters the keyword
 * and runs the searchGif request on the io scheduler. On non-empty results it makes the view
 * visible and passes them to showGifResults, which builds the adapter once and fills it. The
 * attached and searchInFlight flags are shared between the window callbacks and the search path,
 * so searches stop while detached and only one request runs at a time. Every subscription goes to
 * disposeCall, so the caller decides when it is disposed.
 */
package com.lorrenia.quasato.general.expression.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.lorrenia.quasato.general.comment.bean.GetChatBottomGifResponse
import com.lorrenia.quasato.general.expression.component.CommonExpressionGifComponent
import app.network2.ApiServiceHolder
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import listener.GifClickListener
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import q71.a_2
import r71.b_2
import databinding.BucketViewModel

class CommonExpressionAssociateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the bound layout becomes this FrameLayout's child
     * during construction.
     */
    private val binding = BucketViewModel.inflate(LayoutInflater.from(context), this, true)

    /**
     * Built lazily on the first showGifResults and then reused, so its component keeps the
     * onClickGif and width from that first call.
     */
    private var adapter: LegoAdapter? = null
    /**
     * Set only when a request succeeds, and read by the repeat check in searchGifs.
     */
    private var lastKeyword: String? = null
    /**
     * True from the start of a request until its success or error callback, and reset on every
     * attach and detach.
     */
    private var searchInFlight = false
    private var attached = false

    init {
        binding.gifRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.gifRecyclerView.isNestedScrollingEnabled = false
    }

    /** Looks up GIFs for the trimmed text of [emojiTextView] as it changes and shows them. */
    fun bindSearchInput(
        logSourceFromPage: String?,
        scene: String?,
        emojiTextView: TextView?,
        containsCustomEmoji: Boolean?,
        onClickGif: (gif: ChatGifBean, mediaServerUrl: String) -> Unit,
        onClickMore: ((searchText: String?, fromPage:String?, trackPageName:String?) -> Unit),
        disposeCall: ((disposable: b_2) -> Unit)
    ) {
        if (emojiTextView != null) {
            // textChanges also emits the current text on subscribe, so a search runs about a
            // second after binding; the handler rereads the field instead of using the emitted
            // value.
            RxTextView.textChanges(emojiTextView).debounce(1, TimeUnit.SECONDS).observeOn(a_2.a()).subscribe {
                // Surrounding whitespace is dropped, so "  cat " searches for "cat".
                val searchText = emojiTextView.text.trim()
                searchGifs(
                    searchText.toString(),
                    scene,
                    containsCustomEmoji?:false,
                    disposeCall
                ) { keyword, result ->
                    showGifResults(
                        logSourceFromPage,
                        result.items,
                        result.watermarkUrl,
                        keyword,
                        onClickGif,
                        onClickMore
                    )
                }
            }?.let { disposeCall(it) }
        }
    }


    /**
     * Does nothing before the adapter exists, and leaves the visibility unchanged.
     */
    fun clearResults() {
        adapter?.q(emptyList())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        // A flag left true while detached would otherwise block every later search.
        searchInFlight = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        searchInFlight = false
    }

    fun showGifResults(
        logSourceFromPage: String?,
        gifBeanList: List<ChatGifBean>?,
        watermarkUrl: String,
        searchText: String?,
        onClickGif: (gif: ChatGifBean, mediaServerUrl: String) -> Unit,
        onClickMore: (searchText: String?, fromPage:String?, trackPageName:String?) -> Unit
    ) {
        // Each item takes a sixth of the screen width
        val spanWidth = ScreenUtils.getScreenWidth() / 6
        // The search-more tile gets the same width as a GIF item and reports its clicks with the
        // trackPageName "bubble".
        binding.searchMoreView.setupSearchMore(spanWidth) {
            onClickMore.invoke(searchText, logSourceFromPage, "bubble")
        }
        if (adapter == null) {
            adapter = LegoAdapter().apply {
                x(
                    CommonExpressionGifComponent(
                        GifSelectListener(onClickGif),
                        customWidth = spanWidth,
                        logEppanelPos = logSourceFromPage,
                        logExpressionType = "gif",
                        logExpressionSource = "bubble"
                    )
                )
            }
        }
        binding.gifRecyclerView.adapter = adapter
        // A null list becomes empty, and every bean is paired with the same watermarkUrl.
        val items = gifBeanList.orEmpty().map { CommonExpressionGifComponent.CommonExpressionGifItem(it, watermarkUrl) }
        adapter?.q(items)
    }

    class GifSelectListener(
        private val onClickGif: (gif: ChatGifBean, mediaServerUrl: String) -> Unit
    ) : GifClickListener {
        override fun onGifClick(gifBean: ChatGifBean, watermarkUrl: String?, isCanSend: Boolean) {
            // A missing watermark is passed on as an empty string.
            onClickGif.invoke(gifBean, watermarkUrl ?: "")
        }
    }

    companion object {
        // Matches characters in the common emoji and symbol ranges
        private fun containsEmoji(value: String): Boolean {
            // The first two classes are surrogate-pair ranges that each match one supplementary
            // character, and the third covers U+2600 to U+27FF, so "sun☀" matches; find succeeds
            // on any match anywhere in the string.
            val pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]")
            val matcher = pattern.matcher(value)
            return matcher.find()
        }
    }

    /** Hides the view for empty, overlong or emoji keywords; otherwise searches GIFs for [keyword]. */
    private fun searchGifs(
        keyword: String?,
        scene: String?,
        containsCustomEmoji: Boolean?,
        disposeCall: ((disposable: b_2) -> Unit),
        successCall: (keyword: String?, result: GetChatBottomGifResponse) -> Unit
    ) {
        // While detached, input is ignored and the visibility stays as it is.
        if (!attached) {
            return
        }
        // Null, empty or too-long keywords hide the view: 30 characters pass and 31 do not. This
        // runs before the in-flight check, so clearing the text hides the view even while a
        // request is running.
        val searchKeyword = keyword?.takeIf { it.isNotEmpty() && it.length <= 30 } ?: run {
            visibility = View.GONE
            return
        }
        // A keyword that arrives during a request is dropped, not queued.
        if (searchInFlight) {
            return
        }
        if (containsCustomEmoji == true || containsEmoji(searchKeyword)) {
            visibility = View.GONE
            return
        }
        // A keyword whose last result hid the view is not requested again, but a repeat keyword
        // while visible is searched again.
        if (lastKeyword == searchKeyword && visibility == View.GONE) {
            return
        }
        searchInFlight = true
        if (!attached) {
            return
        }
        // execute blocks on the io thread, and a null body becomes an empty response, which the
        // empty-items branch below hides. An exception from the call goes to the error handler.
        Observable.fromCallable { ApiServiceHolder.getApiService().searchGif(searchKeyword).execute().body() ?: GetChatBottomGifResponse() }
            .subscribeOn(Schedulers.io())
            .observeOn(a_2.a())
            .subscribe({
                // The flag is cleared and the keyword is recorded before the attached check, so a
                // result that arrives after detach still counts for the repeat check.
                searchInFlight = false
                lastKeyword = searchKeyword
                if (!attached) {
                    return@subscribe
                }
                val items = it.items
                // Empty results hide the view, and together with lastKeyword this stops the same
                // keyword from being retried.
                if (items == null || items.isEmpty()) {
                    visibility = View.GONE
                    return@subscribe
                }
                visibility = View.VISIBLE
                successCall.invoke(searchKeyword, it)
            }, {
                // A failure only frees the flag, so the visibility and lastKeyword keep their
                // earlier values.
                searchInFlight = false
            })?.let { disposeCall(it) }
    }
}
