/*
 * Implements PatchService by forwarding both the patch-list and server-list calls unchanged to the
 * shared ApiProvider service and returning its o_2 results as they come.
 */
package app.network

import vl0.o_2
import webpatchapi.PatchList
import webpatchapi.PatchListRequest
import webpatchapi.PatchService
import webpatchapi.ServerList

class OfflinePatchApi: PatchService {
    override fun getPatchList(req: PatchListRequest): o_2<PatchList> {
        return ApiProvider.api.getPatchList(req)
    }

    override fun getServerList(): o_2<ServerList> {
        return ApiProvider.api.getServerList()
    }

}
