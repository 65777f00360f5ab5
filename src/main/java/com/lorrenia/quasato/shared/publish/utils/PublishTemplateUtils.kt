/*
 * Turns PAG song templates plus a recording's song, lyric and chorus data into PagLayout objects
 * and adds them to a PagContainer. buildSongTemplateInfo walks every replacement location of the
 * template and stores per-type data in a SongTemplateInfo: a copied lyric file, song name, singer
 * name, and image entries or a cover. buildPagLayouts later reads that SongTemplateInfo back,
 * matching locations to stored data by replace type, and fills lyric, avatar, slideshow and
 * text-bitmap layers in each loaded PAG file. A second path, driven by a flat list of image
 * replacements, runs buildPagLayoutList and then setLayoutsToContainer; there replaceIndex picks
 * an image, and multi-file templates are trimmed or expanded to the image count and laid out in
 * time. The template_pag folder under the files directory is shared on-disk state: it holds the
 * copied lyric file and the unpacked default template.
 */
package com.lorrenia.quasato.shared.publish.utils

import android.graphics.Bitmap
import android.net.Uri
import bitmapprovider.BitmapProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop as l
import com.bumptech.glide.G0
import com.bumptech.glide.p
import com.bumptech.glide.s1
import com.google.gson.reflect.TypeToken
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.baserecord.model.SongTemplateInfo
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.BitmapTextUtils
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.UriUtils
import com.lorrenia.quasato.core.toolkit.ZipUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.model.PublishImageModel
import com.lorrenia.quasato.pag.PagContainer
import com.lorrenia.quasato.pag.PagLayout
import com.lorrenia.quasato.pag.utils.PagLyricUtils
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.models.bean.PAGLyricInfo
import com.lorrenia.quasato.shared.models.bean.PAGReplaceItemData
import com.lorrenia.quasato.shared.models.bean.PAGReplaceItemDataHaveId
import com.lorrenia.quasato.shared.models.bean.PAGSongInfo
import com.lorrenia.quasato.shared.models.bean.PAGTemplate
import imagelayer.ImageLayerModel
import lyriclayer.AtUserModel
import lyriclayer.ButtonKeyOrBuilder
import lyriclayer.LyricLayerConfig
import slideshow.BucketViewModel
import slideshow.TimedBitmapProvider
import java.io.File
import org.libpag.PAGFile

object PublishTemplateUtils {

    /**
     * Asset path of the bundled default template zip; loadDefaultTemplate copies it into
     * template_pag under its last path segment.
     */
    private var defaultTemplatePath = "pag/template_song_default.zip"

    /**
     * Copies the lyric file into filesDir/template_pag and returns the copy's absolute path. It
     * returns "" when lyricPath is null or empty, when the source does not exist, or when the copy
     * fails. A file already present under the same name is reused without comparing contents, so a
     * different lyric with that name is not copied over it. buildSongTemplateInfo stores the
     * result as PAGLyricInfo.lyricPath, which convertLyricToPagLyric later reads.
     */
    private fun copyLyricToTemplateDir(lyricPath: String?, fileDir: String): String {

        if (lyricPath.isNullOrEmpty()) {
            return ""
        }
        val mUnDirPath =
            fileDir + File.separator + "template_pag" + File.separator
        val file = File(mUnDirPath)
        // An existing folder is kept as is; a missing one is created together with its parents.
        if (file.exists()) {
            if (file.isFile) {
                file.delete()
            }
        } else {
            file.mkdirs()
        }
        val lyricFile = File(file, FileUtils.getFileName(lyricPath))
        if (lyricFile.exists())
            return lyricFile.absolutePath
        lyricFile.deleteOnExit()
        if (!FileUtils.isFileExists(lyricPath)) {
            return ""
        }
        return if (FileUtils.copyFile(
                lyricPath!!,
                lyricFile.absolutePath
            )){
            lyricFile.absolutePath
        }else{
          ""
        }
    }

    /**
     * Builds the lyric layer model. Each lyric line becomes an AtUserModel with a player number,
     * start time, duration and word list, and the lines are gathered into a ButtonKeyOrBuilder. It
     * returns null only when pagLyricInfo is null; a lyric that cannot be read yields a builder
     * whose line list is empty.
     */
    private fun convertLyricToPagLyric(pagLyricInfo: PAGLyricInfo?, ralviRaInfo: RalviRaInfo?): ButtonKeyOrBuilder? {
        if (pagLyricInfo == null) {
            return null
        }
        // Lyric content is parsed from lyricPath on first use and stored back into the passed
        // PAGLyricInfo, so later calls with the same object skip the file read.
        if (pagLyricInfo.info == null) {
            pagLyricInfo.info = LyricInfo.fromFile(pagLyricInfo.lyricPath)
        }

        // 读取歌词文件，转换到pag层歌词
        val pagUserModels = mutableListOf<AtUserModel>()
        pagLyricInfo.info?.lyric?.forEachIndexed { index, bean ->
            //若为Cut模式
            if (ralviRaInfo?.isCut == true) {
                // 过滤裁剪范围之外的歌词
                if (bean.start < ralviRaInfo.cutStartTime || bean.start > ralviRaInfo.cutEndTime) {
                    return@forEachIndexed
                }
            }

            val model = AtUserModel()
            model.player = if (!ralviRaInfo?.playerList.isNullOrEmpty()) {
                //default 1
                Gsons.gson().fromJson<List<Int>>(ralviRaInfo?.playerList, object : TypeToken<List<Int>>() {}.type).getOrNull(index)
                    ?: 1
            } else {
                //default 1
                ralviRaInfo?.chorusInfo?.playList?.getOrNull(index) ?: 1
            }

            // A line with exactly one word takes the line's own start time directly.
            bean.words?.let {
                if (it.size == 1) {
                    model.start = bean.start
                }
            }

            // Word starts and lengths are copied unchanged. A start of 0 counts as unset, so the
            // first non-zero word start becomes the line start. Example: words starting at 0 and
            // 400 give start 400. The line's own start is used when every word starts at 0 or the
            // line has no words.
            model.words = arrayListOf()
            var duration = 0
            bean.words?.forEach {
                val m = AtUserModel.WordModel()
                m.start = it.start
                m.length = it.length
                m.text = it.text
                if (model.start == 0) {
                    model.start = m.start
                }
                duration += m.length
                model.words.add(m)
            }
            // Duration is the sum of the word lengths, or the line length when that sum is 0.
            // Example: words of 300 and 450 give 750, and a line with no words and length 2000
            // gives 2000.
            model.duration = duration.takeIf { it != 0 } ?: bean.length
            if (model.start == 0) {
                model.start = bean.start
            }
            pagUserModels.add(model)
        }

        return ButtonKeyOrBuilder().apply {
            this.lines = pagUserModels
        }
    }

    /**
     * Returns the lyric model unchanged; buildPagLayouts passes every lyric layer through it
     * before replaceLyric.
     */
    private fun wrapLyricLayer(lyrics: ButtonKeyOrBuilder): ButtonKeyOrBuilder {
        return lyrics
    }

    /**
     * Returns the image layer unchanged; buildPagLayouts passes every avatar layer through it
     * before replaceImage.
     */
    private fun wrapImageLayer(image: ImageLayerModel): ImageLayerModel {
        return image
    }

    /**
     * Returns the slideshow model unchanged; buildPagLayouts passes every slideshow through it
     * before replaceSlideshow.
     */
    private fun wrapSlideshowLayer(bucket: BucketViewModel): BucketViewModel {
        return bucket
    }


    /**
     * 根据 replacementList 的 replaceIndex 截取传入的 pagItems，遇到 replaceIndex >= addSize 的项即停止，
     * 返回值 第一个元素为截取后的pagItems,
     * 第二个元素表示是否按顺序累加起始时间（没有 starTimeOffset 大于0 的项时为 true）
     *
     * @param pagItems
     * @param addSize
     * @return
     */
    private fun filterItemsByAddSize(
        pagItems: List<PAGTemplate.PAGItem>,
        addSize: Int
    ): Pair<List<PAGTemplate.PAGItem>, Boolean> {

        // Items are kept in template order up to the first one that references an image index the
        // caller cannot supply. That item and every item after it are dropped, even items that
        // would fit. Example: with addSize 2 and items referencing indexes [0], [1], [2], [0],
        // only the first two are kept.
        val prepareItems = mutableListOf<PAGTemplate.PAGItem>()

        var isUseSelfTime = true;

        for (item in pagItems) {
            // The timing flag is checked before the stop test. The item that ends the scan
            // therefore still turns the flag off when its starTimeOffset is positive, even though
            // that item is not returned.
            if(item.starTimeOffset > 0 && isUseSelfTime) {
                isUseSelfTime = false
            }

            // An item whose replacementList is null or empty never stops the scan and is kept.
            val isHave = item.replacementList?.any {
                it.replaceIndex >= addSize
            } == true
            if(isHave) {
                break
            }
            prepareItems.add(item)
        }

        return Pair(prepareItems,isUseSelfTime)
    }


    /**
     * Builds the item list for grouped templates. Item 0 is used once, then items 1 and 2 are
     * copied as a pair for each further image, with replaceIndex shifted by the round number. The
     * returned Boolean turns false once any copy has a positive starTimeOffset, which tells
     * buildPagLayoutList to apply each item's own timing instead of chaining starts. pagItems must
     * not be empty when addSize is 1.
     */
    private fun expandGroupItems(pagItems: List<PAGTemplate.PAGItem>,pagGroupModel:Int,addSize: Int): Pair<List<PAGTemplate.PAGItem>, Boolean> {
        var isUseSelfTime = true;

        val prepareItems = mutableListOf<PAGTemplate.PAGItem>()

        // A single image needs only the first item. An empty list, which buildPagLayoutList turns
        // into null, comes from two cases: any pagGroupModel other than 1 with more than one
        // image, and a model-1 template without exactly three items.
        if(addSize ==1) {
            prepareItems.add(pagItems[0])
        }else if(pagGroupModel == 1) {
            if(pagItems.size != 3) {
                return Pair(prepareItems,true)
            }
            prepareItems.add(pagItems[0])
            // Example: addSize 3 with items 1 and 2 referencing indexes 1 and 2. Round i=1 keeps 1
            // and 2. Round i=2 shifts them to 2 and 3, adds the copy at 2, then stops at 3 without
            // adding it. The result is the first item, then copies referencing 1, 2 and 2.
            val fanAni = arrayListOf(pagItems[1],pagItems[2])
            // 第一个之后，按组复制后两个，replaceIndex 超出 addSize 时结束
            groupLoop@ for(i in  1 until addSize) {
                for (source in fanAni) {
                    val item = source.copy()
                    if(item.starTimeOffset > 0 && isUseSelfTime) {
                        isUseSelfTime = false
                    }
                    // Each copy gets a new list filled from location.copy(), so the shifted
                    // indexes are written to those results and not to the template's own
                    // locations.
                    val replacementList = arrayListOf<PAGTemplate.PAGItem.PAGLocation>()
                    item.replacementList = replacementList
                    val locations = source.replacementList
                    if (locations != null) {
                        for (location in locations) {
                            val newLocation = location.copy()
                            newLocation.replaceIndex = newLocation.replaceIndex + i -1
                            replacementList.add(newLocation)
                            // The overflowing location has already been added to the copy's list,
                            // but the break skips prepareItems.add, so that copy is dropped. The
                            // labelled break leaves both loops.
                            if(newLocation.replaceIndex >= addSize) {
                                break@groupLoop
                            }
                        }
                    }
                    prepareItems.add(item)
                }
            }
        }

        return Pair(prepareItems,isUseSelfTime)

    }


    /**
     * 1 duration 不大于0、pagTemplate 为空、!pagTemplate.checkSupportPAG() 或 ralviRaInfo 为空时，直接返回null
     * 2 ralviRaInfo.cutStartTime 大于0 && ralviRaInfo.cutEndTime 大于0
     *      starTimeOffset = ralviRaInfo.cutStartTime
     *   否则
     *      1 若audioBGM !=null  starTimeOffset = audioBGM.startTime
     *      2 否则，starTimeOffset =0;
     */
    fun buildSongTemplateInfo(
        pagTemplate: PAGTemplate?,
        ralviRaInfo: RalviRaInfo?,
        duration: Long,
        canSelectImageCall: ((canSelect: Boolean) -> Unit)? = null
    ): SongTemplateInfo? {
        // hasVideo decides whether image entries are gathered at all. canSelectImage turns true
        // only when the template itself has a type-1 location, and it drives both
        // applySlideShowImageType and canSelectImageCall.
        var hasVideo = false
        var canSelectImage = false
        // Returns null unless duration is positive, the template exists and passes
        // checkSupportPAG, and ralviRaInfo is present. Otherwise the whole result is built inside
        // apply and returned.
        if (duration > 0 && pagTemplate != null && pagTemplate.checkSupportPAG() && ralviRaInfo != null) {

            return SongTemplateInfo(ralviRaInfo.filesDir).apply {
                templateInfo = pagTemplate
                this.duration = duration

                // 逻辑见函数头
                starTimeOffset = if (ralviRaInfo.cutStartTime > 0 && ralviRaInfo.cutEndTime > 0) {
                    ralviRaInfo.cutStartTime
                } else {
                    ralviRaInfo.audioInfo.audioBGM?.startTime ?: 0L
                }
                val pagImageData = mutableListOf<PAGReplaceItemDataHaveId>()

                // Image entries are also gathered when the earlier SongTemplateInfo already holds
                // image data, even if the new template has no type-1 location.
                hasVideo = hasVideo || ralviRaInfo.songTemplateInfo?.hasImageData() == true

                // Types 3, 4 and 5 each add one entry per location, carrying lyric, song-name or
                // singer-name settings, with width and height taken from the location. Type 1 adds
                // nothing here and only marks that images are needed. Any other type is ignored.
                pagTemplate.pagItems?.forEach {
                    it.replacementList?.forEach { loc ->
                        val oritem = PAGReplaceItemData(loc.replaceType, "", loc.width, loc.height)
                        val item = PAGReplaceItemDataHaveId(data = oritem)
                        when (loc.replaceType) {
                            1 -> {
                                hasVideo = true
                                canSelectImage = true
                            }
                            3 -> {
                                //1、拷贝歌词统一存放
                                val mUnDirPath =
                                    ralviRaInfo.filesDir + File.separator + "template_pag" + File.separator
                                val model = PAGLyricInfo().apply {
                                    // The lyric is copied once per type-3 location;
                                    // copyLyricToTemplateDir reuses an existing copy on later
                                    // calls. When filesDir is null the app files directory is used
                                    // instead.
                                    lyricPath = copyLyricToTemplateDir(
                                        ralviRaInfo.lyricInfo.lyricPath,
                                        ralviRaInfo.filesDir ?: FileUtils.getAppFilesDir(AppContextHolder.getApplication()).absolutePath
                                    )
                                    textColor = loc.textColor
                                    textSize = loc.textSize
                                    textSelectedColor = loc.textSelectedColor
                                    textForegroundColor = loc.textForegroundColor
                                    textAlign = loc.textAlign
                                    lyricStyle = loc.lyricStyle
                                    lyricLine = loc.lyricLine
                                    textLineSpace = loc.textLineSpace
                                    focusTextSizeScale = loc.focusTextSizeScale
                                    isLyricShader = loc.isLyricShader
                                    // Lyric direction comes from the recording's lyric settings
                                    // and falls back to ResourceUtils.isRtl().
                                    isLyricRtl = ralviRaInfo.lyricInfo.isLyricRtl ?: ResourceUtils.isRtl()
                                }
                                item.data?.pagLyricInfo = model
                                pagImageData.add(item)
                            }
                            4 -> {
                                val songModel = PAGSongInfo().apply {
                                    songName = ralviRaInfo.mediaInfo?.songName ?: ""
                                    textColor = loc.textColor
                                    textSize = loc.textSize
                                    textAlign = loc.textAlign
                                    isTextShadow = loc.isTextShadow
                                }
                                item.data?.pagSongInfo = songModel
                                pagImageData.add(item)
                            }
                            5 -> {
                                val songModel = PAGSongInfo().apply {
                                    // authorName may stay null here; buildPagLayouts then draws ""
                                    // for it.
                                    authorName = ralviRaInfo.mediaInfo?.songerName
                                    textColor = loc.textColor
                                    textSize = loc.textSize
                                    textAlign = loc.textAlign
                                    isTextShadow = loc.isTextShadow
                                }
                                item.data?.pagSongInfo = songModel
                                pagImageData.add(item)
                            }

                        }
                    }
                }

                // canSelectImageCall runs synchronously inside this call, before any cover is
                // fetched and before templateData is assigned.
                this.applySlideShowImageType = if (canSelectImage) {
                    SongTemplateInfo.TYPE_APPLY_SLIDESHOW_ALL
                } else {
                    SongTemplateInfo.TYPE_APPLY_SLIDESHOW_NONE
                }
                canSelectImageCall?.invoke(canSelectImage)

                if (hasVideo) {
                    // Type-1 entries from the earlier SongTemplateInfo are carried over in their
                    // order, after the text and lyric entries. Old entries of other types are
                    // dropped.
                    val oldImageData = ralviRaInfo.songTemplateInfo?.templateData?.filter {
                        it.data?.replaceType == 1
                    }
                    if (oldImageData != null) {
                        pagImageData.addAll(oldImageData)
                    }

                    //没有已选图片时，封面图作为滚动图
                    if (oldImageData.isEmptyOrNull()) {
                        // The cover is fetched with a blocking Glide request, and its result is
                        // used as a file through absolutePath. A missing or invalid application
                        // context gives null. Any exception also gives null and leaves the cover
                        // out; this includes the one a Glide future throws when awaited on the
                        // main thread.
                        val coverBitmap = try {
                            val application = AppContextHolder.getApplication()
                            application?.takeIf { it.isContextValid() }?.let {
                                Glide.with(it)
                            }?.p()?.load(ralviRaInfo.mediaInfo?.coverImgUrl)?.submit()?.get()
                        } catch (e: Exception) {
                            null
                        }

                        if (coverBitmap != null) {
                            // The entry records the cover file's own pixel size, read from the
                            // file, not the location's size.
                            val rawSize = BitmapUtils.getImageSize(coverBitmap.absolutePath)
                            val coverData =
                                PAGReplaceItemData(1, coverBitmap.absolutePath, rawSize.first, rawSize.second)
                            // Unlike the entries built from locations, the cover entry is flagged as the cover.
                            pagImageData.add(PAGReplaceItemDataHaveId(data = coverData, useCover = true))
                        }
                    }
                }

                // templateData lists the type 3, 4 and 5 entries first, then the carried-over or
                // cover image entries; buildPagLayouts looks entries up by type.
                this.templateData = pagImageData
            }
        }

        return null
    }

    /**
     * Unpacks the bundled default template and parses its main.json. It returns the template with
     * "success", or null with a short reason. The reasons are: the asset copy failed, unzipping
     * failed or gave no folder, main.json was empty or unreadable, or the JSON parse threw. Each
     * step depends on the file the previous step produced.
     */
    fun loadDefaultTemplate(filesDir: String): Pair<PAGTemplate?, String> {
        val mUnDirPath =
            filesDir + File.separator + "template_pag" + File.separator
        val file = File(mUnDirPath)
        // A plain file at the folder path is removed so the folder can be created.
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }

        // The zip goes to template_pag/<zip name> and is unpacked into the same folder;
        // copyAssetToFile runs on every call.
        val mTempZipPath = mUnDirPath + FileUtils.getFileName(defaultTemplatePath)

        if (!ResourceUtils.copyAssetToFile(defaultTemplatePath, mTempZipPath)) {
            return Pair(null, "pag template failure")
        }
        val unZipFile = ZipUtils.unzip(File(mTempZipPath), mUnDirPath, true)
        if (!unZipFile.first || unZipFile.second.isNullOrEmpty()) {
            return Pair(null, "unZipFile failure")
        }
        // unZipFile.second is the folder the archive unpacked into, and main.json must sit at its
        // top level.
        val mainJsonPath = unZipFile.second + File.separator + "main.json"
        val jsonString = FileUtils.readText(mainJsonPath)
        if (jsonString.isNullOrEmpty()) {
            return Pair(null, "main.json is null")
        }
        try {
            val template = Gsons.gson().fromJson(
                jsonString,
                PAGTemplate::class.java
            ).apply {
                // Item paths in main.json are relative to the unpacked folder and are made
                // absolute here. Example: folder D with filePath "a.pag" gives "D/a.pag".
                // buildPagLayouts and buildPagLayoutList check these paths with File.exists before
                // loading.
                pagItems?.forEach {
                    it.filePath = unZipFile.second + File.separator + it.filePath
                }
            }
            return Pair(template, "success")

        } catch (e: Exception) {
            return Pair(null, "Exception:${e.message}")
        }

    }

    /**
     * Fits the template's aspect ratio into a square with side maxWidth, keeping the longer side
     * at maxWidth; a missing template or size counts as square. Example: maxWidth 720 with a
     * 1080×1920 template gives 405×720, and 1920×1080 gives 720×405. toInt truncates, so the
     * shorter side rounds down.
     */
    fun computeScaledSize(
        maxWidth: Int,
        pagTemplate: PAGTemplate?
    ): Pair<Int, Int> {
        val height = pagTemplate?.properties?.height ?: maxWidth
        val width = pagTemplate?.properties?.width ?: maxWidth
        var w = maxWidth
        var h = maxWidth
        if (width > height) {
            h = (height.toFloat() * maxWidth / width).toInt()
        } else {
            w = (width.toFloat() * maxWidth / height).toInt()
        }
        return Pair(w, h)

    }

    /**
     * Keeps only images with imageType 2, in input order, and turns each into replacement data
     * with its width and height. The path is chosen in this order: outputPath, then the file path
     * UriUtils resolves from originPath, then originPath as is, then "".
     */
    fun convertImagesToReplaceItems(images: List<PublishImageModel.ImageItem>): List<PAGReplaceItemData> {
        val validImages = images.filter { it.imageType == 2 }
        val replaceItems = ArrayList<PAGReplaceItemData>(validImages.size)

        for (imageItem in validImages) {
            val defaultPath= UriUtils.getPath(Uri.parse(imageItem.originPath)) ?: imageItem.originPath ?: ""
            replaceItems.add(
                PAGReplaceItemData(
                    imagePath = imageItem.outputPath ?: defaultPath,
                    imageWidth = imageItem.width,
                    imageHeight = imageItem.height
                )
            )
        }
        return replaceItems
    }

    /**
     * Builds one PagLayout per template item whose file exists, in template order, from the
     * entries buildSongTemplateInfo stored. Items with pagType 3 get lyric and avatar layers; all
     * other items get slideshow and text layers. Returns null when the template has no items or
     * there is no stored data, and skips items whose file is missing without reporting it.
     */
    fun buildPagLayouts(
        songTemplateInfo: SongTemplateInfo,
        ralviRaInfo: RalviRaInfo? = null
        ): List<PagLayout>?{
        if (songTemplateInfo.templateInfo?.pagItems.isEmptyOrNull() || songTemplateInfo.templateData.isEmptyOrNull()) {
            return null
        }
        val list = mutableListOf<PagLayout>()
        songTemplateInfo.templateInfo?.pagItems?.forEach { pagItem ->
            if (pagItem.pagType == 3) {
                val file = File(pagItem.filePath ?: "")
                if (file.exists()) {
                    val pagFile = PAGFile.Load(file.absolutePath)
                    val pagLayout = PagLayout.fromPagFile(pagFile)
                    if (pagFile != null) {
                        // PAGFile.setDuration takes microseconds, so multiplying by 1000 treats
                        // songTemplateInfo.duration as milliseconds.
                        pagFile.setDuration(songTemplateInfo.duration * 1000)
                        // 歌词层转换结果，供后续头像层按演唱者取歌词
                        var pagLyrics: ButtonKeyOrBuilder? = null
                        // Locations are handled in list order. An avatar location (type 6)
                        // therefore gets per-player lyric lines only when the lyric location (type
                        // 3) comes before it in the same item's list.
                        pagItem.replacementList?.forEach {

                            // The lookup runs for every location, although only the lyric branch
                            // uses its result.
                            val data = songTemplateInfo.findDataByType(it.replaceType)
                            if (it.replaceType == 3) {

                                pagLyrics = convertLyricToPagLyric(data?.data?.pagLyricInfo, ralviRaInfo)
                                val layerLyrics = pagLyrics

                                if (layerLyrics != null) {

                                    // Sizes, colors and text style come from the location, not
                                    // from the stored PAGLyricInfo. Only lyric direction comes
                                    // from the stored data, with ResourceUtils.isRtl() as
                                    // fallback.
                                    layerLyrics.config.height = it.height
                                    layerLyrics.config.width = it.width
                                    layerLyrics.config.textColor = ColorUtils.parseColor(it.textColor)
                                    layerLyrics.config.textSelectedColor = ColorUtils.parseColor(it.textSelectedColor)
                                    layerLyrics.config.textForegroundColor = ColorUtils.parseColor(it.textForegroundColor)
                                    layerLyrics.config.textSize = it.textSize
                                    layerLyrics.config.textAlign = it.textAlign
                                    layerLyrics.config.lyricStyle = it.lyricStyle
                                    layerLyrics.config.lyricLine = it.lyricLine
                                    layerLyrics.config.textLineSpace = it.textLineSpace
                                    layerLyrics.config.focusTextSizeScale = it.focusTextSizeScale
                                    layerLyrics.config.lyricShader = it.isLyricShader
                                    layerLyrics.config.lyricRtl = data?.data?.pagLyricInfo?.isLyricRtl ?: ResourceUtils.isRtl()
                                    // The lyric layer uses the same start offset as the song
                                    // template, meaning the cut start or background-music start
                                    // chosen in buildSongTemplateInfo.
                                    layerLyrics.config.starTimeOffset = songTemplateInfo.starTimeOffset
                                    // 歌词对唱样式配置
                                    val duetCfg = it.duetConfig
                                    // Without duetConfig the layer gets no duet style. With it,
                                    // each missing field falls back to a fixed default, such as 2
                                    // sentences, header height 40 and corner 10.
                                    if (duetCfg != null) {
                                        val layerDuetCfg = LyricLayerConfig.DuetStyle()
                                        layerLyrics.config.duet = layerDuetCfg
                                        layerDuetCfg.sentenceCount = duetCfg.sentenceCount ?: 2
                                        layerDuetCfg.sentenceSpace = duetCfg.sentenceSpace ?: 1
                                        layerDuetCfg.headerHeight = duetCfg.headerHeight ?: 40
                                        layerDuetCfg.backgroundCorner = duetCfg.backgroundCorner ?: 10
                                        layerDuetCfg.backgroundHorizontalPadding = duetCfg.backgroundHorizontalPadding ?: 24
                                        layerDuetCfg.backgroundVerticalPadding = duetCfg.backgroundVerticalPadding ?: 12
                                        layerDuetCfg.angleOffset = duetCfg.angleOffset ?: 0
                                        layerDuetCfg.angleWidth = duetCfg.angleWidth ?: 0
                                        layerDuetCfg.angleHeight = duetCfg.angleHeight ?: 0
                                        /// 玩家A 默认颜色
                                        layerDuetCfg.playerA = LyricLayerConfig.PlayerColors().also {
                                            it.backgroundColor = duetCfg.playerA?.let { p -> ColorUtils.parseColor(p.backgroundColor) }
                                                ?: ColorUtils.parseColor("#99000000")
                                            it.textColor = duetCfg.playerA?.let { p -> ColorUtils.parseColor(p.textColor) }
                                                ?: ColorUtils.parseColor("#FFFFFFFF")
                                        }
                                        /// 玩家B 默认颜色
                                        layerDuetCfg.playerB = LyricLayerConfig.PlayerColors().also {
                                            it.backgroundColor = duetCfg.playerB?.let { p -> ColorUtils.parseColor(p.backgroundColor) }
                                                ?: ColorUtils.parseColor("#4DFFFFFF")
                                            it.textColor = duetCfg.playerB?.let { p -> ColorUtils.parseColor(p.textColor) }
                                                ?: ColorUtils.parseColor("#CCFFFFFF")
                                        }
                                        /// 玩家A/B 合唱颜色
                                        layerDuetCfg.playerAB = LyricLayerConfig.PlayerColors().also {
                                            it.backgroundColor = duetCfg.playerAB?.let { p -> ColorUtils.parseColor(p.backgroundColor) }
                                                ?: ColorUtils.parseColor("#99FF4471")
                                            it.textColor = duetCfg.playerAB?.let { p -> ColorUtils.parseColor(p.textColor) }
                                                ?: ColorUtils.parseColor("#FFFFFFFF")
                                        }
                                    }
                                    // The lyric layer is replaced at the location's index. When no
                                    // PAGLyricInfo is stored, the lyric model is null and that
                                    // layer keeps what the file contains.
                                    pagLayout.replaceLyric(it.index) {
                                        wrapLyricLayer(layerLyrics)
                                    }
                                }

                            } else if (it.replaceType == 6) {
                                // Player 1 takes playerAAvatar and any other player playerBAvatar.
                                // With no URL, the bundled default avatar drawable is used. A
                                // failed Glide load gives null, including a load awaited on the
                                // main thread.
                                var avatar: Bitmap? = null
                                val imageLayer = ImageLayerModel().apply {
                                    path = it.filePath
                                    width = it.width
                                    height = it.height
                                    val url = if (it.player == 1) {
                                        ralviRaInfo?.chorusInfo?.playerAAvatar
                                    } else {
                                        ralviRaInfo?.chorusInfo?.playerBAvatar
                                    }
                                    avatar = if (!url.isNullOrEmpty()) {
                                        try {
                                            val application = AppContextHolder.getApplication()
                                            application?.takeIf { app -> app.isContextValid() }?.let { app ->
                                                Glide.with(app)
                                            }?.asBitmap()?.load(url)?.s1(it.width, it.height)?.get()
                                        } catch (e: Exception) {
                                            null
                                        }
                                    } else {
                                        BitmapTextUtils.drawableToBitmap(ResourceUtils.getDrawable(R.drawable.default_avatar))
                                    }
                                    needReplaceImage = it.needReplaceImage
                                    // The avatar is fetched even when needReplaceImage is false,
                                    // but it becomes the layer bitmap only when that flag is true.
                                    bitmap = if (!it.needReplaceImage) {
                                        null
                                    } else {
                                        avatar
                                    }
                                    fadeInDuration = it.fadeInDuration
                                    fadeOutDuration = it.fadeOutDuration
                                    playDuration = it.playDuration
                                    // PagLyricUtils picks this location's player lines from the
                                    // lyric model built earlier for the same item. A failure is
                                    // logged and leaves lyricLines unset.
                                    pagLyrics?.lines?.let { lines ->
                                        try {
                                            lyricLines =
                                                PagLyricUtils.getPlayerLyricLines(
                                                    lines,
                                                    it.player
                                                )
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                                pagLayout.replaceImage(it.index) {
                                    wrapImageLayer(imageLayer)
                                }
                            }
                        }
                    }
                    list.add(pagLayout!!)
                }
            } else {
                val file = File(pagItem.filePath ?: "")
                if (file.exists()) {
                    val pagFile = PAGFile.Load(file.absolutePath)
                    pagFile?.setDuration(songTemplateInfo.duration * 1000)
                    val pagLayout = PagLayout.fromPagFile(pagFile)
                    pagItem.replacementList?.forEach {
                        when (it.replaceType) {
                            1 -> {
                                // All type-1 entries feed a single slideshow. When
                                // findDataListByType returns null, the location keeps what the
                                // file contains.
                                val data = songTemplateInfo.findDataListByType(1)
                                if (data != null) {
                                    val slideshowLayer = BucketViewModel().apply {
                                        height = it.height
                                        width = it.width
                                        starTimeOffset = songTemplateInfo.starTimeOffset
                                        val showDuration = it.imgShowDuration
                                        var startTime = songTemplateInfo.starTimeOffset
                                        providers = arrayListOf<TimedBitmapProvider>().apply {
                                            //向下取整
                                            val count = (songTemplateInfo.duration / showDuration).toInt()
                                            if (data.isNotEmpty()) {
                                                for (i in 0 until count) {
                                                    val imageData = data.getOrNull(i % data.size)
                                                    val provider = object : TimedBitmapProvider() {
                                                        override fun getScaleMode(): Int {
                                                            return it.scaleMode
                                                        }

                                                        // Bitmaps are decoded only when the slideshow asks
                                                        // for one. scaleMode 3 uses a blocking Glide request
                                                        // given width and height, and falls back to a
                                                        // sampled decode on any exception. Other modes use
                                                        // the sampled decode directly, and a failed decode
                                                        // throws from the !!.
                                                        override fun loadBitmap(): Bitmap {
                                                            return if (it.scaleMode == 3) {
                                                                try {
                                                                    val application = AppContextHolder.getApplication()
                                                                    application?.takeIf { app -> app.isContextValid() }?.let { app ->
                                                                        Glide.with(app)
                                                                    }?.asBitmap()
                                                                        ?.load(BitmapUtils.decodeFile(imageData?.data?.imagePath))?.G0(l())
                                                                        ?.s1(width, height)?.get()!!
                                                                } catch (e: Exception) {
                                                                    BitmapUtils.decodeSampledBitmap(imageData?.data?.imagePath, width, height)!!
                                                                }
                                                            } else {
                                                                BitmapUtils.decodeSampledBitmap(imageData?.data?.imagePath, width, height)!!
                                                            }

                                                        }
                                                    }.apply {
                                                        // The provider also records imagePath, so the
                                                        // slide's file is known without decoding it.
                                                        this.startTime = startTime
                                                        this.duration = showDuration
                                                        this.imagePath = imageData?.data?.imagePath
                                                    }
                                                    add(provider)
                                                    startTime += showDuration
                                                }
                                            }
                                        }
                                    }
                                    pagLayout.replaceSlideshow(it.index) {
                                        wrapSlideshowLayer(slideshowLayer)
                                    }
                                }
                            }
                            4 -> {
                                val songData = songTemplateInfo.findDataByType(4)
                                if (songData != null) {
                                    // The song name is drawn only when the layer requests its
                                    // bitmap, on a blank ARGB_8888 bitmap sized by the stored
                                    // entry. Missing fields fall back to size 0, text size 35,
                                    // alignment 3 and no shadow.
                                    pagLayout.replaceBitmap(it.index, object : BitmapProvider {

                                        override fun getScaleMode(): Int {
                                            return it.scaleMode
                                        }

                                        override fun getBitmap(): Bitmap {
                                            return BitmapTextUtils.drawText(
                                                AppContextHolder.getApplication(),
                                                BitmapUtils.createBitmap(
                                                    songData.data?.imageWidth ?: 0,
                                                    songData.data?.imageHeight ?: 0,
                                                    Bitmap.Config.ARGB_8888
                                                ),
                                                songData.data?.pagSongInfo?.songName ?: "",
                                                songData.data?.pagSongInfo?.textSize ?: 35,
                                                ColorUtils.parseColor(songData.data?.pagSongInfo?.textColor),
                                                songData.data?.pagSongInfo?.textAlign
                                                    ?: 3,
                                                songData.data?.pagSongInfo?.isTextShadow ?: false,
                                                songData.data?.imageWidth ?: 0
                                            )
                                        }
                                    })
                                }
                            }
                            5 -> {
                                val songData = songTemplateInfo.findDataByType(5)
                                if (songData != null) {
                                    // Draws the same way as the song-name case, using the singer
                                    // name from authorName.
                                    pagLayout.replaceBitmap(it.index, object : BitmapProvider {
                                        override fun getScaleMode(): Int {
                                            return it.scaleMode
                                        }

                                        override fun getBitmap(): Bitmap {
                                            return BitmapTextUtils.drawText(
                                                AppContextHolder.getApplication(),
                                                BitmapUtils.createBitmap(
                                                    songData.data?.imageWidth ?: 0,
                                                    songData.data?.imageHeight ?: 0,
                                                    Bitmap.Config.ARGB_8888
                                                ),
                                                songData.data?.pagSongInfo?.authorName ?: "",
                                                songData.data?.pagSongInfo?.textSize ?: 35,
                                                ColorUtils.parseColor(songData.data?.pagSongInfo?.textColor),
                                                songData.data?.pagSongInfo?.textAlign
                                                    ?: 3,
                                                songData.data?.pagSongInfo?.isTextShadow ?: false,
                                                songData.data?.imageWidth ?: 0
                                            )
                                        }
                                    })
                                }
                            }
                        }
                    }
                    list.add(pagLayout!!)
                }
            }
        }
        return list
    }

    /**
     * Builds layouts for a template whose layers are filled from a flat image list, in the order
     * of the chosen items. It returns null when the data is empty, when the chosen item list is
     * empty, or when any referenced image file is missing. Items whose pag file does not exist are
     * skipped.
     */
    fun buildPagLayoutList(
        pagTemplate: PAGTemplate,
        pagReplaceItemData: List<PAGReplaceItemData>
    ): List<PagLayout>? {

        if (pagReplaceItemData.isEmptyOrNull()) {
            return null
        }

        var pagItems: List<PAGTemplate.PAGItem>?


        var isUseSelfTime = true

        // Items are trimmed or expanded to the image count only when the template sets ignoreTip 1
        // and multiPag. Otherwise every item is used and isUseSelfTime stays true.
        if (pagTemplate.properties?.ignoreTip == 1 && pagTemplate.properties?.multiPag == true) {
            if (pagTemplate.pagItems.isEmptyOrNull()) {
                return null
            }

            val addSize = pagReplaceItemData.size

            // A non-zero pagGroupModel expands items through expandGroupItems. Otherwise the list
            // is used unchanged when sourceCount equals the image count, and trimmed by
            // filterItemsByAddSize when it does not. Example: sourceCount 5 with 3 images keeps
            // items up to the first one that references index 3 or more.
            if ((pagTemplate.properties?.pagGroupModel ?: 0) != 0) {
                val newPagItems = expandGroupItems(pagTemplate.pagItems!!, pagTemplate.properties?.pagGroupModel ?: 0, addSize)
                isUseSelfTime = newPagItems.second
                pagItems = newPagItems.first
            } else {
                if (pagTemplate.properties?.sourceCount == addSize) {
                    pagItems = pagTemplate.pagItems
                } else {
                    // 子项数量与 sourceCount 不一致， 需要过滤掉部分pag文件
                    val newPagItems = filterItemsByAddSize(pagTemplate.pagItems!!, addSize)
                    isUseSelfTime = newPagItems.second
                    pagItems = newPagItems.first

                }
            }


        } else {
            pagItems = pagTemplate.pagItems
        }


        if (pagItems.isEmptyOrNull()) {
            return null
        }
        // timeOffset sums the durations, in microseconds from PAGFile.duration(), of the multiPag
        // files laid out so far.
        var timeOffset = 0L


        val list = arrayListOf<PagLayout>()

        pagItems?.forEach {
            var start = 0L
            if (File(it.filePath ?: "").exists()) {
                val pagFile = PAGFile.Load(it.filePath)!!

                if (pagTemplate.properties?.multiPag == true) {

                    // When chaining, each file starts where the previous ones end. Example: files
                    // lasting 3s, 2s and 4s start at 0, 3s and 5s. Otherwise each item's own
                    // starTimeOffset and duration are applied as stored, only when positive.
                    if (isUseSelfTime) {
                        start = timeOffset
                        pagFile.setStartTime(start)
                    } else {
                        if (it.starTimeOffset > 0) {
                            pagFile.setStartTime(it.starTimeOffset)
                        }

                        if (it.duration > 0) {
                            pagFile.setDuration(it.duration)
                        }
                    }
                    // This runs after any setDuration, so a changed duration moves the next
                    // chained start.
                    timeOffset += pagFile.duration()

                } else {
                    // 不是多段pag, 则使用原始时长
                }

                val pagLayout = PagLayout.fromPagFile(pagFile)

                it.replacementList?.forEach {

                    // replaceIndex wraps around the image list. Example: with 2 images, indexes
                    // 0,1,2,3 map to images 0,1,0,1. A null imagePath leaves that layer as the
                    // file has it.
                    val replaceData: PAGReplaceItemData? = pagReplaceItemData.getOrNull(it.replaceIndex % pagReplaceItemData.size)
                    val imagePath = replaceData?.imagePath
                    if (imagePath != null) {
                        // 图片文件不存在时整体失败
                        if (!File(imagePath).exists()) {
                            // forEach is inline, so this return leaves buildPagLayoutList itself
                            // and discards the layouts already built.
                            return null
                        }

                        pagLayout.replaceBitmap(it.index, object : BitmapProvider {

                            override fun getScaleMode(): Int {
                                return it.scaleMode
                            }


                            // The image is decoded when getBitmap is called, not here; the
                            // existence check above holds only at build time.
                            override fun getBitmap(): Bitmap {
                                return BitmapUtils.decodeFile(imagePath)!!
                            }
                        })
                    }


                }


                list.add(pagLayout!!)
            }

        }


        return list
    }


    /**
     * Returns false for empty data. Otherwise it returns the result of setLayoutsToContainer,
     * which is false when buildPagLayoutList gives null or an empty list.
     */
    fun applyTemplateToContainer(
        stPAGContainer: PagContainer,
        pagTemplate: PAGTemplate,
        pagReplaceItemData: List<PAGReplaceItemData>,
    ): Boolean {

        if (pagReplaceItemData.isEmptyOrNull()) {
            return false
        }

        return setLayoutsToContainer(
            stPAGContainer,
            buildPagLayoutList(pagTemplate, pagReplaceItemData)
        )
    }

    /**
     * Adds each layout at its list position, starting at 0. Returns false for a null or empty
     * list, or when addLayout throws; layouts added before the exception are not removed here.
     */
    fun setLayoutsToContainer(
        stPAGContainer: PagContainer,
        stPAGLayoutList: List<PagLayout>?
    ): Boolean {


        if (stPAGLayoutList.isEmptyOrNull()) {
            return false
        }

        try {
            stPAGLayoutList?.forEachIndexed { index, stPagLayout ->
                stPAGContainer.addLayout(index, stPagLayout)
            }
        } catch (e: Exception) {
            return false
        }



        return true
    }
}
