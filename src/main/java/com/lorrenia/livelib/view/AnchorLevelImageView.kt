/*
 * Shows an anchor level badge only when a model is present, has a non-empty icon URL and has the
 * anchor level open; otherwise the view is removed from layout. In the shown case, the icon is
 * fetched as a bitmap with Glide, and the view becomes visible only when that bitmap arrives.
 */
package com.lorrenia.livelib.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.lorrenia.quasato.user.model.AnchorLevelModel
import w2.i_2
import x2.d_2
import com.bumptech.glide.Glide

class AnchorLevelImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    fun setLiveLevelInfo(anchorLevelModel: AnchorLevelModel?) {
        if (anchorLevelModel == null || TextUtils.isEmpty(anchorLevelModel.levelIconUrl) || !anchorLevelModel.isOpenAnchorLevel) {
            setVisibility(GONE)
        } else {
            // Visibility is not touched before the load, so until onResourceReady runs the view
            // keeps its previous state, for example GONE from an earlier empty model.
            Glide.with(context).asBitmap().load(anchorLevelModel.levelIconUrl).into(object : i_2<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: d_2<in Bitmap>?) {
                    visibility = VISIBLE
                    setImageDrawable(BitmapDrawable(resource))
                }
            })
        }
    }

}
