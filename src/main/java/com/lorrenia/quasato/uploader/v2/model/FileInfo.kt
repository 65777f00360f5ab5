package com.lorrenia.quasato.uploader.v2.model

/**
 * A file to upload: the business it belongs to ([bizName], [bizGroup]), its local [path] (given as path, filePath or, without either, originPath:
 * the file the caller names), its name and md5, the path the caller knows it by, and how it is sent
 * ([uploadType] 1: to the storage's signed upload links, 2: straight to the app's upload path), and its
 * [fileType] (its MIME type).
 */
class FileInfo(
    val bizName: String,
    fileName: String? = null,
    val bizGroup: Int = 1,
    filePath: String? = null,
    val md5: String? = null,
    path: String? = null,
    val originPath: String? = null,
    var uploadType: Int = 1,
    val fileType: String? = null
) {
    val path: String = path ?: filePath ?: originPath.orEmpty()
    val fileName: String = fileName ?: this.path.substringAfterLast('/')
}
