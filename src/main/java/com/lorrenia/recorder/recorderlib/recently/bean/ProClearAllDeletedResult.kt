/*
 * Declares an empty class, annotated with @Keep, that holds no fields.
 */
package com.lorrenia.recorder.recorderlib.recently.bean

import androidx.annotation.Keep

@Keep
class ProClearAllDeletedResult {

}
