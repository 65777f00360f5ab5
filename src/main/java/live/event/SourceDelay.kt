/*
 * Pairs a source string with a delay; the one-argument constructor sets delay 0.
 */
package live.event

class SourceDelay(var source: String?, var delay: Int) {
    constructor(source: String?) : this(source, 0)
}
