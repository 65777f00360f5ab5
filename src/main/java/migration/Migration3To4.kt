package migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** The notification database from version 4 to 5 (see [Migration1To2]). */
class Migration3To4 : Migration(4, 5) {
    override fun migrate(db: SupportSQLiteDatabase) = createNotificationTables(db)
}
