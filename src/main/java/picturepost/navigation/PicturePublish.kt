package picturepost.navigation

import android.app.Activity
import com.lorrenia.quasato.quarorix.composer.base.CompositeAttachment
import com.lorrenia.quasato.quarorix.composer.image.ImageAttachment
import com.lorrenia.quasato.quarorix.post.activity.PicassoActivity
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import router.IntentFactory

/** Opens the post editor with a picture capture's pictures (each edited one's output, else its original). */
fun IntentFactory.openPicturePublish(activity: Activity, captureInfo: CaptureInfo) {
    val paths = captureInfo.pictureInfo.pictureList.mapNotNull { it.outputPath ?: it.originPath }
    val attachment = CompositeAttachment()
    attachment.attachments.add(ImageAttachment(paths))
    PicassoActivity.startEditor(activity, 1, attachment, true, null)
}
