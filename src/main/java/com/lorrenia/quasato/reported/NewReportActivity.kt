/*
 * Hosts the report flow in one container. It reads the report parameters from the launching
 * intent, picks the first page from the report type, and then changes pages in response to events
 * posted on the shared RxBus. Shot-browse events open a photo preview in a separate overlay
 * container, submit events push the submit page with the intent's parameters, and reason-request
 * events push the reason list. Back presses first close the preview overlay, then unwind the
 * fragment back stack, and only then leave the activity.
 */
package com.lorrenia.quasato.reported

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentTransaction
import app.binding.ReportActivityBinding
import bus.RxBus
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import event.ReasonRequestEvent
import event.ShotBrowseEvent
import event.SubmitEvent
import keyboard.KeyboardUtils

class NewReportActivity : BaseActivity<ReportActivityBinding>() {

    /**
     * Read lazily on first use. A missing extra gives type 1, which starts on the reason list
     * rather than the person page.
     */
    private val reportType: Int by lazy {
        intent.getIntExtra("report_type", 1)
    }

    private val reportSource: String by lazy {
        intent.getStringExtra("id") ?: ""
    }

    private val smId: String by lazy {
        intent.getStringExtra("tweet_id") ?: ""
    }

    private val recordingId: String by lazy {
        intent.getStringExtra("recording_id") ?: ""
    }

    private val smType: String by lazy {
        intent.getStringExtra("sm_type") ?: ""
    }

    private val isGroup: Boolean by lazy {
        intent.getBooleanExtra("report_is_group", false)
    }

    private val contentGrade: Int by lazy {
        intent.getIntExtra("report_content_grade", 0)
    }

    private var personFragment: PersonReportFragment? = null
    private var submitFragment: ReportSubmitFragment? = null
    private var reasonFragment: ReportReasonFragment? = null
    private var immersiveHelper: KeyboardUtils.ImmersiveHelper? = null

    override fun createBinding(): ReportActivityBinding = ReportActivityBinding.inflate(layoutInflater)

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Each subscription goes to addDisposable so the base activity owns its lifetime. The
        // handlers only start pages, and any data a page needs comes from the event.
        addDisposable(RxBus.getDefault().toObservable(ShotBrowseEvent::class.java).subscribe {
            showShotBrowse(it.photoList, it.position)
        })
        addDisposable(RxBus.getDefault().toObservable(SubmitEvent::class.java).subscribe {
            showSubmitFragment(it.id, it.title, it.okDesc, it.configExtras)
        })
        // A reason request always opens the list as type 2, so it goes onto the back stack above
        // the person page whatever reportType is.
        addDisposable(RxBus.getDefault().toObservable(ReasonRequestEvent::class.java).subscribe {
            showReasonFragment(2)
        })
        // report type 2 starts on the person report page, the others go straight to the reasons
        if (reportType == 2) {
            showPersonReport()
        } else {
            showReasonFragment(reportType)
        }
    }

    private fun showPersonReport() {
        personFragment = PersonReportFragment.newInstance(reportType)
        personFragment?.let {
            supportFragmentManager.beginTransaction().add(R.id.lyt_container, it).commitAllowingStateLoss()
        }
    }

    private fun showShotBrowse(photoList: List<String>, position: Int) {
        // Copied into an ArrayList, the type that newInstance takes.
        val list = arrayListOf<String>()
        list.addAll(photoList)
        val shotBrowseFragment = ShotBrowseFragment.newInstance(list, position)
        // Replace keeps at most one preview in the overlay, and the back stack entry lets back
        // remove it.
        supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.lyt_preview_container, shotBrowseFragment).addToBackStack(null).commitAllowingStateLoss()
        binding.lytPreviewContainer.visibility = View.VISIBLE
    }

    private fun showReasonFragment(type: Int) {
        reasonFragment = ReportReasonFragment.newInstance(type)
        // opened from the person report page, so going back returns there
        if (type == 2) {
            reasonFragment?.let {
                supportFragmentManager.beginTransaction().add(R.id.lyt_container, it).addToBackStack(null).commitAllowingStateLoss()
            }
        } else {
            // Entry page for types other than 2. It has no back stack entry, so back with nothing
            // else stacked finishes the activity.
            reasonFragment?.let {
                supportFragmentManager.beginTransaction().add(R.id.lyt_container, it).commitAllowingStateLoss()
            }
        }
    }

    private fun showSubmitFragment(id: Int, title: String, okDesc: String, configExtras: ArrayList<EntityReportReason.ConfigExtraBean>) {
        // Combines the reason chosen in the event with every intent-derived parameter, so the
        // submit page needs nothing else from the activity.
        submitFragment = ReportSubmitFragment.newInstance(id, title, okDesc, configExtras, reportType, reportSource, smId, recordingId, smType, isGroup, contentGrade)
        submitFragment?.let {
            supportFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).add(R.id.lyt_container, it).show(it).addToBackStack(null).commitAllowingStateLoss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Relays the result to every attached fragment so whichever one started the request can
        // handle it.
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        if (binding.lytPreviewContainer.visibility == View.VISIBLE) {
            binding.lytPreviewContainer.visibility = View.GONE
        }
        // The overlay is hidden and emptied on every back press, even when something else is
        // popped. For example, with the submit page on top, back pops to the reason list and also
        // clears the overlay.
        binding.lytPreviewContainer.removeAllViews()
        // Default handling, which finishes the activity, runs only when the back stack had nothing
        // to pop.
        if (!supportFragmentManager.popBackStackImmediate()) {
            super.onBackPressed()
        }
    }

    override fun getPageName(): String = "report"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Kept in a field so onDestroy can detach it.
            immersiveHelper = KeyboardUtils.attach(this)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = resources.getColor(R.color.white_fa)
        }
    }

    override fun onDestroy() {
        // Clears both report listeners and detaches the keyboard helper before base teardown.
        ReportCallbacks.setShotBrowseListener(null)
        ReportCallbacks.setSubmitListener(null)
        immersiveHelper?.detach()
        super.onDestroy()
    }
}
