/*
 * Image view that previews an intimate token. show loads the model's anim into the view through
 * ImageLoader and makes it visible, while hide makes it invisible but keeps its layout space.
 * Detaching from the window clears animationHelper.
 */
package com.lorrenia.quasato.feature.friendship.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import anim.Disposable
import com.lorrenia.quasato.user.model.IntimateTokenModel
import imageloader.ImageLoader

class IntimateTokenPreviewView(context: Context, attr: AttributeSet?) :
    AppCompatImageView(context, attr) {
    private var animationHelper: Disposable? = null

    fun hide() {
        this.isInvisible = true
    }

    fun show(intimateTokenModel: IntimateTokenModel) {
        ImageLoader.load(this, intimateTokenModel.anim)
        this.isVisible = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animationHelper = null
    }
}
