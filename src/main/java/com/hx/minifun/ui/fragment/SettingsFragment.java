/*
 * Builds the profile tab: it finds its views by resource name, links each entry row to a game or
 * app activity, and shows the user's name, phone-binding button and coin balance from static
 * fields on HXGameSDK. The profile labels are refilled by getPersonalData whenever the fragment
 * becomes visible and after a phone binding succeeds. The title bar turns from transparent to
 * solid once the page scrolls far enough. Destroying the fragment notifies the SDK's game-info
 * callback and destroys the SDK instance.
 */
package com.hx.minifun.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hx.minifun.R;
import com.hx.minifun.ui.activity.InviteActivity;
import com.hx.minifun.ui.activity.RecentActivity;
import com.hx.minifun.ui.activity.SettingsActivity;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.activity.HXGameChallengeActivity;
import com.qq.e.o.minigame.activity.HXGameLuckyActivity;
import com.qq.e.o.minigame.activity.HXGameMakeCoinActivity;
import com.qq.e.o.minigame.activity.HXGameRecordActivity;
import com.qq.e.o.minigame.activity.HXGameStoreActivity;
import com.qq.e.o.minigame.dialog.BindPhoneDialog;
import com.qq.e.o.minigame.fragment.BaseFragment;
import com.qq.e.o.minigame.views.HXScrollView;
import com.qq.e.o.utils.Utils;

import java.util.Locale;

/**
 * 设置
 *
 */
public class SettingsFragment extends BaseFragment {

    private TextView tvTitle;
    private HXScrollView scrollView;
    private FrameLayout flNull;
    private RelativeLayout rlTitleBar;
    /**
     * Set in onAttach; initViews, initData and every click listener use it for resource lookups
     * and intents, so they all depend on the fragment being attached first.
     */
    private Context context;

    private TextView tvCoinCount;
    private TextView tvUserName;
    private TextView tvBindingPhone;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected void initViews() {
        // Most views are found by looking up their id by name through Utils.getIdByName at runtime
        // rather than through the generated R.id constants.
        flNull = mView.findViewById(Utils.getIdByName(context, "fl_null"));
        rlTitleBar = mView.findViewById(Utils.getIdByName(context, "rl_title_bar"));
        scrollView = mView.findViewById(Utils.getIdByName(context, "scroll_view"));
        tvTitle = mView.findViewById(Utils.getIdByName(context, "tv_title"));
        mView.findViewById(R.id.iv_search).setVisibility(View.GONE);

        tvUserName = mView.findViewById(Utils.getIdByName(context, "tv_user_name"));
        tvCoinCount = mView.findViewById(Utils.getIdByName(context, "tv_coin_count"));
        tvBindingPhone = mView.findViewById(Utils.getIdByName(context, "tv_binding_phone"));
        // The bind-phone button opens a dialog that cannot be cancelled. On success the profile
        // labels are refilled from HXGameSDK, so the button and name follow the new binding state.
        // A failure leaves the screen unchanged.
        tvBindingPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BindPhoneDialog dialog = new BindPhoneDialog(_mActivity, "绑定手机能获得更好体验", new BindPhoneDialog.BindPhoneCallback() {
                    @Override
                    public void onSuccess() {
                        getPersonalData();
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                dialog.setLoginType(1);
                // The dialog cannot be dismissed with the back key or an outside tap, so the user
                // has to finish or leave through the dialog's own controls.
                dialog.setCancelable(false);
                dialog.show();
            }
        });
        mView.findViewById(Utils.getIdByName(context, "tv_make_coin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, HXGameMakeCoinActivity.class));
            }
        });
        mView.findViewById(Utils.getIdByName(context, "tv_store")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, HXGameStoreActivity.class));
            }
        });
        mView.findViewById(Utils.getIdByName(context, "tv_game_challenge")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, HXGameChallengeActivity.class));
            }
        });
        mView.findViewById(Utils.getIdByName(context, "tv_lucky")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, HXGameLuckyActivity.class));
            }
        });
        mView.findViewById(Utils.getIdByName(context, "fl_recent")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, RecentActivity.class));
            }
        });
        mView.findViewById(Utils.getIdByName(context, "fl_invite")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A status of 0 is the same case in which getPersonalData shows the bind button.
                // In that case the user gets the binding dialog instead of the invite screen, and
                // InviteActivity opens only when status is non-zero.
                if(HXGameSDK.status == 0){
                    BindPhoneDialog dialog = new BindPhoneDialog(_mActivity, "绑定手机能获得更好体验", new BindPhoneDialog.BindPhoneCallback() {
                        @Override
                        public void onSuccess() {
                            getPersonalData();
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                    dialog.setLoginType(1);
                    dialog.setCancelable(false);
                    dialog.show();
                }else {
                    startActivity(new Intent(context, InviteActivity.class));
                }
            }
        });
        mView.findViewById(Utils.getIdByName(context, "fl_record")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, HXGameRecordActivity.class));
            }
        });
        mView.findViewById(Utils.getIdByName(context, "fl_settings")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SettingsActivity.class));
            }
        });

    }

    @Override
    protected void initData() {
        tvTitle.setText("我的");
        scrollView.setOnScrollChanged(new HXScrollView.OnScrollChanged() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // The vertical offset t sets the bar's colour. For example, at t = 149 the
                // status-area spacer and the title bar stay transparent, and from t = 150 both get
                // the solid colour. Both views always change together, so they never show
                // different colours.
                if (t < 150) {
                    flNull.setBackgroundResource(Utils.getColorByName(context, "hxg_color_transparent"));
                    rlTitleBar.setBackgroundResource(Utils.getColorByName(context, "hxg_color_transparent"));
                } else {
                    flNull.setBackgroundResource(Utils.getColorByName(context, "hxg_color_1166ff"));
                    rlTitleBar.setBackgroundResource(Utils.getColorByName(context, "hxg_color_1166ff"));
                }
            }
        });
    }

    /**
     * When status is 0, the nickname is shown and the bind button stays visible. Otherwise the
     * button is hidden and the name label shows the phone number as returned by
     * Utils.hidePhoneNumber. In both cases the coin line is built from goldNumber, with a "金币："
     * prefix and Utils.formatDouble applied.
     */
    private void getPersonalData() {
        if (HXGameSDK.status == 0) {
            tvUserName.setText(HXGameSDK.nickName);
            tvBindingPhone.setVisibility(View.VISIBLE);
        } else {
            tvBindingPhone.setVisibility(View.GONE);
            tvUserName.setText(Utils.hidePhoneNumber(HXGameSDK.phone));
        }
        tvCoinCount.setText(String.format(Locale.getDefault(), "金币：%s", Utils.formatDouble(HXGameSDK.goldNumber)));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The labels are refilled every time the fragment becomes visible again, so HXGameSDK
        // values that changed while another activity was open are shown on return.
        getPersonalData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback is optional, so the close notification is sent only when one has been
        // registered.
        if (HXGameSDK.getGameInfoCallback() != null) {
            HXGameSDK.getGameInfoCallback().onGameListClose();
        }
        // Destroying this fragment also destroys the HXGameSDK instance, so SDK use after this
        // point depends on it being set up again.
        HXGameSDK.getInstance().destroy();
    }

}
