package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.toolkit.LocationHelper
import com.lorrenia.quasato.shared.album.bean.BucketBean
import com.lorrenia.quasato.shared.album.bean.MediumBean

/**
 * What the template album's page and its grid and flip pages share: the picked media in order, the bucket shown, the
 * medium opened full screen (with its bucket) and whether the pictures may be read.
 */
class AlbumFlipViewModel(application: Application) : AndroidViewModel(application) {
    val selectedMedia = MutableLiveData<List<MediumBean>>()
    val selectedBucket = MutableLiveData<BucketBean>()
    val currentMedium = MutableLiveData<Pair<BucketBean, MediumBean>?>()
    val showPickerButton = MutableLiveData<Boolean>()
    private val permissionGranted = MutableLiveData<Boolean>()

    /** The medium a grid tap opens full screen; the flip page follows it. */
    val pendingSelection get() = currentMedium

    fun getSelectedMediums() = selectedMedia
    fun getCurrentBucket() = selectedBucket
    fun getFlipMedium() = currentMedium
    fun getPermissionGranted() = permissionGranted

    /** Reads the pictures' permission again: the page loads the media once it is granted, the grid shows its prompt while not. */
    fun checkPermission() {
        val granted = LocationHelper.hasImagePermission(getApplication())
        permissionGranted.value = granted
        showPickerButton.value = !granted
    }

    /** After a permission request: the same check. */
    fun reload() = checkPermission()
}
