/*
 * Shows a topic card as a padded column of its title at 18sp and its content at 14sp; a tap
 * anywhere on the column opens the topic's action link through DeeplinkRouter and closes the
 * dialog, and a touch outside cancels it.
 */
package com.lorrenia.quasato.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.TopicCardBean

/**
 * The topic card a trend page pops up: the card's title and text; a tap opens the card's topic
 * (its link) and closes the card.
 */
class TopicCardDialog(private val activity: Activity, private val card: TopicCardBean) : Dialog(activity) {
    /**
     * The views are built here, so they exist only once the dialog is first shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = ResourceUtils.dp2px(16)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { text = card.title; textSize = 18f })
            addView(TextView(context).apply { text = card.content; textSize = 14f })
            setOnClickListener {
                // The safe call hands on a null link when the card has no topic; the dialog closes
                // either way.
                DeeplinkRouter.open(activity, card.topic?.actionUrl)
                dismiss()
            }
        }
        setContentView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setCanceledOnTouchOutside(true)
    }
}
