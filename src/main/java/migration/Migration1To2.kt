package migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/*
 * The notification database's migrations. Its schema is version 6 and a database still at version 1 is made
 * again (the builder's f(1)), so the four steps run from version 2 up to 6, one each. The older schemas are not
 * known: each step makes the tables of the current schema that a database lacks.
 */
internal fun createNotificationTables(db: SupportSQLiteDatabase) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `DBPushNotification` (`id` TEXT NOT NULL, `uid` TEXT, `status` INTEGER NOT NULL DEFAULT 0, `type` TEXT, `showType` TEXT, `trigger_type` TEXT, `sub_type` TEXT, `start_time` INTEGER, `end_time` INTEGER, `priority` INTEGER, `bean` TEXT, `local_push_id` INTEGER, PRIMARY KEY(`id`))")
    db.execSQL("CREATE TABLE IF NOT EXISTS `DBChatNotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unique_id` TEXT, `myself_id` INTEGER NOT NULL, `category` INTEGER NOT NULL, `target_id` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `bean` TEXT, `push_type` TEXT, `status` INTEGER NOT NULL DEFAULT 0)")
    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DBChatNotification_unique_id` ON `DBChatNotification` (`unique_id`)")
}

class Migration1To2 : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) = createNotificationTables(db)
}
