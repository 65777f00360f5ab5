package userprofile

import com.lorrenia.quasato.online.component.genderToIcon

/** A user's gender icon, as the live task's user rows show it. */
object GenderIconUtils {
    /** The icon of gender codes 1 to 3; -1 (no icon) for any other. */
    @JvmStatic
    fun getGenderIcon(gender: Int): Int = gender.genderToIcon()
}
