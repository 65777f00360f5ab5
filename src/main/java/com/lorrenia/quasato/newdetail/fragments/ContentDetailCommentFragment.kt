/*
 * Shows a tweet's comment list with an input bar whose taps open a comment-writing dialog.
 * newInstance stores the tweet bean and callback in the arguments, and onViewReady reads them
 * back, places a ContentCommentFragment in comment_container and wires the tap targets. Each tap
 * goes through showInputCommentWithLogin, which makes guests log in first, and then through
 * showInputComment, which builds and shows the InputCommentFragment. The tweetBean and callback
 * fields are filled only in onViewReady.
 */
package com.lorrenia.quasato.newdetail.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.detail.ui.social.InputCommentFragment
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.newdetail.ui.ContentCommentFragment
import com.lorrenia.quasato.user.LoginSource
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R
import databinding.DetailCommentBinding
import login.LoginDialogHelper

class ContentDetailCommentFragment : BaseFragment<DetailCommentBinding>() {
   /**
    * Holds the most recently created input dialog and is overwritten each time the input opens.
    */
   private var inputCommentFragment: InputCommentFragment? = null
   private var callback: String? = null
   private var tweetBean: TweetBean? = null

   /**
    * Shows nothing when the bean is null or its tweetId is null or empty; for example, a tweetId
    * of "" stops at the length check.
    */
   private fun showInputComment(tweetBean: TweetBean?, openEmoji: Boolean, openAt: Boolean) {
      if (tweetBean != null) {
         val tweetId: CharSequence? = tweetBean.tweetId
         if (tweetId != null && tweetId.length > 0) {
            val safeTweetId: String = tweetBean.tweetId ?: ""
            val tweetType: String? = tweetBean.tweetType
            val commentType: String? = tweetBean.tweetType
            val userId: String? = tweetBean.userId
            // Text already typed into commentInput is passed as the dialog's initial content, so a
            // draft carries over into it.
            val content: String? = binding?.commentInput?.text?.toString()
            // This is null when the fragment has no arguments, and false when the key is absent.
            val showQuickEmoji: Boolean? = arguments?.getBoolean("show_quick_emoji")

            val fragment: InputCommentFragment? = InputCommentFragment.newInstance(
               safeTweetId,
               null,
               null,
               null,
               null,
               tweetType,
               true,
               commentType,
               null,
               userId,
               "",
               openEmoji,
               content,
               "contentDetailComment",
               showQuickEmoji,
               openAt,
               null
            )
            this.inputCommentFragment = fragment
            if (fragment != null) {
               fragment.safeShow(childFragmentManager, InputCommentFragment::class.java.name)
            }
         }
      }
   }

   private fun showInputCommentWithLogin(tweetBean: TweetBean?, openEmoji: Boolean = false, openAt: Boolean = false) {
      val context: Context? = this.context
      if (context != null) {
         // Guests log in first; the input opens once login succeeds.
         if (UserManager.isGuest()) {
            LoginDialogHelper.showLoginDialog(context, false, LoginSource.COMMENT, null, null, null) { _: Context, loggedIn: Boolean ->
               if (loggedIn) {
                  // Posting to inputBar runs the show after the login callback has returned, not
                  // inside it.
                  binding!!.inputBar.post { showInputComment(tweetBean, openEmoji, openAt) }
               }
            }
         } else {
            this.showInputComment(tweetBean, openEmoji, openAt)
         }
      }
   }

   override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DetailCommentBinding {
      return DetailCommentBinding.inflate(inflater)
   }

   override fun onViewReady(savedInstanceState: Bundle?) {
      super.onViewReady(savedInstanceState)
      // These keys must match the ones written in newInstance.
      this.tweetBean = arguments?.getParcelable("key_tweet_bean")
      this.callback = arguments?.getString("key_callback")
      val bean: TweetBean? = this.tweetBean
      if (bean != null) {
         // A null tweetId is passed as an empty string.
         val contentCommentFragment: ContentCommentFragment = ContentCommentFragment.newInstance(
            bean.tweetId ?: "",
            null,
            bean.tweetType,
            this.sourceName ?: "",
            bean.grade,
            bean.isPublic,
            false,
            0,
            null,
            "",
            this.callback,
            null,
            null
         )
         contentCommentFragment.setTweetOwnerId(bean.userId)
         childFragmentManager.beginTransaction()
            .b(R.id.comment_container, contentCommentFragment)
            .j()
         // The hint and the comment icon open the input with both the emoji and @ panels closed.
         binding!!.inputHint.setOnClickListener { showInputCommentWithLogin(bean) }
         binding!!.commentIcon.setOnClickListener { showInputCommentWithLogin(bean) }
         // Only the @ icon sets openAt, and no caller here ever passes openEmoji as true.
         binding!!.atIcon.setOnClickListener { showInputCommentWithLogin(bean, openAt = true) }
      }
   }

   companion object {
      /**
       * Either value may be null; a null bean makes onViewReady skip both the comment list and the
       * click listeners.
       */
      fun newInstance(tweetBean: TweetBean?, callback: String?): ContentDetailCommentFragment {
         val fragment = ContentDetailCommentFragment()
         val bundle = Bundle()
         bundle.putParcelable("key_tweet_bean", tweetBean)
         bundle.putString("key_callback", callback)
         fragment.arguments = bundle
         return fragment
      }
   }
}
