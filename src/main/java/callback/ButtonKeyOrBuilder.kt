package callback

/** Hears which option of a privacy options list was picked: its value and its text. */
interface ButtonKeyOrBuilder {
    fun onOptionClick(selectedValue: Int, desc: String)
}
