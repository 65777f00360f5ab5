/*
 * Pairs display text with an action name as a value object whose equality and hash cover both
 * fields.
 */
package app.bgm.song

class TextActionModel {
    @JvmField var text: String? = null // 显示的文案
    @JvmField var action: String? = null // 动作名称
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextActionModel) return false

        if (text != other.text) return false
        if (action != other.action) return false

        return true
    }

    override fun hashCode(): Int {
        // text must be set before hashing, since the !! throws on null; a null action hashes as 0.
        var result = text!!.hashCode()
        result = 31 * result + (action?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Model(text=$text, action=$action)"
    }


}
