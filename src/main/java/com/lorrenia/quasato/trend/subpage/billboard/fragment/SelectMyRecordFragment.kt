/*
 * Overlay fragment that is removed from its parent fragment manager when either of its two shadow
 * views is tapped. When the host is MainActivity, the root content gets a 51 dp bottom margin and
 * the second shadow is made 51 dp tall.
 */
package com.lorrenia.quasato.trend.subpage.billboard.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView

class SelectMyRecordFragment : BaseFragment() {
    private val vShadow: View by bindView(R.id.v_shadow)
    private val vShadow1: View by bindView(R.id.v_shadow1)
    public val tvMyRecordDesc: TextView by bindView(R.id.tv_my_record_desc)

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_billboard_my_record, container, false)
        if (activity is MainActivity) {
            val margin = rootView.findViewById<View>(R.id.tv_my_record_root)
            val layoutParams = margin.layoutParams
            // The margin is set only when the params support margins. Assigning the params back to
            // the view afterwards makes it lay out again with the change.
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.bottomMargin = ResourceUtils.dpToPx(51f)
            }
            margin.layoutParams = layoutParams

            val shadowView = rootView.findViewById<View>(R.id.v_shadow1)
            val layoutParams1 = shadowView.layoutParams
            layoutParams1.height = ResourceUtils.dpToPx(51f)
            shadowView.layoutParams = layoutParams1
        }
        // An empty click listener consumes taps on the root, so they do not reach views underneath
        // the overlay.
        rootView.setOnClickListener { }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // commitAllowingStateLoss lets the removal go through even after the host has saved its
        // state, where commit would throw.
        vShadow.setOnClickListener { parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss() }
        vShadow1.setOnClickListener { parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss() }
    }
}
