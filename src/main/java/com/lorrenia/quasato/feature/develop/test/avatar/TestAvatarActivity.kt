package com.lorrenia.quasato.feature.develop.test.avatar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.feature.develop.R
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.model.VerifiedInfoModel

class TestAvatarActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TestAvatarActivity::class.java))
        }

        @JvmStatic
        fun open(context: Context) = start(context)
    }

    /**
     * Stays 0 until a radio button is checked.
     */
    var mVerifiedType: Int = 0

    /**
     * These lookups search the content layout, so they must first be read after setContentView in
     * onCreate.
     */
    val mEtDecorationId: EditText by lazy { findDecorationIdInput() }
    val mRgVerified: RadioGroup by lazy { findVerifiedRadioGroup() }
    val mDone: Button by lazy { findDoneButton() }
    val mRecyclerView: RecyclerView by lazy { findRecyclerView() }
    val mAdapter: AvatarAdapter by lazy { createAdapter() }

    private fun createAdapter(): AvatarAdapter {
        return AvatarAdapter()
    }

    private fun findDoneButton(): Button {
        return findViewById(R.id.U0)
    }

    private fun findDecorationIdInput(): EditText {
        return findViewById(R.id.e1)
    }

    private fun findRecyclerView(): RecyclerView {
        return findViewById(R.id.Q1)
    }

    private fun findVerifiedRadioGroup(): RadioGroup {
        return findViewById(R.id.R1)
    }

    /**
     * O1 maps to 2 and M1 to 1. N1 and any other id give 0.
     */
    private fun onVerifiedTypeChecked(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.N1 -> {
                mVerifiedType = 0
            }
            R.id.O1 -> {
                mVerifiedType = 2
            }
            R.id.M1 -> {
                mVerifiedType = 1
            }
            else -> {
                mVerifiedType = 0
            }
        }
    }

    private fun onDoneClicked(v: View) {
        // An empty field means decoration 0. Text that is not an integer, such as "12a", gives
        // null, and that null is passed on to AvatarModel.
        val decorationId: Int? = if (mEtDecorationId.text.isNullOrEmpty()) {
            0
        } else {
            mEtDecorationId.text.toString().toIntOrNull()
        }

        // One square row per size in AvatarView.avatarSizes, with width and height both set to
        // that size. Every row shares the same decoration and verified type.
        mAdapter.q(mutableListOf<Any>().apply {
            AvatarView.avatarSizes.forEach {
                add(
                    AvatarComponent.AvatarModel(
                        it, it, decorationId, VerifiedInfoModel(mVerifiedType, "23333")
                    )
                )
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_avatar)

        mRgVerified.setOnCheckedChangeListener { group, checkedId ->
            onVerifiedTypeChecked(group, checkedId)
        }

        mDone.setOnClickListener {
            onDoneClicked(it)
        }

        // Horizontal, so the avatars sit side by side, one per size.
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mRecyclerView.adapter = mAdapter
    }
}
