/*
 * Picks images or videos through the system content picker and turns the result into ImageItem
 * objects. pick adds a headless PickFragment that carries the callback, and then launches the
 * picker from that fragment. When the result comes back, the fragment removes itself and converts
 * each returned Uri into a local file path, copying content Uris into the cache directory. The
 * public entry points reshape that list: they take its first item, crop that item to a square, or
 * merge new picks into an existing selection.
 */
package com.android.develop.image

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ypx.imagepicker.bean.ImageItem
import java.io.File
import java.io.FileOutputStream

/**
 * 选图/选视频：交给系统选择器（ACTION_GET_CONTENT），返回的文件包装成 ImageItem 回调。
 * 非文件的 Uri 先复制到缓存目录，path 总是本地文件路径。
 */
object IMGChoose {

    fun singlePicture(activity: Activity, callback: (ImageItem) -> Unit) {
        // it[0] cannot be out of range, because PickFragment invokes the callback only with a
        // non-empty list.
        pick(activity, "image/*", false) { callback(it[0]) }
    }

    /**
     * 选一张图并居中裁成正方形（头像），结果路径在 cropUrl
     */
    fun singleCrop(activity: Activity, callback: (ImageItem) -> Unit) {
        pick(activity, "image/*", false) {
            val item = it[0]
            // If the file cannot be decoded as a bitmap, cropSquare returns null and the callback
            // is never invoked.
            item.cropUrl = cropSquare(activity, item.path) ?: return@pick
            callback(item)
        }
    }

    fun singleVideo(activity: Activity, callback: (ArrayList<ImageItem>) -> Unit) {
        pick(activity, "video/*", false, callback)
    }

    /**
     * 多选图片：新选的追加在已选之后，最多 max 张
     */
    fun multiPictures(activity: Activity, selected: List<*>, max: Int, callback: (ArrayList<ImageItem>) -> Unit) {
        pick(activity, "image/*", true) {
            // Only ImageItem entries of the untyped selection are kept, and the new list is built
            // each time, so the caller's list is left as it was.
            val result = ArrayList(selected.filterIsInstance<ImageItem>())
            for (item in it) {
                // A pick is skipped if its path is already present or if the limit has been
                // reached. For example, with max 9 and 8 items already chosen, only the first new
                // path that is not a duplicate is added.
                if (result.size < max && result.none { old -> old.path == item.path }) result.add(item)
            }
            callback(result)
        }
    }

    /**
     * The picker must be launched from an attached fragment so that the result is delivered to
     * that fragment's onActivityResult. The cast means the activity has to be a FragmentActivity.
     */
    private fun pick(activity: Activity, type: String, multiple: Boolean, callback: (ArrayList<ImageItem>) -> Unit) {
        val fm = (activity as FragmentActivity).supportFragmentManager
        val fragment = PickFragment()
        fragment.callback = callback
        // commitNow attaches the fragment synchronously. startActivityForResult on the next lines
        // needs the fragment to be added already.
        fm.beginTransaction().add(fragment, "IMGChoose").commitNow()
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType(type).addCategory(Intent.CATEGORY_OPENABLE)
        if (multiple) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        fragment.startActivityForResult(intent, REQUEST_PICK)
    }

    private fun toItem(context: Context, uri: Uri): ImageItem? {
        // A Uri with no scheme, or a file Uri, already names a local path. Any other Uri, such as
        // a content Uri, is copied into the cache, and the copy's path is used.
        val path = if (uri.scheme == null || uri.scheme == "file") uri.path else copyToCache(context, uri)
        if (path == null) return null
        return ImageItem().apply {
            this.path = path
            this.uri = uri
        }
    }

    private fun copyToCache(context: Context, uri: Uri): String? {
        // A null stream returns null, so toItem drops this Uri.
        val input = context.contentResolver.openInputStream(uri) ?: return null
        // The timestamp prefix keeps repeated picks apart. For example, a last segment of
        // "primary:DCIM/a.jpg" gives "pick_<millis>_a.jpg".
        val file = File(context.cacheDir, "pick_" + System.currentTimeMillis() + "_" + (uri.lastPathSegment ?: "file").substringAfterLast('/'))
        input.use { inp -> FileOutputStream(file).use { inp.copyTo(it) } }
        return file.absolutePath
    }

    private fun cropSquare(context: Context, path: String): String? {
        // Returns null when the file does not decode as an image.
        val src = BitmapFactory.decodeFile(path) ?: return null
        val size = minOf(src.width, src.height)
        // The crop takes the centred square. For a 400x300 image the size is 300, the x offset is
        // (400-300)/2 = 50 and the y offset is 0.
        val crop = Bitmap.createBitmap(src, (src.width - size) / 2, (src.height - size) / 2, size, size)
        val file = File(context.cacheDir, "crop_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(file).use { crop.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }

    private const val REQUEST_PICK = 0x1A1

    /**
     * 接收选择结果后移除自身
     */
    class PickFragment : Fragment() {
        /**
         * The callback is not saved with fragment state, so a fragment recreated by the system has
         * none.
         */
        var callback: ((ArrayList<ImageItem>) -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A fragment restored without a callback could deliver its result nowhere, so it
            // removes itself right away.
            if (callback == null) parentFragmentManager.beginTransaction().remove(this).commit()
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // The fragment is removed before any checks, so it leaves on a cancel or error too.
            // commitAllowingStateLoss tolerates the activity having already saved its state.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null) return
            val uris = ArrayList<Uri>()
            val clip = data.clipData
            // A multiple selection arrives in clipData, and a single pick arrives in data.
            if (clip != null) for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
            else data.data?.let { uris.add(it) }
            val items = ArrayList<ImageItem>()
            // Uris that cannot be turned into a local file are dropped, and the rest keep their
            // order.
            for (uri in uris) toItem(requireContext(), uri)?.let { items.add(it) }
            // A cancel, or a result where nothing could be read, never reaches the callback.
            if (items.isNotEmpty()) callback?.invoke(items)
        }
    }
}
