package yr0

import androidx.annotation.DrawableRes

/** One audio effect of the player: its id (the effect type), icon and name, and whether it is picked. */
class ButtonKeyOrBuilder(
    @JvmField val id: Int,
    @JvmField @DrawableRes val iconRes: Int,
    @JvmField val name: String,
) {
    @JvmField var selected: Boolean = false

    val type: Int get() = id
}
