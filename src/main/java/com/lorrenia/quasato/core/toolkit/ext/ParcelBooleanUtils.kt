package com.lorrenia.quasato.core.toolkit.ext

import android.os.Parcel

/** Booleans in a Parcel, one byte each (writeAsBoolean / readAsBoolean), for the Java and Kotlin parcel code. */
object ParcelBooleanUtils {
    @JvmStatic
    fun writeBoolean(parcel: Parcel, value: Boolean) = parcel.writeAsBoolean(value)

    @JvmStatic
    fun readBoolean(parcel: Parcel): Boolean = parcel.readAsBoolean()

    @JvmStatic
    fun write(parcel: Parcel, value: Boolean) = writeBoolean(parcel, value)

    @JvmStatic
    fun read(parcel: Parcel): Boolean = readBoolean(parcel)
}

/** A Boolean as one byte, the form the entities' Parcelable code reads and writes. */
fun Parcel.writeBooleanValue(value: Boolean?) = writeAsBoolean(value == true)

fun Parcel.readBooleanValue(): Boolean = readAsBoolean()
