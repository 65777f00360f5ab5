package com.lorrenia.quasato.core.toolkit.ext

import android.os.Parcel

/** A boolean stored as one byte, 1 or 0. */
fun Parcel.writeAsBoolean(value: Boolean) = writeByte(if (value) 1 else 0)

fun Parcel.readAsBoolean(): Boolean = readByte() != 0.toByte()

/** Reads a byte that writeAsBoolean wrote; null is never written, so this gives true or false. */
fun Parcel.readBooleanOrNull(): Boolean? = readByte() != 0.toByte()

/** The same byte under the names most callers use. */
fun Parcel.writeBool(value: Boolean) = writeAsBoolean(value)

fun Parcel.readBool(): Boolean = readAsBoolean()

fun Parcel.writeBooleanCompat(value: Boolean) = writeAsBoolean(value)

fun Parcel.readBooleanCompat(): Boolean = readAsBoolean()
