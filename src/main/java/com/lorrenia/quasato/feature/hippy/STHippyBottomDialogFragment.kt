/*
 * Shows a Hippy page inside a bottom sheet. show packs the module name, remote URL, debug flag,
 * optional container size and extra string parameters into one arguments Bundle. onViewCreated
 * reads them back, sizes the sheet from a height ratio and adds an STHippyFragment to the sheet's
 * container. The extra parameters share the Bundle with the reserved keys, so any other key
 * holding a String is passed on to the page.
 */
package com.lorrenia.quasato.feature.hippy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes
import com.lorrenia.quasato.core.toolkit.ext.showSafely

/**
 * 展示 Hippy 页面的底部抽屉
 */
class STHippyBottomDialogFragment : BottomSheetDialogFragment() {

    private var heightRatio = 0.7F

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_hippy_bottom, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses 0.7 when height_ratio is absent or does not parse as a float; for example, "0.5" on
        // a screen 2000 pixels high gives a peek height of 1000.
        heightRatio = arguments?.getString("height_ratio")?.toFloatOrNull() ?: 0.7F
        dialog?.let { dia ->
            dia.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                // 设置展开高度
                behavior.setPeekHeight((ScreenUtils.getScreenHeight() * heightRatio).toInt())
                // 禁用滑动关闭整个抽屉
                behavior.isHideable = false
                // 禁用半展开状态
                behavior.isFitToContents = false
                sheet.setBackgroundColorRes(android.R.color.transparent)
            }
        }
        val name = arguments?.getString("name") ?: ""
        val debugMode = arguments?.getBoolean("debugMode", false) ?: false
        val url = arguments?.getString("remoteUrl") ?: ""
        val containerSize = arguments?.getIntegerArrayList("container_size")
        // Default Hippy container size: full screen width, and the same ratio of the display
        // height, e.g. 0.7 × 2000 = 1400.
        val size = Pair(
            ScreenUtils.getScreenWidth(),
            (ScreenUtils.getDisplayHeight() * heightRatio).toInt()
        )
        // A stored list overrides the default only with at least two entries, read as width then
        // height; a shorter or missing list keeps the computed size.
        val containerSizePair =
            if ((containerSize?.size ?: 0) >= 2) {
                Pair(
                   containerSize?.get(0) ?: 0,
                    containerSize?.get(1) ?: 0
                )
            } else {
                size
            }
        val params = HashMap<String, String>()
        // Each remaining argument holding a String becomes a page parameter, and values of other
        // types are dropped. Because show writes the parameters into the same Bundle, a parameter
        // named like a reserved key overwrites that key and is filtered out here.
        arguments?.keySet()?.filter { !listOf("remoteUrl", "debugMode", "name", "container_size", "height_ratio").contains(it) }?.forEach { key ->
            arguments?.get(key)?.let { value ->
                if (value is String) {
                    params[key] = value
                }
            }
        }

        val fragment = STHippyFragment.newInstance(
            name = name,
            params = params,
            containerSize = containerSizePair,
            debugMode = debugMode,
            url = url
        )
        // Adding through the child fragment manager ties the Hippy fragment to this sheet's
        // lifecycle.
        childFragmentManager.beginTransaction().add(R.id.hippy_container, fragment).commit()
    }

    companion object {

        private val TAG: String = STHippyBottomDialogFragment::class.java.simpleName

        /**
         * The Bundle keys written here must match those read in onViewCreated. The container size
         * is stored as a two-item list of width and then height.
         */
        fun show(
            fragmentManager: FragmentManager,
            name: String,
            hippyParams: Map<String, String>?,
            containerSize: Pair<Int, Int>?,
            url: String?,
            debugMode: Boolean
        ): STHippyBottomDialogFragment {
            val fragment = STHippyBottomDialogFragment()
            fragment.arguments = Bundle().also { b ->
                b.putString("name", name)
                b.putString("remoteUrl", url)
                b.putBoolean("debugMode", debugMode)
                hippyParams?.forEach { (key, value) ->
                    b.putString(key, value)
                }
                containerSize?.let { size -> b.putIntegerArrayList("container_size", arrayListOf(size.first, size.second)) }
            }
            // The tag is the simple class name, so every sheet shown through this method uses the
            // same tag.
            fragment.showSafely(fragmentManager, getTag())
            return fragment
        }

        fun getTag(): String {
            return TAG
        }
    }

}
