/*
 * Renders an empty-state row whose message, icon and feedback action depend on whether the empty
 * result came from an API error. The optional feedBack callback given to the constructor is run
 * from the empty view's feedback action.
 */
package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as SharedResourceR
import com.lorrenia.quasato.shared.view.R as SharedViewR
import binding.CommunityEmptyBinding

class EmptyComponent(val feedBack : (() -> Unit)?=null) : LegoComponent<EmptyComponent.ViewHolder, EmptyComponent.EmptyModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = CommunityEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindData(vh: ViewHolder, model: EmptyModel) {
        vh.getBinding().emptyView.run {
            setMessage(model.tips)
            // On an API error the feedback action is hidden; otherwise its label is set and its
            // listener calls feedBack, doing nothing when no callback was supplied.
            if (model.isApiError) {
                showFeedBack(false)
            } else {
                setFeedBackMsg(ResourceUtils.getString(SharedResourceR.string.feedback))
                setFeedBackListener {
                    feedBack?.invoke()
                }
            }
            // The icon follows the same flag: network-error drawable for API errors, empty-content
            // drawable otherwise.
            setDrawable(if (model.isApiError) SharedViewR.drawable.ic_empty_network_error else SharedViewR.drawable.ic_empty_content)
        }
    }

    /**
     * Both fields are mutable with defaults, so EmptyModel() means no message and the plain
     * empty-content state.
     */
    class EmptyModel(
        var tips: String? = null,
        var isApiError: Boolean = false
    )

    class ViewHolder(private val itemBinding: CommunityEmptyBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        init {
            itemBinding.emptyView.run {
                // Nested scrolling is switched off once per holder, when it is created.
                isNestedScrollingEnabled = false
            }
        }
        fun getBinding() =
            itemBinding
    }
}
