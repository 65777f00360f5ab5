package uploadtask

/** What an upload job's worker reports at its end, under the name these importers use. */
typealias TaskCompletionInfo = uploadwork.UploadResult
