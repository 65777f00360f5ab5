package grade

import com.lorrenia.baserecord.R

/** A singing's grade icon (grades 2..6, B..SSS, as the KTV result shows them; C and no grade show B's). */
object GradeIconProvider {
    fun getGradeIconRes(grade: Int): Int = when (grade) {
        3 -> R.drawable.ic_song_level_3
        4 -> R.drawable.ic_song_level_4
        5 -> R.drawable.ic_song_level_5
        6 -> R.drawable.ic_song_level_6
        else -> R.drawable.ic_song_level_2
    }
}
