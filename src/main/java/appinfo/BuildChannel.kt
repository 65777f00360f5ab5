package appinfo

/** Where a build is published: the international or the production store, or a developer's build. */
enum class BuildChannel {
    CI_INTL,
    CI_PROD,
    DEV
}
