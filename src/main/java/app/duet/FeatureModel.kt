/*
 * Distinct ItemModel subtype used for the feature card, adding no fields.
 */
package app.duet

class FeatureModel : ItemModel()
