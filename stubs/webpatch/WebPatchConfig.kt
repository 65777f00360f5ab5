// Stand-in for the offline web-package SDK's settings (webpatch; the SDK can't be had).
package webpatch

import webpatchapi.PatchService

/** Where the packages are kept, how long a download may take, and the server interface. */
class WebPatchConfig private constructor(val dir: String, val timeoutMs: Long, val api: PatchService) {

    class Builder {
        private var dir: String? = null
        private var timeoutMs = 10_000L
        private var api: PatchService? = null

        fun dir(dir: String) = apply { this.dir = dir }
        fun timeout(timeoutMs: Long) = apply { this.timeoutMs = timeoutMs }
        fun api(api: PatchService) = apply { this.api = api }

        fun build(): WebPatchConfig = WebPatchConfig(
            dir ?: throw IllegalStateException("no package folder"),
            timeoutMs,
            api ?: throw IllegalStateException("no server interface"),
        )
    }
}
