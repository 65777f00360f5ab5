package live.event

/**
 * Live推流模块发生变化
 *
 */

class StreamChangeEvent(val params: StreamChangeParams)
