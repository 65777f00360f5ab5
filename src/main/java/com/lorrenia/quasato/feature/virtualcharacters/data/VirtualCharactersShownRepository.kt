package com.lorrenia.quasato.feature.virtualcharacters.data

import json.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

/**
 * Fetches the virtual character a user shows on the profile: its gender and the resources it wears
 * (the image saved by [VirtualCharactersSaveRepository], read back for one user).
 */
class VirtualCharactersShownRepository(
    val userId: String?
) : BaseRepository<VirtualCharactersShownRepository.VirtualCharacterShownResp> {

    override val req = Req(userId)
    override val rspClass: Class<VirtualCharacterShownResp> = VirtualCharacterShownResp::class.java

    class Req(
        @ConfigKey("user_id")
        val userId: String?
    ) : BaseRequest() {
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/users/virtual/image/get"
    }

    /** No gender (or 0) means the user has no character to show. */
    class VirtualCharacterShownResp(
        @ConfigKey("gender")
        var gender: Int? = null,
        @ConfigKey("resources")
        var mShownBean: List<GameVirtualCharacterResourceItem>? = null
    ) : BaseResponse()
}
