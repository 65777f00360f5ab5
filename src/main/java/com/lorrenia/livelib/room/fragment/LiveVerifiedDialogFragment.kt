/*
 * Shows a centred dialog, 80% of the screen wide, with a title and a list of verification info
 * supplied by a presenter. onCreate asks the presenter to load and registers the card delegates,
 * and the action and link cards route through DeeplinkRouter. The presenter answers through
 * showVerifiedInfo, which fills in the title and the list. A tap on the icon, the content area or
 * the divider dismisses the dialog.
 */
package com.lorrenia.livelib.room.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.presenter.LiveVerifiedPresenter
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import app.deeplink.DeeplinkRouter
import live.adapter.ActionCardAdapter
import live.adapter.DescCardAdapter
import live.adapter.LinkItemAdapter
import live.adapter.TaskProgressDelegate
import live.adapter.TipsDelegate
import live.adapter.TitleDelegate
import live.adapter.TitleItemAdapter
import yq.VerifiedPresenter
import yq.VerifiedView2

class LiveVerifiedDialogFragment : MVPDialogFragment<VerifiedPresenter, VerifiedView2>(),
    VerifiedView2, View.OnClickListener {

    /**
     * These lazy lookups dereference view!!, so the first access must come after onCreateView;
     * lazy then keeps the found view.
     */
    private val titleView by lazy {
        view!!.findViewById<TextView>(R.id.qh)
    }

    private val iconView by lazy {
        view!!.findViewById<ImageView>(R.id.z2)
    }

    private val recyclerView by lazy {
        view!!.findViewById<RecyclerView>(R.id.tb)
    }

    private val contentView by lazy {
        view!!.findViewById<View>(R.id.ad)
    }

    private val dividerView by lazy {
        view!!.findViewById<View>(R.id.Zc)
    }

    private val adapter = LegoAdapter()

    companion object VerifiedDialogLauncher {

        // Builds a new instance on each call and shows it under a fixed tag.
        fun show(fragmentManager: FragmentManager) {
            LiveVerifiedDialogFragment().show(fragmentManager, "LiveAuthorCertificationDialogFragment")
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            // Animation, transparent background and centre gravity are applied to the dialog that
            // the base class creates.
            setWindowAnimations(R.style.k)
            setBackgroundDrawableResource(android.R.color.transparent)
            setGravity(Gravity.CENTER)
        }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts in onCreate, before the view exists.
        presenter.loadVerifiedInfo()
        adapter.B(TitleDelegate())
        adapter.B(TitleItemAdapter())
        adapter.B(TaskProgressDelegate())
        adapter.B(DescCardAdapter())
        adapter.B(TipsDelegate())
        // Action and link cards pass their value to DeeplinkRouter together with this fragment's
        // context.
        adapter.B(ActionCardAdapter {
            DeeplinkRouter.route(context, it)
        })
        adapter.B(LinkItemAdapter {
            DeeplinkRouter.route(context, it)
        })
    }

    override fun createPresenter(): VerifiedPresenter {
        return LiveVerifiedPresenter()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.live_verified_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iconView.setOnClickListener(this)
        contentView.setOnClickListener(this)
        dividerView.setOnClickListener(this)
        // A vertical list backed by the adapter that onCreate configured.
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The width is set once the dialog exists: a 1080-pixel-wide screen gives 864 pixels, and
        // the height wraps the content.
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                window.setLayout(
                    (resources.displayMetrics.widthPixels * 0.8f).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    override fun showVerifiedInfo(response: Pair<String, List<Any>>) {
        titleView.text = response.first
        // An empty title hides the title view so no blank line is left.
        titleView.isVisible = !response.first.isEmpty()
        adapter.u(response.second)
    }

    /**
     * The icon, content and divider all share this handler, so a tap on any of them closes the
     * dialog.
     */
    override fun onClick(v: View?) {
        dismiss()
    }

}
