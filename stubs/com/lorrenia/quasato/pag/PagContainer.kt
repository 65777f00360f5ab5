// Stand-in for the PAG template engine's container (the engine's renderer is native and is not rebuilt): the layouts
// of a template, in their order; it draws nothing.
package com.lorrenia.quasato.pag

class PagContainer {
    val layouts = ArrayList<PagLayout>()

    fun addLayout(index: Int, layout: PagLayout) {
        layouts.add(index, layout)
    }
}
