/*
 * Interest tag selection screen. On view creation it marks the tag guide as shown, takes the
 * activity-scoped InterestViewModel and sets up the list, skip link and submit button.
 * onBindViewModel then observes the view model's tag, loading, selection, skip and submit
 * LiveData, and updates the container state, skip link and submit button from them. Tag taps go to
 * toggleTagSelection, and submit passes the current minimum limit to submitTags. Every observer is
 * attached through the nullable viewModel field, so none is attached if the field is still null
 * when onBindViewModel runs.
 */
package com.lorrenia.quasato.user.interest

import analytics.AnalyticsTracker
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.b_2
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.DimenExt
import com.lorrenia.quasato.core.toolkit.ext.setOnSafeClickListener
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.component.InterestTagModel
import com.lorrenia.quasato.user.component.SearchTypedComponent
import databinding.FragmentInterestBinding
import launcher.ActivityLauncher
import app.prefs.AppPrefs

class InterestFragment : BaseFragment<FragmentInterestBinding>(), SearchTypedComponent, InterestTagModel.TagSelectListener {

    private var adapter: b_2? = null
    private var viewModel: InterestViewModel? = null
    private val pageName: String
        get() = "select_tag"

    private fun onWarningClick(v: View) {
        onRetry()
    }

    private fun onSubmitClick(v: View) {
        viewModel?.apply {
            // The limit comes from the min limit LiveData and may be null; submitTags receives it
            // unchanged.
            val limit = getMinLimit()?.value
            submitTags(limit)
        }
    }

    private fun onLoginRequired(needLogin: Boolean) {
        if (needLogin) {
            // Login opens only when the flag is true, the activity is still attached and the user
            // is not already logged in.
            activity?.takeIf { !ActivityLauncher.isLoggedIn(it) }?.apply { ActivityLauncher.launchLogin(this) }
        }
    }

    private fun onTagsLoaded(tags: List<InterestRepository.TagGroup>?) {
        // Null and empty results both show the empty state and reveal the skip link, which is then
        // the way off the page.
        if (tags.isNullOrEmpty()) {
            binding.contentContainer.showEmptyState()
            binding.tvSkip.visibility = View.VISIBLE
        } else {
            binding.contentContainer.showContent()
            adapter?.u(tags)
        }
    }

    private fun onLoadError(error: Boolean) {
        // Shows the error state and reveals skip; tapping the warning goes through onWarningClick
        // to onRetry.
        binding.contentContainer.showError(getString(R.string.C))
        binding.tvSkip.visibility = View.VISIBLE
    }

    private fun onSelectedTagsChanged(tags: List<InterestRepository.TagModel>) {
        if (tags.isEmpty()) {
            binding.tvSubmit.text = ResourceUtils.getString(R.string.D)
            binding.tvSubmit.background = ResourceUtils.getDrawable(R.drawable.j)
        } else {
            // For example, three selected tags give the base label followed by "(3)". The other
            // background is set only when a minimum limit value exists, and only an empty
            // selection switches the background back here.
            binding.tvSubmit.text = ResourceUtils.getString(R.string.D) + "(" + tags.size + ")"
            viewModel?.getMinLimit()?.value?.let {
                binding.tvSubmit.background = ResourceUtils.getDrawable(R.drawable.i)
            }
        }
    }

    private fun onSkipFlagChanged(canSkip: Boolean) {
        // Visibility follows the flag, and each emission is also logged as Ifskip under the
        // promote action.
        if (canSkip) {
            binding.tvSkip.visibility = View.VISIBLE
        } else {
            binding.tvSkip.visibility = View.GONE
        }
        val params = hashMapOf<String, Any?>("Ifskip" to canSkip)
        AnalyticsTracker.getInstance().logEventWithPage(pageName, "promote", null, params)
    }

    override fun onWordClick(model: InterestRepository.TagModel) {
        val params = HashMap<String, Any?>()
        params["words"] = model.tagName.orEmpty()
        // Sent immediately, with a null tag name logged as an empty string.
        AnalyticsTracker.getInstance().logEventImmediately(pageName, "promote", rInfo, params)
    }

    override fun onRetry() {
        super.onRetry()
        // Shows loading before the reload so the container leaves the error or empty state while
        // the request is pending.
        binding.contentContainer.showLoading()
        viewModel?.loadUserPreference()
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        AppPrefs.setTagGuideShown(true)
        activity?.apply {
            viewModel = ViewModelProvider(this).get(InterestViewModel::class.java)
        }
        binding.run {
            adapter = InterestTagAdapter(this@InterestFragment, this@InterestFragment)

            this.recyclerView.layoutManager = LinearLayoutManager(activity)
            this.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

                    val position = parent.getChildAdapterPosition(view)

                    // extra space below the last item
                    val itemCount = adapter?.itemCount ?: 0
                    // With 5 items, position 4 gets a 300dp bottom offset, which adds scroll room
                    // beneath the last row; every other row gets 0.
                    if (position == itemCount - 1) {
                        outRect.bottom = DimenExt.dp(300)
                    } else {
                        outRect.bottom = 0
                    }
                }
            })
            this.recyclerView.adapter = adapter

            // Skip closes the host activity and logs skip without submitting any tags.
            this.tvSkip.setOnSafeClickListener {
                activity?.apply {
                    finish()
                }
                trackEvent("skip")
            }

            this.contentContainer.setWarningClickListener { onWarningClick(it) }
            this.tvSubmit.setOnClickListener { onSubmitClick(it) }
        }
    }

    override fun onBindViewModel() {
        super.onBindViewModel()
        viewModel?.getTagItems()?.observe(viewLifecycleOwner, Observer { onTagsLoaded(it) })
        viewModel?.getLoading()?.observe(viewLifecycleOwner, Observer { onLoadError(it) })
        viewModel?.getSelectedTags()?.observe(viewLifecycleOwner, Observer { onSelectedTagsChanged(it) })
        viewModel?.getCanSkip()?.observe(viewLifecycleOwner, Observer { onSkipFlagChanged(it) })
        viewModel?.getSubmitEnabled()?.observe(viewLifecycleOwner, Observer { onLoginRequired(it) })
    }

    private fun trackEvent(action: String, extra: Map<String, Any?>? = null) {
        AnalyticsTracker.getInstance().logEvent(pageName, action, rInfo, extra)
    }

    override fun onTagSelected(model: InterestRepository.TagModel) {
        // Selection state is kept in the view model; this only forwards the tap and logs the tag
        // action.
        viewModel?.toggleTagSelection(model)

        trackEvent("tag")
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentInterestBinding.inflate(layoutInflater)
}
