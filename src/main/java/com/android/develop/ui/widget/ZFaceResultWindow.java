/*
 * Bottom popup that shows a face image given as an encoded string, with title, Cancel and Confirm
 * buttons. The constructor stores the string, builds a full-screen PopupWindow and then loads the
 * image. The image path decodes the string to a Bitmap, re-encodes it as PNG bytes and hands them
 * to Glide. Tapping outside the bottom panel or on Cancel dismisses the popup. Confirm gets no
 * listener here, so callers attach one through getTextConfirm. After dismiss the window reference
 * is cleared, so each instance can be shown only once.
 */
package com.android.develop.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.develop.R;
import com.android.zjctools.glide.GlideApp;
import com.android.zjctools.pick.ZImgLoaderListener;
import com.android.zjctools.utils.ZColor;
import com.android.zjctools.utils.ZDimen;
import com.android.zjctools.utils.bitmap.ZBitmap;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;

public class ZFaceResultWindow {
    private Activity mActivity;
    private View mView;
    private PopupWindow mPWindow;

    private TextView mTitleTV;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;
    private View bottomView;
    ImageView ivFaceImage;

    public ZFaceResultWindow(Activity activity  , String baseImage) {
        // On an early return nothing is inflated, so show and dismiss do nothing because mPWindow
        // stays null.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mActivity = activity;
        // Must be set before setImageView, which reads it.
        mBase64Image = baseImage;
        mView = LayoutInflater.from(activity).inflate(R.layout.widget_face_result, null);
        bottomView = mView.findViewById(R.id.bottomView);
        mTitleTV = (TextView) mView.findViewById(R.id.window_title_tv);
        mCancelBtn = (TextView) mView.findViewById(R.id.window_cancel_btn);
        mConfirmBtn = (TextView) mView.findViewById(R.id.window_confirm_btn);
        ivFaceImage = (ImageView) mView.findViewById(R.id.ivFaceImage);
        initWindow();
        setImageView();
    }

    String mBase64Image;

    private void setImageView() {
        Bitmap bitmap= ZBitmap.string2Bitmap(mBase64Image);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 has no effect on the encoding. The bytes are a full
        // re-encode of the decoded image.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] photo = baos.toByteArray();
        ZImgLoaderListener.Options options = new ZImgLoaderListener.Options("avatar");
        // Glide gets the encoded byte array, not the Bitmap, so its loading does not depend on the
        // Bitmap being kept.
        GlideApp.with(mActivity)
                .load(photo)
                .apply(new RequestOptions())
                .into(ivFaceImage);
        // The Bitmap is recycled right away because its pixels are already copied into the PNG
        // bytes.
        bitmap.recycle();
    }

    public interface SelectedListener{
        void setPosition(int position);
    }

    private void initWindow() {
        if (mPWindow == null) {
            mPWindow = new PopupWindow(mActivity);

            mPWindow.setContentView(mView);
            mPWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // The full-screen popup uses its root as the tap-to-dismiss area around the bottom
            // panel.
            mPWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mPWindow.setFocusable(true);
            mPWindow.setTouchable(true);
            mPWindow.setOutsideTouchable(true);
            mPWindow.setBackgroundDrawable(null);
            // The clickable panel consumes its own taps, so they do not reach the root's dismiss
            // listener.
            bottomView.setClickable(true);
            mView.setOnClickListener(view -> dismiss());
            mCancelBtn.setOnClickListener(view -> dismiss());
        }
    }

    public void setTitle(String title) {
        mTitleTV.setText(title);
        mTitleTV.setVisibility(View.VISIBLE);
    }

    public void setCancelColor(int color) {
        mCancelBtn.setTextColor(ZColor.byRes(color));
    }

    public void setCancelText(int color, int textSize) {
        // The size is given in sp, converted to pixels by ZDimen.sp2px, and applied in px units.
        // ZDateWindow instead passes the number straight to setTextSize.
        mCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZDimen.sp2px(textSize));
        mCancelBtn.setTextColor(ZColor.byRes(color));
    }

    public TextView getTextCancel() {
        return mCancelBtn;
    }

    public void setConfirmColor(int color) {
        mConfirmBtn.setTextColor(ZColor.byRes(color));
    }
    public void setConfirmText(int color, int textSize) {
        mConfirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ZDimen.sp2px(textSize));
        mConfirmBtn.setTextColor(ZColor.byRes(color));
    }
    public TextView getTextConfirm() {
        return mConfirmBtn;
    }


    public void show(){
        if (mPWindow != null && !mPWindow.isShowing()) {
            mPWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM,0,0);
        }
    }
    public void dismiss() {
        if (mPWindow != null && mPWindow.isShowing()) {
            mPWindow.dismiss();
            // Nothing recreates the window after this, so later show calls do nothing.
            mPWindow = null;
        }
    }

}
