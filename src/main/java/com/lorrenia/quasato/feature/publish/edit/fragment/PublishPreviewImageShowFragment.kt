/*
 * Shows the publish images in a ViewPager2 carousel that advances itself every three seconds, and
 * lets the user add and edit stickers on each page. Each page reports its StickerLayout through
 * onItemBound, and the layouts are cached by position. When the selected page changes, the
 * observable currentPosition commits the stickers of the page being left: it copies them into the
 * adapter item and hands the layout to the view model. The same commit runs before publish, save
 * and cover handling. Parent commands arrive through dispatchCommand, and view-model LiveData
 * drive the indicator, the image list and the cover flow.
 */
package com.lorrenia.quasato.feature.publish.edit.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import databinding.PublishPreviewImageBinding
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.PathUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.feature.publish.edit.component.PublishEditImageComponent
import com.lorrenia.quasato.feature.publish.edit.viewmodel.PublishEditImageViewModel
import com.lorrenia.quasato.model.PublishImageModel
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.sticker.StickerLayout
import com.lorrenia.quasato.shared.sticker.dialog.StickerInputDialogFragment
import com.lorrenia.quasato.shared.sticker.dialog.StickerTextualDialogFragment
import com.lorrenia.quasato.shared.sticker.model.StickerTextDeck
import com.lorrenia.quasato.shared.sticker.util.StickerUtil as StickerEditor
import java.util.WeakHashMap
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 图片预览
 */
class PublishPreviewImageShowFragment() : BasePublishEditImageDetailFragment<PublishPreviewImageBinding>(), PublishEditImageComponent.InteractionListener {
    private val adapter: LegoAdapter = LegoAdapter()
    /**
     * Rebuilt from the model in bindImages; applyBackground edits the models in this list in
     * place, looked up by the selected position.
     */
    private val items: MutableList<Any> = mutableListOf()
    /**
     * Lazy so the scroller, which needs binding.vpgImage, is built on first use in onViewCreated
     * rather than at construction, when no view exists yet.
     */
    private val autoScrollerLazy = lazy {
        createAutoScroller()
    }

    private val autoScroller: AutoScroller
        get() = autoScrollerLazy.value

    /**
     * Returns false so the touch still reaches the pager and manual swiping works; its only effect
     * is to stop auto-scrolling.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun handleTouchStop(view: View, event: MotionEvent): Boolean {
        autoScroller.stop()
        return false
    }

    companion object FACTORY {
        fun create(): PublishPreviewImageShowFragment {
            return PublishPreviewImageShowFragment()
        }
    }

    /**
     * Assigning the same value does nothing. On a real change the old page is committed first,
     * then the view model learns the new page. Example: swiping from 0 to 1 commits the layout
     * cached at 0, then sets selectedPosition and the current page to 1.
     */
    private var currentPosition: Int by object : ObservableProperty<Int>(0) {
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            if (oldValue != newValue) {
                commitSticker(oldValue)
                viewModel.selectedPosition().value = newValue
                viewModel.setCurrentPage(newValue)
            }
        }
    }

    /**
     * Lookups return null for a page that has not been bound yet, and every caller then returns
     * without doing anything.
     */
    private val stickerLayouts = WeakHashMap<Int, StickerLayout>()

    private val pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            onPageChanged(position)
        }
    }

    /**
     * A later bind of the same position replaces the earlier layout, so the map always holds the
     * most recent view for each page.
     */
    override fun onItemBound(position: Int, layout: StickerLayout) {
        stickerLayouts[position] = layout
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PublishPreviewImageBinding = PublishPreviewImageBinding.inflate(inflater, container, false)

    /**
     * Child 0 of a ViewPager2 is its internal RecyclerView, so the touch listener sees touches on
     * the pages themselves. Page 0 is reported directly because currentPosition starts at 0 and
     * its observer would not fire for it.
     */
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        binding.vpgImage.adapter = adapter
        binding.vpgImage.registerOnPageChangeCallback(pageChangeCallback)
        binding.vpgImage.getChildAt(0).setOnTouchListener { v, event -> handleTouchStop(v, event) }
        notifyCoverUpdate()
        viewModel.setCurrentPage(0)
        autoScroller.start()
    }

    /**
     * The observers are tied to the view lifecycle, so they stop when the view is destroyed even
     * though the fragment lives on.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.indicatorPosition().observe(viewLifecycleOwner) { pos ->
            selectIndicator(pos)
        }
        viewModel.imageModel().observe(viewLifecycleOwner) { model ->
            bindImages(model)
        }
        viewModel.coverReady().observe(viewLifecycleOwner) { hasCover ->
            onCoverReady(hasCover)
        }
    }

    /**
     * Replaces the whole page list on every model emission; unsaved in-place edits in items are
     * dropped with it.
     */
    private fun bindImages(model: PublishImageModel) {
        items.clear()
        model.images.forEach { item ->
            items.add(createImageData(item))
        }
        adapter.q(items)
    }

    /**
     * The gradient triple is set only for colour-created images that carry punchData; otherwise
     * the model keeps whatever triple it starts with.
     */
    private fun createImageData(imageItem: PublishImageModel.ImageItem): Any = PublishEditImageComponent.Model(
        imageItem.originPath,
        imageItem.useColorCreateImage(),
        imageItem.imageType,
        imageItem.width,
        imageItem.height,
        imageItem.stickers,
    ).apply {
        if (imageItem.useColorCreateImage()) {
            imageItem.punchData?.let { punchData ->
                triple = Triple(
                    punchData.gradientDrawableStart,
                    punchData.gradientDrawableEnd,
                    punchData.gradientOrientation
                )
            }
        }
    }

    /**
     * A false value does nothing. A true value commits the current page and shows the toast only
     * after the view model calls back.
     */
    private fun onCoverReady(hasCover: Boolean) {
        if (hasCover) {
            commitSticker(position = currentPosition, onFinish = { onCoverPrepared() })
        }
    }

    /**
     * Prefers a non-empty outputPath and falls back to originPath. For example, an outputPath of
     * "" with originPath set uses originPath. The toast appears only if PathUtils turns that path
     * into a non-empty display path.
     */
    private fun onCoverPrepared() {
        val model = viewModel.imageModel().value
        val item = model?.images?.getOrNull(currentPosition)
        val path = item?.takeIf { !it.outputPath.isNullOrEmpty() }?.outputPath
            ?: item?.originPath
        if (!path.isNullOrEmpty()) {
            val showPath = PathUtils.getDisplayPath(context, path)
            if (!showPath.isNullOrEmpty()) {
                ToastUtils.show(R.string.T60)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.resumeState().value = 1
    }

    /**
     * Stops the scroller and removes the callback before super runs, while binding is still
     * usable.
     */
    override fun onDestroyView() {
        autoScroller.stop()
        binding.vpgImage.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }

    private fun selectIndicator(position: Int) {
        binding.indicator.setPosition(position).refresh()
    }

    private fun notifyCoverUpdate() {
        sendCommandToParent("key_command_parent_update_cover_btn")
    }

    /**
     * First clears the active sticker, then reads the sticker models and swaps in a copy of the
     * adapter item that carries them. Only then does it pass the layout to the view model.
     * onFinish is handed only to applyStickerChanges, so if there is no layout or model at the
     * position, the method returns without calling it.
     */
    private fun commitSticker(position: Int, onFinish: () -> Unit = { }) {
        val commitLayout = stickerLayouts[position] ?: return
        commitLayout.activate = null
        val models = StickerEditor.getStickers(commitLayout)
        val currentItems = adapter.items.toMutableList()
        val itemData = currentItems.getOrNull(position) as? PublishEditImageComponent.Model ?: return
        currentItems[position] = itemData.copy(stickers = models)
        adapter.replaceItems(currentItems)
        viewModel.applyStickerChanges(requireContext(), position, commitLayout, onFinish)
    }

    fun commitCurrentSticker(onFinish: () -> Unit) {
        commitSticker(currentPosition, onFinish)
    }

    /**
     * Keys not listed here are left to super alone.
     */
    override fun dispatchCommand(command: Command) {
        super.dispatchCommand(command)
        when (command.commandKey) {
            "key_command_on_change" -> {
                viewModel.imageModel().value?.imageTemplateModel = null
                autoScroller.start()
            }

            "key_command_add_sticker_stylize_text_directly" -> addTextSticker()
            "key_command_sticker_selected" -> applyStickerSelection(command.extra)
            "key_command_on_background_changed" -> applyBackground(command.extra)
            "key_command_autoplay" -> applyAutoplay(command.extra)
        }
    }

    override fun runPublishWrapper(extra: Bundle, block: () -> Unit) {
        commitSticker(currentPosition) {
            block()
        }
    }

    /**
     * Checks for a cached layout first because commitSticker skips onFinish when there is none;
     * without this branch the save block would never run for an unbound page.
     */
    override fun runSaveWrapper(extra: Bundle, block: () -> Unit) {
        if (stickerLayouts[currentPosition] != null) {
            commitSticker(currentPosition) {
                block()
            }
        } else {
            block()
        }
    }

    /**
     * Returns false when the child has no sticker type or id. Type 0 opens the input dialog, type
     * 1 opens the textual dialog, and any other type opens nothing but still returns true.
     */
    override fun onChildInteract(parent: StickerLayout, child: View): Boolean {
        val type = StickerEditor.getStickerType(child) ?: return false
        val subtype = StickerEditor.getStickerId(child) ?: return false
        val text = StickerEditor.getStickerText(child)
        val hint = StickerEditor.getStickerUri(child)
        when (type) {
            0 -> {
                val dialog = StickerInputDialogFragment.newInstance(text, subtype)
                dialog.setListener(StickerInputListener(child, this))
                dialog.showFragment(childFragmentManager, "StickerInputDialogFragment")
            }

            1 -> {
                val genreTheme = StickerEditor.getStickerTheme(child)
                StickerTextualDialogFragment.show(
                    childFragmentManager,
                    subtype,
                    text,
                    hint,
                    StickerEditor.getStickerColor(child),
                    genreTheme?.first,
                    genreTheme?.second,
                    StickerTextualListener(child, this, parent)
                )
                // The sticker stays hidden while the dialog is up;
                // StickerTextualListener.onDismiss makes it visible again.
                child.visibility = View.INVISIBLE
            }
        }
        return true
    }

    override fun onLayoutInteract(parent: StickerLayout) {
        sendCommandToParent("key_on_sticker_edit_empty")
    }

    /**
     * The new sticker is made active and passed to the layout's onMutualListener, so a freshly
     * added sticker goes down the same path as a tap on it.
     */
    private fun addTextSticker() {
        val layout = stickerLayouts[currentPosition] ?: return
        val childView = StickerEditor.addSticker(layout, 65536, null, "")
        childView?.let {
            layout.activate = childView
            layout.onMutualListener?.onChildInteract(layout, it)
        }
    }

    /**
     * A blank or missing uri adds the sticker by id alone, and otherwise it is loaded from the
     * uri. Edits are marked only when the current page has a layout.
     */
    private fun applyStickerSelection(extra: Bundle) {
        val id = extra.getInt("key_command_sticker_selected_id")
        val zipPath = extra.getString("key_command_sticker_selected_uri")
        val targetLayout = stickerLayouts[currentPosition] ?: return
        if (zipPath.isNullOrBlank()) {
            StickerEditor.addSticker(targetLayout, id, null, "")
        } else {
            StickerEditor.addStickerFromUri(targetLayout, id, zipPath)
        }
        viewModel.markEdited(true)
    }

    /**
     * Uses the view model's selectedPosition rather than currentPosition. The item is changed in
     * place and passed as the notifyItemChanged payload. useBgColorCreate is updated on both
     * branches, while the branch decides whether the gradient or the image uri is set.
     */
    private fun applyBackground(extra: Bundle) {
        val background = extra.get("key_command_single_extra_key") as? PublishEditImageViewModel.Background
            ?: return
        val position = viewModel.selectedPosition().value ?: return
        val currentItem = items.getOrNull(position) as? PublishEditImageComponent.Model ?: return
        if (background.useColor) {
            currentItem.triple = background.gradient
        } else {
            currentItem.imgUri = background.imageUri
        }
        currentItem.useBgColorCreate = background.useColor
        adapter.notifyItemChanged(position, currentItem)
    }

    private fun applyAutoplay(extra: Bundle) {
        // Anything other than a Boolean true, including a missing extra, stops the scroller.
        val shouldPlay = extra.get("key_command_single_extra_key") as? Boolean == true
        if (shouldPlay) {
            autoScroller.start()
        } else {
            autoScroller.stop()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The component is given this fragment as its listener, which is how onItemBound and the
        // sticker callbacks reach the code above.
        adapter.x(PublishEditImageComponent(this))
    }

    /**
     * Each change is applied to the sticker view right away and marks the edit as dirty; the
     * layout is kept so that onDismiss can remove the sticker.
     */
    private class StickerTextualListener(
        private val view: View,
        private val mFrag: PublishPreviewImageShowFragment,
        private val layout: StickerLayout
    ) : StickerTextualDialogFragment.Listener {

        override fun onThemeSelected(
            genreTheme: StickerTextDeck.GenreTheme,
            genreColor: Int
        ) {
            StickerEditor.setStickerStyle(view, genreTheme = genreTheme, styleIndex = genreColor)
            mFrag.viewModel.markEdited(true)
        }

        override fun onStyleSelected(align: Int) {
            StickerEditor.setStickerStyle(view, align)
            mFrag.viewModel.markEdited(true)
        }

        override fun onTextChanged(text: CharSequence) {
            StickerEditor.setStickerText(view, text.toString())
            mFrag.viewModel.markEdited(true)
        }

        /**
         * A sticker left with empty text is removed. For example, a text sticker added by
         * addTextSticker with "" and dismissed without typing disappears.
         */
        override fun onDismiss(dialog: DialogInterface) {
            view.visibility = View.VISIBLE
            if (StickerEditor.getStickerText(view).isEmpty()) {
                StickerEditor.removeEmptySticker(layout, view)
            }
        }

    }

    private class StickerInputListener(
        private val view: View,
        private val mFragment: PublishPreviewImageShowFragment
    ) : StickerInputDialogFragment.Listener {
        override fun onInputConfirmed(subType: Int, text: String) {
            StickerEditor.setStickerText(view, text)
            mFragment.viewModel.markEdited(true)
        }
    }


    /**
     * A Runnable posted on the pager itself. The running flag stops a run that is already queued
     * from advancing after stop.
     */
    inner class AutoScroller(private val viewPager: ViewPager2) : Runnable {
        @Volatile
        private var running = false
        fun start() {
            running = true
            viewPager.postDelayed(this, 3000)
        }

        fun stop() {
            viewPager.removeCallbacks(this)
            running = false
        }

        override fun run() {
            if (running) {
                // With no adapter the count falls back to 1, so next is always 0. With 3 pages and
                // current item 2, next is (2 + 1) mod 3 = 0, which wraps to the first page.
                val count = viewPager.adapter?.itemCount ?: 1
                val next = (viewPager.currentItem + 1).mod(count)
                viewPager.setCurrentItem(next)
                // Removing before reposting collapses the extra posts made by repeated start calls
                // into one pending run.
                viewPager.removeCallbacks(this)
                viewPager.postDelayed(this, 3000)
            }
        }
    }

    private fun createAutoScroller(): AutoScroller {
        val scroller = AutoScroller(binding.vpgImage)
        return scroller
    }

    /**
     * Setting currentPosition triggers the sticker commit and the view-model updates, and only
     * then are the indicator and cover button refreshed.
     */
    private fun onPageChanged(position: Int) {
        currentPosition = position
        binding.indicator.setSelectedPos(position)
        notifyCoverUpdate()
    }

}
