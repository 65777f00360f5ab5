/*
 * Returns the hosting activity's default ViewModelProvider.Factory, read at call time, so the
 * fragment must already be attached or requireActivity throws.
 */
package com.lorrenia.quasato.feature.publish.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

public class ActivityViewModelFactoryGetter(private val fragment: Fragment): Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
  public override fun invoke(): ViewModelProvider.Factory {
      return fragment.requireActivity().defaultViewModelProviderFactory
  }
}
