package propsevent

/** A prop's download ended ([success]), posted on the event bus: its files and their kind (1 a folder, 0 the zip). */
class PropsDownloadEvent(val modelId: Long, val success: Boolean, val filePath: String?, val fileType: Int)
