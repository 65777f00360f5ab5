/*
 * Lists the users in a NotFollowRes, with a follow button on each row and a follow-all button. The
 * dialog only renders data and forwards clicks; requests and login checks are left to the lambdas
 * passed in. onCreate inflates the layout, sizes the window and calls bindData. The owner can call
 * bindData again with updated data to rebuild the list and switch the follow-all button.
 */
package com.lorrenia.ktvlib.view.dialog.followktv

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.online.smgateway.bean.response.NotFollowRes

class FollowListDialog(
    context: Context,
    private val model: NotFollowRes,
    private val onDismiss: () -> Unit,
    val onFollowAllClick: (NotFollowRes) -> Unit,
    val onFollowSingleClick: (String) -> Unit
) :
    Dialog(context) {

    private var recyclerView: RecyclerView? = null
    private var followAllButton: TextView? = null

    /**
     * Runs onDismiss after the window is dismissed, so any call to dismiss() notifies the owner.
     */
    override fun dismiss() {
        super.dismiss()
        this.onDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.I)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        // Views are looked up only here; onCreate runs on the first show(), so bindData calls made
        // before then hit null views and have no effect.
        recyclerView = findViewById(R.id.Gm)
        followAllButton = findViewById(R.id.Rp)
        // The first bind always enables follow-all, even if every user in the model is already
        // followed.
        bindData(model, false)
    }

    fun bindData(model: NotFollowRes, isFollowAll: Boolean) {
        // A new layout manager and adapter are set on each call, so every rebind redraws the whole
        // list from the given model.
        this.recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        this.recyclerView?.adapter = FollowDialogAdapter(
            model,
            {
                onFollowSingleClick(it)
            })
        if (isFollowAll) {
            this.followAllButton?.background =
                ResourceUtils.getDrawable(R.drawable.p)
            this.followAllButton?.isEnabled = false
        } else {
            this.followAllButton?.background =
                ResourceUtils.getDrawable(R.drawable.d)
            this.followAllButton?.isEnabled = true
        }
        // The listener is replaced on each call and captures this call's model, which is what
        // onFollowAllClick receives.
        followAllButton?.onClick {
            onFollowAllClick(model)
        }
    }
}
