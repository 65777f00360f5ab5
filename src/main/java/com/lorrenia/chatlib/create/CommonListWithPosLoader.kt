/*
 * Holds one loaded page of items together with its page number and an error flag. Only the page
 * can change after construction, and equality, hashing and toString cover all three fields.
 */
package com.lorrenia.chatlib.create

class CommonListWithPosLoader<T>(
    private var list: List<T>,
    private var page: Int,
    private var isError: Boolean
) {
    fun getList(): List<T> {
        return list
    }


    fun getPage(): Int {
        return page
    }


    fun setPage(page: Int) {
        this.page = page
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommonListWithPosLoader<*>) return false

        if (list != other.list) return false
        if (page != other.page) return false
        if (isError != other.isError) return false

        return true
    }

    override fun hashCode(): Int {
        var result = list.hashCode()
        // Combines the fields with the common 31 multiplier, and isError adds 1 or 0.
        result = 31 * result + page
        result = 31 * result + if (isError) 1 else 0
        return result
    }

    override fun toString(): String {
        return "CommonListWithPosLoader(list=$list, page=$page, isError=$isError)"
    }

}
