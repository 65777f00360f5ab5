package events

import com.lorrenia.quasato.feature.friendship.bean.IntimacyTool

/** A decoration tool put to use (isUse) or taken off on the decoration page. */
class ToolStateEvent(val tool: IntimacyTool?, val isUse: Boolean)
