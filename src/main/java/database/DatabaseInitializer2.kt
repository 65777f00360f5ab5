/*
 * Starts DBFlow for the app, using the app instance as context. It registers the generated
 * database holder and a database config named general, keyed by FilterTypeSchema. It must run
 * before any DBFlow table is used.
 */
package database

import com.raizlabs.android.dbflow.config.DatabaseConfig
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.config.generalGeneratedDatabaseHolder
import com.lorrenia.quasato.core.toolkit.App

object DatabaseInitializer2 {
    @JvmStatic
    fun initialize() {
        FlowManager.init(FlowConfig.builder(App.INSTANCE)
            .addDatabaseHolder(generalGeneratedDatabaseHolder::class.java)
            .addDatabaseConfig(DatabaseConfig.builder(FilterTypeSchema::class.java).databaseName("general").build())
            .build())
    }
}
