package com.lorrenia.common.component

/**
 * The common module's multi-line text row. The first commit holds only its model, as the module's
 * Lego factory (`LegoFactory_common`) reads it: the row's id and its four lines.
 */
class MultiTextAdapter {
    class MultiTextModel(
        @JvmField var id: String? = null,
        @JvmField var title: String? = null,
        @JvmField var subtitle: String? = null,
        @JvmField var caption: String? = null,
        @JvmField var footer: String? = null
    )
}
