/*
 * Wraps an audio template with mutable display state, such as its position, download state, and
 * selection and loading flags. JvmField exposes each property to Java as a plain field.
 */
package com.lorrenia.recorder.recorderlib.preview.bean

import com.lorrenia.quasato.audio.SMAudioTemplateBean

data class SMAudioTemplateShowBean(
    @JvmField var templateIndex: Int = 0,
    @JvmField val template: SMAudioTemplateBean,
    @JvmField var downloadState: Int = 0,
    @JvmField var applyTemplate: Boolean = false,
    @JvmField var showLoading: Boolean = false,
    @JvmField var canSelectPhoto: Boolean = false,
    @JvmField var isLoadingTemplatePag: Boolean = false,
    @JvmField var isSelect: Boolean = false
)
