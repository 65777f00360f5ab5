package events

import com.lorrenia.quasato.feature.friendship.bean.IntimacyTool

/** A decoration tool picked on a decoration tab: the decoration page shows its details and its buy or use button. */
class IntimacyToolEvent(val tool: IntimacyTool)
