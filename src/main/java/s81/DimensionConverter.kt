package s81

/** Layout sizes in whole pixels ([dimension.DimensionConverter]) under the name the honor rank rows use. */
typealias DimensionConverter = dimension.DimensionConverter
