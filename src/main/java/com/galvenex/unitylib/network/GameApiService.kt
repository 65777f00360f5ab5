/*
 * Declares two calls on one path template with flavor, language and density placeholders: one
 * reads dynamic game resource configuration for a game version, one sends avatar image data as a
 * string map.
 */
package com.galvenex.unitylib.network

import bd1.f_2
import bd1.i_2
import com.galvenex.unitylib.update.bean.GameDynamicResource
import n71.o_2
import netresponse.ApiResponse
import netresult.ApiResult

interface GameApiService {
    @f_2("/api/v17/android/{flavor}/{language}/phone/{density}/game/v1/api/config/version")
    fun gameResourceConfig(@i_2("GameVersion") gameVersion: String = "") : o_2<ApiResult<GameDynamicResource>>

    @bd1.o_2("/api/v17/android/{flavor}/{language}/phone/{density}/users/virtual/avatar-save")
    fun saveAvatarDefaultImg(@bd1.a_2 imgData: Map<String, String>): o_2<ApiResponse>
}
