/*
 * Shows a modal dialog for checking whether a person already exists as staff, before going on to
 * the add-person screen. The user enters either an ID card number (type 1, up to 18 characters) or
 * a former staff code (type 2, up to 100 characters), and taps tvType to switch between them. The
 * shared type field decides how the text watcher, the next button and the server callback behave.
 * In type 1 the watcher checks the input as it is typed. The next button checks it again, then
 * calls verifyIdentity, which asks the server and either shows a toast or routes onward, and
 * dismisses in both cases.
 */
package com.android.develop.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.develop.R;
import com.android.develop.base.NoDoubleClick;
import com.android.develop.bean.PersonDetailInfo;
import com.android.develop.http.HttpUtils;
import com.android.develop.http.MyStringCallBack;
import com.android.develop.router.Router;
import com.android.develop.utils.IDCardUtils;
import com.android.zjctools.utils.ZColor;
import com.android.zjctools.utils.ZDimen;
import com.android.zjctools.utils.ZToast;

public class ZPIDDialog {

    private Context mContext;
    private View view;

    private Dialog dialog;
    private ImageView ivClose;
    TextView tvType;
    TextView errorText;
    View errorLine;
    EditText evInput;
    TextView tvNext;
    int type;



    /**
     * Starts in ID card mode, and builds the Dialog at once so that setters such as
     * setTouchOutside can be called before show.
     */
    public ZPIDDialog(Context context) {
        mContext = context;
        type = 1;
        view = LayoutInflater.from(context).inflate(R.layout.widget_add_person_idcard, null);
        initDialog();
    }

    private void initDialog() {
        ivClose = view.findViewById(com.android.ford.R.id.ivClose);
        tvType = view.findViewById(com.android.ford.R.id.tvType);
        errorText = view.findViewById(R.id.errorText);
        errorLine = view.findViewById(R.id.errorLine);
        evInput = view.findViewById(com.android.ford.R.id.evInput);
        tvNext = view.findViewById(com.android.ford.R.id.tvNext);
        // initDialog is only called from the constructor, so dialog is still null here and this
        // branch always creates it.
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.ZDialogStyle);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
        }

        if (ivClose != null) {
            ivClose.setOnClickListener(v -> {
                dialog.dismiss();
            });
        }

        // The 18-character limit matches the type 1 starting mode; the tvType handler swaps this
        // filter whenever the mode changes.
        evInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        evInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In ID mode, any length other than 18 is flagged before the IDCardUtils check
                // runs; for example, 17 digits shows the error and turns the line red. In staff
                // code mode the error is always cleared.
                if(type == 1) {
                    if (s.toString().length() != 18) {
                        errorLine.setBackgroundColor(ZColor.byRes(R.color.red_54));
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText("请输入正确的身份证号");
                    } else {
                        if (IDCardUtils.isIDCard(s.toString().trim())) {
                            errorText.setVisibility(View.GONE);
                            errorLine.setBackgroundColor(ZColor.byRes(R.color.app_divide));
                        } else {
                            errorText.setVisibility(View.VISIBLE);
                            errorLine.setBackgroundColor(ZColor.byRes(R.color.red_54));
                            errorText.setText("请输入正确的身份证号");

                        }
                    }
                }else {
                    errorText.setVisibility(View.GONE);
                    errorLine.setBackgroundColor(ZColor.byRes(R.color.app_divide));
                }
            }
        });

        tvType.setOnClickListener(new NoDoubleClick() {
            @Override
            public void myOnSingleClick(View v) {
                // Each switch sets the new length filter and clears the input. Clearing fires
                // afterTextChanged: going to mode 2, type is already 2, and going back, type is
                // still 2, so in both cases the watcher hides any earlier error.
                if(type == 1) {

                    evInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                    tvType.setText("原员工号码");
                    type = 2;
                    evInput.setText("");
                }else {
                    evInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                    evInput.setText("");
                    tvType.setText("身份证号码");
                    type = 1;
                }
            }
        });

        tvNext.setOnClickListener(view -> {
            // An empty field shows a prompt that fits the current mode. Only ID mode then runs the
            // IDCardUtils check on the untrimmed text; staff codes go straight to the server.
            if(TextUtils.isEmpty(evInput.getText().toString())){
                if(type == 1){
                    ZToast.create().showNormal("请输入身份证号码");
                }else {
                    ZToast.create().showNormal("请输入原员工号码");
                }
                return;
            }
            if(type == 1) {
                if (!IDCardUtils.isIDCard(evInput.getText().toString())) {
                    ZToast.create().showNormal("请输入正确的身份证号码");
                    return;
                }
            }
            // The mode picks which parameter name is sent with the typed value.
            verifyIdentity(type == 1 ? "IdCard" : "EmpCode");

        });

    }



    /**
     * @param enable 设置触摸dialog外围是否可以关闭dialog
     */
    public void setTouchOutside(boolean enable) {
        dialog.setCanceledOnTouchOutside(enable);
    }




    /**
     * Sends the typed text to the StaffInfoIsExist endpoint under the parameter name tye, then
     * handles the parsed PersonDetailInfo in onSuccess.
     */
    private void verifyIdentity(String tye) {
            HttpUtils.getInstance().getOneParam(mContext, "api/AppStaffInfo/StaffInfoIsExist",
                    tye,
                    evInput.getText().toString()
                    , new MyStringCallBack<PersonDetailInfo>(mContext) {

                        @Override
                        protected void onSuccess(PersonDetailInfo result) {
                            // A result counts as an existing staff member when EMP_CODE is
                            // non-empty and EMP_STATUS is empty or not "3". For example, EMP_CODE
                            // "A1" with status "3" skips the toast and routes to add-person.
                            if (result != null
                                    && !TextUtils.isEmpty(result.EMP_CODE)
                                    && (TextUtils.isEmpty(result.EMP_STATUS) || !result.EMP_STATUS.equals("3"))
                            ) {
                                ZToast.create().showNormal("该员工已存在");

                            } else {
                                // In ID mode the typed number is copied into the result so the
                                // next screen receives it. A null result is passed to Router
                                // unchanged.
                                if(type == 1 && result != null){
                                    result.IDCARD = evInput.getText().toString();
                                }
                                Router.goAddPerson(mContext, result);

                            }
                            // Dismisses after either outcome, so the dialog never stays open after
                            // a successful response.
                            ZPIDDialog.this.dismiss();
                        }

                    });
    }

    public int getType(){
        return type;
    }
    /**
     * Returns an empty string instead of null when the field has no Editable.
     */
    public String getNo(){
        if(evInput.getText() == null){
            return "";
        }
        return evInput.getText().toString();

    }
    /**
     * 显示dialog
     */
    public void show() {
        if (null != dialog) {
            if (!dialog.isShowing()) {
                dialog.show();
                // The window size is set after show(). Its width is 6/7 of the screen, using
                // integer division; for example, 1080 * 6 / 7 = 925 px. The height wraps the
                // content.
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
        // The null and isShowing checks make dismiss a no-op when the dialog is already hidden.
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
     * @return true if the dialog is showing, else false
     */
    public boolean isShowing() {
        // Reports false when no dialog was built, rather than throwing.
        if (dialog != null)
            return dialog.isShowing();
        else return false;
    }

}
