/*
 * Loads one user's profile through the API client and shows it in a child OverviewFragment placed
 * in profile_overview. Listener and gift info set before the view exists are kept in fields and
 * handed to the overview in onViewCreated, which then shows the profile already loaded or starts
 * requestData. requestData runs the call on the io scheduler and handles the answer on the main
 * thread: it stores the profile, shows it and tells the load listener, or passes null on failure.
 * The user id comes only from the arguments the Factory writes.
 */
package com.lorrenia.quasato.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.MelodiApplication
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.profile.bean.GiftInfoBean
import com.lorrenia.quasato.profile.bean.UserProfileFamilyBean
import com.lorrenia.quasato.user.model.AdvanceUserModel
import com.lorrenia.quasato.user.model.UserModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A user's profile page: loads the profile from the API and shows it in the overview (avatar,
 * name, tags, medals, friendships). The user's own page (UserFragment) and another user's
 * (ProfileActivity) host it and hear when the profile has loaded.
 */
class ProfileFragment : BaseFragment() {
    /** Hears each loaded profile (null when the load failed). */
    interface ProfileLoadListener {
        fun onProfileFamilyLoaded(bean: UserProfileFamilyBean?)
    }

    private var overview: OverviewFragment? = null
    private var clickListener: View.OnClickListener? = null
    private var loadListener: ProfileLoadListener? = null
    private var userModel: AdvanceUserModel? = null
    /**
     * The last profile loaded; it outlives a destroyed view, so a new view shows it without a
     * second request.
     */
    private var profile: UserProfileFamilyBean? = null
    private var loading = false
    private var scrollOnLoad = false

    /** The gift and coin figures of the user, shown by the overview. */
    var giftInfo: GiftInfoBean? = null
        set(value) {
            field = value
            // Without an overview yet, onViewCreated applies the stored value later.
            overview?.setGiftInfo(value)
        }

    private val userId: String
        get() = arguments?.getString(KEY_USER_ID) ?: ""

    fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
        overview?.setClickListener(listener)
    }

    fun setLoadListener(listener: ProfileLoadListener?) {
        loadListener = listener
    }

    /** Whether the page scrolls to its content once the profile has loaded. */
    fun setScrollOnLoad(scroll: Boolean) {
        scrollOnLoad = scroll
    }

    fun getUserModel(): UserModel? = userModel

    fun getTrackingName(): String = "overview"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reuses an overview the child fragment manager restored, so a recreated view doesn't get
        // a second one; commitNow attaches a new one at once, before the calls below.
        val fragment = childFragmentManager.findFragmentById(R.id.profile_overview) as? OverviewFragment
            ?: OverviewFragment.newInstance(false, true).also {
                childFragmentManager.beginTransaction().replace(R.id.profile_overview, it).commitNow()
            }
        overview = fragment
        fragment.setClickListener(clickListener)
        giftInfo?.let { fragment.setGiftInfo(it) }
        profile?.let { show(it) } ?: requestData(false)
    }

    /**
     * Loads the profile; [force] reloads even while a load runs.
     */
    fun requestData(force: Boolean = false) {
        // With force a second request starts while one runs; whichever finishes first clears
        // loading, and the last to succeed sets profile.
        if (loading && !force) return
        loading = true
        addDisposable(
            MelodiApplication.applicationComponent.apiClient.getUserProfile(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    loading = false
                    profile = bean
                    show(bean)
                    loadListener?.onProfileFamilyLoaded(bean)
                }, {
                    loading = false
                    // On failure the previously loaded profile stays in place.
                    loadListener?.onProfileFamilyLoaded(null)
                })
        )
    }

    private fun show(bean: UserProfileFamilyBean) {
        // A profile without a user keeps the previous user model.
        bean.user?.let { userModel = it }
        // Before the view exists only the user model is updated; onViewCreated shows the stored
        // profile later.
        val fragment = overview ?: return
        userModel?.let { fragment.bindUserData(it, null, null) }
        fragment.bindFriendship(bean)
        if (scrollOnLoad) view?.scrollTo(0, 0)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        overview?.onHiddenChanged(hidden)
    }

    companion object {
        private const val KEY_USER_ID = "user_id"
        private const val KEY_SOURCE = "source"
        private const val KEY_PAGE = "page"
        private const val KEY_CARD = "cardKey"

        @JvmField
        val FACTORY = Factory()
    }

    class Factory {
        /**
         * Source and page are stored in the arguments and also in the inherited sourceName and
         * pageName, with null turned to empty.
         */
        fun newInstance(userId: String?, source: String?, pageName: String?, cardKey: String?): ProfileFragment =
            ProfileFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_USER_ID, userId)
                    putString(KEY_SOURCE, source)
                    putString(KEY_PAGE, pageName)
                    putString(KEY_CARD, cardKey)
                }
                sourceName = source ?: ""
                this.pageName = pageName ?: ""
            }
    }
}
