/*
 * Shows a paged list of user rows for a content detail page, each with a follow or chat button.
 * The fragment arguments carry a starting URL and a push flag. onInitView wires the adapter, row
 * clicks, load-more and the retry action, and onInitData then starts the first load and subscribes
 * to the view model's LiveData. Each loaded page is appended to the shared `items` list, which the
 * click handlers index by adapter position and which is resubmitted to the adapter after every
 * change. The view model's next URL drives both which page loads next and whether load-more stays
 * enabled.
 */
package com.lorrenia.quasato.newdetail.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.newdetail.component.ContentDetailCommonComponent
import com.lorrenia.quasato.newdetail.model.ContentDetailCommonBean
import com.lorrenia.quasato.newdetail.viewmodel.PublishViewModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.component.NoMoreDataComponent
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import databinding.ContentDetailCommonBinding
import refresh.LoadMoreHelper as LoadMoreHelper2
import navigator.UserProfileNavigator
import router.CommunityRouter
import router.DeepLinkRouter

class ContentDetailCommonFragment : BaseFragment<ContentDetailCommonBinding>() {

  private val viewModel: PublishViewModel by viewModels()
  private var url: String? = ""
  private val adapter = TraceLegoAdapter()
  private val loadMoreHelper = LoadMoreHelper2()
  /**
   * Backing list shared by the click handlers, onItemsLoaded and onItemUpdated. Its positions must
   * line up with adapter positions, and the shown code only appends to it.
   */
  private val items = mutableListOf<Any>()
  private var isFromPush = false

  companion object {
    /**
     * The keys written here must match those read in onInitView. A null url leaves nothing to load
     * or retry.
     */
    fun newInstance(url: String?, isFromPush: Boolean) =
      ContentDetailCommonFragment().apply {
        arguments = Bundle().apply {
          putString("key_url", url)
          putBoolean("key_is_from_push", isFromPush)
        }
      }
  }

  override fun createBinding(
    inflater: LayoutInflater,
    container: ViewGroup?
  ): ContentDetailCommonBinding = ContentDetailCommonBinding.inflate(inflater)

  override fun onInitView(savedInstanceState: Bundle?) {
    super.onInitView(savedInstanceState)
    url = arguments?.getString("key_url")
    isFromPush = arguments?.getBoolean("key_is_from_push", false) ?: false
    adapter.apply {
      D(true)
      A(true)
      B(true)
      x(
        ContentDetailCommonComponent(
          object : ContentDetailCommonComponent.ItemClickListener {
            override fun onAvatarClick(position: Int) {
              context?.let {
                // An out-of-range position gives null through getOrNull, and that null userId is
                // passed on to buildUserUrl.
                val userId = (items.getOrNull(position) as ContentDetailCommonComponent.ContentDetailItem?)?.userId?.toString()
                DeepLinkRouter.open(it, CommunityRouter.buildUserUrl(userId))
              }
            }

            override fun onStatusClick(position: Int) {
              val model = items.getOrNull(position) as ContentDetailCommonComponent.ContentDetailItem?
              // Status 0: follow the user; any other status opens a chat with them
              if (model?.btnStatus?.takeIf { it == 0 } == 0) {
                model.userId?.apply {
                  // The position goes to the view model so that followedPosition can report which
                  // row onItemUpdated should mark as followed.
                  viewModel.follow(toLong().toString(), position)
                }
                AnalyticsTracker2.logEvent("common_feeddetailspage_interacthalfpage_followbutton_click", AnalyticsTracker2.EventBuilder().put("is_push",isFromPush))
              } else {
                model?.userId?.apply {
                  context?.let {
                    UserProfileNavigator.launch(it,1,this)
                    AnalyticsTracker2.logEvent("common_feeddetailspage_interacthalfpage_chatbutton_click",AnalyticsTracker2.EventBuilder().put("is_push",isFromPush))
                  }
                }
              }
            }
          }
        )
      )
    }
    requireBinding().recyclerView.layoutManager = LinearLayoutManager(requireContext())
    requireBinding().recyclerView.adapter = adapter
    loadMoreHelper.attachRecyclerView(requireBinding().recyclerView)
    loadMoreHelper.setLoadMoreListener(object : LoadMoreHelper2.LoadMoreListener {
      override fun onRefresh() {
      }

      override fun onLoadMore() {
        // Loads the page URL the view model last published; a null value sends no request.
        viewModel.nextUrl().value?.let {
          viewModel.load(it)
        }
      }
    })
    // Retrying from the warning view reloads the initial url, not the next-page URL.
    requireBinding().contentContainer.setWarningClickListener(View.OnClickListener {
      url?.let {
        viewModel.load(it)
      }
    })
    requireBinding().contentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.no_more_data))
  }

  override fun onInitData() {
    super.onInitData()
    // The load starts before the observers are attached; LiveData still hands over its latest
    // value once an observer becomes active.
    url?.let { viewModel.load(it) }

    // Each method reference is wrapped in FunctionObserver to serve as the LiveData observer.
    viewModel.detailData().observe(this@ContentDetailCommonFragment, FunctionObserver(::onItemsLoaded))
    viewModel.followedPosition().observe(this@ContentDetailCommonFragment, FunctionObserver(::onItemUpdated))
    viewModel.nextUrl().observe(this@ContentDetailCommonFragment, FunctionObserver(::onUrlChanged))
    viewModel.loadFinished().observe(this@ContentDetailCommonFragment, FunctionObserver(::onLoadingChanged))
    viewModel.loadFailed()
      .observe(this@ContentDetailCommonFragment, FunctionObserver(::onErrorShown))
  }

  private fun onItemsLoaded(contentDetailCommonBean: ContentDetailCommonBean) {
    val list = contentDetailCommonBean.items
    if (!list.isNullOrEmpty()) {
      requireBinding().contentContainer.showContent()
      list.forEach {
        items.add(
          ContentDetailCommonComponent.ContentDetailItem(
            it.userId,
            it.name,
            it.image,
            it.icon,
            it.starlight,
            it.btnStatus
          )
        )
      }
      // When no next URL is known, a footer row is appended after this page's items to end the
      // list.
      if (viewModel.nextUrl().value.isNullOrEmpty()) {
        items.add(NoMoreDataComponent.NoMoreDataModel(ResourceUtils.getString(R.string.no_more_data)))
      }
      adapter.q(items)
    } else {
      // An empty page switches the container to the empty view, even if earlier pages are already
      // in the list.
      requireBinding().contentContainer.showEmpty()
    }
  }

  /**
   * `i` is the position passed to follow(). Setting the status to 1, which is not 0, makes the
   * next click on that row open a chat, and the whole list is then resubmitted.
   */
  private fun onItemUpdated(i: Int) {
    (items.getOrNull(i) as ContentDetailCommonComponent.ContentDetailItem?)?.apply {
      btnStatus = 1
    }
    adapter.q(items)
  }

  private fun onUrlChanged(url: String?) {
    // Paging stays enabled only while a non-empty next URL exists.
    loadMoreHelper.setLoadMoreEnabled(!url.isNullOrEmpty())
  }

  private fun onLoadingChanged(loading: Boolean) {
    // Only true is acted on; false leaves the container and the loading item as they are.
    if (loading) {
      requireBinding().contentContainer.showLoading(false)
      loadMoreHelper.hideLoadingItem()
    }
  }

  private fun onErrorShown(errorShown: Boolean) {
    // Only true shows the warning, whose click listener retries the initial url.
    if (errorShown) {
      requireBinding().contentContainer.showWarning(ResourceUtils.getString(R.string.load_error))
    }
  }
}
