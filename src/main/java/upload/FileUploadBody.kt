package upload

/** A body of the API (ApiService); Gson reads and writes it. */
class FileUploadBody
