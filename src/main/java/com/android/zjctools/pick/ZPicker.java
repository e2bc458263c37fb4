package com.android.zjctools.pick;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.zjctools.pick.bean.ZPictureBean;
import com.android.zjctools.utils.ZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the picker's result. Picked images are copied into a picker folder in the cache, which
 * deleteCameraImgFile clears.
 */
public class ZPicker {

    private static final ZPicker sInstance = new ZPicker();

    /** Local picks already held when the picker opened, and how many pictures may be picked. */
    private final List<ZPictureBean> mSelected = new ArrayList<>();
    private int mMax;
    private final List<ZPictureBean> mResultData = new ArrayList<>();

    public static ZPicker getInstance() {
        return sInstance;
    }

    /**
     * Opens the system image picker for up to max pictures in all. Pictures of selected that are
     * local picks (a path, no url) are kept in the result; uploaded ones count toward max.
     */
    public void open(Activity activity, List<ZPictureBean> selected, int max, int requestCode) {
        mSelected.clear();
        int uploaded = 0;
        for (ZPictureBean bean : selected) {
            if (!TextUtils.isEmpty(bean.url)) {
                uploaded++;
            } else if (!TextUtils.isEmpty(bean.path)) {
                mSelected.add(bean);
            }
        }
        mMax = max - uploaded;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMax - mSelected.size() > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    public List<ZPictureBean> getResultData() {
        return mResultData;
    }

    /**
     * Reads the picker's result Intent: the earlier local picks plus the new images, up to the
     * maximum.
     */
    public void onResult(Context context, Intent data) {
        mResultData.clear();
        mResultData.addAll(mSelected);
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        File dir = new File(getPickDir());
        dir.mkdirs();
        for (Uri uri : uris) {
            if (mResultData.size() >= mMax) {
                break;
            }
            File file = new File(dir, System.currentTimeMillis() + "_" + mResultData.size() + ".jpg");
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                continue;
            }
            ZPictureBean bean = new ZPictureBean();
            bean.path = file.getAbsolutePath();
            mResultData.add(bean);
        }
    }

    private static String getPickDir() {
        return ZFile.getCacheFromData() + "zPicker";
    }

    public void deleteCameraImgFile() {
        ZFile.deleteFolder(getPickDir(), true);
    }
}
