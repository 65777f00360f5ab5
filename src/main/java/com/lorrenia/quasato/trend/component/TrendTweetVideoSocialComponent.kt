/*
 * Builds and binds a video-tweet item for a recycler list, wiring clicks on the whole item,
 * avatar, name, follow button, comment areas and a say-hi animation view. onBindData stores the
 * bound model as a view tag under R.id.J1, and every listener reads that tag back, so listeners
 * created once in getViewHolder act on whichever model is bound at click time. Most actions are
 * forwarded to the optional Interaction, with log parameters from getLogParams. onViewVisible
 * shows a delayed tip after a click set animationEnabled, and reports one exposure per model on a
 * background executor.
 */
package com.lorrenia.quasato.trend.component

import android.animation.Animator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isActivityValid
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel
import com.lorrenia.quasato.trend.viewholder.TrendTweetVideoSocialViewHolder
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.starmakerapp.R as AppR
import d90.AnalyticsHelper
import qz0.DialogHelper
import r60.UserProfileNavigator
import tj0.TipHelper
import v31.DialogBuilder
import z71.BackgroundExecutor

/**
 * A null mInteraction makes every forwarded call a no-op, leaving only the local state changes
 * done here. mExtraLogPrams is merged into every log map.
 */
class TrendTweetVideoSocialComponent(val mInteraction: TrendTweetVideoSocialComponent.Interaction? = null, private val inProfile: Boolean = false, private val pageName: String? = null, private val mExtraLogPrams: Map<String, Any>? = null) : TraceLegoComponent<TrendTweetVideoSocialViewHolder, TrendTweetVideoViewModel>() {
  /**
   * Both index keys hold adapterPosition, which is RecyclerView's NO_POSITION (-1) when the holder
   * has no position. Optional keys are skipped when their model field is null, and "reason" is
   * also skipped when empty. Example: tweetId "t1", a followed user and no tweetBean gives index,
   * data_source_index, sm_id=t1, following=1, r_info=NO_DATA and trace_id=NO_DATA.
   */
  private fun getLogParams(holder: TrendTweetVideoSocialViewHolder, model: TrendTweetVideoViewModel?): Map<String, Any> = ArrayMap<String, Any>().apply {
    put("index", holder.adapterPosition)
    put("data_source_index", holder.adapterPosition)
    model?.tweetId?.let {
      put("sm_id", it)
    }
    model?.recommendReason?.let {
      put("description", it)
    }
    model?.tweetType?.let {
      put("container_type", it)
    }
    model?.recommendSource?.let {
      if (it.isNotEmpty()) put("reason", it)
    }
    model?.user?.let {
      if (it.isFollowed) {
        put("following", 1)
      } else {
        put("following", 0)
      }
    }
    put("r_info", model?.tweetBean?.getRInfo() ?: "NO_DATA")
    put("trace_id", model?.tweetBean?.getTraceId() ?: "NO_DATA")
    // putAll runs last, so extra entries replace any built-in key with the same name.
    mExtraLogPrams?.let { putAll(mExtraLogPrams) }
  }

  /**
   * Returns null when no tag is set under the key; a tag of another type throws
   * ClassCastException.
   */
  private fun getTagModelByKey(view: View, key: Int) = view.getTag(key) as TrendTweetVideoViewModel?

  override fun getViewHolder(parent: ViewGroup): TrendTweetVideoSocialViewHolder {
    // attachToRoot is false because the RecyclerView adds the item view itself.
    val view = LayoutInflater.from(parent.context).inflate(AppR.layout.tc, parent, false)
    val holder = TrendTweetVideoSocialViewHolder(view,inProfile,pageName)

    // Setting animationEnabled after opening the detail makes the next onViewVisible show the
    // say-hi tip.
    holder.itemView.setOnClickListener { view ->
      getTagModelByKey(view, R.id.J1)?.let {
        mInteraction?.logItemClick(getLogParams(holder, it))
        mInteraction?.openTweetDetail(view.context, it, holder.adapterPosition)
        holder.animationEnabled = true
      }

    }

    holder.imgUserIcon8.setOnClickListener { view ->
      getTagModelByKey(view, R.id.J1)?.let {
        mInteraction?.avatarClick(it.user?.userID, getLogParams(holder, it))
        mInteraction?.openUserCard(view.context, it.user?.userID, it.tweetBean?.getRInfo())
      }
    }

    // The name click reports followClick before opening the profile, while the avatar reports
    // avatarClick and opens the user card.
    holder.txtUserName8.setOnClickListener { view ->
      getTagModelByKey(view, R.id.J1)?.let {
        mInteraction?.followClick(it.user?.userID, getLogParams(holder, it))
        mInteraction?.openProfile(view.context, it.user?.userID, it.tweetBean?.getRInfo())
      }
    }
    // When UserManager.isLogin() is true only the login dialog is built; otherwise the follow
    // logic runs, and only if both a context and a user ID exist.
    holder.txtFollow5.setListener(object : QuasaToButton.ClickListener {
      override fun onClick(v: View) {
        getTagModelByKey(v, R.id.J1)?.let {
          if (UserManager.isLogin()) {
            DialogBuilder(v.context).requireLogin(true, "")
          } else {
            val ctx = v.context
            val followItemId = it.user?.userID
            if (ctx != null && followItemId != null) {
              // Params are built before the follow flag changes, so a new follow is logged with
              // following=0.
              val params = getLogParams(holder, it)
              // For a followed user a one-item dialog is built; choosing its item clears
              // isFollowed, changes the button text, disables the button and logs the unfollow.
              if (it.user?.isFollowed == true) {
                // Already followed: ask for confirmation before unfollowing
                val dialog = DialogHelper.createItemsDialog(ctx, null, arrayOf(ResourceUtils.getString(ResourceR.string.Fh0)), { _, _ ->
                  it.user?.isFollowed = false
                  holder.txtFollow5.setText(ResourceR.string.k)
                  holder.txtFollow5.clickAble = false
                  mInteraction?.logUnfollow(followItemId)

                }, null)
                // The dialog is shown only when isActivityValid(ctx) passes; otherwise it is
                // created but never displayed.
                if (isActivityValid(ctx)) {
                  dialog?.show()
                }
              } else {
                it.user?.isFollowed = true
                mInteraction?.logFollow(followItemId, params)
              }
            }
          }
        }

      }
    })

    // The bottom comment area shares the tweet instead of opening its detail, and logs an action
    // click rather than an item click.
    holder.rlCommentBottom3.setOnClickListener { view ->
      getTagModelByKey(view, R.id.J1)?.let {
        mInteraction?.logActionClick(getLogParams(holder, it))
        mInteraction?.shareTweet(view.context, it, holder.adapterPosition)
        holder.animationEnabled = true
      }
    }


    holder.rlCommentList3.setOnClickListener { view ->
      getTagModelByKey(view, R.id.J1)?.let {
        mInteraction?.logItemClick(getLogParams(holder, it))
        mInteraction?.openTweetDetail(view.context, it, holder.adapterPosition)
        holder.animationEnabled = true
      }
    }

    holder.setClickListener { view ->
      getTagModelByKey(view, R.id.J1)?.let {
        mInteraction?.logItemClick(getLogParams(holder, it))
        mInteraction?.openTweetDetail(view.context, it, holder.adapterPosition)
        holder.animationEnabled = true
      }

    }

    // The uid comes from the holder's callback; the model on itemView is used only to build the
    // log params.
    holder.setUserClickListener(object : TrendTweetVideoSocialViewHolder.OnUserClickListener {
      override fun onClick(uid: String) {
        holder.itemView?.let { view ->
          getTagModelByKey(view, R.id.J1)?.let {
            mInteraction?.followClick(uid, getLogParams(holder, it))
          }
        }
      }
    })

    // The login check is asynchronous: nothing happens until the observable emits true.
    holder.lavSayHi3.setOnClickListener({ v ->
      getTagModelByKey(v, R.id.J1)?.let { model ->
        val observable = DialogBuilder(AnalyticsHelper.currentActivity()).requireLogin(false)
        observable.subscribe { loggedIn ->
          if (loggedIn == true) {
            val user = model.user
            if (user != null) {
              // Own account shows a toast; an unfollowed user starts the animation with the view
              // unclickable until it ends or is cancelled; a followed user opens the profile.
              if (user.userID == UserManager.currentUserId()) {
                ToastUtils.showToast(ResourceR.string.pL)
              } else if (!user.isFollowed) {
                v.isClickable = false
                holder.lavSayHi3.e()
                holder.lavSayHi3.o(object : Animator.AnimatorListener {
                  override fun onAnimationStart(animation: Animator) {

                  }

                  override fun onAnimationCancel(animation: Animator) {
                    holder.lavSayHi3.D()
                    v.isClickable = true
                  }

                  override fun onAnimationRepeat(animation: Animator) {

                  }

                  override fun onAnimationEnd(animation: Animator) {
                    // onFollowAnimationEnd runs only on a normal end, not on cancel.
                    mInteraction?.onFollowAnimationEnd(model)
                    holder.lavSayHi3.D()
                    v.isClickable = true
                  }

                })
              } else {
                UserProfileNavigator.openProfile(AppContextHolder.getContext(), user)
              }
            }
          }
        }
      }
    })

    // Called once per created holder, not on each bind.
    holder.playSayHiAnimation()

    return holder
  }

  override fun onAttached(holder: TrendTweetVideoSocialViewHolder?) {
    super.onAttached(holder)
    holder?.onViewDetached()

  }

  override fun onBindData(holder: TrendTweetVideoSocialViewHolder, model: TrendTweetVideoViewModel) {
    // Tags are rewritten on every bind so a recycled holder's listeners see the new model;
    // bindTweet runs after them.
    holder.itemView.setTag(R.id.J1, model)
    holder.imgUserIcon8.setTag(R.id.J1, model)
    holder.txtUserName8.setTag(R.id.J1, model)
    holder.txtFollow5.setTag(R.id.J1, model)
    holder.imgTrendMore5.setTag(R.id.J1, model)
    holder.ivCover17.setTag(R.id.J1, model)
    holder.rlCommentList3.setTag(R.id.J1, model)
    holder.rlCommentBottom3.setTag(R.id.J1, model)
    holder.lavSayHi3.setTag(R.id.J1, model)
    holder.bindTweet(holder, model)
  }

  override fun onDetached(holder: TrendTweetVideoSocialViewHolder?) {
    super.onDetached(holder)
    holder?.onViewRecycled()
  }

  override fun onViewVisible(holder: TrendTweetVideoSocialViewHolder, model: TrendTweetVideoViewModel) {
    // animationEnabled is cleared at once so the tip is shown at most once per click.
    if (holder.animationEnabled) {
      holder.animationEnabled = false
      val location = IntArray(2)
      holder.itemView.getLocationInWindow(location)
      val height = holder.itemView.height
      // Show the say-hi tip only when the item is fully above the bottom of the screen
      if (location[1] + height < ScreenUtils.getScreenHeight()) {
        holder.itemView.postDelayed({
          TipHelper.showTip(holder.lavSayHi3, ResourceUtils.getString(ResourceR.string.X60))
          UserStore.setLastFirstOpenFlag(true)
        }, 100)
      }
    }
    // isShow is set before the log task is submitted, so later visibility calls for the same model
    // return here.
    if (model.isShow) return
    val location = IntArray(2)
    holder.itemView.getLocationInWindow(location)
    val top = location[1]
    val height = holder.itemView.height
    // Example: status bar 60 and top 50 logs at any height; top 1500, height 600 on a 2000 screen
    // does not, since 2100 is not below 2000.
    if (top < ScreenUtils.getStatusBarHeight() || (top + height) < ScreenUtils.getScreenHeight()) {
      model.isShow = true
      BackgroundExecutor.getInstance().execute {
        // getLogParams runs on the background thread, so it reads adapterPosition at that moment,
        // not at visibility time.
        mInteraction?.logExposure(getLogParams(holder, model))
      }
    }
  }

  /**
   * Callbacks the host implements. Every call here goes through a safe call on mInteraction.
   */
  interface Interaction {
    fun logExposure(params: Map<String, Any?>)

    fun logItemClick(params: Map<String, Any?>)

    fun logActionClick(params: Map<String, Any?>)

    fun openProfile(ctx: Context, userID: String?, rInfo: String?)

    fun openUserCard(ctx: Context, userID: String?, rInfo: String?)

    fun followClick(userID: String?, params: Map<String, Any?>)

    fun avatarClick(userID: String?, params: Map<String, Any?>)

    fun onFollowAnimationEnd(model: TrendTweetVideoViewModel)

    fun logFollow(userID: String?, params: Map<String, Any?>)

    fun logUnfollow(userID: String?)

    fun shareTweet(ctx: Context, tweet: TrendTweetVideoViewModel?, tweetIndex: Int)

    fun openTweetDetail(ctx: Context, model: TrendTweetVideoViewModel?, tweetIndex: Int)
  }

}
