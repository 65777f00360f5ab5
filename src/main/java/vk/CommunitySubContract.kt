package vk

import com.lorrenia.quasato.general.base.PageView

/** A profile community tab's list (ProfileCommunitySubFragment). */
interface CommunitySubContract : PageView
