/*
 * Receives the editor's text, which may be null, after each edit.
 */
package app.picasso

interface TextChangeListener {
    fun onTextChange(text: String?)
}
