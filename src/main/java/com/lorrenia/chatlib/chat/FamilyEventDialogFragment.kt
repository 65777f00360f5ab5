/*
 * Shows a bottom-anchored dialog whose content is a child fragment built by
 * FamilyEventFragmentFactory. When created, it listens on the EventBus for
 * CloseFamilyEventDialogEvent and calls S3 when one arrives. That subscription goes into the
 * shared DisposableHub, which is cleared in onDestroy. Its window gets a transparent background,
 * an animation style, bottom gravity and a size computed in onStart.
 */
package com.lorrenia.chatlib.chat

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import bus.EventBus
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import disposable.DisposableHub
import event.CloseFamilyEventDialogEvent
import family.FamilyEventFragmentFactory
import yl0.a_2

/**
 * 家族事件弹窗
 */
class FamilyEventDialogFragment : DialogFragment() {


    companion object {
        @SuppressLint("CheckResult")
        fun show(supportFragmentManager: FragmentManager) {
            val familyEventDialogFragment = FamilyEventDialogFragment()
            familyEventDialogFragment.safeShow(
                supportFragmentManager,
                FamilyEventDialogFragment::class.java.name
            )
        }
    }

    private lateinit var familyEventFragment: Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The returned subscription is stored in DisposableHub so that the clear() call in
        // onDestroy ends it along with everything else held there.
        EventBus.get().toObservable(CloseFamilyEventDialogEvent::class.java).p0(a_2.a()).F0 { this.S3() }.also {
            DisposableHub.add(it)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Lt()?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        Lt()?.window?.setWindowAnimations(com.lorrenia.live.R.style.b)
        return inflater.inflate(R.layout.y1, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        DisposableHub.clear()
    }

    override fun onStart() {
        var dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        Lt()?.window?.setGravity(Gravity.BOTTOM)
        // The height is 2.5 × (0.33 × screen width + 58dp) + 51dp. For example, a 1080px width
        // with 58dp = 174px and 51dp = 153px gives (356.4 + 174) × 2.5 + 153 = 1479px.
        val dialogHeight = (ScreenUtils2.getScreenWidth() * 0.33f + ResourceUtils.dpToPx(58)) * 2.5 + ResourceUtils.dpToPx(51)
        Lt()?.window?.setLayout(dm.widthPixels, dialogHeight.toInt())
        // The window gravity and size are set before super.onStart.
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        familyEventFragment = FamilyEventFragmentFactory.create()
        childFragmentManager.beginTransaction().also {
            it.replace(R.id.b7, familyEventFragment)
            // The child fragment replaces whatever sits in R.id.b7. commitAllowingStateLoss lets
            // the commit go through even after the state has been saved.
            it.commitAllowingStateLoss()
        }
    }
}
