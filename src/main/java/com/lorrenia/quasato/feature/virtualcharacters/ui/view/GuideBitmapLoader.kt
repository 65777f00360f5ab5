/*
 * Supplies a bitmap on demand: each call decodes drawable b from the given layout's resources.
 */
package com.lorrenia.quasato.feature.virtualcharacters.ui.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.lorrenia.quasato.feature.virtualcharacters.R

class GuideBitmapLoader(private val layout: VirtualCharacterGuideLayout) : () -> Bitmap {

    override fun invoke(): Bitmap {
        return BitmapFactory.decodeResource(layout.resources, R.drawable.b)
    }
}
