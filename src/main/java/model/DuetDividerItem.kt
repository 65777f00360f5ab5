package model

/** A divider row between the sections of the duet page. */
class DuetDividerItem
