/*
 * Authenticates the user before the main screen opens, through one of two paths that end in the
 * same login request. The phone path checks the number, asks the server for an SMS code and runs a
 * 60-second countdown on the code button. The WeChat path sends an auth request through App.iwxapi
 * and waits for WXLoginReceiver to pick up the returned code from a broadcast. login builds a
 * GameLoginReq for either path. Its callback then stores the session, asks a WeChat user to bind a
 * phone, or reports failure. Buttons are disabled while a request is pending and are enabled again
 * by the callbacks and by onResume.
 */
package com.hx.minifun.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hx.minifun.App;
import com.hx.minifun.Constants;
import com.hx.minifun.R;
import com.hx.minifun.data.HttpUtil;
import com.hx.minifun.data.api.GameLoginReq;
import com.hx.minifun.data.api.GameLoginResp;
import com.hx.minifun.utils.WXUtil;
import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.data.api.BaseResp;
import com.qq.e.o.minigame.data.api.GameVerifyCodeReq;
import com.qq.e.o.minigame.dialog.BindPhoneDialog;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.ToastUtil;
import com.qq.e.o.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Locale;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Login screen with two routes: phone number plus SMS code, or a WeChat auth code that arrives
 * through WXLoginReceiver. On success it fills the HXGameSDK statics, saves the user id and
 * switches to MainActivity.
 */
public class LoginActivity extends SupportActivity {

    //微信登录广播action
    public static final String BROADCAST_ACTION_WX_LOGIN = "com.hx.minifun.LoginActivity.LocationBroadcast";
    //微信登录的key
    public static final String KEY_WX_LOGIN_CODE = "wx_login_state";

    private TextView tvTitle;

    private EditText etPhone;
    private EditText etVerify;
    private TextView tvGetCode;
    private CheckBox checkBox;
    private TextView tvAgreement;
    private TextView tvPrivacy;
    private TextView tvLogin;
    private ImageView ivWxLogin;

    /**
     * Created and registered in initData and unregistered in onDestroy; it stays null if
     * registration was never reached.
     */
    private WXLoginReceiver wxLoginReceiver;

    /**
     * Holds the countdown started by getVerifyCode. It is not cleared when the countdown ends on
     * its own, so the later null checks may find a finished timer; calling onFinish or cancel on
     * it again does nothing harmful.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // initViews must run first, because initData attaches listeners to the views it looks up.
        initViews();
        initData();
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.iv_search).setVisibility(View.GONE);

        etPhone = findViewById(R.id.et_phone);
        etVerify = findViewById(R.id.et_verify);
        tvGetCode = findViewById(R.id.tv_get_code);
        checkBox = findViewById(R.id.cb_box);
        tvAgreement = findViewById(R.id.tv_agreement);
        tvPrivacy = findViewById(R.id.tv_privacy);
        tvLogin = findViewById(R.id.tv_login);
        ivWxLogin = findViewById(R.id.iv_wx_login);
    }

    private void initData() {
        tvTitle.setText("用户登录");

        //注册广播接收
        registerReceiver();

        // The code button checks only the phone field. An empty field is reported before the
        // format check, so each case gets its own hint.
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(getEtPhone())) {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!Utils.isPhoneNumber(getEtPhone())) {
                    Toast.makeText(LoginActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    //发送验证码
                    getVerifyCode();
                }
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkBox.setChecked(isChecked);
            }
        });

        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击协议
                PrivacyActivity.actionStart(LoginActivity.this, PrivacyActivity.TYPE_AGREEMENT);
            }
        });

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击隐私政策
                PrivacyActivity.actionStart(LoginActivity.this, PrivacyActivity.TYPE_PRIVACY);
            }
        });

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: empty phone, phone format, empty code, then the
                // agreement box. The first failure shows a toast and nothing is sent.
                if (TextUtils.isEmpty(getEtPhone())) {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!Utils.isPhoneNumber(getEtPhone())) {
                    Toast.makeText(LoginActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(getEtVerify())) {
                    Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    //登录
                    if (!checkBox.isChecked()) {
                        Toast.makeText(LoginActivity.this, "请勾选同意以继续", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Calling onFinish by hand restores the code button's label and enables it
                    // before cancel stops further ticks, so a new code can be requested if this
                    // login fails.
                    if (countDownTimer != null) {
                        countDownTimer.onFinish();
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    // Stays disabled until login's callback, showBindPhoneDialog or onResume
                    // enables it again, which blocks duplicate submissions.
                    tvLogin.setEnabled(false);
                    // Type 1 sends the mobile number and SMS code. The empty string is never used,
                    // because the WeChat code field is only set for types 2 and 3.
                    login(1, "");

                }
            }
        });

        ivWxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to stop repeated auth requests. It comes back after a login callback, in
                // onResume when the user returns from WeChat, or at once when WeChat is missing.
                ivWxLogin.setEnabled(false);
                if (!WXUtil.isWXAvailable(LoginActivity.this)) {
                    ToastUtil.show(LoginActivity.this, "请先安装微信");
                    ivWxLogin.setEnabled(true);
                    return;
                }
                // No result comes back to this listener. The auth code is picked up by
                // WXLoginReceiver when a BROADCAST_ACTION_WX_LOGIN intent arrives.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_微信登录";
                App.iwxapi.sendReq(req);
            }
        });
    }


    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // Stays disabled for the whole request and, on success, for the full countdown; each
        // failure branch below enables it again.
        tvGetCode.setEnabled(false);

        GameVerifyCodeReq gameVerifyCodeReq = new GameVerifyCodeReq();
        gameVerifyCodeReq.setTerminalInfo(TInfoUtil.getTInfo(this));
        gameVerifyCodeReq.setMobile(getEtPhone());

        HttpUtils.sendGameVerifyCodeReq(gameVerifyCodeReq, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int commandId, String response) {
                // A zero error code means the SMS request was accepted. Any other code, or a
                // transport failure, makes the button usable again at once and shows the server or
                // exception message.
                BaseResp resp = JsonUtil.parseObject(response, BaseResp.class);
                if (resp.getErrorCode() == 0) {
                    // Counts down 60 s in 1 s steps, writing the whole seconds left into the
                    // button. For example, 45,300 ms remaining shows 45, because the division
                    // truncates.
                    countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tvGetCode.setText(String.format(Locale.getDefault(), "%d", (int) (millisUntilFinished / 1000)));
                        }

                        @Override
                        public void onFinish() {
                            // Runs when the countdown ends by itself and also when the login click
                            // calls it by hand.
                            tvGetCode.setEnabled(true);
                            tvGetCode.setText("获取验证码");
                        }
                    }.start();
                } else {
                    tvGetCode.setEnabled(true);
                    ToastUtil.show(LoginActivity.this, "获取验证码失败:" + resp.getErrorMessage());
                }
            }

            @Override
            public void onFailed(int commandId, Throwable e) {
                tvGetCode.setEnabled(true);
                ToastUtil.show(LoginActivity.this, "获取验证码失败:" + e.getMessage());
            }
        });

    }


    /**
     * 登录
     *
     * @param loginType 登录类型
     * @param code      微信登录code
     */
    private void login(int loginType, String code) {
        // The request always carries the current HXGameSDK.userId, whatever an earlier login left
        // there; a successful response replaces it.
        GameLoginReq gameLoginReq = new GameLoginReq();
        gameLoginReq.setTerminalInfo(TInfoUtil.getTInfo(this));
        gameLoginReq.setLoginType(loginType);
        gameLoginReq.setUserId(HXGameSDK.userId);

        //手机号登录
        if (loginType == 1 || loginType == 3) {
            gameLoginReq.setMobile(getEtPhone());
            gameLoginReq.setSmsCode(getEtVerify());
        }

        //微信登录
        if (loginType == 2 || loginType == 3) {
            gameLoginReq.setCode(code);
        }

        HttpUtil.sendGameLoginReq(gameLoginReq, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int commandId, String response) {
                GameLoginResp resp = JsonUtil.parseObject(response, GameLoginResp.class);
                // Error code 0 is success. Error code -1 leads to the phone-binding dialog with
                // the response's openId. Any other code is shown as a plain failure.
                if (resp.getErrorCode() == 0) {

                    // userId must be copied into HXGameSDK before the next step saves it.
                    HXGameSDK.phone = resp.getPhone();
                    HXGameSDK.userId = resp.getUserId();
                    HXGameSDK.goldNumber = resp.getGoldNumber();
                    HXGameSDK.status = resp.getStatus();
                    HXGameSDK.todayState = resp.getTodayState();

                    // Saves the new user id through Utils.setString under a fixed key.
                    Utils.setString(LoginActivity.this,
                            "aHhfZ2FtZV91c2VyX2lk", HXGameSDK.userId);
                    ToastUtil.show(LoginActivity.this, "登录成功");
                    // State 1 marks the user as logged in; MainActivity sends the user back here
                    // when the state reads 2.
                    Constants.setLoginState(1);
                    goMain();

                } else if (resp.getErrorCode() == -1) {
                    ToastUtil.show(LoginActivity.this, resp.getErrorMessage());
                    showBindPhoneDialog(resp.getOpenId());
                } else {
                    ToastUtil.show(LoginActivity.this, "登录失败:" + resp.getErrorMessage());
                }
                // Runs after every branch, so both buttons come back even when the bind dialog or
                // an error toast is shown.
                ivWxLogin.setEnabled(true);
                tvLogin.setEnabled(true);
            }

            @Override
            public void onFailed(int commandId, Throwable e) {
                ivWxLogin.setEnabled(true);
                tvLogin.setEnabled(true);
                ToastUtil.show(LoginActivity.this, "登录失败 :" + e.getMessage());
            }
        });
    }






    /**
     * Enables both buttons first, because the dialog takes over from the pending login. The dialog
     * is set to type 3 with the WeChat openId and made non-cancelable, so only its own callbacks
     * end it. A successful bind goes straight to MainActivity; a failed one leaves the user on
     * this screen.
     */
    private void showBindPhoneDialog(final String openId) {
        ivWxLogin.setEnabled(true);
        tvLogin.setEnabled(true);
        BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(LoginActivity.this, "使用微信登录前请先绑定手机", new BindPhoneDialog.BindPhoneCallback() {
            @Override
            public void onSuccess() {
                goMain();
            }

            @Override
            public void onFailed() {

            }
        });
        bindPhoneDialog.setLoginType(3);
        bindPhoneDialog.setOpenId(openId);
        bindPhoneDialog.setCancelable(false);
        bindPhoneDialog.show();
    }


    /**
     * Trimming means an input of only spaces counts as empty, and surrounding spaces never reach
     * the phone check or the server.
     */
    private String getEtPhone() {
        return etPhone.getText().toString().trim();
    }

    private String getEtVerify() {
        return etVerify.getText().toString().trim();
    }

    /**
     * Returning true consumes Back and Home key events, so this screen is not closed by them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so its ticks do not write to the views of a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Pairs with the registration made in initData, so the receiver is not leaked.
        unregisterReceiver();
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        // On API 33 and later the receiver is declared not exported, which limits delivery to
        // broadcasts from this app. Older releases have no such flag and use the two-argument
        // form.
        wxLoginReceiver = new WXLoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION_WX_LOGIN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wxLoginReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wxLoginReceiver, intentFilter);
        }
    }

    /**
     * 取消注册广播
     */
    public void unregisterReceiver() {
        // The null check covers an onDestroy that runs before registration. The one-argument call
        // resolves to the framework method, not to this overload.
        if (wxLoginReceiver != null)
            unregisterReceiver(wxLoginReceiver);
    }


    /**
     * 监听微信登录的code
     */
    private class WXLoginReceiver extends BroadcastReceiver {
        /**
         * Runs on the main thread for each matching broadcast and starts a type 2 login with the
         * delivered code; a missing extra gives a null code.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BROADCAST_ACTION_WX_LOGIN)) {
                String code = intent.getStringExtra(KEY_WX_LOGIN_CODE);
                ILog.e("微信登录成功:" + code);

                //微信登录
                login(2, code);
            }
        }
    }

    /**
     * Enables both buttons each time the screen comes back, which covers returning from WeChat or
     * the privacy pages without a login callback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ivWxLogin.setEnabled(true);
        tvLogin.setEnabled(true);
    }

    /**
     * Finishing removes the login screen from the back stack, so Back from MainActivity does not
     * return to it.
     */
    private void goMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
