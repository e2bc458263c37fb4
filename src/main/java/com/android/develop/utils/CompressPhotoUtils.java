/*
 * Prepares pictures for upload by giving each pending one a compressPath. That path is either the
 * original path or a new file made by shrinking the image's dimensions and then its quality. The
 * work runs inside an Observable whose threads are set by RXUtils.threadScheduler. Results are
 * written into the caller's ZPictureBean objects, and the listener only learns whether the whole
 * list finished or failed.
 */
package com.android.develop.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.zjctools.pick.bean.ZPictureBean;
import com.android.zjctools.utils.ZFile;
import com.android.zjctools.utils.bitmap.ZBitmap;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 发布前压缩图片：压缩后的文件写入 DCIM/目录名 下，路径写回每张图片的compressPath
 */
public class CompressPhotoUtils {

    /**
     * @param pictures   已有url（已上传）或已有compressPath的图片跳过
     * @param isOriginal true时不压缩，直接使用原图路径
     * @param dirName    DCIM下的缓存目录名
     */
    public void compressPictures(ArrayList<ZPictureBean> pictures, boolean isOriginal, String dirName,
                                 CompressImageListener listener) {
        Observable.<Boolean>create(emitter -> {
            String dir = ZFile.getDCIM() + dirName;
            ZFile.createDirectory(dir);
            for (ZPictureBean bean : pictures) {
                // Skipped: beans with a url, beans already given a compressPath, and beans with no
                // path.
                if (!TextUtils.isEmpty(bean.url) || !TextUtils.isEmpty(bean.compressPath) || TextUtils.isEmpty(bean.path)) {
                    continue;
                }
                if (isOriginal) {
                    bean.compressPath = bean.path;
                    continue;
                }
                Bitmap bitmap = ZBitmap.compressByDimension(bean.path);
                if (bitmap == null) {
                    // Throwing here ends the loop and reaches onError with this message. Beans
                    // finished before this point keep their compressPath and are skipped on a
                    // retry.
                    throw new IllegalStateException("图片读取失败：" + bean.path);
                }
                bitmap = ZBitmap.compressByQuality(bitmap);
                // Prefixing the current milliseconds separates runs that compress files with the
                // same name.
                String target = dir + "/" + System.currentTimeMillis() + "_" + new java.io.File(bean.path).getName();
                ZBitmap.saveBitmapToSDCard(bitmap, target);
                bean.compressPath = target;
            }
            // A single onNext after the loop signals that the whole batch is done.
            emitter.onNext(true);
            emitter.onComplete();
        }).compose(RXUtils.threadScheduler())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean done) {
                        if (listener != null) listener.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) listener.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public interface CompressImageListener {

        void onComplete();

        void onError(String errorMsg);
    }
}
