package com.lorrenia.ktvlib.ktv.fragment

import com.lorrenia.ktvlib.base.fragment.BaseDraggableFloatFragment

/** The KTV room's float page (KtvFragment adds it): the room's programme and task entrances. */
class KtvDraggableFloatFragment : BaseDraggableFloatFragment()
