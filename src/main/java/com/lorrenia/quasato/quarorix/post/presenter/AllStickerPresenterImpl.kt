/*
 * Drives a sticker panel from one shared items list of header and sticker models. initData either
 * republishes items as it stands or fetches the image templates and builds items: group headers
 * with their stickers, a recently used block on top and an empty entry first, selected by default.
 * selectSticker only has an effect once items is filled; it rewrites isSelect on every sticker and
 * republishes the same list.
 */
package com.lorrenia.quasato.quarorix.post.presenter

import apiclient.BucketViewModel
import apiprovider.ServiceProvider
import apisubscriber.ApiSubscriber
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.quarorix.post.component.PicassoStickerComponent
import com.lorrenia.quasato.quarorix.post.component.TemplateTitleComponent
import com.lorrenia.quasato.quarorix.post.model.ImageTemplateResp
import com.lorrenia.quasato.shared.publish.utils.loadTempImageIds
import com.lorrenia.quasato.shared.resource.R
import rxutils.RxSchedulers
import stickerpanel.AllStickerPresenter
import stickerpanel.AllStickerViewer

/**
 * A null or empty items means nothing is loaded yet; a list passed in is shown without any
 * request.
 */
class AllStickerPresenterImpl(var items: List<Any>?) : AllStickerPresenter() {
    /**
     * The client is looked up on the first use of service, not when the presenter is built.
     */
    private val serviceLazy = lazy { ServiceProvider.getClient() }

    private val service: BucketViewModel
        get() = serviceLazy.value

    override fun getViewerClass(): Class<*> {
        return AllStickerViewer::class.java
    }

    override fun selectSticker(model: PicassoStickerComponent.Model) {
        // Stickers are matched by index: a sticker whose index equals model.index gets true and
        // every other sticker gets false, while header models fail the safe cast and are left
        // alone.
        if (items.isNullOrEmpty()) return
        items?.forEach { item ->
            (item as? PicassoStickerComponent.Model)?.let { sticker -> sticker.isSelect = sticker.index == model.index }
        }
        getView()?.setData(items)
    }

    override fun initData() {
        if (items.isNullOrEmpty()) {
            val observer = object : ApiSubscriber<ImageTemplateResp>() {
                // Errors leave items empty, so a later initData call sends the request again.
                override fun onNetError(tr: Throwable) {
                }

                override fun onApiError(code: Int, message: String) {
                }

                override fun onSuccess(resp: ImageTemplateResp) {
                    // Example: groups A [t1, t2] and B [t3] with stored ids [t3, t1] end as empty,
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
                    // Recent entries follow the order of the stored ids, not the group order. A
                    // repeated id, or a template id found in two groups, adds one entry per match.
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
                        // The recent block is inserted at 0 first and its title at 0 after it, so
                        // the title ends up above the block.
                        templates.addAll(0, recentUsed)
                        templates.add(0, TemplateTitleComponent.TemplateTitleModel(ResourceUtils.getString(R.string.i00)))
                    }

                    // Empty entry placed first and selected by default
                    val emptyModel = PicassoStickerComponent.Model("empty_model_index", null, true)
                    // This is added last, so it lands at index 0 ahead of the recent block.
                    templates.add(0, emptyModel)
                    // items is set before the view calls, so the built list is kept even when no
                    // view is attached.
                    items = templates
                    this@AllStickerPresenterImpl.getView()?.setData(items)
                    getView()?.setDefaultTexts(resp.defaultText)
                    this@AllStickerPresenterImpl.getView()?.setSelectedSticker(emptyModel)
                }

                override fun onFinish() {
                }
            }
            service.getApiService().getPicassoImageTemplatesNew().compose(RxSchedulers.cache("image_template_new1", object : TypeToken<ImageTemplateResp>(){}.type))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(observer)
            addDisposable(observer.disposable)
        } else {
            getView()?.setData(items)
        }
    }
}
