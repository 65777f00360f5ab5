package q80

/** The crash report as the Flutter pages call it: an error of [type] with its title, message and details ([errorreport.ErrorReporter]). */
class ErrorReporter private constructor() {

    fun report(type: Int, title: String, message: String, detail: String) {
        errorreport.ErrorReporter.report(type.toString(), "$title: $message", detail)
    }

    companion object {
        @JvmStatic
        val instance = ErrorReporter()
    }
}
