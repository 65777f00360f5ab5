package vt

/** The room's number bomb view model under the name the trigger and mode pages import. */
typealias NumberBombViewModel = viewmodel.NumberBombViewModel
