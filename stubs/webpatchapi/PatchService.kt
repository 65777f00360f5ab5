// Stand-in for the offline web-package SDK's server interface (webpatch; the SDK can't be had):
// the app implements it over its own API.
package webpatchapi

import io.reactivex.Observable

interface PatchService {
    /** The packages the server has, given the versions this device holds. */
    fun getPatchList(req: PatchListRequest): Observable<PatchList>

    /** The hosts that serve the packages. */
    fun getServerList(): Observable<ServerList>
}
