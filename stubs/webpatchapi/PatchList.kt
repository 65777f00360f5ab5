// Stand-in for the offline web-package SDK's types (webpatch; the SDK can't be had).
package webpatchapi

/** The packages on the server: each page group's name, version and zip (a URL, or a path on a served host). */
class PatchList(val patches: List<Patch> = emptyList()) {
    class Patch(val name: String = "", val version: Int = 0, val url: String = "")
}

/** The versions of the packages this device holds, by name. */
class PatchListRequest(val versions: Map<String, Int> = emptyMap())

/** The hosts that serve the packages' zips. */
class ServerList(val servers: List<String> = emptyList())
