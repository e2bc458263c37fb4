/*
 * Shows the captured face, decoded from a base64 string held by IntentUtils, and offers confirm
 * and retry. Confirm posts the base64 string on the LiveEventBus channel event_notify_face, posts
 * true on event_close_facelivenessexp, and then finishes. Retry only finishes this screen.
 */
package com.android.develop.ui.face;

import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.android.develop.R;
import com.android.develop.base.AppActivity;
import com.baidu.idl.face.platform.ui.utils.IntentUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 人脸采集成功：确认使用后把人脸图（base64）通知给登记页面并关闭采集页；重新采集回到采集页
 */
public class CollectionSuccessActivity extends AppActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_collection_success;
    }

    @Override
    protected void initUI() {
        getCenterTitleView().setText("人脸采集");
        // With no stored face, the image stays empty, and confirm still posts the null value.
        String face = IntentUtils.getInstance().getBitmap();
        if (face != null) {
            // NO_WRAP decoding expects base64 without line breaks.
            byte[] bytes = Base64.decode(face, Base64.NO_WRAP);
            ((ImageView) findViewById(R.id.collectionFaceIv)).setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
        findViewById(R.id.collectionConfirmTv).setOnClickListener(v -> {
            LiveEventBus.get("event_notify_face", String.class).post(face);
            LiveEventBus.get("event_close_facelivenessexp", Boolean.class).post(true);
            finish();
        });
        findViewById(R.id.collectionRetryTv).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
    }
}
