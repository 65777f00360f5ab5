package hd0

import com.lorrenia.quasato.feature.friendship.bean.IntimacyTool

/** A request to buy a decoration tool for the user given as source; a decoration tab buys it. */
class BucketViewModel(val tool: IntimacyTool?, val source: String)
