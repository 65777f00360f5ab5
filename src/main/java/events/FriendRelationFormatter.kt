package events

import com.lorrenia.quasato.feature.friendship.bean.IntimacyTool

/** A decoration tool picked on a decoration tab: the decoration page previews it. */
class FriendRelationFormatter(val tool: IntimacyTool)
