/*
 * Declares one query for whether an object is checked.
 */
package checkable

interface Checkable{
    fun isChecked() : Boolean
}
