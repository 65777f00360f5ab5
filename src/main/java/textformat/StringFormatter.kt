package textformat

/** Joins texts: [append] puts [suffix] after [base]. */
object StringFormatter {
    @JvmStatic
    fun append(base: CharSequence?, suffix: CharSequence?): String = base.toString() + (suffix ?: "")
}
