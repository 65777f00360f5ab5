package migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** The notification database from version 5 to 6 (see [Migration1To2]). */
class Migration4To5 : Migration(5, 6) {
    override fun migrate(db: SupportSQLiteDatabase) = createNotificationTables(db)
}
