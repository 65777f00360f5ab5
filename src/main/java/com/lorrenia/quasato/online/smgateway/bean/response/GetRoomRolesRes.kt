/*
 * Decodes a room roles response and groups its role entries by user id into roomRoleMap, so a uid
 * listed several times maps to all its roles.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.lorrenia.quasato.online.proto.GetRoomRolesResponse
import com.lorrenia.quasato.online.proto.BaseResponse

class GetRoomRolesRes(data: ByteArray?) : SMGatewayResponse<GetRoomRolesResponse>(data) {
    override fun parseData(data: ByteArray?): GetRoomRolesResponse {
        return GetRoomRolesResponse.parseFrom(data)
    }

    override fun handleResponseData(response: GetRoomRolesResponse?) {
        // A null response or an empty list returns early and leaves roomRoleMap null rather than
        // empty.
        val rolesList = response?.roomRoleListList ?: return
        if (rolesList.isEmpty()) {
            return
        }
        val targetMap = HashMap<Long, MutableList<Int>>()

        for (roles in rolesList) {
            val uid = roles.uid
            // Roles are appended in arrival order and duplicates are kept: entries
            // (7,1),(7,3),(7,1) give 7 -> [1, 3, 1].
            val roleList = targetMap[uid] ?: ArrayList()
            roleList.add(roles.role)
            targetMap[uid] = roleList
        }

        roomRoleMap = targetMap
    }

    override fun getBaseResponse(response: GetRoomRolesResponse): BaseResponse {
        return response.base
    }

    var roomRoleMap: MutableMap<Long, MutableList<Int>>? = null
}
