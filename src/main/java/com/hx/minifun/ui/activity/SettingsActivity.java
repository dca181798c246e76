/*
 * Settings screen that shows the cache size, app version and a contact line. It wires rows for
 * clearing the cache, opening the agreement and privacy pages through PrivacyActivity, and logging
 * out. initViews both looks up views and attaches most click handlers, so it must run before
 * initData, which fills the title, version and contact texts from fields set there. The logout row
 * is shown only when HXGameSDK.status is nonzero.
 */
package com.hx.minifun.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.minifun.Constants;
import com.hx.minifun.R;
import com.hx.minifun.utils.CleanDataUtil;
import com.qq.e.o.minigame.HXActivityManager;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.activity.HXBaseActivity;
import com.qq.e.o.utils.ToastUtil;

public class SettingsActivity extends HXBaseActivity  {
    private TextView   tvTitle;
    private ImageView  ivReturn;
    private TextView   tvVersion;
    private TextView   tvContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //全屏布局，状态栏黑色文字
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initViews();
        initData();
        initListener();
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        ivReturn = findViewById(R.id.iv_return);
        // Kept as a local rather than a field; the clean-cache listener below captures it to
        // overwrite the size text.
        TextView tvCache = findViewById(R.id.tv_cache);
        tvCache.setText(CleanDataUtil.getTotalCacheSize(this));
        tvVersion = findViewById(R.id.tv_version);
        tvContact = findViewById(R.id.tv_contact);
        TextView tvLogout = findViewById(R.id.tv_logout);
        if (HXGameSDK.status == 0){ //状态为0时隐藏退出登录功能
            tvLogout.setVisibility(View.GONE);
        }else {
            tvLogout.setVisibility(View.VISIBLE);
        }

        //清除缓存
        findViewById(R.id.fl_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanDataUtil.clearAllCache(SettingsActivity.this);
                // The label is set to a fixed zero value instead of asking CleanDataUtil for the
                // size again after clearing.
                tvCache.setText("0.0K");

                ToastUtil.show(SettingsActivity.this, "缓存清理完成");
            }
        });
        //服务协议
        findViewById(R.id.fl_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyActivity.actionStart(SettingsActivity.this, PrivacyActivity.TYPE_AGREEMENT);
            }
        });
        //隐私政策
        findViewById(R.id.fl_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyActivity.actionStart(SettingsActivity.this, PrivacyActivity.TYPE_PRIVACY);
            }
        });
        //退出登录
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login state is stored as 2 first, then every activity tracked by
                // HXActivityManager is finished, and only then LoginActivity is started, so the
                // login page opens after the earlier screens are closed.
                Constants.setLoginState(2);
                HXActivityManager.getInstance().finishAllActivity();
                startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
            }
        });
    }

    private void initData() {
        tvTitle.setText("系统设置");
        tvVersion.setText(getLocalVersionName());
        tvContact.setText("QQ:123456789");
    }

    /**
     * Builds the version label by prefixing the package's versionName with "V.", so versionName
     * 1.2.0 gives "V.1.2.0". If the package lookup throws NameNotFoundException, the stack trace
     * is printed and just "V." is returned.
     */
    public String getLocalVersionName() {
        //获取包管理器
        PackageManager pm = this.getApplicationContext().getPackageManager();
        //获取包信息
        String version = "";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), 0);//0代表获取基本信息
            version = packageInfo.versionName;//获取版本号名称
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "V." + version;
    }
    private void initListener() {
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
