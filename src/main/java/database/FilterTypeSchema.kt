/*
 * Migration for the PropItem table that adds an integer filterType column before the migration
 * runs.
 */
package database

import migration.TableMigration
import model.PropItem
import sql.SqlType

object FilterTypeSchema {
    class FilterTypeTable : TableMigration<PropItem>(PropItem::class.java) {
        override fun onPreMigrate() {
            addColumn(SqlType.INTEGER, "filterType")
        }
    }
}
