/*
 * Hosts a carousel fragment in a container and, until real items arrive, shows a placeholder pager
 * inflated from a ViewStub that cannot be swiped. On view creation, initContent picks one of three
 * paths from dittoList. An empty list gives placeholders and a disabled button. A longer list
 * gives a three-item preview, followed 250 ms later by the carousel. One or two items show the
 * carousel directly. appendData adds items and, when asked, enables the button, hides the preview
 * and shows the carousel.
 */
package com.quasato.lorrenia.capturelib.ditto

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.ext.bindFragmentView
import androidx.fragment.app.A
import androidx.fragment.app.b
import androidx.fragment.app.l
import androidx.fragment.app.p
import com.lorrenia.quasato.general.view.loopviewpager.LoopViewPager
import ditto.DittoListener
import ditto.DittoPagerAdapter
import ditto.DittoViewHelper
import n71.o_2
import q71.a_2
import java.util.concurrent.TimeUnit

/**
 * 对轮播Fragment的封装
 *
 * 该Fragment负责显示等待用户的内容，当页面Ready的时候，要求请添加appendData函数请求轮播Fragment
 */
class StyleLoopFragment : BaseFragment() {
    companion object Factory {
        /**
         * The listener is kept in a plain field and is what createLoopFragment later hands to the
         * carousel.
         */
        fun create(listener: DittoListener?): StyleLoopFragment {
            return StyleLoopFragment().also {
                it.listener = listener
            }
        }
    }

    /**
     * Null is allowed; it is forwarded unchanged to DittoLoopFragment.newInstance.
     */
    private var listener: DittoListener? = null

    private val btnPlay by bindFragmentView<TextView>(R.id.Y2)
    private val vpEmpty by bindFragmentView<ViewStub>(R.id.r4)
    private val dittoContent by bindFragmentView<FrameLayout>(R.id.I)

    /**
     * 存储数据
     */
    private var dittoList: ArrayList<DittoBean> = arrayListOf()
    /**
     * 空白状态展示的Pager是否准备好数据
     */
    private var pagerInitialized = false
    /**
     * 使用Fragment加载轮播控件
     */
    private val loopFragment by lazy {
        // Any access to loopFragment, including the isAdded checks, creates it on first use from
        // the listener and dittoList held at that moment.
        createLoopFragment()
    }

    private fun createLoopFragment() = DittoLoopFragment.newInstance(listener, dittoList)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_style_loop, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initContent()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The isAdded check keeps the calls below from running before showLoopFragment has placed
        // the carousel.
        if (loopFragment.isAdded) {
            if (hidden) childFragmentManager.p().p(loopFragment).l()
            else childFragmentManager.p().A(loopFragment).l()
        }
    }

    /**
     * 调整播放按钮的状态
     *
     * @param highLight 为true时按钮置灰且不可点击
     */
    private fun setButtonEnabled(highLight: Boolean) {
        // True dims the button to half opacity and blocks clicks, and false restores both.
        // initContent passes dittoList.isEmpty(), so an empty list means a disabled button.
        if (highLight) {
            btnPlay.alpha = 0.5f
            btnPlay.isClickable = false
        } else {
            btnPlay.alpha = 1f
            btnPlay.isClickable = true
        }
    }

    /**
     * 延时结束，展示轮播内容并隐藏空白状态的Pager
     */
    private fun hideEmptyView(t: Long) {
        // Runs only while the fragment has an activity, so a timer firing after detach does
        // nothing; the emitted value t is not used.
        this.activity?.run {
            showLoopFragment()
            vpEmpty.visibility = View.GONE
        }
    }

    /**
     * 播放/下载按钮点击事件
     */
    private fun onPlayClick(v: View) {
        // Taps are ignored until the carousel is added; after that the carousel is asked to
        // download its current item.
        if (loopFragment.isAdded) {
            loopFragment.downloadCurrent()
        }
    }

    /**
     * 展示轮播内容
     */
    private fun showLoopFragment() {
        // Places loopFragment into the dittoContent container, the same id bound above.
        childFragmentManager.p()
                .b(R.id.I, loopFragment)
                .l()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initContent() {
        // The container height is set from DittoViewHelper before any pager or carousel is shown.
        dittoContent.layoutParams.height = DittoViewHelper.getContentHeight()
        setButtonEnabled(dittoList.isEmpty())
        // For an empty list, three placeholder beans with id 0 give the preview a left, centre and
        // right page, and the carousel waits for appendData.
        if (dittoList.isEmpty()) {
            val mainList: ArrayList<DittoBean> = arrayListOf()
            mainList.add(DittoBean(id = 0L))
            mainList.add(DittoBean(id = 0L))
            mainList.add(DittoBean(id = 0L))
            setupPager(mainList)
        } else if (dittoList.size > 2){
            val mainList: ArrayList<DittoBean> = arrayListOf()
            // 依次取出最后一个、第一个和第二个元素
            mainList.add(dittoList[dittoList.size - 1])
            mainList.add(dittoList[0])
            mainList.add(dittoList[1])
            setupPager(mainList)
            // 250毫秒后展示轮播内容
            addDisposable(o_2.timer(250, TimeUnit.MILLISECONDS)
                    .observeOn(a_2.a())
                    .subscribe {
                        hideEmptyView(it)
                    })
        } else {
            // One or two items skip the preview and show the carousel at once.
            showLoopFragment()
        }
        // The listener is set on every path; onPlayClick itself guards against the carousel not
        // being added yet.
        btnPlay.setOnClickListener { onPlayClick(btnPlay) }
    }

    /**
     * 使用指定的数据列表来初始化Pager
     */
    private fun setupPager(dataList: ArrayList<DittoBean>) {
        // A ViewStub can be inflated only once, so this runs at most once per view. After
        // inflation, ViewStub forwards visibility changes on vpEmpty to the inflated layout, which
        // is how the preview gets hidden.
        val pager = vpEmpty.inflate().findViewById<LoopViewPager>(R.id.m4)
        // Swiping and looping are both off, so the preview stays a fixed three-page strip centred
        // on index 1.
        pager.setPagingEnabled(false)
        DittoViewHelper.setupPager(pager)
        val bgAdapter = DittoPagerAdapter(requireContext(), dataList)
        bgAdapter.setLoopEnabled(false)
        pager.setAdapter(bgAdapter)
        pager.currentItem = 1
        // Tells appendData that a preview exists and needs hiding.
        pagerInitialized = true
    }

    /**
     * 向缓存列表追加数据
     *
     * @param dataList 待追加的数据
     * @param refreshView 要不要刷新视图
     */
    fun appendData(dataList: List<DittoBean>?, refreshView: Boolean) {
        AppLogger
        // Null or empty input leaves both the list and the view untouched.
        if (dataList == null || dataList.isEmpty()) return
        // New items go after existing ones, and duplicates are kept.
        dittoList.addAll(dataList)
        if (refreshView) {
            setButtonEnabled(false)
            // The preview is hidden only if setupPager ran, because otherwise the stub was never
            // inflated.
            if (pagerInitialized) vpEmpty.visibility = View.GONE
            showLoopFragment()
        }
    }
}
