package com.lorrenia.quasato.core.toolkit.ext

import android.database.Cursor

/** A column's value read by the column's name (the column must be in the cursor's projection). */
fun Cursor.getInt(column: String): Int = getInt(getColumnIndexOrThrow(column))

fun Cursor.getLong(column: String): Long = getLong(getColumnIndexOrThrow(column))

fun Cursor.getString(column: String): String? = getString(getColumnIndexOrThrow(column))
