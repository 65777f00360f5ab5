/*
 * Grid cell item carrying its section category and pixel margins set by the data source.
 */
package app.duet

class DuetItemModel : ItemModel() {
    var category: String? = null
    var marginStart: Int = 0
    var marginEnd: Int = 0
}
