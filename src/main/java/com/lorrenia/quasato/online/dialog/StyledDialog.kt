package com.lorrenia.quasato.online.dialog

/** The room's bottom-sheet dialogs: material's BottomSheetDialog (its behavior sets the peek height). */
typealias StyledDialog = com.google.android.material.bottomsheet.BottomSheetDialog
