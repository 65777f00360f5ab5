/*
 * Passes a new AwardAdapter to B after calling O and N with true at construction.
 */
package app.task.list

import com.quavarex.lego.LegoAdapter
import task.ui.AwardAdapter

class TaskHeaderAdapter : LegoAdapter() {
    init {
        O(true)
        N(true)
        B(AwardAdapter())
    }
}
