package numberbomb

/** The room's number bomb view model under the name the seat pages import. */
typealias NumberBombViewModel = viewmodel.NumberBombViewModel
