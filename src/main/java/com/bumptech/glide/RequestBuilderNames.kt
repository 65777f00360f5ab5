package com.bumptech.glide

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation

/*
 * Glide's RequestBuilder options under the short names the code calls them by (the names of a
 * shrunk Glide): p0 the placeholder, p the error image, G0 a transformation, f the centre crop, m no animation.
 * f and m are read from where they are called (an avatar's load; after a circle crop).
 */
fun <T> RequestBuilder<T>.p0(resourceId: Int): RequestBuilder<T> = placeholder(resourceId)

fun <T> RequestBuilder<T>.p(resourceId: Int): RequestBuilder<T> = error(resourceId)

fun <T> RequestBuilder<T>.G0(transformation: Transformation<Bitmap>): RequestBuilder<T> = transform(transformation)

fun <T> RequestBuilder<T>.f(): RequestBuilder<T> = centerCrop()

fun <T> RequestBuilder<T>.m(): RequestBuilder<T> = dontAnimate()

/**
 * The same options under another shrunk build's names, read from where they are called (a song card's cover:
 * k0 the placeholder, n the error image, c the centre crop, y0 a transformation, in that order).
 */
fun <T> RequestBuilder<T>.k0(resourceId: Int): RequestBuilder<T> = placeholder(resourceId)

fun <T> RequestBuilder<T>.n(resourceId: Int): RequestBuilder<T> = error(resourceId)

fun <T> RequestBuilder<T>.c(): RequestBuilder<T> = centerCrop()

fun <T> RequestBuilder<T>.y0(transformation: Transformation<Bitmap>): RequestBuilder<T> = transform(transformation)

/** A third build's circle crop, read from where it is called (a user's avatar). */
fun <T> RequestBuilder<T>.e(): RequestBuilder<T> = circleCrop()

/** The load's listener ([RequestBuilder.listener]). */
fun <T> RequestBuilder<T>.d1(listener: com.bumptech.glide.request.RequestListener<T>?): RequestBuilder<T> = listener(listener)

/** Several transformations at once ([RequestBuilder.transform]). */
fun <T> RequestBuilder<T>.J0(vararg transformations: Transformation<Bitmap>): RequestBuilder<T> = transform(*transformations)

/** The loader's default options: Glide applies its own, so the load goes on as it is. */
fun <T> RequestBuilder<T>.applyDefaults(): RequestBuilder<T> = this

/** How the image is scaled down while it is decoded ([RequestBuilder.downsample]). */
fun <T> RequestBuilder<T>.o(strategy: com.bumptech.glide.load.resource.bitmap.DownsampleStrategy): RequestBuilder<T> =
    downsample(strategy)

/** [RequestBuilder.override] (a square of [size]) under its short name. */
fun <T> RequestBuilder<T>.n0(size: Int): RequestBuilder<T> = override(size)

/** Several transformations at once under a third build's name (a family album's photo: centre crop, then round corners). */
fun <T> RequestBuilder<T>.x0(vararg transformations: Transformation<Bitmap>): RequestBuilder<T> = transform(*transformations)

/** [RequestManager.load] of a URL and [RequestBuilder.into] a view under a fifth build's names (a chat post's cover). */
fun RequestManager.q(url: String?): RequestBuilder<android.graphics.drawable.Drawable> = load(url)

fun <T> RequestBuilder<T>.Z0(view: android.widget.ImageView): com.bumptech.glide.request.target.ViewTarget<android.widget.ImageView, T> = into(view)

/** [RequestManager.load] of a Uri under its short name (an album upload's first picture, by its Uri). */
fun RequestManager.v(uri: android.net.Uri?): RequestBuilder<android.graphics.drawable.Drawable> = load(uri)

/** A transformation ([RequestBuilder.transform]) and a thumbnail request ([RequestBuilder.thumbnail]) under a fourth build's
 *  names (a party square live card's cover: its centre crop, then its static cover under the dynamic one). */
fun <T> RequestBuilder<T>.m0(transformation: Transformation<Bitmap>): RequestBuilder<T> = transform(transformation)

fun <T> RequestBuilder<T>.t1(thumbnail: RequestBuilder<T>?): RequestBuilder<T> = thumbnail(thumbnail)

/** [RequestManager.downloadOnly] and [RequestBuilder.submit] of a size under their short names (a template's song cover
 *  kept as a file; a singer's avatar at its layer's size). */
fun RequestManager.p(): RequestBuilder<java.io.File> = downloadOnly()

fun <T> RequestBuilder<T>.s1(width: Int, height: Int): com.bumptech.glide.request.FutureTarget<T> = submit(width, height)
