package com.lorrenia.quasato.practice.fragment

/** The practice room's dialog pages in the immersive (quiet) room: the same pages, logged under the immersive room's page name. */
class ImmersivePracticeContainerFragment : PracticeContainerFragment() {

    companion object {
        fun newInstance() = ImmersivePracticeContainerFragment()
    }

    override fun getPageName(): String = "karaoke_new"
}
