/*
 * Returns the hosting activity's ViewModelStore, so view models obtained through it are scoped to
 * the activity rather than the fragment.
 */
package com.lorrenia.quasato.feature.publish.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

public class ActivityViewModelStoreGetter(private val fragment: Fragment): Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
  public override fun invoke(): ViewModelStore {
      return fragment.requireActivity().viewModelStore
  }
}
