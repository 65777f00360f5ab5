package templatedb

/** A group template ready to film with: its id, name and version, and the folder its package was unpacked to. */
class TemplateDBModel(val id: Long, val name: String?, val version: String?, val unzipDir: String?)
