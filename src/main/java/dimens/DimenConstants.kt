package dimens

/** The friendship boxes' sizes in dp: three small boxes fill a row of the list, a large one heads it. */
object DimenConstants {
    const val BOX_WIDTH = 104f
    const val BOX_HEIGHT = 138f
    const val BOX_WIDTH_LARGE = 130f
}
