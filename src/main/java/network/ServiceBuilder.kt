package network

import android.content.Context

/** The app's Retrofit service maker (service.ServiceBuilder) under the package these importers name. */
class ServiceBuilder private constructor() {

    class Builder(context: Context) {
        private val builder = service.ServiceBuilder.Builder(context)

        fun <T> create(service: Class<T>): T = builder.create(service)
    }
}
