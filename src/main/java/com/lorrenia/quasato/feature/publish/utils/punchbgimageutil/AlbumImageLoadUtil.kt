/*
 * Queries MediaStore's external files table for media that matches a size, media-type and MIME
 * filter, and turns the result into one summary row per bucket plus a leading "all media" row.
 * loadBuckets goes through loadMediaType to loadData, which runs queryResolverV29 or
 * queryResolverV21 on the IO dispatcher, chosen by SDK level, and then calls the callback on Main.
 * Both resolvers get their WHERE clause from buildSelection and return a MergeCursor in the
 * matrixColumns layout: a totals row with id -1 and BucketBean.BUCKET_ID_WHOLES, then the bucket
 * rows. Below API 29 the grouping comes from SQL injected into the selection; from API 29 it is
 * done in memory.
 */
package com.lorrenia.quasato.feature.publish.utils.punchbgimageutil

import android.annotation.SuppressLint
import android.content.ContentUris
import android.database.Cursor
import android.database.MatrixCursor
import android.database.MergeCursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ext.getInt
import com.lorrenia.quasato.core.toolkit.ext.getLong
import com.lorrenia.quasato.core.toolkit.ext.getString
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.album.R
import com.lorrenia.quasato.shared.album.bean.BucketBean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlbumImageLoadUtil {

    companion object {
        private val filesUri = MediaStore.Files.getContentUri("external")
        /**
         * Column order of every row the resolvers build; each addRow array below must list its
         * values in exactly this order.
         */
        private val matrixColumns = arrayOf("_id", "bucket_id", "bucket_display_name", "mime_type", "uri", "count")
        /**
         * COUNT(*) gives per-bucket sizes only because buildSelection appends a GROUP BY below API
         * 29; only queryResolverV21 uses this projection.
         */
        private val countProjection = arrayOf("_id", "bucket_id", "bucket_display_name", "mime_type", "COUNT(*) AS count")

        /**
         * Plain per-row projection for queryResolverV29, which counts buckets itself.
         */
        private val basicProjection = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.BUCKET_ID,
                MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE
        )

        // Builds the content uri of the row under the cursor, picked by its mime type
        @SuppressLint("Range")
        private fun toUri(cursor: Cursor): Uri {
            val id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID))
            val mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE))
            // The prefix check ignores case, so "IMAGE/png" still maps to the images table; for
            // example an image with id 42 becomes the images uri with /42 appended, and any
            // non-image, non-video type falls back to the generic files uri.
            val uri = if (mimeType.startsWith("image/", true)) {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else if (mimeType.startsWith("video/", true)) {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            } else {
                MediaStore.Files.getContentUri("external")
            }
            return ContentUris.withAppendedId(uri, id)
        }
    }

    @Suppress("DEPRECATION")
    private fun buildSelection(
            mediaTypes: IntArray?,
            includeMimes: Array<String>?,
            excludeMimes: Array<String>?
    ): Pair<String, Array<String>> {
        val arg1 = emptyArray<String>()
        // With no media types given, the filter falls back to images and videos.
        val arg2 = if (mediaTypes != null && mediaTypes.isNotEmpty()) {
            Array(mediaTypes.size) {
                mediaTypes[it].toString()
            }
        } else {
            arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(), MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString())
        }
        // Files with size 0 are always left out.
        var selection = StringBuilder(MediaStore.Files.FileColumns.SIZE).append(" >0")
        // For two media types this yields " AND (media_type =? OR media_type =?)", one placeholder
        // per type.
        val mediaTypesSelection = Array(arg2.size) {
            "${MediaStore.Files.FileColumns.MEDIA_TYPE} =?"
        }.joinToString(separator = " OR ", prefix = " AND (", postfix = ")")

        selection = selection.append(mediaTypesSelection)

        // Args go in placeholder order: media types first, then included MIMEs, then excluded
        // MIMEs.
        var args = arrayOf(*arg1, *arg2)

        if (!includeMimes.isNullOrEmpty()) {
            val mimesSelection = Array(includeMimes.size) {
                "${MediaStore.Files.FileColumns.MIME_TYPE} =?"
            }.joinToString(separator = " OR ", prefix = " AND (", postfix = ")")

            selection = selection.append(mimesSelection)

            args = arrayOf(*args, *includeMimes)
        }

        if (!excludeMimes.isNullOrEmpty()) {
            // Exclusions are joined with AND, so a row must differ from every excluded MIME.
            val mimesSelection = Array(excludeMimes.size) {
                "${MediaStore.Files.FileColumns.MIME_TYPE} !=?"
            }.joinToString(separator = " AND ", prefix = " AND (", postfix = ")")

            selection = selection.append(mimesSelection)

            args = arrayOf(*args, *excludeMimes)
        }

        // Below Android Q the rows are grouped by bucket inside the selection
        if (Build.VERSION.SDK_INT < 29) {
            // The provider wraps the selection in parentheses, so this ")" closes the WHERE group
            // and the provider's own closing ")" ends the GROUP BY clause.
            selection = selection.append(") GROUP BY (")
                    .append(MediaStore.Files.FileColumns.BUCKET_ID)
        }

        return Pair(selection.toString(), args)
    }

    @Suppress("DEPRECATION")
    private suspend fun queryResolverV21(
            mediaTypes: IntArray?,
            includeMimes: Array<String>?,
            excludeMimes: Array<String>?
    ): MergeCursor = withContext(Dispatchers.IO) {

        val (selection, args) = buildSelection(mediaTypes, includeMimes, excludeMimes)
        // Newest DATE_TAKEN first, so the first row is the newest match.
        val cursor = App.INSTANCE.contentResolver.query(filesUri, countProjection, selection, args, "${MediaStore.Files.FileColumns.DATE_TAKEN} DESC")

        val countCursor = MatrixCursor(matrixColumns)
        var count = 0
        var wholesUri: Uri? = null
        cursor?.apply {
            while (moveToNext()) {
                val id = getLong(MediaStore.Files.FileColumns._ID)
                val bucketId = getLong(MediaStore.Files.FileColumns.BUCKET_ID)
                val bucketDisplayName = getString(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)
                val mimeType = getString(MediaStore.Files.FileColumns.MIME_TYPE)
                val mediaUri = toUri(this)
                // "count" is the COUNT(*) alias, the number of matching files in this bucket.
                val curGroupMediaCount = getInt("count")
                countCursor.addRow(arrayOf(id.toString(), bucketId.toString(), bucketDisplayName, mimeType, mediaUri.toString(), curGroupMediaCount.toString()))

                // The total is the sum of the bucket counts.
                count += curGroupMediaCount
            }
            // The loop leaves the cursor past the end; rewinding takes the first row's uri as the
            // cover of the all-media row.
            if (moveToFirst()) {
                wholesUri = toUri(this)
            }
        }

        val wholesCursor = MatrixCursor(matrixColumns).apply {
            // Totals row: id -1, no MIME, a null uri when nothing matched, and count "0" on an
            // empty result.
            addRow(arrayOf(-1, BucketBean.BUCKET_ID_WHOLES, ResourceUtils.getString(R.string.album_all_media), null, wholesUri?.toString(), count.toString()))
        }


        // The totals row comes before the bucket rows.
        MergeCursor(arrayOf(wholesCursor, countCursor))
    }

    private suspend fun queryResolverV29(
            mediaTypes: IntArray?,
            includeMimes: Array<String>?,
            excludeMimes: Array<String>?
    ): MergeCursor = withContext(Dispatchers.IO) {

        val (selection, args) = buildSelection(mediaTypes, includeMimes, excludeMimes)
        val cursor = App.INSTANCE.contentResolver.query(filesUri, basicProjection, selection, args, "${MediaStore.Files.FileColumns.DATE_TAKEN} DESC")

        // First pass: bucket id mapped to the number of matching rows in it.
        val map = hashMapOf<Long, Long>()
        cursor?.apply {
            while (moveToNext()) {
                val bucketId = getLong(MediaStore.Files.FileColumns.BUCKET_ID)
                map[bucketId] = (map[bucketId] ?: 0L) + 1L
            }
        }

        // Despite its name, this cursor holds the per-bucket rows.
        val wholesCursor = MatrixCursor(matrixColumns)
        var count = 0
        var wholesUri: Uri? = null
        cursor?.apply {
            // The counting pass left the cursor at the end, so it is rewound here.
            if (moveToFirst()) {

                wholesUri = toUri(this)

                // Only the first row seen for each bucket is emitted, which with the sort order is
                // its newest item. For rows in buckets A, B, A this gives A with count 2, then B
                // with count 1, for a total of 3.
                val hadBucketSet = hashSetOf<Long>()
                do {
                    val bucketId = getLong(MediaStore.Files.FileColumns.BUCKET_ID)
                    if (!hadBucketSet.contains(bucketId)) {
                        val id = getLong(MediaStore.Files.FileColumns._ID)
                        val bucketDisplayName = getString(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)
                        val mimeType = getString(MediaStore.Files.FileColumns.MIME_TYPE)
                        val mediaUri = toUri(this)
                        val curGroupMediaCount = map[bucketId] ?: 0L

                        wholesCursor.addRow(arrayOf(id.toString(), bucketId.toString(), bucketDisplayName, mimeType, mediaUri.toString(), curGroupMediaCount.toString()))

                        hadBucketSet.add(bucketId)
                        // Sum of the bucket counts, equal to the number of rows the query
                        // returned.
                        count += curGroupMediaCount.toInt()
                    }
                } while (moveToNext())
            }
        }

        val allCursor = MatrixCursor(matrixColumns).apply {
            addRow(arrayOf(-1, BucketBean.BUCKET_ID_WHOLES, ResourceUtils.getString(R.string.album_all_media), null, wholesUri?.toString(), count.toString()))
        }

        MergeCursor(arrayOf(allCursor, wholesCursor))
    }

    fun loadData(
            scope: CoroutineScope,
            mediaTypes: IntArray?,
            includeMimes: Array<String>?,
            excludeMimes: Array<String>?,
            block: (cursor: Cursor?) -> Unit
    ) {
        // The work runs in the caller's scope, so cancelling that scope stops the query and the
        // callback.
        scope.launch {

            // From API 29 the GROUP BY injection is not used, so grouping happens in memory.
            val cursor = if (Build.VERSION.SDK_INT >= 29) {
                queryResolverV29(mediaTypes, includeMimes, excludeMimes)
            } else {
                queryResolverV21(mediaTypes, includeMimes, excludeMimes)
            }

            // The callback always runs on the main thread, after the IO work has finished.
            withContext(Dispatchers.Main) {
                block(cursor)
            }
        }
    }

    private fun loadMediaType(
            scope: CoroutineScope,
            mediaType: Int?,
            includeMimes: Array<String>?,
            excludeMimes: Array<String>?,
            block: (cursor: Cursor?) -> Unit
    ) {
        // A null type becomes a null array, which buildSelection treats as images plus videos.
        val mediaTyeps = if (mediaType == null) {
            null
        } else {
            intArrayOf(mediaType)
        }

        loadData(scope, mediaTyeps, includeMimes, excludeMimes, block)
    }


    fun loadBuckets(
            scope: CoroutineScope,
            mediaType: Int? = null,
            includeMimes: Array<String>? = null,
            excludeMimes: Array<String>? = null,
            block: (bucket: BucketBean) -> Unit
    ) {
        loadMediaType(scope, mediaType, includeMimes, excludeMimes) { cursor ->
            if (cursor != null && cursor.moveToFirst()) {
                val bucket = BucketBean.valueOf(cursor)
                block(bucket)
            }
        }
    }
}
