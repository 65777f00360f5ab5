/*
 * Drives the share-and-publish panel inside a real fragment tree under Robolectric. A
 * FragmentActivity hosts Page, whose view is a FrameLayout carrying the CONTAINER id, and the
 * panel is shown into that container through Page's child fragment manager. The test taps the
 * privacy row, finds the options dialog by tag in the panel's own child manager, and clicks the
 * "Only me" row. It then checks the take's privacy and the row's value, and finally taps Publish.
 * Page receives the panel's calls as ShareAndPublishListener and supplies the take as
 * RecordInfoProvider.
 */
package com.lorrenia.recorder.recorderlib.preview.shareandpublish

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import callback.RecordInfoProvider
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.view.EditPublishPreSwitchView
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/**
 * The publish page's share-and-publish panel (`ShareAndPublishFrg`; the publish page that shows it is not built, so a plain page
 * holding a take stands in for it): "Only me" picked in its privacy options keeps the take private and shows on the row, and
 * Publish is handed to the page.
 */
@RunWith(RobolectricTestRunner::class)
class ShareAndPublishFrgTest {

    private var host: ActivityController<FragmentActivity>? = null

    @After
    fun end() {
        // The null-aware chain skips teardown entirely when the test never built an activity.
        host?.pause()?.stop()?.destroy()
    }

    /** The page behind the panel: it holds the take and notes what the panel hands it. */
    class Page : Fragment(), ShareAndPublishListener, RecordInfoProvider<RalviRaInfo> {
        /**
         * A single take object that getRecordInfo hands out every time, so the privacy change the
         * panel makes is visible here.
         */
        val info = RalviRaInfo()
        /**
         * Each onPublishClick adds its isSaveDraft flag. One Publish tap without a draft should
         * leave exactly [false].
         */
        val published = mutableListOf<Boolean>()

        /**
         * The FrameLayout takes the CONTAINER id so that ShareAndPublishFrg.show(…, CONTAINER) has
         * a container inside Page's view to place the panel in.
         */
        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, state: android.os.Bundle?): View =
            FrameLayout(inflater.context).apply { id = CONTAINER }

        override fun getRecordInfo(): RalviRaInfo = info
        override fun onPublishClick(isSaveDraft: Boolean) { published += isSaveDraft }
        override fun showShareAndPublish() {}
        override fun hideShareAndPublish() {}
        override fun onSaveDraft() {}
        override fun isDataSaved(): Boolean = false
        override fun onDataSaved(saveData: Boolean) {}
        override fun isDraftMode(): Boolean = false
        override fun pausePlay() {}
        override fun setResumePlay(resumePlay: Boolean) {}
        override fun onChooseCover(path: String?) {}
        override fun onCoverSelected(path: String?, isFirstFrameImage: Boolean) {}
    }

    @Test
    fun onlyMeKeepsTheTakePrivateAndPublishIsHandedToThePage() {
        // setup() takes the activity through create, start and resume, so it can take a fragment
        // at once.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        host = controller
        val page = Page()
        // commitNow makes Page's view, and with it the CONTAINER layout, before the panel is shown
        // into it.
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val panel = ShareAndPublishFrg.show(page.childFragmentManager, CONTAINER)
        // Runs the panel's pending transaction, so its view exists before requireView is called.
        page.childFragmentManager.executePendingTransactions()
        val privacyRow = panel.requireView().findViewById<EditPublishPreSwitchView>(R.id.privacy_row)
        assertFalse(page.info.isPrivate())
        // Before any choice the take is not private and the row shows "0". After "Only me" it
        // should show "2".
        assertEquals("0", privacyRow.valueByArrow)

        privacyRow.findViewById<View>(R.id.switch_root_container).performClick()
        // Clicking the row's container adds the options dialog to the panel's child manager
        // without committing at once. Pending transactions are run before looking it up by tag.
        panel.childFragmentManager.executePendingTransactions()
        val options = panel.childFragmentManager.findFragmentByTag("PrivacySettingDetailDialog") as DialogFragment
        val list = options.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until the options list has laid out its three rows.
        Screens.waitFor(list) { list.childCount == 3 }
        var row: View = Screens.find(list, "Only me")!!
        // Screens.find may return a view nested inside a list row, so this climbs parents until
        // reaching the list's direct child and clicks the row itself.
        while (row.parent !== list) row = row.parent as View
        row.performClick()

        assertTrue(page.info.isPrivate())
        assertEquals("2", privacyRow.valueByArrow)
        assertTrue(Screens.find(privacyRow, "Only me") != null)

        // Publish should reach the page exactly once, with isSaveDraft false.
        panel.requireView().findViewById<View>(R.id.tv_publish).performClick()
        assertEquals(listOf(false), page.published)
    }

    companion object {
        /**
         * The same id is given to Page's FrameLayout and passed to show, so both refer to one
         * container.
         */
        private const val CONTAINER = 0x7e000045
    }
}
