// Stand-in for the gateway SDK's process-wide settings (the SDK can't be had): the environment,
// download dir, region flag, channel and gateway app id that the app gives it once.
package gateway

class SMGatewayConfig private constructor(
    val environment: String?,
    val downloadDir: String?,
    val region: Boolean,
    val channel: String?,
    val appId: Int
) {
    class Builder {
        private var environment: String? = null
        private var downloadDir: String? = null
        private var region = false
        private var channel: String? = null
        private var appId = 0

        fun setEnvironment(environment: String?) = apply { this.environment = environment }
        fun setDownloadDir(downloadDir: String?) = apply { this.downloadDir = downloadDir }
        fun setRegion(region: Boolean) = apply { this.region = region }
        fun setChannel(channel: String?) = apply { this.channel = channel }
        fun setAppId(appId: Int) = apply { this.appId = appId }
        fun build() = SMGatewayConfig(environment, downloadDir, region, channel, appId)
    }
}
