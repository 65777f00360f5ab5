/*
 * Renders one relation box item with two avatars bordered in the relation color, an icon, name,
 * unread count, action button, and a time or description line. An online-state animation is shown
 * when inRoom is nonzero. onAttached restarts it and onDetached stops it. When inRoom is 2 and
 * time remains, an RxJava interval counts down once per second by decrementing remainTime on the
 * model itself. The holder keeps that subscription so the next bind can dispose it first.
 */
package com.lorrenia.live.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.live.R
import com.lorrenia.live.model.RelationBoxItem
import com.lorrenia.quasato.core.toolkit.getColorOrDefault
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import databinding.MyRelationBoxBinding
import imageloader.load
import timeformat.formatDuration

class MyRelationBoxComponent(
    val listener: RelationClickListener?,
) : LegoComponent<MyRelationBoxComponent.ViewHolder, RelationBoxItem>() {

    interface RelationClickListener {
        fun onRelationClick(model: RelationBoxItem)
    }

    class ViewHolder(val binding: MyRelationBoxBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Countdown subscription from this holder's latest bind. It is disposed at the start of
         * the next bind's timer handling.
         */
        var disposable: Disposable? = null
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = MyRelationBoxBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onAttached(holder: ViewHolder?) {
        super.onAttached(holder)
        // Restarts the animation only if the last bind left it visible, that is when inRoom was
        // nonzero.
        if (holder?.binding?.onlineStateAnimView?.visibility == View.VISIBLE) {
            holder.binding.onlineStateAnimView.show()
        }
    }

    override fun onBindData(viewHolder: ViewHolder, model: RelationBoxItem) {
        val binding = viewHolder.binding
        val color = getColorOrDefault(model.relation?.color)
        binding.toAvatar.setBorderWithColor(color, 1f)
        binding.toAvatar.loadAnimatedAvatar(model.relation?.toProfile)
        binding.fromAvatar.setBorderWithColor(color, 1f)
        binding.fromAvatar.loadAnimatedAvatar(model.relation?.fromProfile)
        load(binding.ivRelationIcon, model.icon)
        binding.nameView.text = model.name
        binding.unreadView.setUnReadNum(model.num)
        binding.tvAction.text = model.button?.text
        // remainTime is scaled by 1000 before formatting. For example, 90 becomes 90000.
        binding.tvTime.text = formatDuration(model.remainTime * 1000L)
        if (model.inRoom != 0) {
            binding.onlineStateAnimView.visibility = View.VISIBLE
            binding.onlineStateAnimView.show()
        } else {
            binding.onlineStateAnimView.stop()
            binding.onlineStateAnimView.visibility = View.GONE
        }
        // The action is fully opaque when the button type is 1 or the user is in a room, and half
        // transparent otherwise.
        if (model.button?.type == 1 || model.inRoom != 0) {
            binding.tvAction.alpha = 1f
        } else {
            binding.tvAction.alpha = 0.5f
        }
        // The nine-patch drawable is loaded as a bitmap into a NinePatchTransformation built on
        // tvAction, and only while its context is alive.
        binding.tvAction.context?.takeIf { it.isContextAlive }?.let {
            Glide.with(it)
                .asBitmap()
                .load(R.drawable.p)
                .into(NinePatchTransformation(binding.tvAction.context, binding.tvAction))
        }
        binding.tvAction.setOnDebouncedClick {
            listener?.onRelationClick(model)
        }
        // Disposing before any branch runs stops a recycled holder's old countdown from writing
        // another item's time into this row.
        viewHolder.disposable?.dispose()
        // Visibility is reset because the branch for no time and no description hides tvTime.
        viewHolder.binding.tvTime.visibility = View.VISIBLE
        if (model.remainTime > 0) {
            // The interval emits remainTime + 1 ticks, the first immediately and then one per
            // second. For example, remainTime 3 gives ticks at 0, 1, 2 and 3 seconds.
            if (model.inRoom == 2) {
                // Counts the remaining time down once per second
                viewHolder.disposable = Observable.intervalRange(0, model.remainTime + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            if (viewHolder.binding.tvTime.context.isContextAlive) {
                                // Decrementing the model itself means a later rebind of the same
                                // item starts from the reduced value. Ticks are skipped while the
                                // context is not alive.
                                model.remainTime -= 1
                                viewHolder.binding.tvTime.text = formatDuration(model.remainTime * 1000L)
                            }
                        }, {}
                    ) {}
            } else {
                // Any other nonzero remaining time is shown once, without counting down.
                viewHolder.binding.tvTime.text = formatDuration(model.remainTime * 1000L)
            }
        } else {
            // With no time left, the description replaces the time, and tvTime is hidden when the
            // description is null or empty.
            if (model.desc.isNullOrEmpty()) {
                viewHolder.binding.tvTime.visibility = View.GONE
            } else {
                viewHolder.binding.tvTime.text = model.desc
            }
        }
    }

    override fun onDetached(holder: ViewHolder?) {
        super.onDetached(holder)
        // Pairs with onAttached, which restarts the animation when the view is attached again and
        // still visible.
        holder?.binding?.onlineStateAnimView?.stop()
    }
}
