package live.event

/**
 * 推流相关的信息
 *
 */

data class StreamChangeParams(val scene: String, val restart: Boolean = false)
