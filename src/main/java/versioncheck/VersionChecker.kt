package versioncheck

/** The capture's version checks (ke.VersionChecker) under the name the capture module imports. */
typealias VersionChecker = ke.VersionChecker
