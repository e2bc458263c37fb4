/*
 * Shows a dialog that offers two authentication routes: tapping aliAuthTv or passportAuthRv. The
 * dialog itself is built in the constructor. The two click handlers are only attached when
 * setAliAuthClick or setPassportClick is called, so a choice does nothing until its setter has
 * run. Each attached handler dismisses the dialog, opens its screen through Router, and then
 * passes the tap on to the caller's listener.
 */
package com.android.develop.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.develop.R;
import com.android.develop.router.Router;
import com.android.zjctools.utils.ZDimen;

public class ZSelectAuthDialog {
    private Context mContext;
    private View view;
    
    private Dialog dialog;
    TextView aliAuthTv;
    RelativeLayout passportAuthRv;
    
    public ZSelectAuthDialog(Context context) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_select_auth, null);
        initDialog();
    }

    /**
     * The views are looked up before the Dialog is created. Because initDialog only runs from the
     * constructor, the null check always creates the dialog.
     */
    private void initDialog() {
        aliAuthTv = view.findViewById(R.id.aliAuthTv);
        passportAuthRv = view.findViewById(R.id.passportAuthRv);
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.ZDialogStyle);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * The order is dismiss, then go to the auth tip screen, then call the caller's listener with
     * the tapped view. The listener is called with no null check, so it must not be null.
     */
    public void setAliAuthClick(View.OnClickListener listener) {
        aliAuthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                Router.goAuthTip(mContext);
                listener.onClick(view);
            }
        });
    }


    /**
     * Works the same way as setAliAuthClick, but opens the passport binding screen with argument
     * 0.
     */
    public void setPassportClick(View.OnClickListener listener) {
        passportAuthRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                Router.goBindPassport(mContext, 0);
                listener.onClick(view);
            }
        });
    }
    
    /**
     * @param enable 设置触摸dialog外围是否可以关闭dialog
     */
    public void setTouchOutside(boolean enable) {
        dialog.setCanceledOnTouchOutside(enable);
    }

    
    /**
     * 显示dialog
     */
    public void show() {
        if (null != dialog) {
            if (!dialog.isShowing()) {
                 dialog.show();
                 // The width is applied after show(), at 6/7 of the screen width with integer
                 // division; for example, 720 * 6 / 7 = 617 px.
                 WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                 params.width = ZDimen.getScreenWidth() * 6 / 7;
                 params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                 dialog.getWindow().setAttributes(params);
            }
        }
    }

    /**
     * 销毁dialog
     */
    public void dismiss() {
        // Only dismisses when the dialog is showing, so repeated calls, including the one inside
        // each click handler, do nothing extra.
        if (null != dialog) {
            if (dialog.isShowing()) {
                 dialog.dismiss();
            }
        }
    }


    /**
     * 销毁Dialog 监听
     */
    public void setOnDimissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    /**
     * dialog按键点击事件监听
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
    }


    /**
     * 判断dialog是否正在显示
     *
     * @return true   if the dialog is showing, else false
     */
    public boolean isShowing() {
        // Returns false instead of throwing if the dialog was never created.
        if (dialog != null)
            return dialog.isShowing();
        else return false;
    }
    
}
