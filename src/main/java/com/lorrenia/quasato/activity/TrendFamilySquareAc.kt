/*
 * Runs a family square screen. initView places a TrendFamilySquareHomeFragment, built from the
 * "familyId" intent extra, into fragment_container, and showProgressDialog is overridden to do
 * nothing.
 */
package com.lorrenia.quasato.activity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.j
import androidx.fragment.app.s
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.fragment.TrendFamilySquareHomeFragment
import com.lorrenia.starmakerapp.R
import databinding.ActivityTrendFamilySquareBinding

class TrendFamilySquareAc : BaseActivity<ActivityTrendFamilySquareBinding>() {
	override fun showProgressDialog() {
	}

	override fun getLayout(): ActivityTrendFamilySquareBinding {
		return ActivityTrendFamilySquareBinding.inflate(layoutInflater)
	}

	/**
	 * Read once on first use. It is null when the intent has no "familyId" extra, and that null is
	 * passed as is to the fragment factory.
	 */
	private val familyId by lazy { intent.getStringExtra("familyId") }

	@SuppressLint("CommitTransaction")
	override fun initView(savedInstanceState: Bundle?) {
		super.initView(savedInstanceState)
		supportFragmentManager.beginTransaction()
			.s(R.id.fragment_container, TrendFamilySquareHomeFragment.create(familyId))
			.j()
	}

	override fun pageId(): String {
		return "TrendFamilySquareAc"
	}
}
