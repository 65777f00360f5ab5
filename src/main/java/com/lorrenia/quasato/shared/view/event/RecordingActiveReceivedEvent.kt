/*
 * Has no fields, so the class type alone identifies this event.
 */
package com.lorrenia.quasato.shared.view.event

import androidx.annotation.Keep

@Keep
class RecordingActiveReceivedEvent()
