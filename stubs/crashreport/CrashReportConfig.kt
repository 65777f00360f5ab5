// Stand-in for the crash-report SDK's config (see AppLogger here): where it reads the channel and
// the user's key when a report is made.
package crashreport

class CrashReportConfig(
    val channelProvider: kotlin.jvm.functions.Function0<String>,
    val secretProvider: kotlin.jvm.functions.Function0<String>,
)
