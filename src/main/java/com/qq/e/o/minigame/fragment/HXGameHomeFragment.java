/*
 * Game home screen. initData sets the title, the pull-to-refresh listener and a three-image
 * auto-play banner, then initGameList asks HXGameSDK to load the game list and reads its homeList
 * field on success. With two or more sections, an empty style-6 ad section goes after each section
 * but the first, the list is handed to a new HomeAdapter, and native ads are loaded and attached
 * by slot number. Coin, challenge, lucky draw and banner entries send the user to LoginActivity
 * when Constants.getLoginState() returns 2, and onDestroy destroys the list ads and the SDK
 * instance.
 */
package com.qq.e.o.minigame.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hx.minifun.Constants;
import com.hx.minifun.R;
import com.hx.minifun.ui.activity.InviteActivity;
import com.hx.minifun.ui.activity.LoginActivity;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;
import com.qq.e.o.HXADConfig;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialAD;
import com.qq.e.o.ads.v2.ads.video.FullscreenVideoAD;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.activity.HXGameChallengeActivity;
import com.qq.e.o.minigame.activity.HXGameLuckyActivity;
import com.qq.e.o.minigame.activity.HXGameMakeCoinActivity;
import com.qq.e.o.minigame.activity.HXGameNewActivity;
import com.qq.e.o.minigame.activity.HXGameSearchActivity;
import com.qq.e.o.minigame.adapter.HomeAdapter;
import com.qq.e.o.minigame.data.model.Hxms;
import com.qq.e.o.minigame.interfaces.GameInitCallback;
import com.qq.e.o.minigame.interfaces.GameNativeAdCompleteCallback;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 首页
 */
public class HXGameHomeFragment extends BaseFragment {

    private RecyclerView rvHome;
    private LinearLayout llLoading;
    private RelativeLayout rlError;
    private TextView tvTitle;
    private Banner banner;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Replaced on each successful non-empty load; native ad callbacks write into whichever adapter
     * is current when they complete.
     */
    private HomeAdapter homeAdapter;
    /**
     * Held so that a reload or onDestroy can destroy the ad before it is dropped.
     */
    private InterstitialAD adInterstitial = null;
    private FullscreenVideoAD adFullscreen = null;

    public static HXGameHomeFragment newInstance() {
        return new HXGameHomeFragment();
    }

    @Override
    protected int getLayoutId() {
        // The layout and most view ids are resolved by name at runtime through Utils rather than
        // through R constants; the banner id is the exception.
        return Utils.getLayoutByName(_mActivity, "hxg_fragment_game_home");
    }

    @Override
    protected void initViews() {
        tvTitle = mView.findViewById(Utils.getIdByName(_mActivity, "tv_title"));
        refreshLayout = mView.findViewById(Utils.getIdByName(_mActivity, "refresh_layout"));
        rvHome = mView.findViewById(Utils.getIdByName(_mActivity, "rv_home"));
        llLoading = mView.findViewById(Utils.getIdByName(_mActivity, "ll_loading"));
        rlError = mView.findViewById(Utils.getIdByName(_mActivity, "rl_error"));
        banner = mView.findViewById(R.id.banner);
        //搜索
        mView.findViewById(Utils.getIdByName(_mActivity, "iv_search")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(_mActivity, HXGameSearchActivity.class));
            }
        });
        //金币赚取
        mView.findViewById(Utils.getIdByName(_mActivity, "tv_make_coin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state 2 redirects to LoginActivity instead of opening the feature; the
                // same check guards the challenge, lucky draw and banner entries.
                if (Constants.getLoginState() == 2) {
                    goLogin();
                    return;
                }
                startActivity(new Intent(_mActivity, HXGameMakeCoinActivity.class));
            }
        });
        //小游戏挑战
        mView.findViewById(Utils.getIdByName(_mActivity, "tv_game_challenge")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.getLoginState() == 2) {
                    goLogin();
                    return;
                }
                startActivity(new Intent(_mActivity, HXGameChallengeActivity.class));
            }
        });
        //幸运大抽奖
        mView.findViewById(Utils.getIdByName(_mActivity, "tv_lucky")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.getLoginState() == 2) {
                    goLogin();
                    return;
                }
                startActivity(new Intent(_mActivity, HXGameLuckyActivity.class));
            }
        });
        //最新游戏
        mView.findViewById(Utils.getIdByName(_mActivity, "tv_new_game")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-games screen opens without a login check.
                startActivity(new Intent(_mActivity, HXGameNewActivity.class));
            }
        });
        // Retry reloads only the game list; the banner and the refresh listener set up in initData
        // are not rebuilt.
        mView.findViewById(Utils.getIdByName(_mActivity, "tv_retry")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initGameList();
            }
        });
        // The empty listener makes the error overlay clickable, so taps stop at it.
        rlError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void initData() {
        // The title, colors, refresh listener and banner are set only here; pull-to-refresh and
        // retry call initGameList directly.
        tvTitle.setText("游戏首页");
        refreshLayout.setColorSchemeResources(R.color.hxg_color_1166ff, R.color.hxg_color_2998ff, R.color.hxg_color_e13ef9);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initGameList();
            }
        });
        initBanner();
        //获取游戏数据
        initGameList();
    }

    private void initBanner() {
        // The banner pages are local drawables in a fixed order, and the click positions 0 to 2
        // below follow this same order.
        List<Integer> images = new ArrayList<>(3);
        images.add(R.drawable.ic_banner_1);
        images.add(R.drawable.ic_banner_2);
        images.add(R.drawable.ic_banner_3);
        startBanner(images);
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List data, int position) {
                // Position 0 opens coin earning, 1 the challenge and 2 the invite screen, each
                // behind the login check; any other position does nothing.
                if (position == 0) {
                    if (Constants.getLoginState() == 2) {
                        goLogin();
                        return;
                    }
                    startActivity(new Intent(_mActivity, HXGameMakeCoinActivity.class));
                } else if (1 == position) {
                    if (Constants.getLoginState() == 2) {
                        goLogin();
                        return;
                    }
                    startActivity(new Intent(_mActivity, HXGameChallengeActivity.class));
                } else if (2 == position) {
                    if (Constants.getLoginState() == 2) {
                        goLogin();
                        return;
                    }
                    startActivity(new Intent(_mActivity, InviteActivity.class));
                }
            }
        });
    }

    private void initGameList() {
        HXGameSDK.getInstance().initGameList(_mActivity, new GameInitCallback() {
            @Override
            public void onSuccess(String result) {
                // Stop the refresh spinner here and in onFailed, so a pull-to-refresh ends after
                // either outcome.
                refreshLayout.setRefreshing(false);
                List<Hxms> homeList = HXGameSDK.getInstance().homeList;
                //有数据再展示原生CPM广告
                if (homeList == null || homeList.size() <= 1) {
                    // A null list or a single section gets no ad slots, and updateUI ignores a
                    // null or empty list, leaving the previous adapter in place.
                    updateUI(homeList); //更新界面
                    openActivityListAD(); //打开插屏or全屏广告
                } else {
                    // sectionCount is taken before the ad entries are inserted. Inserting from the
                    // highest index down keeps the indexes still to be used unchanged.
                    // Example: [A, B, C] gives i=3 and then i=2, producing [A, B, ad, C, ad].
                    int sectionCount = homeList.size();
                    // insert an empty ad section (style 6) after each section but the first
                    for (int i = sectionCount; i > 1; i--) {
                        Hxms data = new Hxms();
                        data.setGs(new ArrayList<>());
                        data.setStyle(HomeAdapter.STYLE_6);
                        // homeList refers to the SDK's own list object, so the inserted slots also
                        // stay in HXGameSDK.getInstance().homeList.
                        homeList.add(i, data);
                    }
                    // updateUI comes before ad loading, so homeAdapter exists before any native ad
                    // callback calls setAd on it.
                    updateUI(homeList); //更新界面
                    openActivityListAD(); //打开插屏or全屏广告
                    // Native ads are requested only when gadsMap has an entry for 45. One request
                    // is made per inserted slot, sectionCount - 1 in total.
                    if (HXADConfig.gadsMap.get(45) != null) {
                        for (int i = 0; i < sectionCount - 1; i++) {
                            // The slot index 0 to sectionCount - 2 is captured for the callback. It
                            // is a slot number, not a position in homeList.
                            final int slot = i;
                            HXGameSDK.getInstance().loadNativeAD(_mActivity, new GameNativeAdCompleteCallback() {
                                @Override
                                public void onNativeAdComplete(View adView) {
                                    homeAdapter.setAd(slot, adView);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailed() {
                // showError also hides the loading view, and any list already shown stays in the
                // RecyclerView behind the overlay.
                refreshLayout.setRefreshing(false);
                showError();
            }
        });
    }

    private void showError() {
        llLoading.setVisibility(View.GONE);
        rlError.setVisibility(View.VISIBLE);
    }

    private void showLoading(boolean show) {
        if (show) {
            llLoading.setVisibility(View.VISIBLE);
        } else {
            llLoading.setVisibility(View.GONE);
        }
    }

    private void goLogin() {
        startActivity(new Intent(_mActivity, LoginActivity.class));
    }

    private void updateUI(List<Hxms> dataList) {
        // The error overlay is hidden even when the list is empty and no adapter gets set.
        rlError.setVisibility(View.GONE);
        if (dataList != null && dataList.size() > 0) {
            // A fresh adapter each time means that ads attached to the previous adapter are
            // dropped along with it.
            homeAdapter = new HomeAdapter(_mActivity, dataList);
            rvHome.setAdapter(homeAdapter);
        }
    }

    private void openActivityListAD() {
        // Only type 2 (InterstitialAD) and type 7 (FullscreenVideoAD) load an ad. Any other value
        // loads nothing. The ads are kept in fields so onDestroy() can release them, and a reload
        // releases the one it replaces.
        int type = HXGameSDK.getInstance().getAdPosAndType(HXGameSDK.AD_POS.LIST_INSERT);
        if (type == 2) {
            if (adInterstitial != null) adInterstitial.destroy();
            adInterstitial = new InterstitialAD(_mActivity, null, 2);
            adInterstitial.loadAD();
        } else if (type == 7) {
            if (adFullscreen != null) adFullscreen.destroy();
            adFullscreen = new FullscreenVideoAD(_mActivity, null, 2);
            adFullscreen.loadAD();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adInterstitial != null) adInterstitial.destroy();
        if (adFullscreen != null) adFullscreen.destroy();
        // Notify the host's game info callback, if one is registered, that the game list screen is
        // closing, then call destroy on the SDK instance.
        if (HXGameSDK.getGameInfoCallback() != null) HXGameSDK.getGameInfoCallback().onGameListClose();
        HXGameSDK.getInstance().destroy();
    }


    private void startBanner(List<Integer> imageList) {
        // Auto-plays every 3000 ms with banner style 1, building each page through
        // CustomViewHolder.
        banner.setAutoPlay(true)
                .setPages(imageList, new CustomViewHolder())
                .setBannerStyle(1)
                .setDelayTime(3000)
                .start();
    }

    /**
     * A static nested class, so it holds no reference to the fragment; each page inflates
     * banner_item_home and loads the drawable id into its image view with Glide.
     */
    static class CustomViewHolder implements BannerViewHolder<Integer> {
        @Override
        public View createView(Context context, int position, Integer data) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item_home, null);
            // The image view id comes from the com.hx.ad R class, not from this module's R.
            ImageView imageView = view.findViewById(com.hx.ad.R.id.image);
            if (context != null) {
                // DiskCacheStrategy.RESOURCE caches the decoded, transformed image on disk rather
                // than the source data.
                Glide.with(context).load(data).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
            }
            return view;
        }

    }
}
