/*
 * Announces a won prize fragment. It loads the prize icon with Glide, names the prize and the
 * fragment number, and lays out a near-square grid in a RecyclerView through FragmentAdapter,
 * passing the won fragment. Every value comes from chained setters and is read only while the
 * center view is bound, so all of them must be set first. The footer shows today's remaining
 * draws, and the start button offers another draw.
 */
package com.qq.e.o.minigame.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qq.e.o.minigame.adapter.FragmentAdapter;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;

public class LuckyType4Dialog extends HXBaseDialog {

    private String prizeName;
    private String prizeIcon;
    private int dailyJoinRemainNumber = 0;
    private int fragmentNo;
    /**
     * Total number of fragments for the prize. It sets the grid's column count and is also passed
     * to FragmentAdapter. It must be at least 1, because GridLayoutManager rejects a span count
     * below 1.
     */
    private int countFragmentNumber;

    public LuckyType4Dialog(Context context) {
        super(context);
    }

    @Override
    protected String getTextTitle() {
        return "中奖啦";
    }

    @Override
    protected String getTextStart() {
        return "再抽一次";
    }

    @Override
    protected String getTextBottom() {
        return "今日还可抽" + dailyJoinRemainNumber + "次";
    }

    @Override
    protected int getTextBottomColor() {
        return getContext().getResources().getColor(Utils.getColorByName(context, "hxg_color_999"));
    }

    @Override
    protected int getBtnMarginTop() {
        return dp2px(16);
    }

    @Override
    protected int getBtnMarginBottom() {
        return dp2px(16);
    }

    @Override
    protected int getBtnMarginStart() {
        return dp2px(60);
    }

    @Override
    protected int getBtnMarginEnd() {
        return dp2px(60);
    }

    @Override
    protected View getCenterView() {

        return getLayoutInflater().inflate(Utils.getLayoutByName(context, "hxg_dialog_lucky_type4"), null);

    }

    @Override
    protected void initCenterView(View centerView) {

        ImageView ivPrizeIcon = centerView.findViewById(Utils.getIdByName(context, "iv_prize_icon"));
        RecyclerView rvFragment = centerView.findViewById(Utils.getIdByName(context, "rv_fragment"));
        // The same named drawable serves as the placeholder while the image loads and as the image
        // shown if the load fails.
        Glide.with(context)
                .load(prizeIcon)
                .placeholder(Utils.getDrawableByName(context,"hxg_bg_item_lucky"))
                .error(Utils.getDrawableByName(context,"hxg_bg_item_lucky"))
                .into(ivPrizeIcon);

        TextView tvWinning = centerView.findViewById(Utils.getIdByName(context, "tv_winning"));

        tvWinning.setText(
                Html.fromHtml("恭喜你获得 " + prizeName + "<br/><font color=\"#ff2a2a\">" + fragmentNo + "号碎片</font>"));

        // Only the single fragment won in this draw goes into the list given to the adapter.
        ArrayList<Integer> fragmentNoList = new ArrayList<>();
        fragmentNoList.add(fragmentNo);

        // The column count is the ceiling of the square root of the total, which gives a
        // near-square grid. For example, 9 fragments give 3 columns, 10 give ceil(3.16) = 4, and 1
        // gives 1. A total of 0 gives 0 columns, and the GridLayoutManager constructor then
        // throws.
        int spanCount = (int) Math.ceil(Math.sqrt(countFragmentNumber));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);

        rvFragment.setLayoutManager(gridLayoutManager);
        // The same layout manager instance is set on the RecyclerView and also handed to the
        // adapter.
        rvFragment.setAdapter(new FragmentAdapter(context, fragmentNoList, gridLayoutManager, countFragmentNumber));

    }


    public LuckyType4Dialog setPrizeName(String prizeName) {
        this.prizeName = prizeName;
        return this;
    }

    public LuckyType4Dialog setPrizeIcon(String prizeIcon) {
        this.prizeIcon = prizeIcon;
        return this;
    }

    public LuckyType4Dialog setFragmentNo(int fragmentNo) {
        this.fragmentNo = fragmentNo;
        return this;
    }

    public LuckyType4Dialog setCountFragmentNumber(int countFragmentNumber) {
        this.countFragmentNumber = countFragmentNumber;
        return this;
    }

    public LuckyType4Dialog setDailyJoinRemainNumber(int dailyJoinRemainNumber) {
        this.dailyJoinRemainNumber = dailyJoinRemainNumber;
        return this;
    }

    public LuckyType4Dialog setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.clickListener = onDialogClickListener;
        return this;
    }
}
