/*
 * Binds the task header row: daily and weekly point totals, up to two weekly reward icons, and a
 * row of daily milestone icons laid over a progress bar. onBindViewHolder fills the text, loads
 * each icon by status, places each milestone icon at an x offset proportional to its value, and
 * hands the shared notation and position arrays to the bar. Clicks go to the OnTaskClickListener
 * given to setListener. Claimable milestones start a wobble chain when shown; the wobble tasks
 * call back into the adapter through the companion object.
 */
package task.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.setPaddings
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.task.bean.AwardsBean
import com.lorrenia.quasato.task.bean.DataBean
import com.lorrenia.quasato.task.bean.PointsBean
import com.lorrenia.quasato.task.view.TaskProgressBar
import com.lorrenia.quasato.task.view.TaskStringHolder
import com.lorrenia.quasato.view.AnimatedImageView
import image.ImageLoader

class TaskTopAdapter : ViewHolderDelegate<TaskTopAdapter.TaskTopViewHolder, DataBean>() {
    /**
     * Loaded once per adapter and overwritten at indices 0 until count on every bind, so the daily
     * points list must not be longer than these arrays; entries past count keep whatever they held
     * before.
     */
    private val notations = ResourceUtils.getStringArray(R.array.task_progress_bar_notations)
    private val indicatorPositions = ResourceUtils.getIntArray(R.array.task_progress_bar_positions)
    private var listener: OnTaskClickListener? = null

    fun setListener(listener: OnTaskClickListener?) {
        this.listener = listener
    }

    override fun createViewHolder(viewGroup: ViewGroup): TaskTopViewHolder {
        return TaskTopViewHolder(LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_task_top, viewGroup, false));
    }

    override fun onBindViewHolder(holder: TaskTopViewHolder, data: DataBean) {

        // 任务积分点
        holder.pointsText.text = data.data?.dailyPoints?.run { value.toString() }
        holder.weeklyPointsText.text = data.data?.weeklyPoints?.run { value.toString() }

        val weeklyPoints: List<com.lorrenia.quasato.task.bean.PointsBean>? = data.data?.weeklyPoints?.pointsList
        // Only the first two weekly entries are shown, each block running only when the list is
        // long enough to hold it.
        if ((weeklyPoints?.size ?: 0) >= 1) {
            holder.firstWeeklyPointsText.text = weeklyPoints?.get(0)?.value
            holder.firstActionStateText.text = weeklyPoints?.get(0)?.statusDes
            val pointsBean = data.data?.weeklyPoints?.pointsList?.get(0)
            // Status 2 shows the opened icon and any other status the not-opened one; the path is
            // joined to TaskStringHolder.value with a slash.
            val imgUrl = if (pointsBean?.status == 2) {
                "${TaskStringHolder.value}/${pointsBean.openedIcon}"
            } else {
                "${TaskStringHolder.value}/${pointsBean?.notOpenedIcon}"
            }
            ImageLoader.with(holder.itemView.context)
                    .load(imgUrl)
                    .centerCrop()
                    .into(holder.firstImage)
            // The click handler is attached only when awards is non-null; status 1 claims the
            // points, status 0 shows the awards, and other statuses do nothing.
            pointsBean?.awards?.run {
                holder.firstImage.setOnClickListener { v ->
                    when {
                        pointsBean.status == 1 ->
                            listener?.onPointsClaimed(pointsBean)
                        pointsBean.status == 0 ->
                            listener?.onAwardsClick(holder, this)
                    }
                }
            }
        }
        if ((weeklyPoints?.size ?: 0) >= 2) {
            holder.secondWeeklyPointsText.text = weeklyPoints?.get(1)?.value
            holder.secondActionStateText.text = weeklyPoints?.get(1)?.statusDes
            val pointsBean = data.data?.weeklyPoints?.pointsList?.get(1)
            val imgUrl = if (pointsBean?.status == 2) {
                "${TaskStringHolder.value}/${pointsBean.openedIcon}"
            } else {
                "${TaskStringHolder.value}/${pointsBean?.notOpenedIcon}"
            }
            ImageLoader.with(holder.itemView.context)
                    .load(imgUrl)
                    .centerCrop()
                    .into(holder.secondImage)
            pointsBean?.awards?.run {
                holder.secondImage.setOnClickListener { v ->
                    when {
                        pointsBean.status == 1 ->
                            listener?.onPointsClaimed(pointsBean)
                        pointsBean.status == 0 ->
                            listener?.onAwardsClick(holder, this)
                    }
                }
            }
        }

        // 积分任务
        val pointsData = data.data?.dailyPoints?.pointsList
        val count = pointsData?.size ?: 0
        // With no daily entries the method returns here, so the icon layout and progress bar are
        // not touched.
        if (pointsData == null || count == 0) {
            return
        }

        // The last entry's value is taken as the maximum, for example "500" gives 500 and a null
        // value gives 100; a non-numeric value makes toInt throw.
        val maxProgress = pointsData[count - 1].value?.toInt() ?: 100
        val progress = data.data?.dailyPoints?.value ?: 0

        holder.progressImageLayout.removeAllViews()
        for (i in 0 until count) {
            val bean = data.data?.dailyPoints?.pointsList?.get(i)
            // Each notation is the raw value string and each indicator position is its number,
            // clamped so it never exceeds that notation's number.
            notations[i] = bean?.value
            indicatorPositions[i] = bean?.value?.toInt() ?: 100
            if (indicatorPositions[i] > notations[i].toInt()) indicatorPositions[i] = notations[i].toInt()
            // Each milestone icon is a 40dp square with 1dp padding and 3dp at the bottom.
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).let {
                it.width = ResourceUtils.dp2px(40)
                it.height = ResourceUtils.dp2px(40)
                val imageView = AnimatedImageView(holder.itemView.context)
                imageView.layoutParams = it
                imageView.setPaddings(ResourceUtils.dp2px(1),
                        ResourceUtils.dp2px(1),
                        ResourceUtils.dp2px(1),
                        ResourceUtils.dp2px(3))
                // Same status rule as the weekly icons: 2 means opened.
                val imgUrl = if (bean?.status == 2) {
                    "${TaskStringHolder.value}/${bean.openedIcon}"
                } else {
                    "${TaskStringHolder.value}/${bean?.notOpenedIcon}"
                }
                ImageLoader.with(imageView.context)
                        .load(imgUrl)
                        .centerCrop()
                        .into(imageView)
                imageView.setOnClickListener { v ->
                    // The bean is read again from the data when clicked
                    val clickedBean = data.data?.dailyPoints?.pointsList?.get(i)
                    // Status 1 claims the points; status 0 shows the awards only when they are
                    // non-null.
                    when {
                        clickedBean?.status == 1 ->
                            listener?.onPointsClaimed(clickedBean)
                        clickedBean?.status == 0 -> clickedBean.awards?.run {
                            listener?.onAwardsClick(holder, this)
                        }
                    }
                }

                // 图标位置调整
                val linearLayout = LinearLayout(holder.itemView.context)
                val lp = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The x offset is (screen width − 48dp) × value / max, minus 20dp; if the screen
                // is 1080px, 48dp is 144px and 20dp is 60px, then value 50 of max 100 gives 936 ×
                // 0.5 − 60 = 408. The last icon is pinned at screen width − 88dp, and RTL negates
                // the offsets and adds the 20dp instead.
                if (ResourceUtils.isRtl()) {
                    if (i == count - 1) {
                        linearLayout.x = -(ScreenUtils.getScreenWidth() - ResourceUtils.dp2px(88)).toFloat()
                    } else {
                        linearLayout.x = (-((ScreenUtils.getScreenWidth() - ResourceUtils.dp2px(48)) * ((bean?.value?.toFloat()
                                ?: 0F) / maxProgress)) + ResourceUtils.dp2px(20)).toFloat()
                    }
                } else {
                    if (i == count - 1) {
                        linearLayout.x = (ScreenUtils.getScreenWidth() - ResourceUtils.dp2px(88)).toFloat()
                    } else {
                        linearLayout.x = ((ScreenUtils.getScreenWidth() - ResourceUtils.dp2px(48)) * ((bean?.value?.toFloat()
                                ?: 0F) / maxProgress) - ResourceUtils.dp2px(20)).toFloat()
                    }
                }
                linearLayout.layoutParams = lp

                //如果任务已经完成，则开始动画
                if (bean?.status == 1) {
                    imageView.setChangeVisibleListener(object : AnimatedImageView.ChangeVisibleListener {
                        override fun onShown() {
                            runIconAnimation(this@TaskTopAdapter, imageView, true)
                        }

                        override fun onHidden() {
                            imageView.clearAnimation()
                            imageView.cancelTimer()
                        }
                    })
                }

                // Each icon is wrapped in a bordered LinearLayout whose x offset positions it
                // inside the FrameLayout.
                linearLayout.addView(imageView)
                linearLayout.background = ResourceUtils.getDrawable(R.drawable.icon_task_img_border)
                holder.progressImageLayout.addView(linearLayout)
            }
        }
        // Progress is capped at the maximum, so 130 against a max of 100 shows 100.
        val seekBarProgress = if (progress > maxProgress) maxProgress else progress
        holder.seekBar.let {
            it.max = maxProgress
            it.progress = seekBarProgress
            it.indicatorPositions = indicatorPositions
            it.indicatorNotations = notations
        }
    }

    /**
     * With repeat, StartWobbleTask wobbles once after 1000 and ReplayWobbleTask follows after
     * 4000. Without repeat, it wobbles now and schedules ResetWobbleTask after 3000. Both of those
     * tasks come back here without repeat, so the wobble then recurs every 3000.
     */
    private fun animateIcon(imageView: AnimatedImageView, repeat: Boolean) {
        imageView.clearAnimation()
        if (repeat) {
            imageView.scheduleTask(StartWobbleTask(imageView, this), 1000)
            imageView.scheduleTask(ReplayWobbleTask(imageView, this), 4000)
        } else {
            rotateView(imageView, 10F, 50)
            imageView.scheduleTask(ResetWobbleTask(imageView, this), 3000)
        }
    }

    /**
     * The view swings from −angle to +angle about its centre; REVERSE with repeatCount 10 gives 11
     * passes, so a duration of 50 runs for 550 in total.
     */
    private fun rotateView(view: View, angle: Float, duration: Long) {
        val animation = RotateAnimation(-angle, angle,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = duration
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = 10
        view.startAnimation(animation)
    }

    /**
     * Receives clicks from every reward icon: onPointsClaimed for status 1 and onAwardsClick for
     * status 0 when awards are present.
     */
    interface OnTaskClickListener {
        fun onPointsClaimed(pointsBean: PointsBean)

        fun onAwardsClick(holder: TaskTopViewHolder, awardsBean: AwardsBean)
    }

    /**
     * Holds the views of the item_task_top layout, looked up once when the holder is created.
     */
    class TaskTopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pointsText = itemView.findViewById<TextView>(R.id.txt_points_num)
        val weeklyPointsText = itemView.findViewById<TextView>(R.id.txt_weekly_points_num)
        val firstWeeklyPointsText = itemView.findViewById<TextView>(R.id.txt_weekly_points_first_num)
        val secondWeeklyPointsText = itemView.findViewById<TextView>(R.id.txt_weekly_points_second_num)
        val firstActionStateText = itemView.findViewById<TextView>(R.id.txt_weekly_points_1st_action_state)
        val secondActionStateText = itemView.findViewById<TextView>(R.id.txt_weekly_points_2th_action_state)
        val firstImage = itemView.findViewById<ImageView>(R.id.img_weekly_points_first)
        val secondImage = itemView.findViewById<ImageView>(R.id.img_weekly_points_second)
        val progressImageLayout = itemView.findViewById<FrameLayout>(R.id.task_top_progress_img_layout)
        val seekBar = itemView.findViewById<TaskProgressBar>(R.id.task_top_seek_bar)
    }

    /**
     * Gives the wobble timer tasks access to the private animateIcon and rotateView of a given
     * adapter.
     */
    companion object {
        fun runIconAnimation(adapter: TaskTopAdapter, imageView: AnimatedImageView, repeat: Boolean) {
            adapter.animateIcon(imageView, repeat)
        }

        fun rotateIcon(adapter: TaskTopAdapter, imageView: View, angle: Float, duration: Long) {
            adapter.rotateView(imageView, angle, duration)
        }
    }
}
