package com.lorrenia.quasato.online.component

/**
 * The online module's text row. The first commit holds only its model, as the module's Lego
 * factory (`LegoFactory_onlinelib`) reads it: the row's text.
 */
class TextComponent {
    class TextItem(@JvmField var text: String? = null)
}
