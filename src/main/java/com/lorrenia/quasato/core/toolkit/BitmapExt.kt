package com.lorrenia.quasato.core.toolkit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri

/** The picture at the uri (a file or content uri), or null when it can't be read. */
fun Context.decodeBitmap(uri: Uri): Bitmap? =
    runCatching { contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }.getOrNull()

/** The bitmap scaled to the size; itself when the size is empty. */
fun Bitmap.scaleTo(width: Int, height: Int): Bitmap =
    if (width <= 0 || height <= 0) this else Bitmap.createScaledBitmap(this, width, height, true)

/** The drawable drawn at its own size. */
fun Drawable.toBitmap(): Bitmap = BitmapUtils.drawableToBitmap(this)
