package seldaza

/** Reads the saved captures of [CaptureDatabase]. */
object SeldaZaDao {
    /** The saved capture with this id, or null. */
    @JvmStatic
    fun findById(id: Long): SeldaZaEntity? =
        CaptureDatabase.getInstance().readableDatabase
            .query("seldaza", arrayOf("data", "state"), "id = ?", arrayOf(id.toString()), null, null, null)
            .use { cursor -> if (cursor.moveToFirst()) SeldaZaEntity(id, cursor.getString(0), cursor.getInt(1)) else null }
}
