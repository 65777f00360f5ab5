package com.lorrenia.quasato.pag

import org.libpag.PAGFile

/** A PAG template loaded for playing: its file, handed by the template player to the view that shows it. */
class PagPlayerContainer(val pagFile: PAGFile?)
