/*
 * Shows a dialog where the user enters a phone number, asks for an SMS verification code, and then
 * binds the phone by sending a login request that carries the number, the code and the current
 * login type. The code button checks the number, sends the code request and, if it succeeds, runs
 * a 60-second countdown on the button. dismiss cancels that countdown and restores the button. The
 * start button sends the bind request and then dismisses the dialog. The response handler updates
 * the static HXGameSDK fields, saves the user id in a preference and reports to the
 * BindPhoneCallback. setLoginType and setOpenId have to be called before the start button is
 * pressed, because the request reads them at that point.
 */
package com.qq.e.o.minigame.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hx.minifun.Constants;
import com.hx.minifun.data.HttpUtil;
import com.hx.minifun.data.api.GameLoginReq;
import com.hx.minifun.data.api.GameLoginResp;
import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.data.api.BaseResp;
import com.qq.e.o.minigame.data.api.GameVerifyCodeReq;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.ToastUtil;
import com.qq.e.o.utils.Utils;

import java.util.Locale;

public class BindPhoneDialog extends HXBaseDialog {

    private TextView tvSubTitle;
    /**
     * Shown under the title only when it is not empty. It must not be null, because initCenterView
     * calls isEmpty on it.
     */
    private String subTitle;

    private EditText etPhone,etCode;
    private TextView tvGetCode;
    /**
     * Set only after a successful code request. dismiss cancels it, runs its onFinish so the
     * button is restored, and clears it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Sent as the request's login type. The value 3 also makes the request carry openId.
     */
    private int loginType;
    private String openId;

    private BindPhoneCallback bindPhoneCallback;

    public BindPhoneDialog(Context context, String subTitle, BindPhoneCallback bindPhoneCallback){
        super(context);
        this.subTitle=subTitle;
        this.bindPhoneCallback=bindPhoneCallback;
    }

    @Override
    public void onStartClicked() {
        // The bind request reads the phone and code fields before dismiss runs, so the order of
        // these calls matters.
        super.onStartClicked();
        bindingPhone();
        dismiss();
    }

    @Override
    public void onCloseClicked() {
        super.onCloseClicked();
        dismiss();
    }

    @Override
    protected View getCenterView() {
        return getLayoutInflater().inflate(Utils.getLayoutByName(context,"hxg_dialog_bind_phone"),null);
    }

    @Override
    protected void initCenterView(View view) {
        tvSubTitle=view.findViewById(Utils.getIdByName(context,"tv_subtitle"));
        etPhone = view.findViewById(Utils.getIdByName(context,"et_phone"));
        etCode=view.findViewById(Utils.getIdByName(context,"et_code"));
        tvGetCode=view.findViewById(Utils.getIdByName(context,"tv_get_code"));
        // An empty subtitle leaves the layout's own text in place.
        if (!subTitle.isEmpty()){
            tvSubTitle.setText(subTitle);
        }
        tvGetCode.setEnabled(true);
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number and a malformed one get different messages. Only a number that
                // passes Utils.isPhoneNumber reaches getVerifyCode.
                if (TextUtils.isEmpty(getEtPhone())) {
                    Toast.makeText(getContext(),"请输入手机号",Toast.LENGTH_SHORT).show();
                    return;
                } else if (!Utils.isPhoneNumber(getEtPhone())) {
                    Toast.makeText(getContext(),"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
                    return;
                }
                getVerifyCode();
            }
        });
    }

    private String getEtPhone(){
        return this.etPhone.getText().toString();
    }

    private String getEtCode(){
        return this.etCode.getText().toString();
    }

    /**
     * Stores the listener in the clickListener field inherited from HXBaseDialog and returns this,
     * so setters can be chained.
     */
    public BindPhoneDialog setOnDialogClickListener(OnDialogClickListener clickListener){
        this.clickListener=clickListener;
        return this;
    }

    @Override
    protected int getBtnMarginTop() {
        return 36;
    }

    @Override
    protected int getBtnMarginBottom() {
        return 36;
    }

    @Override
    protected int getBtnMarginStart() {
        return 36;
    }

    @Override
    protected int getBtnMarginEnd() {
        return 36;
    }

    @Override
    protected String getTextTitle() {
        return"绑定手机号";
    }

    @Override
    protected String getTextBottom() {
        return "";
    }

    @Override
    protected int getTextBottomColor() {
        return -1;
    }

    @Override
    protected String getTextStart() {
        return "立即绑定";
    }


    public BindPhoneDialog setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    public BindPhoneDialog setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Android's CountDownTimer.cancel does not call onFinish, so onFinish is called by hand
        // here to re-enable the code button and reset its label.
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer.onFinish();
            countDownTimer=null;
        }

    }

    private void getVerifyCode() {
        // The button is disabled before the request so repeated taps cannot send more requests
        // while one is pending. Each failure path turns it back on. The number is sent trimmed.
        tvGetCode.setEnabled(false);
        GameVerifyCodeReq gameVerifyCodeReq = new GameVerifyCodeReq();
        gameVerifyCodeReq.setTerminalInfo(TInfoUtil.getTInfo(getContext()));
        gameVerifyCodeReq.setMobile(getEtPhone().trim());

        HttpUtils.sendGameVerifyCodeReq(gameVerifyCodeReq, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int code, final String body) {
                BaseResp resp = JsonUtil.parseObject(body, BaseResp.class);
                if (resp.getErrorCode() == 0) {
                    // 60 000 ms in total with a tick every 1 000 ms. Each tick shows the whole
                    // seconds left, so 45 500 ms left shows "45". onFinish re-enables the button
                    // with its original label.
                    countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tvGetCode.setText(String.format(Locale.getDefault(),"%d",(int)(millisUntilFinished / 1000)));
                        }

                        @Override
                        public void onFinish() {
                            tvGetCode.setEnabled(true);
                            tvGetCode.setText("获取验证码");
                        }
                    }.start();
                } else {
                    tvGetCode.setEnabled(true);
                    ToastUtil.show(getContext(), "获取验证码失败:" + resp.getErrorMessage());
                }
            }

            @Override
            public void onFailed(int code, Throwable ex) {
                tvGetCode.setEnabled(true);
                ToastUtil.show(getContext(), "获取验证码失败:" + ex.getMessage());
            }
        });
    }

    /**
     * The request sends the in-memory HXGameSDK.userId. The phone and code are sent untrimmed,
     * unlike in the code request.
     */
    private void bindingPhone(){
        GameLoginReq gameLoginReq = new GameLoginReq();
        gameLoginReq.setTerminalInfo(TInfoUtil.getTInfo(context));
        gameLoginReq.setLoginType(loginType);
        gameLoginReq.setUserId(HXGameSDK.userId);
        gameLoginReq.setMobile(getEtPhone());
        gameLoginReq.setSmsCode(getEtCode());
        // Only login type 3 attaches openId, which goes in the request's code field.
        if (loginType == 3){
            gameLoginReq.setCode(openId);
        }
        HttpUtil.sendGameLoginReq(gameLoginReq, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int code, String body) {
                GameLoginResp gameLoginResp = JsonUtil.parseObject(body, GameLoginResp.class);
                // On error code 0, the response replaces the static phone, user id, gold count,
                // status and today state. The user id is then stored under the preference key that
                // the exchange dialogs read, and the login state is set to 1 before onSuccess
                // runs.
                if (gameLoginResp.getErrorCode() == 0) {
                    HXGameSDK.phone=gameLoginResp.getPhone();
                    HXGameSDK.userId = gameLoginResp.getUserId();

                    HXGameSDK.goldNumber = gameLoginResp.getGoldNumber();
                    HXGameSDK.userId = gameLoginResp.getUserId();
                    HXGameSDK.status = gameLoginResp.getStatus();
                    HXGameSDK.todayState = gameLoginResp.getTodayState();

                    Utils.setString(context, "aHhfZ2FtZV91c2VyX2lk", HXGameSDK.userId);
                    ToastUtil.show(context, "登录成功");
                    Constants.setLoginState(1);
                    if (bindPhoneCallback != null){
                        bindPhoneCallback.onSuccess();
                    }
                } else {
                    // A server error and a transport failure both end in onFailed, so the callback
                    // cannot tell the two apart.
                    ToastUtil.show(context, "登录失败:" + gameLoginResp.getErrorMessage());
                    if (bindPhoneCallback != null){
                        bindPhoneCallback.onFailed();
                    }
                }
            }

            @Override
            public void onFailed(int code, Throwable ex) {
                ToastUtil.show(context, "登录失败 :" + ex.getMessage());

                if (bindPhoneCallback != null){
                    bindPhoneCallback.onFailed();
                }
            }
        });
    }

    /**
     * Receives the result of the bind request: onSuccess for error code 0, and onFailed otherwise.
     * It is called only when a callback was passed in.
     */
    public interface BindPhoneCallback{
        void onSuccess();
        void onFailed();
    }
}
