package event

import com.lorrenia.common.component.ActionAdapter

/** Posted when an action row (ActionAdapter) is tapped, with the row's model. */
class ActionClickEvent(val model: ActionAdapter.ActionModel)
