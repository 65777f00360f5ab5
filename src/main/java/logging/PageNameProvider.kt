package logging

/** The screen that names itself and its source (`page.PageNameProvider`), under the name the video cover page imports. */
typealias PageNameProvider = page.PageNameProvider
