/*
 * Prepares a list of photo records for upload by writing a downscaled copy of each local image
 * that still lacks one, and reports through a listener when the current batch is done. The public
 * entry resets the shared counters and the batch number. The private pass first counts the
 * eligible records, then starts one background compression for each. Each result arrives on the
 * main thread, stores its path and bumps the counter until it equals the expected count, which
 * triggers onComplete.
 */
package com.android.develop.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.develop.bean.AuditPhotoInfo;
import com.android.zjctools.utils.ZFile;
import com.android.zjctools.utils.ZLog;
import com.android.zjctools.utils.bitmap.ZBitmap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 压缩图片类
 */
public class CompressUtils {
    /**
     * Number of records the current batch must compress; onNext fires onComplete when
     * compressedCounts reaches exactly this value.
     */
    public int needCompressCounts = 0;
    public int compressedCounts = 0;
    /**
     * Listener for the latest batch only; since it is replaced on every public call, results from
     * earlier batches are kept away from it by the batch check.
     */
    CompressImageListener compressImageListener;
    /**
     * Raised once per public call; each compression task captures the value at start so that
     * results from an older batch can be recognised and ignored.
     */
    private int batchId = 0;

    /**
     * 输入图片对象，和一个压缩成功的监听对象，压缩成功后获得结果
     *
     * @param pictureBeans:
     * @param compressImageListener：
     * @return void
     */
    public void compressPictures(List<AuditPhotoInfo> pictureBeans, CompressImageListener compressImageListener) {
        // Passes corpIsCompress as false, so a record that already has a crop path reuses it as
        // its compressed result instead of being compressed again.
        compressPictures(pictureBeans, compressImageListener, false);
    }

    /**
     * 输入图片对象，和一个压缩成功的监听对象，压缩成功后获得结果
     *
     * <P>并且返回压缩成功的结果</P>
     *
     * @param pictureBeans
     * @param compressImageListener
     * @param corpIsCompress：是否裁切过的在压缩
     * @return void
     */
    public void compressPictures(List<AuditPhotoInfo> pictureBeans, CompressImageListener compressImageListener, boolean corpIsCompress) {
        // The listener is replaced, both counters are reset and the batch number advances on every
        // public call. This keeps an earlier batch's counts out of the equality check in onNext.
        batchId++;
        this.compressImageListener = compressImageListener;
        compressedCounts = 0;
        needCompressCounts = 0;
        compressPictures(pictureBeans, corpIsCompress);

    }

    /**
     * pictureBeans,循环遍历图片对象，逐个调用压缩操作，然后使用回调标记压缩的过程。
     *
     * @param pictureBeans
     * @return void
     */
    private void compressPictures(List<AuditPhotoInfo> pictureBeans, boolean corpIsCompress) {
        // A record is eligible only with no url, no compressPath and a non-empty path. Example
        // with corpIsCompress false: A has only a path and is counted; B has a path and a crop
        // path, so it gets compressPath = cropPath; C has a url and is skipped; needCompressCounts
        // ends at 1.
        boolean hasNeedCompress = false;
        for (int i = 0; i < pictureBeans.size(); i++) {
            if (TextUtils.isEmpty(pictureBeans.get(i).url) && TextUtils.isEmpty(pictureBeans.get(i).compressPath)
                    && !TextUtils.isEmpty(pictureBeans.get(i).path)) {
                if (corpIsCompress || TextUtils.isEmpty(pictureBeans.get(i).cropPath)) {
                    needCompressCounts++;
                    hasNeedCompress = true;
                } else {
                    pictureBeans.get(i).compressPath = pictureBeans.get(i).cropPath;
                }
            }
        }
        // With nothing eligible the listener completes at once on the caller's thread; the second
        // loop then starts no task, because its test matches this loop's.
        if (!hasNeedCompress) {
            if (compressImageListener != null) {
                ZLog.e("无需压缩");
                compressImageListener.onComplete();
            }
        }

        compressedCounts = 0;
        for (int i = 0; i < pictureBeans.size(); i++) {

            // Same eligibility test as the counting loop, so exactly needCompressCounts tasks
            // start; the else branch here gives any url-less record its cropPath, whatever its
            // compressPath or path.
            if (TextUtils.isEmpty(pictureBeans.get(i).url)) {
                if (corpIsCompress || TextUtils.isEmpty(pictureBeans.get(i).cropPath)) {
                    if (TextUtils.isEmpty(pictureBeans.get(i).compressPath) && !TextUtils.isEmpty(pictureBeans.get(i).path)) {
                        // Returns at once; the work runs on the io scheduler, so the records of
                        // one batch compress concurrently.
                        compressPicture(pictureBeans.get(i), "fordCacheImage");
                    }
                } else {
                    pictureBeans.get(i).compressPath = pictureBeans.get(i).cropPath;
                }
            }
        }
    }

    /**
     * 压缩单张图片
     *
     * <p>当压缩成功后，设置压缩图片路径，并给回调的压缩次数加一，比较当前的压缩的次数的和要求压缩的次数的大小，
     * 如果相等，出发回调压缩成功的回调函数，让主程序继续操作。</p>
     *
     * @param bean:要压缩的图片的对象
     * @return void
     */
    private void compressPicture(final AuditPhotoInfo bean, String catalogueName) {
        final int batch = batchId;
        try {

            // The single emitted value is the saved temp file path; an exception thrown while
            // compressing is routed to onError instead, and onComplete is never emitted.
            Observable.create((ObservableEmitter<String> emitter) -> emitter.onNext(compressTempImage(bean.path, catalogueName)))
                    .subscribeOn(Schedulers.io())//请求在新的线程中执行
                    .observeOn(AndroidSchedulers.mainThread())      //请求完成后在主线程中执行
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String compressPath) {
                            ZLog.e("compressPath:" + compressPath);
                            // The path is stored even for a stale batch so the record keeps its
                            // file, but only results of the current batch are counted below.
                            bean.compressPath = compressPath;
                            if (batch != batchId)
                                return;
                            compressedCounts++;
                            // The equality test fires onComplete once, when the last expected
                            // result lands; a task that fails never increments the count, so after
                            // an onError that batch does not complete.
                            if (needCompressCounts == compressedCounts) {
                                if (compressImageListener != null)
                                    compressImageListener.onComplete();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (batch != batchId)
                                return;
                            // The message handed on can be null when the exception carries none.
                            if (compressImageListener != null)
                                compressImageListener.onError(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * 当压缩完成后，回调上层类的onComplete函数，让程序继续做结束处理。
     */
    public interface CompressImageListener {

        /**
         * Called on the main thread after results arrive, or synchronously on the caller's thread
         * when nothing needed compressing.
         */
        void onComplete();

        void onError(String error);
    }

    /**
     * 压缩一张临时的图片，给程序上传用
     *
     * @param srcPath      :压缩的图片的原始的路径
     * @param catalogueName
     * @return String :返回一个压缩后的临时的图片的路径
     */
    public static String compressTempImage(String srcPath,String catalogueName) {
        ZLog.d("compressTempImage start");
        //进行必要的压缩，解决上传的大文图片
        Bitmap bitmap = ZBitmap.compressByDimension(srcPath);
        bitmap = ZBitmap.compressByQuality(bitmap);
        ZLog.d("compressTempImage end");
        String tempPath;
        String tempDir;
        tempPath = generateTempName(srcPath);
        // An empty catalogue name puts the file under a temp folder in DCIM; any other name is
        // used as a folder under the SD card root.
        if (TextUtils.isEmpty(catalogueName))
            tempDir = ZFile.getDCIM() + "temp";
        else
            tempDir = ZFile.getSDCard() + catalogueName;
        ZFile.createDirectory(tempDir);
        ZBitmap.saveBitmapToSDCard(bitmap, tempDir + "/" + tempPath);
        return tempDir + "/" + tempPath;
    }

    /**
     * 返回一个文件的后缀名类似：+“.jpg"
     *
     * @return String
     */
    public static String getExtensionName(String filename) {
        // Example: "/a/photo.jpg" gives ".jpg"; "photo" or "photo." has no usable dot, so the
        // input comes back unchanged, as do null and "".
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot);
            }
        }
        return filename;
    }

    private static String generateTempName(String srcPath) {
        String ext = getExtensionName(srcPath);
        // Filters out the fallback above: a name without an extension comes back whole and doesn't
        // start with "."; "/dir.v2/photo" yields ".v2/photo", which contains "/". Both become "".
        if (ext == null || !ext.startsWith(".") || ext.contains("/"))
            ext = "";
        // The file name is the current time in milliseconds followed by the extension, if any.
        return System.currentTimeMillis() + ext;
    }
}
