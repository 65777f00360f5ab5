/*
 * Posts a text-plus-image update. The content and image path are wrapped in a CompositeAttachment,
 * converted to a DraftEntity and saved on the io scheduler, then handed to a send job on the main
 * thread. PostCallback shows the success toast only when the job is dispatched. A null conversion,
 * a failed save or any other error in the chain ends in the failure toast instead.
 */
package app.seldaza

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ImageSizeUtils
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.quarorix.composer.base.CompositeAttachment
import com.lorrenia.quasato.quarorix.composer.image.ImageAttachment
import com.lorrenia.quasato.quarorix.composer.text.TextAttachment
import converter.AttachmentConverter
import draft.DraftEntity
import io.reactivex.observers.DisposableObserver as a_2
import gm0.Schedulers
import tweetjob.TweetJob as SendJob
import app.send.job.SendBindHelper
import vl0.Observable
import yl0.AndroidSchedulers

/**
 * 发动态相关
 */
object DraftPublisher {

    fun publish(content: String?, imagePath: String) {
        val ob = content.buildAttachment(imagePath).createDraftObservable()
        ob?.subscribe(PostCallback())
    }

    private fun String?.buildAttachment(imagePath: String): CompositeAttachment {
        return CompositeAttachment().apply {
            addAttachment(TextAttachment(this@buildAttachment))
            addAttachment(ImageAttachment().apply {
                // Image dimensions are read on the caller's thread, before the observable is even
                // created.
                val imageSize = ImageSizeUtils.getImageSize(imagePath)
                items.add(
                    ImageAttachment.Item(
                        imagePath,
                        2,
                        imageSize.width(),
                        imageSize.height()
                    )
                )
            })
        }
    }

    private fun CompositeAttachment.createDraftObservable(): Observable<DraftEntity>? {
        // fromCallable defers the work until subscription. subscribeOn runs the mapping and the
        // save on the io scheduler, and observeOn moves only the delivery of results and errors to
        // the main thread.
        return Observable.fromCallable { this }
            .map(::toDraft)
            .subscribeOn(Schedulers.io())
            .doOnNext(::saveDraft)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Throwing inside map or doOnNext becomes onError, which is how both a null conversion and a
     * failed save reach the failure toast.
     */
    private fun toDraft(it: CompositeAttachment): DraftEntity {
        return AttachmentConverter.toDraft(it) ?: throw IllegalArgumentException("attachment map to draft, return null")
    }

    private fun saveDraft(entity: DraftEntity) {
        if (!entity.save())   // 保存失败，抛出异常
            throw IllegalStateException("failed to save draft to db");
    }


    private class PostCallback : a_2<DraftEntity>() {
        override fun onError(e: Throwable) {
            showShortRes(R.string.live_screen_capture_post_fail)
        }

        override fun onNext(entity: DraftEntity) {
            val job = SendJob(entity)
            val dispatch = SendBindHelper.dispatchJob(job)
            // The boolean returned by dispatchJob alone decides which toast appears.
            if (dispatch) {
                showShortRes(R.string.live_screen_capture_post_success)
            } else {
                showShortRes(R.string.live_screen_capture_post_fail)
            }
        }

        override fun onComplete() {
        }
    }

}
