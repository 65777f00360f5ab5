/*
 * Plays a pendant as a looping Lottie animation loaded from local files. bind looks for .json
 * files in the folder named by BASE_PATH plus the model's resourceFileName. If there are none, or
 * no such folder, it returns and leaves the view as it was. Otherwise it shows the view and reads
 * the first listed file into one string inside the create block. The subscriber then decodes each
 * image asset from that folder's images subfolder at the asset's size, loads the JSON and repeats
 * it forever.
 */
package com.lorrenia.quasato.general.pendant.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.lorrenia.live.model.PendantInfoModel
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import n71.o_2
import pendant.PendantItemView
import schedulers.RxSchedulers
import resources.PendantResources

class LottiePendantView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr), PendantItemView {

    /**
     * listFiles returns null for a missing or non-directory path and guarantees no order, so
     * listFiles[0] may be any matching file when there are several.
     */
    private fun listJsonFiles(jsonFiles: File): Array<File>? {
        return jsonFiles.listFiles { file ->
            file != null && file.isFile && file.name.endsWith(".json")
        }
    }

    override fun bind(pendantInfoModel: PendantInfoModel) {
        val basePath = PendantResources.BASE_PATH + pendantInfoModel.resourceFileName + "/"
        val listFiles = listJsonFiles(File(basePath))
        if (listFiles.isNullOrEmpty()) {
            return
        }
        visibility = View.VISIBLE

        o_2.create<String> { emitter ->
                val readResult = StringBuilder()
                val bufferedReader = BufferedReader(FileReader(listFiles[0]))
                bufferedReader.forEachLine { line -> readResult.append(line) }
                bufferedReader.close()
                val readText = readResult.toString()

                emitter.onNext(readText)
            }
            .compose(RxSchedulers.ioToMain())
            .subscribe { readText ->
                setImageAssetDelegate { imageAsset ->
                    BitmapUtils.decodeSampledBitmap(
                        basePath + "images/" + imageAsset.fileName,
                        imageAsset.width,
                        imageAsset.height
                    )
                }

                setAnimationFromJson(readText)
                // -1 is Lottie's infinite repeat count.
                repeatCount = -1
            }
    }

}
