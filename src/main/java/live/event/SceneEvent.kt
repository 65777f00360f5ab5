/*
 * Wraps a scene string in a private, mutable property with no public getter.
 */
package live.event

class SceneEvent(private var scene: String)
