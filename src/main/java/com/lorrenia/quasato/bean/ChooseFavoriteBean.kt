package com.lorrenia.quasato.bean

import androidx.annotation.StringRes

/**
 * A choice on the full-screen guide's last page: the field the user likes most ([favoriteField],
 * a string resource), its picture, the tab the app opens on first ([firstStartTab]) and the
 * preference logged for it.
 */
class ChooseFavoriteBean(
    @StringRes val favoriteField: Int,
    val imgFavoriteAssets: Any?,
    val firstStartTab: String?,
    val preference: String?
)
