/*
 * Hosts three tab fragments in one container and switches between them from a bottom bar of icon
 * and label pairs. All three are added at once as root fragments with only the first shown, so a
 * switch just toggles visibility. The selected index is saved across recreation, and the fragment
 * manager's existing fragments are looked up again instead of added twice. Selecting tab 1 or 2
 * while the login state reads 2 opens LoginActivity on top. The policy dialog appears until it is
 * accepted, and Back asks for confirmation before closing.
 */
package com.hx.minifun.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.minifun.Constants;
import com.hx.minifun.R;
import com.hx.minifun.ui.dialog.DialogPolicy;
import com.hx.minifun.ui.fragment.SettingsFragment;
import com.qq.e.o.minigame.activity.HXBaseActivity;
import com.qq.e.o.minigame.fragment.HXGameHomeFragment;
import com.qq.e.o.minigame.fragment.HXGameSignFragment;

import me.yokeyword.fragmentation.SupportFragment;

public class MainActivity extends HXBaseActivity {

    /**
     * Static, so the array outlives any single MainActivity; each onCreate refills all three slots
     * with new or restored fragments. Slots 0, 1 and 2 match the tab positions used by
     * changeFragment.
     */
    private static SupportFragment[] fragments = new SupportFragment[3];
    private static final String KEY_NOW_POSITION = "now_position";
    /**
     * Index of the tab currently shown, from 0 to 2; it is saved in onSaveInstanceState and read
     * back on recreation.
     */
    private int nowPosition = 0;

    private ImageView ivHome;
    private ImageView ivWelfare;
    private ImageView ivSettings;

    private TextView tvHome;
    private TextView tvWelfare;
    private TextView tvSettings;


    /**
     * Kept so showDialog can dismiss an earlier dialog before showing another, and so the listener
     * callbacks can dismiss this one.
     */
    private DialogPolicy dialogPolicy = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        LinearLayout llHome = findViewById(R.id.ll_home);
        LinearLayout llWelfare = findViewById(R.id.ll_welfare);
        LinearLayout llSettings = findViewById(R.id.ll_settings);

        ivHome = findViewById(R.id.iv_home);
        ivWelfare = findViewById(R.id.iv_welfare);
        ivSettings = findViewById(R.id.iv_settings);

        tvHome = findViewById(R.id.tv_home);
        tvWelfare = findViewById(R.id.tv_welfare);
        tvSettings = findViewById(R.id.tv_settings);


        if (savedInstanceState == null) {
            fragments[0] = HXGameHomeFragment.newInstance();
            fragments[1] = HXGameSignFragment.newInstance();
            fragments[2] = SettingsFragment.newInstance();

            // Adds all three fragments and shows index 0; the other two are added hidden.
            loadMultipleRootFragment(R.id.fl_container, 0,
                    fragments[0],
                    fragments[1],
                    fragments[2]
                    );
        } else {
            // 这里注意恢复子Fragment,防止出现重叠现象
            fragments[0] = findFragment(HXGameHomeFragment.class);
            fragments[1] = findFragment(HXGameSignFragment.class);
            fragments[2] = findFragment(SettingsFragment.class);
            // Restores the index of the tab that was shown, so the changeFragment(0) call below
            // knows which fragment to hide.
            nowPosition = savedInstanceState.getInt(KEY_NOW_POSITION);
        }

        // Has no effect at first creation because nowPosition starts at 0. On recreation it hides
        // the restored tab's fragment and shows home, with the icons to match.
        changeFragment(0);

        llHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(0);
            }
        });
        llWelfare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(1);
            }
        });
        llSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(2);
            }
        });

        // The dialog appears on every creation until onAgreed stores agreement; onCancel only
        // closes it and leaves the flag false.
        if (!Constants.getAgreed()) {
            showDialog();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_NOW_POSITION, nowPosition);
    }

    private void changeFragment(int position) {
        // Selecting the current tab does nothing. Otherwise the new index is stored, the icons are
        // updated, and the new fragment is shown while the old one is hidden. For example, going
        // from 2 to 1 sets nowPosition to 1, marks the middle icon selected, shows fragments[1]
        // and hides fragments[2].
        if (nowPosition != position) {
            int lastPosition = nowPosition;
            nowPosition = position;
            changeIconAndText(nowPosition);
            showHideFragment(fragments[nowPosition], fragments[lastPosition]);
        }
    }

    /**
     * Any position other than 0 and 1 is treated as the third tab. For positions 1 and 2, a login
     * state of 2 opens LoginActivity over this screen after the tab switch has already happened;
     * position 0 never checks the state.
     */
    private void changeIconAndText(int position) {
        if (position == 0) {
            ivHome.setImageResource(R.drawable.home_selected);
            tvHome.setTextColor(ContextCompat.getColor(this, R.color.hxg_color_1266fe));

            ivWelfare.setImageResource(R.drawable.welfare_normal);
            tvWelfare.setTextColor(ContextCompat.getColor(this, R.color.hxg_color_999));

            ivSettings.setImageResource(R.drawable.settings_normal);
            tvSettings.setTextColor(ContextCompat.getColor(this, R.color.hxg_color_999));
        } else if (1 == position) {
            ivHome.setImageResource(R.drawable.home_normal);
            tvHome.setTextColor(ContextCompat.getColor(this, R.color.hxg_color_999));

            ivWelfare.setImageResource(R.drawable.welfare_selected);
            tvWelfare.setTextColor(ContextCompat.getColor(this, R.color.hxg_color_1266fe));

            ivSettings.setImageResource(R.drawable.settings_normal);
            tvSettings.setTextColor(ContextCompat.getColor(this, R.color.hxg_color_999));

            if (Constants.getLoginState() == 2) {
                goLogin();
            }
        } else {
            ivHome.setImageResource(R.drawable.home_normal);
            tvHome.setTextColor(ContextCompat.getColor(this, R.color.hxg_color_999));

            ivWelfare.setImageResource(R.drawable.welfare_normal);
            tvWelfare.setTextColor(ContextCompat.getColor(this, R.color.hxg_color_999));

            ivSettings.setImageResource(R.drawable.settings_selected);
            tvSettings.setTextColor(ContextCompat.getColor(this, R.color.hxg_color_1266fe));

            if (Constants.getLoginState() == 2) {
                goLogin();
            }
        }
    }

    private void showDialog() {
        if (dialogPolicy != null) {
            dialogPolicy.dismiss();
            dialogPolicy = null;
        }
        // The policy and user links open PrivacyActivity without closing the dialog, so it is
        // still there when the user returns.
        dialogPolicy = new DialogPolicy(MainActivity.this, new DialogPolicy.OnPolicyListener() {
            @Override
            public void onPolicy() {
                PrivacyActivity.actionStart(MainActivity.this, PrivacyActivity.TYPE_PRIVACY);
            }

            @Override
            public void onUser() {
                PrivacyActivity.actionStart(MainActivity.this, PrivacyActivity.TYPE_AGREEMENT);
            }

            @Override
            public void onCancel() {
                dialogPolicy.dismiss();
            }

            @Override
            public void onAgreed() {
                dialogPolicy.dismiss();
                Constants.setAgreed(true);
            }
        });
        dialogPolicy.show();
    }

    /**
     * Public entry points that switch tabs through the same path as the bottom bar.
     */
    public void gotoHome() {
        changeFragment(0);
    }

    public void gotoWelfare() {
        changeFragment(1);
    }

    /**
     * Starts LoginActivity without finishing this activity, so MainActivity stays below it.
     */
    private void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressedSupport() {
        // Back opens a confirmation instead of closing. The negative button finishes the activity,
        // the positive one only dismisses, and the dialog is cancelable by touching outside it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("确定要退出么？");
        builder.setCancelable(true);
        builder.setNegativeButton("是的", (dialog, which) -> {
            finish();
        });
        builder.setPositiveButton("不", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }
}
