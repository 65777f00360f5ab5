/*
 * Lets the user pick media from the device's buckets, reorder or remove the picks in a bottom
 * strip, and return the processed picks to the caller. launch() puts any preselected mediums and a
 * target directory into the intent, and initData seeds AlbumFlipViewModel's selected list from
 * them. Once image permission is held, MediaBucketViewModel loads a bucket cursor that feeds both
 * the bucket popup and the current bucket. Changes to the selected list rebuild the strip through
 * legoAdapter. The Next button runs MediumResultBuilder on an IO thread and finishes with
 * RESULT_OK. When permission is denied, a stub layout is inflated whose button retries the request
 * and can open the app settings screen.
 */
package com.lorrenia.recorder.recorderlib.preview.template

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.widget.ListPopupWindow
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter as a0_2
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import adapter.BucketAdapter as BucketCursorAdapter
import com.quavarex.lego.LegoAdapter
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.preview.template.component.TemplateAlbumSelectedComponent
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.LocationHelper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.feature.publish.prepose.MediaBucketViewModel
import com.lorrenia.quasato.shared.album.bean.BucketBean
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.resource.R as SharedResR
import com.lorrenia.quasato.shared.view.R as SharedViewR
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import databinding.ActivityTemplateAlbumBinding
import databinding.TemplateAlbumFlipBinding
import dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.OnItemClickListener
import medium.MediumResultBuilder
import viewmodel.AlbumFlipViewModel
import java.util.Collections

/**
 * Implements OnItemClickListener so that onItemClick can react to clicks on SelectedImageModel
 * items, for example removing one from the selection.
 */
class TemplateAlbumActivity : BaseActivity<ActivityTemplateAlbumBinding>(), OnItemClickListener {

    companion object {
        const val REQUEST_CODE = 101
        private const val KEY_DIR_NAME = "key_mediums_dir_name"
        /**
         * The same key carries the preselected mediums in the launch intent and the built result
         * in the returned intent.
         */
        const val KEY_SELECTED_MEDIUMS = "key_selected_medius"
        /**
         * The list extra is added only when the list is non-empty. The directory always gets a
         * value, falling back to a path under the app's files directory. Only an Activity context
         * can receive a result for requestCode. Any other context starts the activity as a new
         * task and gets no result back.
         */
        fun launch(context: Context, requestCode: Int, storageDirPath: String?, mediumList: List<MediumBean>?) {
            val intent = Intent(context, TemplateAlbumActivity::class.java)
            if (mediumList != null && mediumList.isNotEmpty()) {
                intent.putParcelableArrayListExtra(KEY_SELECTED_MEDIUMS, ArrayList(mediumList))
            }
            if (storageDirPath != null && storageDirPath.isNotEmpty()) {
                intent.putExtra(KEY_DIR_NAME, storageDirPath)
            } else {
                intent.putExtra(KEY_DIR_NAME, AppContextHolder.getContext().filesDir.path + "/song_record/template_photo")
            }
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Holds the selection, the current bucket, the permission flag and the medium that opens the
     * flip fragment. albumViewModel supplies only the bucket cursor.
     */
    private val viewModel: AlbumFlipViewModel by viewModels()
    private val albumViewModel: MediaBucketViewModel by viewModels()
    private val permissions: RxPermissions by lazy {
        RxPermissions(this)
    }
    private val legoAdapter = LegoAdapter()
    /**
     * The exact list handed to legoAdapter. updateSelectedItems reuses entries by medium id, so
     * unchanged picks keep the same model object across updates.
     */
    private val selectedImages = mutableListOf<Any>()
    private lateinit var bucketAdapter: BucketCursorAdapter
    /**
     * Kept as a field so updateSelectedList can switch between animated and unanimated strip
     * updates without allocating a new animator.
     */
    private val itemAnimator = DefaultItemAnimator()
    private lateinit var popupBucket: ListPopupWindow
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    /**
     * Empty when the intent has no list, which is what launch produces for a null or empty list.
     */
    private val initialSelection: List<MediumBean> by lazy {
        intent?.getParcelableArrayListExtra(KEY_SELECTED_MEDIUMS) ?: emptyList()
    }
    /**
     * The "default" fallback applies only when the activity is started without launch, because
     * launch always sets this extra.
     */
    private val dirName: String by lazy { intent?.getStringExtra(KEY_DIR_NAME) ?: "default" }
    /**
     * Runs when the user comes back from the settings screen. It reloads only when flipBinding is
     * set, which is the case where the permission stub was shown. It is registered as a property
     * initializer because the result API must be registered before the activity starts.
     */
    private val permissionLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        if (flipBinding != null) {
            if (LocationHelper.hasImagePermission(this@TemplateAlbumActivity)) {
                loadMediums()
            }
        }
    }

    /**
     * Stays null until stubPermission is inflated. After that it is non-null and exposes the
     * permission layout and its retry button.
     */
    private var flipBinding: TemplateAlbumFlipBinding? = null

    override fun setupWindow() {
        super.setupWindow()
        setFullScreen()
        setDarkNav()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun getLayout(): ActivityTemplateAlbumBinding {
        return ActivityTemplateAlbumBinding.inflate(layoutInflater)
    }

    override fun eventPageName(): String {
        return "TemplateAlbum_event"
    }

    /**
     * The first permission check passes false, so opening the screen never jumps straight to the
     * system settings. The selected list is then seeded from the launch intent.
     */
    override fun initData() {
        super.initData()
        checkStoragePermission(false)
        viewModel.getSelectedMediums().value = initialSelection
    }

    /**
     * If access is already granted, media loads right away. Otherwise a request is made, and a
     * grant, or access found on a second check, also loads media. A denial shows the permission
     * stub, and only a retry from that stub (flag true) opens the app's details settings screen
     * through permissionLauncher.
     */
    private fun checkStoragePermission(shouldRedirectToSettingsIfPermanentlyDenied: Boolean) {
        if (LocationHelper.hasImagePermission(this)) {
            loadMediums()
        } else {
            permissions.p(
                *LocationHelper.getMediaPermissions(
                    Manifest.permission.READ_MEDIA_IMAGES
                )
            ).subscribe { permission ->
                if (permission.granted || LocationHelper.hasImagePermission(this@TemplateAlbumActivity)) {
                    loadMediums()
                } else {
                    // A ViewStub can be inflated only once. Its inflate listener sets flipBinding,
                    // so a null value means it has not been inflated yet.
                    if (flipBinding == null) {
                        getBinding().stubPermission.inflate()
                    }
                    if (shouldRedirectToSettingsIfPermanentlyDenied) {
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", packageName, null)
                        )
                        permissionLauncher.launch(intent)
                    }
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Made non-cancelable so the dialog stays up until the result has been built and the
        // activity finishes.
        loadingDialog?.setCancelable(false)
        setupToolbar()
        setupViewPager()
        setupRecycler()
    }

    override fun initListener() {
    }

    /**
     * Wires every view-model stream to its UI handler. The bucket cursor fills the popup, the
     * current bucket sets the title, the selection drives the strip, and the flip medium opens the
     * overlay fragment.
     */
    override fun initViewModel() {
        super.initViewModel()
        viewModel.getPermissionGranted().observe(this, Observer(::onPermissionGranted))
        viewModel.getCurrentBucket().observe(this, Observer(::updateBucketTitle))
        albumViewModel.cursorData.observe(this, Observer(::updateBucketList))
        viewModel.getSelectedMediums().observe(this, Observer(::updateSelectedList))
        viewModel.getFlipMedium().observe(this, Observer(::showFlipFragment))
    }

    private fun setupToolbar() {
        // The popup must exist before its anchorView is set just below.
        setupBucketPopup()
        getBinding().imgBack.setOnClickListener { finish() }
        popupBucket.anchorView = getBinding().layoutTitle
        getBinding().txtBucketName.setOnClickListener {
            // Opening without permission is blocked because the popup would have no bucket cursor
            // to show.
            if (!popupBucket.isShowing && LocationHelper.hasImagePermission(this)) {
                popupBucket.show()
            }
        }
    }

    private fun showLoadingDialog() {
        loadingDialog?.show()
    }

    internal fun hideLoadingDialog() {
        loadingDialog?.dismiss()
    }

    private fun setupRecycler() {
        getBinding().layoutSelected.txtSelectedTip.text = ResourceUtils.getFormatString(SharedResR.string.L40, 9)
        getBinding().layoutSelected.btnNext.setOnClickListener {
            showLoadingDialog()
            // Building the result happens off the main thread. Setting the result, dismissing the
            // dialog and finishing are switched back to the main thread.
            GlobalScope.launch(Dispatchers.IO) {
                val result = MediumResultBuilder.buildResult(
                    this@TemplateAlbumActivity,
                    viewModel.getSelectedMediums().value ?: emptyList(),
                    dirName
                )
                withContext(Dispatchers.Main) {
                    val intent = Intent()
                    intent.putParcelableArrayListExtra(KEY_SELECTED_MEDIUMS, ArrayList(result))
                    setResult(Activity.RESULT_OK, intent)
                    hideLoadingDialog()
                    finish()
                }
            }
        }
        getBinding().layoutSelected.rccRecycler.setHasFixedSize(true)
        getBinding().layoutSelected.rccRecycler.adapter = legoAdapter
        // Starts without an animator. updateSelectedList attaches itemAnimator only once the strip
        // already shows items.
        getBinding().layoutSelected.rccRecycler.itemAnimator = null
        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Returning 0 when there is no adapter disables both drag and swipe. For example,
                // with one item the drag flags are 0 but swiping up still removes it.
                val itemCount = recyclerView.adapter?.itemCount ?: return 0
                // drag sideways only when there is more than one item; swipe up removes it
                return makeMovementFlags(
                    if (itemCount > 1) ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else 0,
                    ItemTouchHelper.UP
                )
            }

            // Swaps the two entries in the LiveData's list itself and then reassigns the value.
            // The reassignment makes the observer run updateSelectedList, which rebuilds the strip
            // while reusing the existing models by id.
            override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val selectedMediums = viewModel.getSelectedMediums().value ?: return false
                Collections.swap(selectedMediums, source.adapterPosition, target.adapterPosition)
                viewModel.getSelectedMediums().value = selectedMediums
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Works on a copy so that removing an item produces a new list value for
                // observers.
                val selectedMediums = viewModel.getSelectedMediums().value?.toMutableList()
                selectedMediums?.let {
                    it.removeAt(viewHolder.adapterPosition)
                    viewModel.getSelectedMediums().value = it
                }
            }
        }).attachToRecyclerView(getBinding().layoutSelected.rccRecycler)
    }

    private fun setupBucketPopup() {
        bucketAdapter = BucketCursorAdapter(this)
        popupBucket = ListPopupWindow(this).apply {
            isModal = true
            width = ScreenUtils.getScreenWidth()
            setAdapter(bucketAdapter)
            // Marks the tapped row and moves the adapter's cursor to it, then reads a BucketBean
            // from that row. Setting it as the current bucket updates the title through its
            // observer.
            setOnItemClickListener { parent, view, position, id ->
                bucketAdapter.setSelectedPosition(position)
                dismiss()
                bucketAdapter.cursor.moveToPosition(position)
                val c = bucketAdapter.cursor
                val new = BucketBean.valueOf(c)
                viewModel.getCurrentBucket().value = new
            }
        }
    }

    private fun loadMediums() {
        // The safe call lets this run before the permission stub was ever inflated. The loaded
        // buckets arrive later through albumViewModel.cursorData.
        flipBinding?.layoutPermission?.visibility = View.GONE
        albumViewModel.loadBuckets(mediaType = TemplateAlbumConfig.mediaType())
    }

    private fun updateBucketTitle(bean: BucketBean?) {
        if (bean != null) {
            getBinding().txtBucketName.text = bean.title
            getBinding().txtBucketName.visibility = View.VISIBLE
        } else {
            getBinding().txtBucketName.visibility = View.GONE
        }
    }

    /**
     * An empty or null list shows the plain button label and the sub-tip and hides the strip. A
     * non-empty list puts the count into the label.
     */
    private fun updateSelectedList(list: List<MediumBean>?) {
        if (list.isNullOrEmpty()) {
            getBinding().layoutSelected.btnNext.text = ResourceUtils.getString(SharedResR.string.g)
            getBinding().layoutSelected.txtSelectedSubTip.visibility = View.VISIBLE
            getBinding().layoutSelected.rccRecycler.visibility = View.GONE
        } else {
            getBinding().layoutSelected.btnNext.text = ResourceUtils.getFormatString(SharedResR.string.K40, list.size)
            getBinding().layoutSelected.txtSelectedSubTip.visibility = View.GONE
            getBinding().layoutSelected.rccRecycler.visibility = View.VISIBLE
        }
        // Animation is used only when moving from a non-empty strip to a non-empty list. For
        // example, two picks becoming three animates, while zero becoming three, or any list
        // becoming empty, updates with no animator.
        if (selectedImages.isNotEmpty() && list!!.isNotEmpty()) {
            if (getBinding().layoutSelected.rccRecycler.itemAnimator != itemAnimator) {
                getBinding().layoutSelected.rccRecycler.itemAnimator = itemAnimator
            }
            updateSelectedItems(list)
        } else {
            if (getBinding().layoutSelected.rccRecycler.itemAnimator != null) {
                getBinding().layoutSelected.rccRecycler.itemAnimator = null
            }
            updateSelectedItems(list)
        }
    }

    private fun updateBucketList(cursor: Cursor?) {
        // Keeps the bucket the user already chose. Only when none is set is the cursor's first row
        // used. The value is reassigned even when unchanged, which re-runs updateBucketTitle.
        viewModel.getCurrentBucket().run {
            var selectedBucket = value
            if (selectedBucket == null && cursor != null && cursor.moveToFirst()) {
                selectedBucket = BucketBean.valueOf(cursor)
            }
            selectedBucket?.let {
                value = selectedBucket
            }
        }
        val count = cursor?.count ?: 0
        // one 80dp row per bucket, at most five rows
        val column = count.coerceIn(if (count > 1) 2 else 1, 5)
        popupBucket.height = column * ResourceUtils.dp2px(80)
        // Swapped in after the height is set, and after moveToFirst above has already moved the
        // cursor to its first row.
        bucketAdapter.swapCursor(cursor)
    }

    private fun updateSelectedItems(dataModels: List<MediumBean>?) {
        // Each medium maps to the existing model with the same id when there is one, or else to a
        // new model built from its id, uri and the medium. A null list yields an empty strip. If
        // two mediums share an id, find returns the first match, so both map to that one model.
        val changed = dataModels?.map { newMedium ->
            selectedImages.find { it is TemplateAlbumSelectedComponent.SelectedImageModel && it.id == newMedium.id }
                ?: TemplateAlbumSelectedComponent.SelectedImageModel(
                    newMedium.id,
                    newMedium.uri,
                    newMedium
                )
        } ?: emptyList()
        selectedImages.clear()
        selectedImages.addAll(changed)
        legoAdapter.q(selectedImages)
    }

    /**
     * The override has an empty body and does not call super, so nothing runs for this hook here.
     */
    override fun setTranslucentStatus() {

    }

    private fun onPermissionGranted(isGranted: Boolean) {
        // Partial image access is enough to load media, even when the observed flag is false.
        if (isGranted || LocationHelper.hasPartialImagePermission(this)) {
            loadMediums()
        }
    }

    private fun showFlipFragment(medium: Pair<*, *>?) {
        val fragment = supportFragmentManager.findFragmentByTag("AlbumFlipFragment")
        // The tag lookup stops repeated emissions from stacking a second overlay. Adding to the
        // back stack lets the back button remove the fragment.
        if (medium != null && fragment == null) {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(SharedViewR.anim.d, SharedViewR.anim.e, SharedViewR.anim.d, SharedViewR.anim.e)
                .add(R.id.v1, TemplateAlbumFlipFragment.newInstance(), "AlbumFlipFragment")
                .addToBackStack("AlbumFlipFragment")
                .commit()
        }
    }

    override fun onItemClick(view: View, item: Any?, vararg payloads: Any) {
        when (item) {
            is TemplateAlbumSelectedComponent.SelectedImageModel -> {
                // Only a click on the h2 view removes the item. A click on l2 is accepted but does
                // nothing.
                when (view.id) {
                    R.id.l2 -> {}
                    R.id.h2 -> removeSelected(item.medium())
                }
            }
        }
    }

    private fun removeSelected(medium: MediumBean) {
        val set = viewModel.getSelectedMediums().value ?: emptyList()
        // Copies the selection before removing from it. remove drops only the first element equal
        // to the medium.
        val selection = ArrayList<MediumBean>(set)
        selection.remove(medium)
        viewModel.getSelectedMediums().value = selection
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Configures legoAdapter and registers TemplateAlbumSelectedComponent, whose
        // SelectedImageModel items are what updateSelectedItems builds.
        legoAdapter.D(true)
        legoAdapter.A(true)
        legoAdapter.C(true)
        legoAdapter.x(TemplateAlbumSelectedComponent(this))
    }

    override fun onResume() {
        super.onResume()
        // Called on every return to the foreground, not only on first creation.
        viewModel.checkPermission()
    }

    override fun pageId(): String {
        return "TemplateAlbum"
    }

    private fun setupViewPager() {
        getBinding().viewPager.adapter = AlbumPagerAdapter(supportFragmentManager)
        getBinding().tabIndicator.setViewPager(getBinding().viewPager)
        // The listener binds flipBinding when the stub inflates. Its button retries with redirect
        // set to true, so a repeated denial from there opens the app settings.
        getBinding().stubPermission.setOnInflateListener { _, inflatedId ->
            flipBinding = TemplateAlbumFlipBinding.bind(inflatedId)
            flipBinding?.btnRequestPermission?.setOnClickListener {
                checkStoragePermission(true)
            }
        }
    }

    // behavior 1: only the current fragment is resumed
    class AlbumPagerAdapter(fm: FragmentManager) : a0_2(fm, 1) {

        /**
         * A single title, so getCount is 1 and only position 0 is ever requested.
         */
        private val pageTitles = listOf(
            "Photos"
        )

        override fun getItem(position: Int): Fragment {
            return when (position) {
                // Both branches create the same grid fragment with argument 1.
                0 -> TemplateAlbumGridFragment.newInstance(1)
                else -> TemplateAlbumGridFragment.newInstance(1)
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // getOrNull returns null instead of throwing for a position beyond the titles.
            return pageTitles.getOrNull(position)
        }

        override fun getCount(): Int {
            return pageTitles.size
        }

    }

}
