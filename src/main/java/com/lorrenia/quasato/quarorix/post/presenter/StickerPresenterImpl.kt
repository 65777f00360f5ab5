/*
 * Drives a sticker panel and also loads guide topics. initData and selectSticker share the items
 * list: a fetch builds group headers with their stickers, a recently used block and a selected
 * empty entry first, and selection rewrites isSelect across that list before it is shown again.
 * loadGuideTopics is independent of items: it requests one page of topics and hands the regular
 * and official lists to the viewer.
 */
package com.lorrenia.quasato.quarorix.post.presenter

import apiclient.BucketViewModel
import apiprovider.ServiceProvider
import apisubscriber.ApiSubscriber
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.quarorix.post.component.PicassoStickerComponent
import com.lorrenia.quasato.quarorix.post.component.TemplateTitleComponent
import com.lorrenia.quasato.quarorix.post.model.GuideTopicModel
import com.lorrenia.quasato.quarorix.post.model.ImageTemplateResp
import com.lorrenia.quasato.shared.publish.utils.loadTempImageIds
import com.lorrenia.quasato.shared.resource.R
import rxutils.RxSchedulers
import stickerpanel.FriendRelationFormatter
import stickerpanel.SvgaCallback

/**
 * Null or empty items means not loaded; a list given at construction is shown as is by initData,
 * with no request.
 */
class StickerPresenterImpl(var items: List<Any>?) : SvgaCallback() {
    /**
     * The client is resolved lazily on first access through service.
     */
    private val serviceLazy = lazy { ServiceProvider.getClient() }

    private val service: BucketViewModel
        get() = serviceLazy.value

    /**
     * Sent as the first argument of getGuideTopic, so each call asks for 10 topics.
     */
    private val pageSize = 10

    override fun getViewerClass(): Class<*> {
        return FriendRelationFormatter::class.java
    }

    override fun selectSticker(model: PicassoStickerComponent.Model) {
        // Selection needs a loaded list. The sticker whose index equals model.index gets true and
        // all other stickers get false, and headers are skipped by the safe cast.
        if (items.isNullOrEmpty()) return
        items?.forEach { item ->
            (item as? PicassoStickerComponent.Model)?.let { sticker -> sticker.isSelect = sticker.index == model.index }
        }
        getView()?.setData(items)
    }

    override fun initData() {
        if (items.isNullOrEmpty()) {
            val observer = object : ApiSubscriber<ImageTemplateResp>() {
                // Failures leave items empty, so the next initData call fetches again.
                override fun onNetError(tr: Throwable) {
                }

                override fun onApiError(code: Int, message: String) {
                }

                override fun onSuccess(resp: ImageTemplateResp) {
                    // Example: groups A [t1, t2] and B [t3] with stored ids [t3, t1] give empty,
                    // recent header, t3, t1, header A, t1, t2, header B, t3, which is nine
                    // entries.
                    val stickerItems = resp.images
                    val templates = mutableListOf<Any>()

                    val ids = loadTempImageIds()
                    stickerItems?.forEach { item ->
                        templates.add(TemplateTitleComponent.TemplateTitleModel(item.title ?: ""))
                        templates.addAll(item.list?.map { it -> PicassoStickerComponent.Model(it) } ?: emptyList())
                    }

                    // Templates matching the stored ids go to the top under their own title
                    val recentUsed = mutableListOf<Any>()
                    // The recent block follows the order of the stored ids. A stored id repeated,
                    // or matching templates in several groups, yields one entry per match.
                    for (id in ids) {
                        stickerItems?.forEach { item ->
                            item.list?.forEach { inner ->
                                val id2 = inner.id
                                if (id == id2) {
                                    recentUsed.add(PicassoStickerComponent.Model(inner))
                                }
                            }
                        }
                    }
                    if (!recentUsed.isNullOrEmpty()) {
                        // Inserting the block at 0 and then the title at 0 leaves the title
                        // directly above the block.
                        templates.addAll(0, recentUsed)
                        templates.add(0, TemplateTitleComponent.TemplateTitleModel(ResourceUtils.getString(R.string.i00)))
                    }

                    // Empty entry placed first and selected by default
                    val emptyModel = PicassoStickerComponent.Model("empty_model_index", null, true)
                    // Added after all other inserts, so it is always at index 0.
                    templates.add(0, emptyModel)
                    // Stored before touching the view, so a later initData reuses the list even if
                    // the view was gone.
                    items = templates
                    this@StickerPresenterImpl.getView()?.setData(items)
                    getView()?.setDefaultTexts(resp.defaultText)
                    this@StickerPresenterImpl.getView()?.setSelectedSticker(emptyModel)
                }

                override fun onFinish() {
                }
            }
            // The request is wrapped with RxSchedulers.cache under a fixed key and the response
            // type token, then applySchedulers, before the observer subscribes.
            service.getApiService().getPicassoImageTemplatesNew().compose(RxSchedulers.cache("image_template_new1", object : TypeToken<ImageTemplateResp>(){}.type))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(observer)
            addDisposable(observer.disposable)
        } else {
            getView()?.setData(items)
        }
    }

    override fun loadGuideTopics() {
        val observer = object : ApiSubscriber<GuideTopicModel>() {
            override fun onNetError(tr: Throwable) {
            }

            override fun onApiError(code: Int, message: String) {
            }

            override fun onSuccess(model: GuideTopicModel) {
                // Gson can leave a non-null Kotlin field null when the key is absent, so the elvis
                // supplies an empty topics list.
                this@StickerPresenterImpl.getView()?.showTopics(model.topics ?: mutableListOf<TopicModel>())
                getView()?.showHotTopics(model.hotTopics)
            }

            override fun onFinish() {
            }
        }
        // The client is fetched directly here rather than through the lazy service field; the
        // second argument to getGuideTopic is always true.
        ServiceProvider.getClient()
            .getApiService().getGuideTopic(pageSize, true)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(observer)
        addDisposable(observer.disposable)
    }
}
