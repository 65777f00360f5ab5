package com.lorrenia.quasato.core.toolkit.ext

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

/** The Parcelable kept under [key] if it is a [clazz]; null otherwise. */
fun <T : Parcelable> Bundle.getParcelableCompat(key: String, clazz: Class<T>): T? =
    if (Build.VERSION.SDK_INT >= 33) getParcelable(key, clazz)
    else @Suppress("DEPRECATION") getParcelable<Parcelable>(key)?.takeIf { clazz.isInstance(it) }?.let { clazz.cast(it) }
