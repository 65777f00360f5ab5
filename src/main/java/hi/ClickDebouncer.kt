package hi

/** The simplified mode ([debounce.ClickDebouncer]) under the name these importers use. */
typealias ClickDebouncer = debounce.ClickDebouncer
