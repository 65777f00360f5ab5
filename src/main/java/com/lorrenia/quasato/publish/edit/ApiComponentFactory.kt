/*
 * Supplies the application-wide ApiClient as a function object, with one shared instance that
 * EditRecordInfoActivity hands to lazy.
 */
package com.lorrenia.quasato.publish.edit

import app.core.MelodiApplication
import app.api.ApiClient

internal class ApiComponentFactory : () -> ApiClient {

    override fun invoke(): ApiClient {
        return MelodiApplication.applicationComponent.apiClient
    }

    companion object {

        val instance = ApiComponentFactory()

    }

}
