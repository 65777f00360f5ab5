package com.lorrenia.common.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.shared.view.component.VerifiedItemComponent
import com.quavarex.lego.LegoAdapter

/** A user's verification badges, one row each; a tapped badge opens its action link. */
class VerifiedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private val legoAdapter = LegoAdapter()

    init {
        layoutManager = LinearLayoutManager(context)
        val density = resources.displayMetrics.density
        legoAdapter.addComponent(VerifiedItemComponent((16 * density).toInt(), 12 * density, Color.WHITE, 0, true) { action ->
            if (!action.isNullOrEmpty()) DeeplinkRouter.openUrl(context, action)
        })
        adapter = legoAdapter
    }

    fun setVerifiedList(list: List<VerifiedItemComponent.VerifiedItemModel>) {
        legoAdapter.submitItems(ArrayList<Any>(list))
    }
}
