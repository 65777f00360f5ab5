// Stand-in for the crash-report SDK's report attachment (its service can't be had): a named file
// of the given content type, sent with a traced exception.
package crashreport

class Attachment(val name: String, val contentType: String, val data: ByteArray)
