/*
 * Shows a horizontal bottom-style list of actions (report, delete, edit, pin, unpin) for one tweet
 * and carries out the tapped action. The companion's show() packs the tweet and scene flags into
 * the fragment arguments and attaches an in-memory callback. On load, the scene and ownership
 * decide which option ids to list, and those ids are mapped to display models for the adapter. A
 * tap routes the id through handleOption, which either opens another screen or asks the view model
 * to delete, pin or unpin, then reports results through the callback and an app-wide event.
 */
package com.seldarel.community.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animator.CustomItemAnimator
import bus.AppEventBus
import com.quavarex.lego.LegoAdapter
import com.seldarel.community.R as CommunityR
import com.seldarel.community.viewmodel.CommunityOptViewModel
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.share.R as ShareR
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.UserManager
import databinding.CommunityOptListBinding
import event.TweetRemovedEvent
import router.IntentFactory
import widget.ThemedDialog

class CommunityOptListDialog : MVVMBaseDialogFragment<CommunityOptListBinding>() {

    /**
     * Each argument is read lazily on first access and is null when no arguments were set, so
     * later checks compare with == true rather than relying on a default.
     */
    private val canEdit by lazy { arguments?.getBoolean(KEY_CAN_EDIT) }
    private val editCount by lazy { arguments?.getInt(KEY_EDIT_COUNT) }
    private val tweetBean by lazy { arguments?.getParcelable<TweetBean>(KEY_TWEET_BEAN) }
    private val optScene by lazy { arguments?.getString(KEY_OPT_SCENE) }
    private val isCommunityHome by lazy { arguments?.getBoolean(KEY_IS_COMMUNITY_HOME_SCENE) }
    /**
     * Does the network work for delete, pin and unpin; results come back through the lambdas
     * passed in handleOption.
     */
    private val viewModel: CommunityOptViewModel by viewModels()
    private val adapter = LegoAdapter()

    /**
     * Held only in memory, not in the arguments, so an instance recreated by the system has none
     * and the null-safe calls simply skip notifying.
     */
    private var callback: OptListCallback? = null

    private fun setupRecycler() {
        adapter.A(true)
        adapter.D(true)
        // Every row tap forwards the model's option id to handleOption.
        adapter.x(
            CommunityOptListComponent(
                onClickOptItem = {
                    handleOption(it.type)
                }
            )
        )

        // Horizontal, not reversed, so options appear left to right in the order the build methods
        // add them.
        val ll = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.layoutManager = ll
        binding.recyclerView.itemAnimator = CustomItemAnimator()
        binding.recyclerView.adapter = adapter
    }

    private fun bindClicks() {
        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun loadData() {
        super.loadData()
        // Detail scene always gets owner-based options; any other scene shows home options only
        // when the home flag was passed as true, otherwise the list is empty.
        val source = when (optScene) {
            SCENE_DETAIL -> {
                buildDetailOptions()
            }
            else -> {
                if (isCommunityHome == true) {
                    buildHomeOptions()
                } else {
                    emptyList()
                }
            }
        }
        adapter.q(toComponentModels(source))
    }


    /**
     * Owner sees delete then edit; anyone else sees only report. A null tweetBean passes a null
     * user id to isCurrentUser.
     */
    private fun buildDetailOptions(): MutableList<Int> {
        val source = mutableListOf<Int>()
        if (UserManager.isCurrentUser(tweetBean?.userId)) {
            source.add(OPT_DELETE)
            source.add(OPT_EDIT)
        } else {
            source.add(OPT_REPORT)
        }
        return source
    }

    /**
     * Exactly one of pin or unpin, followed by delete, e.g. a tweet whose communityTop.isTop is
     * true yields [UNPIN, DELETE]; a missing communityTop counts as not pinned.
     */
    private fun buildHomeOptions(): MutableList<Int> {
        val isPinned = tweetBean?.communityTop?.isTop == true
        val source = mutableListOf<Int>()
        if (isPinned) {
            source.add(OPT_UNPIN)
        } else {
            source.add(OPT_PIN)
        }
        source.add(OPT_DELETE)
        return source
    }

    /**
     * Keeps the input order and drops any id without a branch, so an unknown id produces no row
     * rather than an error.
     */
    private fun toComponentModels(optList: List<Int>): List<CommunityOptListComponent.OptModel> {
        val ret = ArrayList<CommunityOptListComponent.OptModel>()
        optList.forEach {
            val m = when (it) {
                OPT_PIN -> {
                    CommunityOptListComponent.OptModel(
                        it,
                        ResourceUtils.getString(R.string.Ig0),
                        ShareR.drawable.V,
                        false
                    )
                }
                OPT_UNPIN -> {
                    CommunityOptListComponent.OptModel(
                        it,
                        ResourceUtils.getString(R.string.e2),
                        ShareR.drawable.W,
                        false
                    )
                }
                OPT_REPORT -> {
                    CommunityOptListComponent.OptModel(
                        it, ResourceUtils.getString(R.string.sV),
                        ShareR.drawable.Z, false
                    )
                }
                OPT_DELETE -> {
                    CommunityOptListComponent.OptModel(
                        it, ResourceUtils.getString(R.string.mf),
                        ShareR.drawable.R, false
                    )
                }
                OPT_EDIT -> {
                    CommunityOptListComponent.OptModel(
                        it, ResourceUtils.getString(R.string.Fg),
                        ShareR.drawable.S, false
                    )
                }
                else -> null
            }
            m?.let { ret.add(m) }
        }
        return ret
    }

    private fun handleOption(optType: Int) {
        when (optType) {
            OPT_EDIT -> {
                // When editing is not allowed, the toast formats editCount into its message;
                // editCount may be null if the argument was never set.
                if (canEdit == true) {
                    // 真正执行编辑
                    IntentFactory.startEdit(requireActivity(), tweetBean ?: return, RESULT_CODE_EDIT)
                    dismissAllowingStateLoss()
                } else {
                    ToastUtils.show(ResourceUtils.getString(R.string.Eg, editCount))
                }
            }
            OPT_REPORT -> {
                // With no context nothing is dispatched and the sheet stays open.
                context?.let {
                    IntentFactory.dispatch(
                        it,
                        9,
                        tweetBean?.tweetId.orEmpty(),
                        tweetBean?.grade ?: 0
                    )
                    dismissAllowingStateLoss()
                }
            }
            OPT_DELETE -> {
                // Delete always goes through a confirmation dialog first; only its positive button
                // starts the request.
                SMAlertDialog.Builder(context ?: activity as Context).apply {
                    setMessage(getString(R.string.Bf))
                    setNegativeText(getString(R.string.fl))
                    setPositiveButton(getString(R.string.el))
                    setNegativeListener { dialog, _ -> dialog.dismiss() }
                    setPositiveListener { dialog, _ ->
                        viewModel.deleteTweet(tweetBean) { success, _ ->
                            dismissAllowingStateLoss()
                            if (success) {
                                callback?.onDelete(tweetBean)
                                dialog.dismiss()
                                // Posted after the callback so other screens holding the same
                                // tweet can drop it; the scene lets listeners tell where the
                                // removal came from.
                                AppEventBus.getDefault().post(
                                    TweetRemovedEvent(
                                        tweetBean?.tweetId,
                                        optScene
                                    )
                                )
                                // In the detail scene the tweet's own screen is closed, since its
                                // content is gone.
                                if (optScene == SCENE_DETAIL) {
                                    activity?.finish()
                                }
                            }
                        }
                        // Runs right after the request starts, so the confirmation closes without
                        // waiting for the result.
                        dialog.dismiss()
                    }
                    // The confirmation is shown only when activity.isAlive() returns true;
                    // otherwise the tap does nothing visible.
                    if (activity.isAlive()) {
                        show()
                    }
                }
            }
            OPT_PIN -> {
                // The callback gets the bean returned by the view model, not necessarily the
                // argument instance; the sheet closes even on failure.
                viewModel.pinTweet(tweetBean) { bean, success ->
                    if (success)
                        callback?.onPinChanged(bean, true)
                    dismissAllowingStateLoss()
                }
            }
            OPT_UNPIN -> {
                // Mirrors the pin branch with isPin false.
                viewModel.unpinTweet(tweetBean) { bean, success ->
                    if (success)
                        callback?.onPinChanged(bean, false)
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    @SuppressLint("NewApi")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        bindClicks()
        setupRecycler()
    }

    override fun initObserver() {
        super.initObserver()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        CommunityOptListBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Transparent background and no dim so only the sheet's own layout is visible over the
        // host screen.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        dialog?.window?.setDimAmount(0f)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Falls back to the activity when context is null; the cast throws if both are absent.
        val ctx = context ?: activity as Context
        return ThemedDialog(ctx, CommunityR.style.b).apply {
            val params = window?.attributes
            // Window attributes are copied, changed and reassigned so the custom enter/exit
            // animation takes effect.
            params?.windowAnimations = CommunityR.style.a
            window?.attributes = params
            // Tapping outside the sheet closes it, the same as the close button.
            setCanceledOnTouchOutside(true)
        }
    }


    /**
     * Implemented by the host screen to update its list after a pin state change or a successful
     * delete.
     */
    interface OptListCallback {
        fun onPinChanged(tweetBean: TweetBean?, isPin: Boolean)
        fun onDelete(tweetBean: TweetBean?)
    }

    companion object Launcher {
        private const val KEY_TWEET_BEAN = "key_tweet_bean"
        private const val KEY_OPT_SCENE = "key_opt_scene"
        private const val KEY_IS_COMMUNITY_HOME_SCENE = "is_community_home_scene"
        private const val KEY_CAN_EDIT = "key_can_edit"
        private const val KEY_EDIT_COUNT = "key_edit_count"

        /**
         * Compared with optScene both to choose the option set and to decide whether a successful
         * delete finishes the activity.
         */
        private const val SCENE_DETAIL = "community_detail"

        // Option ids shown in the list
        private const val OPT_REPORT = 0
        /**
         * These ids are both the list order keys and the handleOption switch values, so each must
         * stay unique.
         */
        private const val OPT_DELETE = 1
        private const val OPT_PIN = 2
        private const val OPT_UNPIN = 3
        private const val OPT_EDIT = 4

        /**
         * Passed to startEdit to tag the edit screen's result for the host activity.
         */
        private const val RESULT_CODE_EDIT = 1001

        fun show(
            fm: FragmentManager?,
            optScene: String,
            tweetBean: TweetBean?,
            callback: OptListCallback? = null,
            isCommunityHome: Boolean = false,
            canEdit: Boolean = false,
            editedCount: Int = 0
        ) {
            fm?.let {
                val tweetId = tweetBean?.tweetId
                // A missing or empty tweet id means nothing is shown at all, so every shown sheet
                // has a tweetBean with an id.
                if (tweetId.isNullOrEmpty()) return
                val dialog = CommunityOptListDialog().apply {
                    arguments = Bundle().apply {
                        putParcelable(KEY_TWEET_BEAN, tweetBean)
                        putString(KEY_OPT_SCENE, optScene)
                        putBoolean(KEY_IS_COMMUNITY_HOME_SCENE, isCommunityHome)
                        putBoolean(KEY_CAN_EDIT, canEdit)
                        putInt(KEY_EDIT_COUNT, editedCount)
                    }
                    // Set directly on the instance because an interface cannot be stored in the
                    // arguments bundle.
                    this.callback = callback
                }
                dialog.showFragment(fm, "javaClass")
            }
        }
    }
}
