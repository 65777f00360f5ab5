package model

/** A section title row of the duet page. */
class DuetTitleItem(private val title: String?) {
    fun title(): String? = title
}
