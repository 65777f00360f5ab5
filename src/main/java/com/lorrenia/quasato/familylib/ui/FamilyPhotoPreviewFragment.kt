/*
 * Shows album photos in a pager, with the creator's avatar and name, the album name and the date,
 * plus actions to download, delete or open the creator's history. A caller fills it through
 * setData before the view exists, and onViewCreated then sets up the pager at the stored start
 * index and binds the bars to that page. Selecting the last page asks the presenter to reload, and
 * showList appends further items to the adapter. Deletion starts from a confirm dialog that hands
 * the current item to the presenter, while showItem drops an item or closes the fragment. Swipes
 * on the surrounding layout hide or show the bars, or remove the fragment.
 */
package com.lorrenia.quasato.familylib.ui

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import account.AccountManager
import com.lorrenia.common.view.SwipeLayout
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.adapter.PhotoPagerAdapter
import com.lorrenia.quasato.familylib.component.FamilyAlbumBinder.AlbumModel
import com.lorrenia.quasato.familylib.presenter.FamilyPhotoPreviewPresenter
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import dialog.DialogUtils
import family.FamilyListPresenter
import family.FamilyListView
import jf.b_2
import router.FamilyRouter
import vl0.o_2
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.general.R as GeneralR

class FamilyPhotoPreviewFragment : MVPFragment<FamilyListPresenter, FamilyListView>(),
    FamilyListView, View.OnClickListener {
    private val delete: ImageView by bindView(R.id.delete)
    private val download: ImageView by bindView(R.id.download)
    private val avatar: AvatarView by bindView(R.id.avatar)
    private val tvUsername: TextView by bindView(R.id.tv_username)
    private val tvAlbumName: TextView by bindView(R.id.tv_album_name)
    private val tvPhotoDate: TextView by bindView(R.id.tv_photo_date)
    private val topBar: View by bindView(R.id.top_bar)
    private val bottomBar: View by bindView(R.id.bottom_bar)
    private val progressBar: ProgressBar by bindView(R.id.progress_bar)
    private val viewpager: ViewPager by bindView(R.id.viewpager)
    private val swipeLayout: SwipeLayout by bindView(R.id.swipe_layout)
    /**
     * One adapter instance is shared by the pager, setData, showList and showItem, so all of them
     * see the same item list.
     */
    val adapter by lazy { PhotoPagerAdapter() }

    private var albumName: String? = null

    /**
     * Set only by setData and read once in setupViewPager, so changing it after the view is
     * created has no effect.
     */
    private var startIndex = 0

    /**
     * Resolves to whatever item sits at the pager's current position, so it follows every page
     * change without being stored.
     */
    private val currentModel: AlbumModel?
        get() = adapter.getItem(viewpager.currentItem)

    /**
     * Blocks a second download while one is in flight, and both completion callbacks reset it.
     */
    private var isSaving = false

    /**
     * fragmentManager may be null, in which case nothing happens. commitAllowingStateLoss lets the
     * removal commit even after the host has saved its state.
     */
    private fun closeFragment() {
        fragmentManager?.beginTransaction()
            ?.setCustomAnimations(
                GeneralR.anim.fragment_enter,
                GeneralR.anim.fragment_exit
            )?.remove(this@FamilyPhotoPreviewFragment)
            ?.commitAllowingStateLoss()
    }

    private fun downloadCurrentPhoto() {
        // With no current item there is nothing to save, so the method returns before any network
        // or flag check.
        val bean = currentModel ?: return
        if (isSaving) return
        val activity = AccountManager.getInstance().getCurrentActivity() ?: return
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showShortRes(GeneralR.string.network_error)
            return
        }
        // The lambda receives a Boolean, and only true continues. An item without a url is skipped
        // silently.
        b_2(activity)
            .m(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .F0 { aBoolean: Boolean ->
                if (aBoolean) {
                    val url = bean.url
                    if (url != null) {
                        isSaving = true
                        ToastUtils.showShortRes(GeneralR.string.downloading)
                        // The saved name is "@" plus the creator's stage name, or empty when there
                        // is no creator or name.
                        o_2.k0(url)
                            .K0(gm0.a_2.b())
                            .l0 { uri: String ->
                                FamilyRouter.saveImage(
                                    uri,
                                    bean.creator?.stageName?.let { "@$it" } ?: "",
                                    bean.id
                                ) ?: ""
                            }
                            .p0(yl0.a_2.a())
                            .G0({
                                // Runs in the success callback, so another download is allowed
                                // again.
                                isSaving = false
                                ToastUtils.showShortRes(R.string.save_success)
                            }, {
                                // The failure path also clears the flag, so an error never leaves
                                // downloads blocked.
                                isSaving = false
                                ToastUtils.showShortRes(R.string.save_failed)
                            })
                    }
                }
            }.also { disposable -> addDisposable(disposable) }

    }

    private fun showDeleteDialog() {
        // Returns without showing the dialog when the hosting activity is not valid.
        if (!ActivityUtils.isValid(activity)) {
            return
        }
        DialogUtils.createAlertDialog(
            context,
            "",
            ResourceUtils.getString(R.string.delete_photo_confirm),
            ResourceUtils.getString(GeneralR.string.delete), { _, _ ->
                presenter.applyFilter(currentModel)

            },
            ResourceUtils.getString(CommonR.string.cancel), { _, _ ->

            }
        )
            ?.show()
    }

    override fun showItem(bean: AlbumModel) {
        // indexOfItem is compared with count - 1. With three items, a bean at index 2 closes the
        // fragment without removing it. A bean at index 0 is removed, leaving two items, and the
        // new current page is rebound.
        if (adapter.indexOfItem(bean) == adapter.count - 1) {// remove last one
            closeFragment()
        } else {
            adapter.removeItem(bean)
            if (adapter.count == 0) {// remove last one
                closeFragment()
            } else {
                // After a removal the pager may point at a different item, so the bars are rebound
                // from the current position.
                bindModel(adapter.getItem(viewpager.currentItem))
            }
        }
    }

    /**
     * The progress bar appears here and is hidden again only by hideLoading.
     */
    override fun showEmpty() {
        progressBar.visibility = View.VISIBLE
    }

    override fun createPresenter() = FamilyPhotoPreviewPresenter()

    /**
     * topBar and bottomBar are registered in onViewCreated but have no branch here, so clicks on
     * them do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.download -> {
                downloadCurrentPhoto()
            }

            R.id.delete -> {
                showDeleteDialog()
            }

            R.id.avatar,
            R.id.tv_username -> {
                // The creator's userID may be null when there is no current item or creator.
                DeeplinkRouter.route(activity!!, DeepLinks.userHistorySong(currentModel?.creator?.userID))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_family_photo_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        delete.setOnClickListener(this)
        download.setOnClickListener(this)
        avatar.setOnClickListener(this)
        tvUsername.setOnClickListener(this)
        topBar.setOnClickListener(this)
        bottomBar.setOnClickListener(this)
        // Reads the value stored by setData, which must run before this point for the album name
        // to show.
        tvAlbumName.text = albumName ?: ""

        setupViewPager()

        object : SwipeLayout.OnLayoutSwipeListener {
            override fun onLayoutSwiped(direction: Int) {
                // The swipe callbacks can arrive after the fragment is detached, so both return
                // early without an activity.
                if (activity == null) {
                    return
                }
                onSwiped(direction)
            }

            override fun onLayoutSwiping(direction: Int) {
                if (activity == null) {
                    return
                }
                onSwiping(direction)
            }

            fun onSwiped(direction: Int) {
                when (direction) {
                    // Direction 2 hides both bars, 65 shows them again, and 74 removes the
                    // fragment without the animation that closeFragment uses. Other values are
                    // ignored.
                    2 -> {
                        topBar.visibility = View.GONE
                        bottomBar.visibility = View.GONE
                    }

                    74 -> {
                        val ft = fragmentManager?.beginTransaction()
                        ft?.remove(this@FamilyPhotoPreviewFragment)?.commitAllowingStateLoss()
                    }

                    65 -> {
                        topBar.visibility = View.VISIBLE
                        bottomBar.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }

            fun onSwiping(direction: Int) {

            }
        }.run {
            swipeLayout.setOnLayoutSwipeListener(this)
        }
    }

    override fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    override fun showList(list: List<AlbumModel>) {
        // Items are appended, not replaced, so pages loaded by reloadList extend the current list.
        adapter.addItems(list)
    }

    fun bindModel(bean: AlbumModel?) {
        // A null bean clears the name and hides both buttons, but it leaves the last date text in
        // place because that text is set only when createTime exists.
        avatar.loadAvatar(bean?.creator?.avatar)
        tvUsername.text = bean?.creator?.stageName.orEmpty()
        if (bean?.url.isNullOrBlank()) {
            download.visibility = View.INVISIBLE
        } else {
            download.visibility = View.VISIBLE
        }
        if (bean?.canDelete == true) {
            delete.visibility = View.VISIBLE
        } else {
            delete.visibility = View.INVISIBLE
        }
        bean?.createTime?.let { tvPhotoDate.text = DateFormatter.format(it) }
    }


    fun setData(
        list: List<AlbumModel>?,
        keyword: String?,
        currentModel: AlbumModel,
        albumName: String?,
    ) {
        adapter.setItems(list)
        presenter.keyword = keyword
        // indexOf gives -1 when currentModel is not in the list, and max clamps that to 0. A null
        // list also starts at 0.
        startIndex = kotlin.math.max(list?.indexOf(currentModel) ?: 0, 0)
        this.albumName = albumName
    }

    private fun setupViewPager() {
        viewpager.adapter = adapter
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Reaching the final page triggers reloadList. For example, with 20 items, selecting
            // position 19 asks the presenter for more.
            override fun onPageSelected(position: Int) {
                bindModel(adapter.getItem(position))
                if (position == adapter.count - 1) {
                    presenter.reloadList()
                }
            }
        })
        viewpager.setCurrentItem(startIndex)
        // setCurrentItem does not always fire onPageSelected, for instance when startIndex is 0,
        // so the first page is bound explicitly here.
        bindModel(adapter.getItem(startIndex))
        adapter.setSingleTapListener { closeFragment() }
        adapter.setSwipeListener {
            if (isAdded) {
                // When the adapter reports true, left and right swipes on the layout are locked,
                // and false unlocks them. The isAdded check skips this once the fragment is
                // detached.
                if (it) {
                    swipeLayout.lockLeftRight()
                } else {
                    swipeLayout.unLockLeftRight()
                }
            }
        }
    }
}
