package app.ktv.event

/**
 * @Des: 内容文本
 */
class TextContent(val text: String)
