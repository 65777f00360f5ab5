/*
 * Distinct ItemModel subtype used for the banner entry, adding no fields.
 */
package app.duet

class BannerModel : ItemModel()
