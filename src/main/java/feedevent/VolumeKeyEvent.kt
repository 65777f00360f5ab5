package feedevent

/** A volume key was pressed while a feed page shows. */
class VolumeKeyEvent
