/*
 * Draws a 3x3 prize grid and animates a highlight through its nine cells. onSizeChanged builds the
 * cell rectangles from the width, and onDraw paints cell bitmaps, the highlight overlay, then the
 * labels. startAnim runs a five-second ValueAnimator whose value modulo 9 becomes the highlighted
 * index. When it finishes, it reports that index and its description to the listener and remembers
 * the stop so the next run starts there.
 */
package com.qq.e.o.minigame.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.qq.e.o.utils.DisplayUtil;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HXLuckyViewZ extends View {

    /**
     * Cells in index order: top row left to right (0–2), right middle (3), center (4), left middle
     * (5), bottom row left to right (6–8). The highlight steps through indices in this order.
     */
    private List<RectF> mRectFs;

    private int mRectSize; //每格的边长，为控件宽度的三分之一

    private Paint mPaint;

    /**
     * Each animation frame clears this and the end callback sets it again, so startAnim returns
     * early while a run is moving.
     */
    private boolean mShouldStartNextTurn = true;

    private int mStartLuckPosition = 0;

    /**
     * -1 means no cell is highlighted until the first animation frame.
     */
    private int mCurrentPosition = -1;

    private ValueAnimator animator;

    /**
     * The run ends on the value 72 + mLuckNum, and 72 is a multiple of 9, so for non-negative
     * values the final cell is mLuckNum % 9.
     */
    private int mLuckNum = 3;

    private OnLuckAnimationEndListener mLuckAnimationEndListener;

    /**
     * Indexed by cell: drawing and the end callback read indices 0 to 8, so any replacement needs
     * at least nine entries.
     */
    private String[] mPrizeDescription = new String[]{"奖品1", "奖品2", "奖品3",
            "奖品4", "奖品5", "奖品6", "奖品7", "奖品8", "奖品9"};

    /**
     * If non-empty, the list must hold at least nine entries; a null entry is drawn with
     * defaultBitmap.
     */
    private List<Bitmap> bitmapList;

    private Bitmap defaultBitmap;// 默认格子背景
    private Bitmap luckyBitmap;

    public HXLuckyViewZ(Context context) {
        this(context, null);
    }

    public HXLuckyViewZ(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HXLuckyViewZ(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mRectFs = new ArrayList<>();
        bitmapList = new ArrayList<>(9);
        defaultBitmap = BitmapFactory.decodeResource(getResources(), Utils.getDrawableByName(context, "hxg_bg_item_lucky"));
        luckyBitmap = BitmapFactory.decodeResource(getResources(), Utils.getDrawableByName(context, "hxg_bg_item_lucky_in"));
    }

    public void setLuckAnimationEndListener(OnLuckAnimationEndListener luckAnimationEndListener) {
        mLuckAnimationEndListener = luckAnimationEndListener;
    }

    public int getLuckNum() {
        return mLuckNum;
    }

    public void setLuckNum(int luckNum) {
        this.mLuckNum = luckNum;
    }

    public void setBitmapList(List<Bitmap> bitmapList) {
        this.bitmapList = bitmapList;
        invalidate();
    }

    public String[] getPrizeDescription() {
        return mPrizeDescription;
    }

    public void setPrizeDescription(String[] prizeDescription) {

        mPrizeDescription = prizeDescription;

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Trimming keeps the three columns equal: width 301 becomes 300, and each cell side is
        // 100. Cells are square, so the grid is 3 × mRectSize tall whatever the view height.
        w = w - w % 3; //保证长的整除3
        mRectSize = w / 3;
        mRectFs.clear();
        initNineRect(w);
    }

    private void initNineRect(int w) {

        // Each cell is inset by padding on the left and right and by twice padding at the top, and
        // its bottom stays on the grid line. With side 100 and padding 10px, cell 0 spans (10, 20)
        // to (90, 100).
        int padding = DisplayUtil.dp2px(getContext(), 5);

        //第一横排 坐标系为在整个画布上
        for (int i = 0; i < 3; i++) {
            RectF rectF = new RectF(padding + mRectSize * i,
                    padding * 2,
                    mRectSize * (i + 1) - padding,
                    mRectSize);
            mRectFs.add(rectF);
        }

        //右一竖排 整个画布右侧
        RectF rectF = new RectF(w - mRectSize + padding,
                padding * 2 + mRectSize,
                w - padding,
                mRectSize * 2);
        mRectFs.add(rectF);

        //中部一个矩形
        rectF = new RectF(mRectSize + padding,
                mRectSize + padding * 2,
                mRectSize * 2 - padding,
                mRectSize * 2);
        mRectFs.add(rectF);

        //左部一竖排
        rectF = new RectF(padding,
                mRectSize + padding * 2,
                mRectSize - padding,
                mRectSize * 2);
        mRectFs.add(rectF);

        //底部一横排
        for (int i = 3; i > 0; i--) {
            rectF = new RectF(w - mRectSize * i + padding,
                    padding * 2 + mRectSize * 2,
                    w - mRectSize * (i - 1) - padding,
                    mRectSize * 3);
            mRectFs.add(rectF);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The highlight covers the cell image, and the labels are drawn last so they stay readable
        // above it.
        drawNineBitmaps(canvas);
        drawLuckyRect(canvas);
        drawNineText(canvas);
    }

    private void drawNineBitmaps(Canvas canvas) {
        if (bitmapList != null && bitmapList.size() > 0) {
            for (int i = 0; i < mRectFs.size(); ++i) {
                RectF rectF = mRectFs.get(i);
                Bitmap bitmap = bitmapList.get(i);
                if(bitmap == null){
                    bitmap = defaultBitmap;
                }
                // The chosen bitmap is scaled to the cell's integer width and height on every
                // draw.
                canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, (int) rectF.width(), (int) rectF.height(), false),
                        rectF.left, rectF.top, null);
            }
        } else {
            for (int i = 0; i < mRectFs.size(); ++i) {
                RectF rectF = mRectFs.get(i);
                canvas.drawBitmap(Bitmap.createScaledBitmap(defaultBitmap, (int) rectF.width(), (int) rectF.height(), false),
                        rectF.left, rectF.top, null);
            }
        }
    }

    private void drawNineText(Canvas canvas) {
        for (int i = 0; i < mRectFs.size(); i++) {

            RectF rectF = mRectFs.get(i);

            // The shared paint is reset for each cell because the label band and the text need
            // different colors.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.parseColor("#66000000"));
            // Translucent band 20dp tall along the cell's bottom edge.
            android.graphics.Rect labelBackground = new android.graphics.Rect((int) rectF.left, (int) (rectF.bottom - DisplayUtil.dp2px(getContext(), 20)),
                    (int) rectF.right, (int) rectF.bottom);
            canvas.drawRect(labelBackground, mPaint);

            mPaint.setColor(Color.parseColor("#FFFFFF"));
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(DisplayUtil.sp2px(getContext(), 10));
            android.graphics.Rect textBounds = new android.graphics.Rect();
            mPaint.getTextBounds(mPrizeDescription[i], 0, mPrizeDescription[i].length(), textBounds);
            // The text is centered horizontally, and its baseline sits 10dp above the bottom plus
            // half the measured text height, which roughly centers it in the band.
            canvas.drawText(mPrizeDescription[i],
                    rectF.left + (rectF.width() / 2),
                    rectF.bottom - DisplayUtil.dp2px(getContext(), 10) + (textBounds.height() / 2.0F),
                    mPaint);
        }
    }

    private void drawNineRect(Canvas canvas) {

        for (int i = 0; i < mRectFs.size(); ++i) {

            RectF rectF = mRectFs.get(i);

            // Translucent gray fill on every cell except the current one, and a red 5px outline
            // around the current one.
            if (mCurrentPosition == i) {
                mPaint.setColor(Color.parseColor("#00000000"));
            } else {
                mPaint.setColor(Color.parseColor("#66666666"));
            }
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rectF, mPaint);

            if (mCurrentPosition == i) {
                mPaint.setColor(Color.parseColor("#FF0000"));
            } else {
                mPaint.setColor(Color.parseColor("#00000000"));
            }
            mPaint.setStrokeWidth(5);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rectF, mPaint);
        }
    }

    private void drawLuckyRect(Canvas canvas){
        for (int i = 0; i < mRectFs.size(); ++i) {
            RectF rectF = mRectFs.get(i);
            // Only the current cell gets the highlight bitmap; at -1 nothing is drawn.
            if(mCurrentPosition == i){
                canvas.drawBitmap(Bitmap.createScaledBitmap(luckyBitmap, (int) rectF.width(), (int) rectF.height(), false),
                        rectF.left, rectF.top, null);
            }
        }
    }

    public void startAnim() {

        if (!mShouldStartNextTurn) {
            //正在旋转
            return;
        }

        // Counts from the last stop to 72 + mLuckNum. A first run with mLuckNum 3 counts 0 to 75,
        // passing through the nine indices eight times and stopping on 75 % 9 = 3, the right
        // middle cell.
        animator = ValueAnimator.ofInt(mStartLuckPosition, 72 + mLuckNum).setDuration(5000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                int result = value % 9;
                //旋转中
                setCurrentPosition(result);
                mShouldStartNextTurn = false;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mShouldStartNextTurn = true;
                // The next run counts up from this value, so the highlight resumes where it
                // stopped.
                mStartLuckPosition = mLuckNum;
                if (mLuckAnimationEndListener != null) {
                    //旋转结束
                    mLuckAnimationEndListener.onLuckAnimationEnd(mCurrentPosition, mPrizeDescription[mCurrentPosition]);
                }
            }
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null && animator.isStarted()) {
            // Only the update listeners are removed: the highlight stops moving, while the
            // animator and its end listener stay attached.
            animator.removeAllUpdateListeners();
        }
    }

    private void setCurrentPosition(int currentPosition) {
        this.mCurrentPosition = currentPosition;
        invalidate();
    }

    public interface OnLuckAnimationEndListener {
        void onLuckAnimationEnd(int resultPosition, String description);
    }


}
