/*
 * Stand-in for the beauty (face filter) SDK's version info: the SDK is native and not rebuilt here, so there is no
 * version to report.
 */
package hk

object BeautySdkInfo {
    fun version(): String = ""
}
