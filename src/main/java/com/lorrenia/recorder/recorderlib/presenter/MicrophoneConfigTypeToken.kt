/*
 * Gson type token for MicrophoneAdaptiveModel; the internal constructor limits creation to this
 * module.
 */
package com.lorrenia.recorder.recorderlib.presenter

import com.google.gson.reflect.TypeToken
import com.lorrenia.baserecord.model.MicrophoneAdaptiveModel

class MicrophoneConfigTypeToken internal constructor() : TypeToken<MicrophoneAdaptiveModel>()
