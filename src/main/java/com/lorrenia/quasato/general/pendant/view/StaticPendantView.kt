/*
 * Displays a pendant's static image as an item view for the pendant pager. bind loads image_url as
 * a bitmap with Glide, shows it fit-centered on success and reloads on failure, while the pause,
 * resume and activate lifecycle calls do nothing.
 */
package com.lorrenia.quasato.general.pendant.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorrenia.live.model.PendantInfoModel
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import pendantitem.IPendantItemView

@SuppressLint("AppCompatCustomView")
/**
 *  展示静态挂件图片的 ImageView
 */
class StaticPendantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ImageView(context, attrs, defStyle), IPendantItemView {
    /**
     * Counts failed loads over the view's whole life and is never reset, so at most two reloads
     * happen in total.
     */
    var mCrtRetryCount = 0
    val maxRetryCount = 2

    override fun resume() {
        //empty
    }

    override fun activate() {
        //empty
    }

    override fun pause() {
        //empty
    }

    override fun bind(pendantInfoModel: PendantInfoModel) {
        // Glide is used only when the context is valid; otherwise the chain yields null and
        // nothing loads.
        try {
            (if (context.isContextValid()) Glide.with(this) else null)
                ?.asBitmap()
                ?.load(pendantInfoModel.image_url)
                ?.into(object : SimpleTarget<Bitmap>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // Each retry calls bind again with the same model, which starts a new
                        // request.
                        if (mCrtRetryCount < maxRetryCount) {
                            mCrtRetryCount ++
                            bind(pendantInfoModel)
                        }
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        scaleType = ScaleType.FIT_CENTER
                        setImageBitmap(resource)
                        // The image is shown only when a bitmap arrives; a final failed attempt
                        // leaves the view as it was.
                        visibility = VISIBLE
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (oom: OutOfMemoryError) {
            // Errors while starting the request are printed rather than thrown; an
            // OutOfMemoryError also triggers a request for garbage collection.
            oom.printStackTrace()
            System.gc()
        }
    }

}
