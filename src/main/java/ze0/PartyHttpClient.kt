/*
 * Keeps one process-wide client, created with its class. Its party API service is built on the
 * first call to partyApiService(), and every caller of instance() shares that same service
 * afterwards.
 */
package ze0

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.feature.party.util.PartyApiService
import network.ServiceBuilder

/** The party module's server client. */
class PartyHttpClient private constructor() {

    private val service: PartyApiService by lazy { ServiceBuilder.Builder(App).create(PartyApiService::class.java) }

    fun partyApiService(): PartyApiService = service

    companion object {
        private val client = PartyHttpClient()

        @JvmStatic
        fun instance(): PartyHttpClient = client
    }
}
