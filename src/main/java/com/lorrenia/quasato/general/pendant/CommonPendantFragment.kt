/*
 * Shows a row of pendants loaded for a given source. It hides the row when the list is empty, logs
 * show and click analytics tagged with the scene, and routes clicks by each item's
 * jump_target_type. newInstance stores source and scene in the arguments, and onInitData reads
 * them back before it starts the load and sets the bottom margin. observeData feeds each loaded
 * list into the pendant view. The view then calls back through PendantListener for selections and
 * clicks. Start, stop and view destruction are forwarded to the pendant view so it can pause and
 * free its resources.
 */
package com.lorrenia.quasato.general.pendant

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.live.model.PendantInfoModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.CommonPendantListResp
import com.lorrenia.quasato.general.pendant.view.CommonPendantView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import oi0.CommonPendantViewModel
import vh0.PendantFragmentBinding
import x90.DeepLinkRouter

class CommonPendantFragment : BaseFragment<PendantFragmentBinding>(), CommonPendantView.PendantListener {

    companion object {
        /**
         * The bundle keys must match the ones read in onInitData; arguments survive fragment
         * recreation, unlike constructor parameters.
         */
        fun newInstance(source: String, scene: String): CommonPendantFragment {
            return CommonPendantFragment().apply {
                arguments = bundleOf("key_source" to source, "key_scene" to scene)
            }
        }
    }

    /**
     * Lazy, so the ViewModelProvider lookup happens on first use; it is scoped to this fragment,
     * so the loaded list outlives configuration changes.
     */
    private val viewModel: CommonPendantViewModel by lazy {
        createViewModel()
    }

    /**
     * Both stay null until onInitData runs; scene picks the bottom margin and is attached to every
     * analytics event.
     */
    private var source: String? = null
    private var scene: String? = null


    private fun createViewModel(): CommonPendantViewModel {
        return ViewModelProvider(this)[CommonPendantViewModel::class.java]
    }

    private fun updateContainerMargin() {
        with(binding.pendantContainer) {
            // The cast throws unless the container's parent is a ConstraintLayout; reassigning
            // layoutParams afterwards requests a new layout so the margin takes effect.
            val pendantContainerLp = layoutParams as ConstraintLayout.LayoutParams
            pendantContainerLp.bottomMargin = getBottomMargin()
            layoutParams = pendantContainerLp
        }
    }

    /**
     * Only the two chat scenes get dimen h; every other scene, including a null one, gets dimen i.
     */
    private fun getBottomMargin() = if (scene == "singlechat" || scene == "half_singlechat") {
        ResourceUtils.getDimensionPixelSize(R.dimen.h)
    } else {
        ResourceUtils.getDimensionPixelSize(R.dimen.i)
    }

    /**
     * "h5" and "other" both go through DeepLinkRouter, and "shop" builds a VIEW intent bound to
     * one package; any other type, including null, does nothing because TextUtils.equals accepts
     * nulls. The outer catch keeps a bad target from crashing the click.
     */
    private fun jumpToTarget(context: Context, clickItem: PendantInfoModel) {
        try {
            if (TextUtils.equals("h5", clickItem.jump_target_type)) {
                DeepLinkRouter.open(context, clickItem.jump_target)
            } else if (TextUtils.equals("shop", clickItem.jump_target_type)) {
                try {
                    val intent = Intent().apply {
                        action = "android.intent.action.VIEW"
                        data = Uri.parse(clickItem.jump_target)
                        setPackage("com.android.vending")
                        // NEW_TASK lets the intent start even when the context is not an Activity.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } catch (e: Exception) {
                    AppLogger
                }
            } else if (TextUtils.equals("other", clickItem.jump_target_type)) {
                DeepLinkRouter.open(context, clickItem.jump_target)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onPendantsLoaded(resp: CommonPendantListResp) {
        if (resp.pendants.isEmptyOrNull()) {
            // INVISIBLE rather than GONE keeps the views' space in the layout.
            binding.pendantContainer.visibility = View.INVISIBLE
            binding.pendantView.visibility = View.INVISIBLE
        } else {
            // Gives a non-null local for the indexed access below, since the property is not
            // smart-cast after the empty check.
            val pendants = resp.pendants ?: return
            binding.pendantContainer.visibility = View.VISIBLE
            with(binding.pendantView) {
                visibility = View.VISIBLE
                setData(pendants)
            }
            // The list is non-empty here, so index 0 exists; this logs a show event for the first
            // pendant as soon as data arrives.
            onPendantSelected(0, pendants[0])
        }
    }

    private fun onPendantClick(clickItem: PendantInfoModel) {
        // A detached fragment has no context, and then neither the navigation nor the click event
        // happens.
        context?.let { context ->
            jumpToTarget(context, clickItem)
            trackPendantClick(clickItem.id, clickItem.activityId)
        }
    }

    private fun trackPendantClick(pendantId: String?, activityId: Long?) {
        AnalyticsTracker.logEvent(
            "social_friendshippage_pendant_click",
            AnalyticsTracker.Params().putString("pendant_id", pendantId)
                .putLong("activity_id", activityId).putString("scene", scene)
        )
    }

    private fun trackPendantShow(pendantId: String?, activityId: Long?) {
        AnalyticsTracker.logEvent(
            "social_friendshippage_pendant_show",
            AnalyticsTracker.Params().putString("pendant_id", pendantId)
                .putLong("activity_id", activityId).putString("scene", scene)
        )
    }

    override fun onInitData() {
        super.onInitData()
        // Both values must be read before loadPendants and updateContainerMargin, which depend on
        // them.
        source = arguments?.getString("key_source")
        scene = arguments?.getString("key_scene")
        viewModel.loadPendants(source)
        updateContainerMargin()
        AppLogger
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        binding.pendantView.setListener(this)
    }

    override fun observeData() {
        super.observeData()
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so
        // onPendantsLoaded never touches a released binding.
        viewModel.getPendantListData().observe(viewLifecycleOwner) { onPendantsLoaded(it) }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PendantFragmentBinding {
        return PendantFragmentBinding.inflate(layoutInflater)
    }

    fun setPendantVisible(visible: Boolean) {
        // The value is null before the first load finishes, and then the pendants stay hidden even
        // if visible is true.
        val pendantList = viewModel.getPendantListData().value?.pendants
        if (visible && !pendantList.isEmptyOrNull()) {
            binding.pendantContainer.visibility = View.VISIBLE
            binding.pendantView.visibility = View.VISIBLE
        } else {
            binding.pendantContainer.visibility = View.INVISIBLE
            binding.pendantView.visibility = View.INVISIBLE
        }
    }

    override fun onPendantSelected(index: Int, pendantInfo: Any) {
        // A non-PendantInfoModel item still logs a show event, with null ids.
        with(pendantInfo as? PendantInfoModel) {
            trackPendantShow(this?.id, this?.activityId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.pendantView.release()
    }

    override fun onStart() {
        super.onStart()
        binding.pendantView.onShown()
    }

    override fun onStop() {
        super.onStop()
        binding.pendantView.onHidden()
    }

    override fun onPendantClick(index: Int, pendantView: View, pendantInfo: Any) {
        // Items of any other type are ignored.
        when (pendantInfo) {
            is PendantInfoModel -> onPendantClick(pendantInfo)
            else -> {}
        }
    }

}
