package publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.lorrenia.quasato.model.PublishImageModel

/** Opens the publish module's media editors, named by class so that callers need not build them. */
object MediaLauncher {

    private const val IMAGE_EDITOR = "com.lorrenia.quasato.feature.publish.edit.PublishEditImageActivity"

    /** Opens the image post editor on the model; isFromDraft tells it the post comes from a draft. */
    fun openEditor(context: Context, model: PublishImageModel, isFromDraft: Boolean = false) {
        val intent = Intent().setClassName(context, IMAGE_EDITOR)
            .putExtra("publish_image_model", model)
            .putExtra("publish_from_draft", isFromDraft)
        if (context.packageManager.resolveActivity(intent, 0) == null) {
            Log.w("MediaLauncher", "no screen $IMAGE_EDITOR")
            return
        }
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
