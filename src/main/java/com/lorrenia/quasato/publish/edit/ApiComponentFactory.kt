package com.lorrenia.quasato.publish.edit

import core.AppComponents
import app.api.ApiClient

/**
 * Used as the lazy initializer, so the client is looked up on first use rather than when the
 * activity is constructed.
 */
internal class ApiComponentFactory : () -> ApiClient {

    override fun invoke(): ApiClient {
        return AppComponents.get().apiClient()
    }

    companion object {

        val instance = ApiComponentFactory()

    }

}
