package com.lorrenia.quasato.newdetail.element

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.general.bean.SmDetailLabel
import com.lorrenia.quasato.newdetail.component.PersonalTagsComponent
import com.quavarex.lego.LegoAdapter

/** A content's labels (topics and rankings) in a row, each through [PersonalTagsComponent]; a tapped topic opens. */
class PersonalTagsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {

    private val tagsAdapter = LegoAdapter()

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        tagsAdapter.addComponent(PersonalTagsComponent(null))
        adapter = tagsAdapter
    }

    /** Shows [labels] in their order. */
    fun setTopics(labels: List<SmDetailLabel>?) {
        tagsAdapter.submitItems(labels.orEmpty().toList())
    }
}
