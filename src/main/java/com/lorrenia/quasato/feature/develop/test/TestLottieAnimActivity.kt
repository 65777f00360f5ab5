/*
 * A developer screen for trying Lottie animations from typed paths. Editing the directory view
 * fills in the images folder and the data.json path beside it. The debounced play button passes
 * the json field as the animation path, the et_anim_width and et_anim_height fields as the size in
 * dp, and the images field as the asset folder. Any running animation is cancelled before each
 * load and again when the screen is destroyed.
 */
package com.lorrenia.quasato.feature.develop.test

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.airbnb.lottie.LottieAnimationView
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.develop.R

/**
 * 测试Lottie动画效果的Activity
 */
class TestLottieAnimActivity : AppCompatActivity() {

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_lottie_anim)
        val menuBtn = findViewById<View>(R.id.btn_play)
        val lottieAnimationView = findViewById<LottieAnimationView>(R.id.lottie_view)

        val aniPathInput = findViewById<EditText>(R.id.et_anim_width)
        val aniWidthInput = findViewById<EditText>(R.id.et_anim_height)
        val animStatusView = findViewById<TextView>(R.id.et_anim_dir)
        val aniImagesInput = findViewById<EditText>(R.id.et_anim_images)
        val aniJsonInput = findViewById<EditText>(R.id.et_anim_json)

        // The watcher fires on every change to the directory view and overwrites whatever was
        // typed into both derived fields.
        animStatusView.addTextChangedListener(AnimationPathWatcher(aniImagesInput, animStatusView, aniJsonInput))

        // Debounced so rapid taps do not restart the load repeatedly.
        menuBtn.setOnDebouncedClick {
            loadAnimation(aniJsonInput, lottieAnimationView, aniPathInput, aniWidthInput, aniImagesInput)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops playback so the animation does not keep running after the screen is gone.
        findViewById<LottieAnimationView>(R.id.lottie_view).cancelAnimation()
    }

    /**
     * 根据动画地址 自动填写 image 资源地址和 json 地址
     */
    class AnimationPathWatcher(
        private val imagesInput: EditText,
        private val titleView: TextView,
        private val jsonInput: EditText,
    ) : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // For example, a directory of "anim/gift" yields "anim/gift/images" here and
            // "anim/gift/data.json" below.
            imagesInput.setText("${titleView.text}/images")
            jsonInput.setText("${titleView.text}/data.json")
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    companion object {
        /**
         * 启动 [TestLottieAnimActivity]
         * @param context 可用于启动[Activity]的context
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, TestLottieAnimActivity::class.java))
        }

        /**
         * 加载失败时提示 error
         */
        private fun logError(error: Throwable) {
            // The throwable is not shown. Every failure produces the same short toast.
            ToastUtils.show("error")
        }

        /**
         * 加载动画
         */
        private fun loadAnimation(
            path: EditText,
            lottieAnimationView: LottieAnimationView,
            widthInput: EditText,
            heightInput: EditText,
            jsonInput: EditText,
        ) {
            // 地址为空 不加载
            if (path.text?.isNullOrBlank() != false) {
                // A null text makes the safe call yield null, and the `!= false` check treats that
                // as blank too.
                ToastUtils.show("没有动画地址")
                return
            }

            // Stops the previous animation before the view is resized and given a new source.
            lottieAnimationView.cancelAnimation()

            // Empty or non-numeric input becomes 0. So "120" with an empty height leaves the
            // current layout size unchanged, because both values must be positive.
            val width = widthInput.text.toString().toIntOrNull() ?: 0
            val height = heightInput.text.toString().toIntOrNull() ?: 0
            if (width > 0 && height > 0) {
                lottieAnimationView.layoutParams.width = dpToPx(width)
                lottieAnimationView.layoutParams.height = dpToPx(height)
            }

            // Set on every load, so the most recent registration handles failures for this view.
            lottieAnimationView.setFailureListener(::logError)

            // json 动画需要指定图片资源目录
            if (path.text.endsWith(".json", ignoreCase = true)) {
                lottieAnimationView.setImageAssetsFolder(jsonInput.text.toString())
            }

            // Lottie reads a plain string here as a file name inside the app's assets.
            lottieAnimationView.setAnimation(path.text.toString())

            lottieAnimationView.playAnimation()
        }
    }
}
