package dialogs

/** [widget.ThemedDialog] under the name these importers use. */
typealias ThemedDialog = widget.ThemedDialog
