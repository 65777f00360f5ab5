package seldaza

/** A saved capture (capture draft): its id and the capture as JSON. */
class SeldaZaEntity(val id: Long, val data: String) {
    /** Deletes this capture's row; true when it was there. */
    fun delete(): Boolean =
        CaptureDatabase.getInstance().writableDatabase.delete("seldaza", "id = ?", arrayOf(id.toString())) > 0
}
