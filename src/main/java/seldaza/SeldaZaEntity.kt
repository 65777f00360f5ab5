package seldaza

/** A saved capture (capture draft): its id and the capture as JSON. */
class SeldaZaEntity(val id: Long, val data: String)
