/*
 * Test screen that loads a Lottie animation from a typed path into a LottieAnimationView. Typing a
 * base path fills in the image folder as path/images and the JSON file as path/data.json. The
 * button then applies an optional size in dp, a failure toast, the image folder and the animation
 * source, in that order.
 */
package com.lorrenia.quasato.test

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
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.onSafeClick
import com.lorrenia.quasato.core.toolkit.showShort

class TestLottieAnimActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, TestLottieAnimActivity::class.java)
            context.startActivity(intent)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_lottie_anim)

        val btn = findViewById<View>(R.id.btn)
        val anim = findViewById<LottieAnimationView>(R.id.anim)
        val width = findViewById<EditText>(R.id.width)
        val height = findViewById<EditText>(R.id.height)
        val path = findViewById<TextView>(R.id.path)
        val pathImageFolder = findViewById<EditText>(R.id.path_image)
        val pathJson = findViewById<EditText>(R.id.path_json)
        path.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Both derived fields are overwritten on every change to the base path, e.g.
                // "anim/a" gives "anim/a/images" and "anim/a/data.json", so any hand edits to them
                // are replaced.
                pathImageFolder.setText(path.text.toString() + "/images")
                pathJson.setText(path.text.toString() + "/data.json")
            }
        })

        btn.onSafeClick {
            // A blank JSON field only shows a toast and loads nothing.
            if (pathJson.text.isNullOrBlank()) {
                "没有动画地址".showShort()
                return@onSafeClick
            }

            anim.p()

            // Empty or non-numeric input becomes 0, and the size changes only when both values are
            // positive, so 120 by 0 keeps the current layout size.
            val w = width.text.toString().toIntOrNull() ?: 0
            val h = height.text.toString().toIntOrNull() ?: 0
            if (w > 0 && h > 0) {
                // The typed values are treated as dp and converted to pixels.
                anim.layoutParams.width = w.dpToPx()
                anim.layoutParams.height = h.dpToPx()
            }

            anim.setFailureListener { "error".showShort() }

            // 仅 .json 动画设置 image assets 目录
            if (pathJson.text.contains(".json", true)) {
                anim.imageAssetsFolder = pathImageFolder.text.toString()
            }
            anim.setAnimation(pathJson.text.toString())
            anim.d()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<LottieAnimationView>(R.id.anim).p()
    }

}
