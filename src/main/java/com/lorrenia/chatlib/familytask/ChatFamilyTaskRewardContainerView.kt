/*
 * A vertical group of reward rows: construction inflates a container layout and keeps its
 * reward_container, and setRewardData appends one inflated item row per usable reward, loading its
 * icon with Glide and showing its description. Rows already added are not removed, so each call
 * adds to what earlier calls put there.
 */
package com.lorrenia.chatlib.familytask

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ext.isContextValid

class ChatFamilyTaskRewardContainerView : LinearLayout {
    private var rewardContainer: LinearLayout? = null


    /**
     * Only the XML constructors exist, and this one passes a default style attribute of 0.
     */
    constructor(context: Context,attributeSet: AttributeSet?):this(context,attributeSet,0)

    constructor(context: Context,attributeSet: AttributeSet?,defStyleAttr: Int):super(context,attributeSet,defStyleAttr){
        initContainer()

    }

    private fun initContainer(){
        val containerLayoutResId=R.layout.chat_family_task_reward_container
        LayoutInflater.from(context).inflate(containerLayoutResId,this,true)
        rewardContainer=findViewById(R.id.reward_container)
    }

    fun setRewardData(rewardList:List<TaskCardTaskReward>?){
        // A reward is dropped only when both its icon and its description are null or empty;
        // either one alone keeps it.
        rewardList?.filter { t ->
            !(t.rewardIcon.isNullOrEmpty() && t.rewardDescribe.isNullOrEmpty())
        }?.forEach {bean->
            val childView= View.inflate(context,R.layout.chat_family_task_reward_item,null)
            val iconView:ImageView=childView.findViewById(R.id.reward_icon)
            val descView:TextView=childView.findViewById(R.id.reward_describe)

            // Glide is used only when isContextValid passes; otherwise the chain stops at the null
            // and the row is still added with no icon loaded.
            context?.takeIf { it.isContextValid() }?.let {
                Glide.with(it)
            }?.load(bean.rewardIcon)
                ?.into(iconView)

            // A null description shows as empty text.
            descView.text=bean.rewardDescribe?:""
            rewardContainer?.addView(childView)
        }
    }

}
