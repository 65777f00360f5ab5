/*
 * Returns CreationExtras from the given producer, or, only when no producer was given, the hosting
 * activity's default extras; requireActivity throws if the fragment is not attached.
 */
package com.lorrenia.quasato.feature.publish.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

public class ActivityCreationExtrasGetter(private val extrasProducer: Function0<CreationExtras>?, private val fragment: Fragment): Lambda<CreationExtras>(0), Function0<CreationExtras> {
  public override fun invoke(): CreationExtras {
      return  extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
  }
}
