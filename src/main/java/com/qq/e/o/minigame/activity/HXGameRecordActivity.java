/*
 * Shows three record tabs (coin details, lucky-draw wins, exchanges) in a ViewPager driven by a
 * SlidingTabLayout. initFragments fills the fragment list in the same order as CHANNELS, and the
 * tab layout pairs titles with fragments by index. A filter button in the title bar shows only
 * while the second tab is selected, and its clicks go to that tab's fragment.
 */
package com.qq.e.o.minigame.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.hx.minifun.R;
import com.qq.e.o.minigame.fragment.HXGameCoinRecordFragment;
import com.qq.e.o.minigame.fragment.HXGameExchangeRecordFragment;
import com.qq.e.o.minigame.fragment.HXGameLuckyRecordFragment;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;

public class HXGameRecordActivity extends HXBaseActivity {

    /**
     * Tab titles: index i labels fragments.get(i), so titles and fragments must keep the same
     * order and count.
     */
    private static final String[] CHANNELS = new String[]{"金币明细", "中奖记录", "兑换记录"};
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private TextView tvTitle;
    private ImageView ivReturn;
    private TextView tvFilter;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, HXGameRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getLayoutByName(this, "hxg_activity_game_record"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 布局延伸到状态栏下方，并将状态栏字体设为黑色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        initViews();
        initData();
        initListener();
    }

    private void initViews() {
        tvTitle = findViewById(Utils.getIdByName(this, "tv_title"));
        ivReturn = findViewById(Utils.getIdByName(this, "iv_return"));
        // These three views use compile-time R.id constants, not the runtime name lookup used for
        // the title and back views above.
        tvFilter = findViewById(R.id.tv_filter);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    private void initData() {
        tvTitle.setText("明细记录");
        // Hidden at start because onPageSelected is not called for the first page shown; without
        // this, the button would keep its layout visibility on the first tab.
        tvFilter.setVisibility(View.GONE);

        // The fragments must exist before setViewPager, which receives this list together with the
        // titles.
        initFragments();
        tabLayout.setViewPager(viewPager, CHANNELS, this, fragments);
    }

    private void initListener() {
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Index 1 is the HXGameLuckyRecordFragment, the second one added in initFragments;
                // reordering that list means changing this index.
                if (1 == pos) {
                    // 中奖记录页面激活，显示“过滤”按钮
                    tvFilter.setVisibility(View.VISIBLE);
                } else {
                    tvFilter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds only because the button is visible only while tab 1, the
                // HXGameLuckyRecordFragment, is current; any other fragment at this index would
                // throw ClassCastException.
                HXGameLuckyRecordFragment fragment = (HXGameLuckyRecordFragment) fragments.get(tabLayout.getCurrentTab());
                if (fragment != null) {
                    fragment.showFilterDialog();
                }
            }
        });
    }

    private void initFragments() {
        fragments.add(HXGameCoinRecordFragment.newInstance());
        fragments.add(HXGameLuckyRecordFragment.newInstance());
        fragments.add(HXGameExchangeRecordFragment.newInstance());
    }
}
