/*
 * Runs the face liveness capture screen and decides what to do with the captured image from the
 * integer "type" extra of the launching intent, which defaults to Constants.TYPE_FACE_REGISTER
 * when absent. After the parent reports a successful completion, the image string is stored in
 * IntentUtils and then either opens a success screen, is uploaded as the user's face, or is sent
 * for a clock-in check. A detection timeout instead pauses capture behind a non-cancelable dialog
 * whose two buttons resume capture or close the screen. The isCanBack flag, set once in initUI,
 * governs both the back key and the dialog's back button.
 */
package com.android.develop.ui.face;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import com.android.develop.app.MyApp;
import com.android.develop.bean.UserInfo;
import com.android.develop.callBack.CommonCallBack;
import com.android.develop.common.SPManager;
import com.android.develop.http.HttpUtils;
import com.android.develop.http.MyStringCallBack;
import com.android.develop.router.Router;
import com.android.develop.ui.widget.dialog.TimeoutDialog;
import com.android.develop.utils.FaceVerifyUtils;
import com.android.zjctools.utils.ZToast;
import com.android.zjctools.widget.dialog.ZPDialog;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.utils.IntentUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.HashMap;
import java.util.Map;
import com.android.develop.common.Constants;

public class FaceLivenessExpActivity extends FaceLivenessActivity implements TimeoutDialog.OnTimeoutDialogClickListener {
    /**
     * Created fresh on each timeout; onRecollect and onReturn dismiss whichever one is current.
     */
    private TimeoutDialog mTimeoutDialog;
    /**
     * Starts true and is cleared only in initUI for type 0, so that type cannot leave through the
     * back key, the title bar back image or the timeout dialog's back button.
     */
    boolean isCanBack = true;

    @Override
    protected void initUI() {
        super.initUI();
        // Type 0 is compared as a literal here and in onLivenessCompletion; a missing extra falls
        // back to TYPE_FACE_REGISTER, so it enters this branch only if that constant is 0.
        if (getIntent().getIntExtra("type", Constants.TYPE_FACE_REGISTER) == 0) {
            isCanBack = false;
            getImageBack().setVisibility(View.GONE);
            getCenterTitleView().setText("请在此页面完成系统头像采集");
        }
    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap,
                                     int currentLivenessCount) {
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, currentLivenessCount);
        // mIsCompletion and mBmpStr come from the parent class and are read after super has
        // handled the result; the register type is tested first, then 0, then clock-in, so an
        // unmatched type only stores the bitmap.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            IntentUtils.getInstance().setBitmap(mBmpStr);
            if (getIntent().getIntExtra("type", Constants.TYPE_FACE_REGISTER) == Constants.TYPE_FACE_REGISTER) {
                Log.e("zjun", "注册");
                Intent it = new Intent(mActivity, CollectionSuccessActivity.class);
                it.putExtra("destroyType", "FaceLivenessExpActivity");
                startActivity(it);
                // The observer is added after the success screen starts and closes this screen
                // when a value is delivered under that event key; the observation is bound to this
                // activity's lifecycle.
                addFinishListener();
            } else if (getIntent().getIntExtra("type", Constants.TYPE_FACE_REGISTER) == 0) {
                submitUerFace(mBmpStr);
            } else if (getIntent().getIntExtra("type", Constants.TYPE_FACE_REGISTER) == Constants.TYPE_FACE_CLOCK) {
                Log.e("zjun", "打卡");
                clockIn(mBmpStr);
            }
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            // 显示提示超时弹框
            if (mViewBg != null) {
                mViewBg.setVisibility(View.VISIBLE);
            }
            showMessageDialog();
        }
    }

    private void addFinishListener() {
        LiveEventBus.get("event_close_facelivenessexp", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                finish();
            }
        });
    }

    private void clockIn(String mBmpStr) {
        // The id, latitude and longitude come from the intent, with missing coordinates becoming
        // 0.0. The callback sets RESULT_OK and closes the screen whether or not verification
        // succeeded, so only a true value shows the success toast and the result code does not
        // tell the outcome.
        FaceVerifyUtils.INSTANCE.verifyFace(mActivity, mBmpStr, 4, getIntent().getStringExtra("id"),
                getIntent().getDoubleExtra("lat", 0.0), getIntent().getDoubleExtra("lon", 0.0), new CommonCallBack<Boolean>() {
                    @Override
                    public void callBack(Boolean aBoolean) {
                        if (aBoolean) {
                            ZToast.create().showNormal("打卡成功");
                        }
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                });
    }

    private void submitUerFace(String mBmpStr) {
        // The upload depends on the temporary user held on the application object; without it the
        // screen closes and nothing is sent.
        UserInfo userInfo = MyApp.getInstance().tempUser;
        if (userInfo == null) {
            finish();
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The captured image string is the only parameter sent.
        params.put("Image", mBmpStr);
        HttpUtils.getInstance().postMap(mActivity, "api/AppFace/UploadFace", params, new MyStringCallBack(this, true) {
            @Override
            protected void onSuccess(Object result) {
                ZToast.create().showNormal("已完成头像采集");
                // The flag is cleared on the shared user object, so later reads of tempUser see
                // the face as collected.
                userInfo.IsNeedBdFace = false;
                // The approval notice wins when the extra is absent, since its default is true;
                // the early return leaves closing to the dialog's dismiss listener, so the screen
                // does not finish before the notice is closed.
                if (getIntent().getBooleanExtra("isNeedApproveauth", true)) {
                    showApproveDialog();
                    return;
                } else if (userInfo.isNeedBindCard) {
                    Router.goBindBankCard(mActivity);
                } else {
                    // Without approval or card binding, the finish-sign event is posted and the
                    // user is saved as the signed-in user before the main screen opens.
                    LiveEventBus.get("event_finish_sign", Boolean.class).post(true);
                    SPManager.getInstance().setSignUser(userInfo);
                    Router.goMain(mActivity);
                }
                finish();
            }

            @Override
            public void onError() {
                super.onError();
                // 重新开始采集
                FaceLivenessExpActivity.this.onPause();
                FaceLivenessExpActivity.this.onResume();
            }
        });
    }

    private void showApproveDialog() {
        ZPDialog dialog = new ZPDialog(mActivity, ZPDialog.Type.ALERT);
        dialog.setTitle("审核提示");
        dialog.setMessage("申请成功，管理员将在一个\n工作日内尽快为您审核");
        dialog.show();
        dialog.setTouchOutside(false);
        // Confirm or back closes the notice, and the screen closes with it.
        dialog.setOnDimissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
    }

    /**
     * 展示提示异常弹框
     */
    private void showMessageDialog() {
        mTimeoutDialog = new TimeoutDialog(this);
        // With back disabled, only the recollect path remains in the dialog.
        if (!isCanBack) {
            mTimeoutDialog.hideBackView();
        }
        mTimeoutDialog.setDialogListener(this);
        mTimeoutDialog.setCanceledOnTouchOutside(false);
        // Non-cancelable, so the dialog closes only through onRecollect or onReturn.
        mTimeoutDialog.setCancelable(false);
        mTimeoutDialog.show();
        // Pauses capture while the dialog is up; onRecollect undoes this with onResume.
        FaceLivenessExpActivity.this.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRecollect() {
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
        if (mViewBg != null) {
            // Hides the background that the timeout branch made visible.
            mViewBg.setVisibility(View.GONE);
        }
        // 重新采集
        FaceLivenessExpActivity.this.onResume();
    }

    @Override
    public void onReturn() {
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // When false, the back key is ignored entirely.
        if (isCanBack) {
            super.onBackPressed();
        }
    }
}
