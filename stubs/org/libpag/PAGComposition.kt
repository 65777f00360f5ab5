// Stand-in for Tencent's libpag PAGComposition (see PAGLayer.kt): a sized list of layers; its
// duration is its longest layer's.
package org.libpag

open class PAGComposition(width: Int = 0, height: Int = 0) : PAGLayer(width, height) {
    private val layers = ArrayList<PAGLayer>()

    fun addLayer(layer: PAGLayer?): Boolean = layer != null && layers.add(layer)

    fun addLayerAt(layer: PAGLayer?, index: Int): Boolean {
        if (layer == null || index < 0 || index > layers.size) return false
        layers.add(index, layer)
        return true
    }

    fun numChildren(): Int = layers.size

    override fun duration(): Long = maxOf(durationUs, layers.maxOfOrNull { it.duration() } ?: 0L)

    companion object {
        @JvmStatic
        fun Make(width: Int, height: Int): PAGComposition = PAGComposition(width, height)
    }
}
