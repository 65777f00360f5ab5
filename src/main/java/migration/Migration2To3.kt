package migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** The notification database from version 3 to 4 (see [Migration1To2]). */
class Migration2To3 : Migration(3, 4) {
    override fun migrate(db: SupportSQLiteDatabase) = createNotificationTables(db)
}
