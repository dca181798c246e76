/*
 * Launch screen that asks for missing runtime permissions on Android 6.0 and later, then shows a
 * splash ad in the container and moves on to MainActivity. The no-ad, skip and time-over callbacks
 * all call next(). next() works with onPause and onResume through the mCanJump flag, so the jump
 * happens only while this screen is in the foreground.
 */
package com.hx.minifun.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hx.minifun.R;
import com.qq.e.o.ads.v2.ads.splash.SplashAD;
import com.qq.e.o.ads.v2.ads.splash.SplashADListener;
import com.qq.e.o.ads.v2.error.AdError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplashActivity extends AppCompatActivity implements SplashADListener {
  private static final String TAG = "SplashActivity";
  public boolean mCanJump = false;
  private FrameLayout  container;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    // When the launch intent has FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity finishes at once
    // without loading an ad.
    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      finish();
      return;
    }
    container = findViewById(R.id.splash_container);
    //Android 6.0及以上在开屏页面请求权限，之下直接拉取广告
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      checkAndRequestPermission();
    } else {
      fetchSplashAD(this, container, SplashActivity.this);
    }
  }

  private void checkAndRequestPermission() {
    List<String> lackedPermission = new ArrayList<String>();
    for (String permission : getNeedCheckPermissions()) {
      if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
        lackedPermission.add(permission);
      }
    }

    // 权限都已经有了，拉取广告
    if (lackedPermission.size() == 0) {
      fetchSplashAD(this, container,SplashActivity.this);
    } else { // 请求所缺少的权限，在onRequestPermissionsResult中拉取广告。
      String[] requestPermissions = new String[lackedPermission.size()];
      lackedPermission.toArray(requestPermissions);
      // Request code 1024 must match the check in onRequestPermissionsResult, which is where the
      // ad is fetched on this path.
      requestPermissions(requestPermissions, 1024);
    }
  }
  private void fetchSplashAD(Activity activity, ViewGroup container, SplashADListener listener) {
   // The SplashAD object is not stored; the ad reports back only through this activity's listener
   // callbacks.
   new SplashAD(activity,container,listener);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    //不检查授权结果，直接拉取广告
    if (requestCode == 1024) {
      fetchSplashAD(this, container, SplashActivity.this);
    }
  }

  /**
   * 无广告时记录错误信息并进入下一页。
   */
  @Override
  public void onNoAD(AdError adError) {
    Log.i(TAG, "onNoAD, eCode:" + adError.getErrorCode() + " msg:" + adError.getErrorMsg());
    next();
  }

  @Override
  public void onADPresent() {
    Log.i(TAG, "onADPresent");
  }

  @Override
  public void onADClicked() {
        Log.i(TAG, "onADClicked");

  }

  @Override
  public void onADSkip() {
    Log.i(TAG, "onADSkip");
    next();

  }

  @Override
  public void onADTimeOver() {
    Log.i(TAG, "onADTimeOver");
    next();
  }

  public List<String> getNeedCheckPermissions() {
    return Arrays.asList(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION);
  }

  /**
   * A call jumps only when the flag is already true; otherwise it just arms the flag. Trace:
   * onResume sets it true, so the ad ending calls next() and opens MainActivity. If the user
   * leaves after clicking the ad, onPause clears it and the ad's end only sets it true. The next
   * onResume then calls next() to make the jump.
   */
  public void next() {
    if (this.mCanJump) {
      startActivity(new Intent(this, MainActivity.class));
      finish();
    }
    this.mCanJump = true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (this.mCanJump) {
      next();
    }
    this.mCanJump = true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    this.mCanJump = false;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true consumes these keys, so the back key cannot leave the splash screen before
    // next() runs.
    if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
