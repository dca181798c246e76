/*
 * Runs a lucky-draw screen: each time it resumes it fetches the draw configuration, then fills the
 * nine-slot wheel, the winner ticker and the fragment list from it. A draw disables the start
 * button, checks the daily count and gold, sends the request, maps the returned prize id to a
 * wheel slot and starts the spin. The spin's end listener turns the button back on, refreshes the
 * gold text and opens a dialog chosen by the prize type saved from the response. Some of these
 * dialogs collect contact details and submit them with the record id saved from the latest draw,
 * so each exchange refers to the most recent result.
 */
package com.qq.e.o.minigame.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hx.minifun.R;
import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.adapter.ChipAdapter;
import com.qq.e.o.minigame.data.api.BaseResp;
import com.qq.e.o.minigame.data.api.GameLuckyConfigReq;
import com.qq.e.o.minigame.data.api.GameLuckyConfigResp;
import com.qq.e.o.minigame.data.api.GameLuckyExchangeReq;
import com.qq.e.o.minigame.data.api.GameLuckyReq;
import com.qq.e.o.minigame.data.api.GameLuckyResp;
import com.qq.e.o.minigame.data.model.Fragment;
import com.qq.e.o.minigame.data.model.Prize;
import com.qq.e.o.minigame.data.model.Winning;
import com.qq.e.o.minigame.dialog.HXBaseDialog;
import com.qq.e.o.minigame.dialog.InformationDialog;
import com.qq.e.o.minigame.dialog.LuckyType1Dialog;
import com.qq.e.o.minigame.dialog.LuckyType2Dialog;
import com.qq.e.o.minigame.dialog.LuckyType3Dialog;
import com.qq.e.o.minigame.dialog.LuckyType4Dialog;
import com.qq.e.o.minigame.dialog.LuckyType5Dialog;
import com.qq.e.o.minigame.views.HXLuckyViewZ;
import com.qq.e.o.minigame.views.HXScrollView;
import com.qq.e.o.tools.HXADTool;
import com.qq.e.o.utils.DisplayUtil;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.ToastUtil;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 幸运抽奖页面
 */

public class HXGameLuckyActivity extends HXBaseActivity {

  /* ================================================= C O M P O N E N T S ================================================= */

  private FrameLayout flNull;
  private RelativeLayout rlTitleBar;

  private HXScrollView scrollView;

  private TextView tvTitle;
  private ImageView ivReturn;

  private ImageView ivRule;

  private ImageView ivRecord;

  private TextView tvStart;

  private TextView tvConsumeGold;

  private FrameLayout flLuckyList;
  private TextView tvLuckyList;

  private TextView tvCoinCount;

  private TextView tvMakeCoin;

  private HXLuckyViewZ luckyView;

  private RecyclerView rvChip;

  /* =================================================== P A R A M E T E R S =================================================== */

  private int singleConsumeGold; // 单次抽奖消耗金币数

  private int dailyJoinNumber; // 每日抽奖次数
  /**
   * Decremented locally before each draw request, so later checks and the type 3/4 dialogs see the
   * new count without another config fetch; onResume replaces it with the server value.
   */
  private int dailyJoinRemainNumber; // 每日抽奖剩余次数

  private String luckyRule; // 抽奖规则说明

  /**
   * Filled from the config; updateUI reads entries 0 to 8 for the wheel, and the draw response's
   * prize id is matched against these entries to find the slot the spin stops on.
   */
  private List<Prize> prizeList;

  private List<Fragment> fragmentList;

  private List<Winning> winningList; // 中奖名单

  /**
   * Set from the draw response and read by the animation end listener to choose the result dialog:
   * 1 asks for a phone, 2 for name, phone and address, 3 and 4 offer another draw, 5 asks for a
   * remark, and any other value opens no dialog.
   */
  private int prizeType; // 奖品类型

  /**
   * Saved from the latest draw response and sent by startExchange, so submitted details always
   * attach to the most recent draw.
   */
  private int recordId; // 抽奖记录ID

  private String prizeIcon; // 奖品icon

  /**
   * This field and the next come from the draw response and are shown only by the type 4 dialog.
   */
  private int fragmentNo; // 碎片序号
  private int countFragmentNumber; // 碎片数

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(Utils.getLayoutByName(this, "hxg_activity_game_lucky"));
    // On API 23 and above the layout extends under the status bar; flNull and the title bar start
    // transparent and are recoloured by the scroll listener set in initData.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    // Must run first: initData and initListener both dereference the view fields it assigns.
    initViews();
    initData();
    initListener();
  }

  /**
   * 初始化控件
   */
  private void initViews() {
    // IDs are resolved from resource names at runtime, so renaming a view in the layout means
    // changing the string here too.
    flNull = findViewById(Utils.getIdByName(this, "fl_null"));
    rlTitleBar = findViewById(Utils.getIdByName(this, "rl_title_bar"));

    scrollView = findViewById(Utils.getIdByName(this, "scroll_view"));

    tvTitle = findViewById(Utils.getIdByName(this, "tv_title"));
    ivReturn = findViewById(Utils.getIdByName(this, "iv_return"));

    ivRule = findViewById(Utils.getIdByName(this, "iv_rule"));

    ivRecord = findViewById(Utils.getIdByName(this, "iv_record"));

    tvStart = findViewById(Utils.getIdByName(this, "tv_start"));

    tvConsumeGold = findViewById(Utils.getIdByName(this, "tv_consume_gold"));

    flLuckyList = findViewById(Utils.getIdByName(this, "fl_lucky_list"));
    tvLuckyList = findViewById(Utils.getIdByName(this, "tv_lucky_list"));

    tvCoinCount = findViewById(Utils.getIdByName(this, "tv_coin_count"));

    tvMakeCoin = findViewById(Utils.getIdByName(this, "tv_make_coin"));

    luckyView = findViewById(Utils.getIdByName(this, "lucky_view"));

    rvChip = findViewById(Utils.getIdByName(this, "rv_chip"));
  }

  /**
   * 初始化数据
   */
  private void initData() {
    tvTitle.setText("幸运抽奖");
    ivRule.setVisibility(View.VISIBLE);
    ivRecord.setVisibility(View.VISIBLE);

    // Empty until the config arrives, so opening the rule screen before then passes an empty
    // string.
    luckyRule = "";

    // The wheel is a square whose side is the screen width minus 16dp; for example a 1080px-wide
    // screen at 3x density gives 1080 - 48 = 1032px per side.
    int maxWidth = DisplayUtil.getScreenWidth(this) - DisplayUtil.dp2px(this, 16);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(maxWidth, maxWidth);
    // Places the wheel under the coin count using the R.id constant directly, while the views
    // themselves are looked up by name.
    layoutParams.addRule(RelativeLayout.BELOW, R.id.tv_coin_count);
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    layoutParams.topMargin = DisplayUtil.dp2px(this, 8);
    layoutParams.bottomMargin = DisplayUtil.dp2px(this, 8);
    luckyView.setLayoutParams(layoutParams);

    scrollView.setOnScrollChanged(new HXScrollView.OnScrollChanged() {
      @Override
      public void onScroll(int l, int t, int oldl, int oldt) {
        // At 50px of vertical scroll or more, the status-bar spacer and the title bar get a solid
        // colour; below that they are transparent over the page.
        if (t < 50) {
          flNull.setBackgroundResource(Utils.getColorByName(HXGameLuckyActivity.this, "hxg_color_transparent"));
          rlTitleBar.setBackgroundResource(Utils.getColorByName(HXGameLuckyActivity.this, "hxg_color_transparent"));
        } else {
          flNull.setBackgroundResource(Utils.getColorByName(HXGameLuckyActivity.this, "hxg_color_1166ff"));
          rlTitleBar.setBackgroundResource(Utils.getColorByName(HXGameLuckyActivity.this, "hxg_color_1166ff"));
        }
      }
    });
  }

  /**
   * 获取抽奖配置
   */
  private void getLuckyConfigData() {
    GameLuckyConfigReq req = new GameLuckyConfigReq();
    req.setTerminalInfo(TInfoUtil.getTInfo(this));
    req.setUserId(Utils.getString(this, "aHhfZ2FtZV91c2VyX2lk"));
    HttpUtils.sendGameLuckyConfigReq(req, new HttpUtilsCallback() {
      @Override
      public void onSuccess(int commandId, String result) {
        GameLuckyConfigResp resp = JsonUtil.parseObject(result, GameLuckyConfigResp.class);
        // Only an errorCode of 0 replaces the fields and redraws; on any other code, or on a
        // network failure, the previous values stay and only a toast is shown.
        if (resp.getErrorCode() == 0) {
          singleConsumeGold = resp.getSingleConsumeGold();
          dailyJoinNumber = resp.getDailyJoinNumber();
          dailyJoinRemainNumber = resp.getDailyJoinRemainNumber();
          luckyRule = resp.getPrizeRule();
          prizeList = resp.getPrizeList();
          fragmentList = resp.getFragmentList();
          winningList = resp.getWinningList();
          updateUI();
        } else {
          ToastUtil.show(HXGameLuckyActivity.this, "获取抽奖配置失败：" + resp.getErrorMessage());
        }
      }

      @Override
      public void onFailed(int commandId, Throwable e) {
        ToastUtil.show(HXGameLuckyActivity.this, "获取抽奖配置失败：" + e.getMessage());
      }
    });
  }

  /**
   * 更新界面
   */
  private void updateUI() {
    // For example singleConsumeGold 100 shows as "100金币/次".
    tvConsumeGold.setText(String.format(Locale.getDefault(), "%d金币/次", singleConsumeGold));
    updateRemainGold();
    // The free-draw prompt appears only while no draw has been used today (remaining equals the
    // daily total) and the first-lucky flag is unset. Closing it sets the flag, and so does a draw
    // that passes the checks in getLuckyData, so the prompt does not come back on later resumes.
    if (dailyJoinNumber == dailyJoinRemainNumber && !Utils.getBoolean(this, "first-lucky")) {
      final InformationDialog dialog = new InformationDialog(this);
      dialog.setMsgText("恭喜你获得每日免费抽奖机会一次");
      dialog.setBtnText("立即抽取");
      dialog.setOnDialogClickListener(new HXBaseDialog.OnDialogClickListener() {
        @Override
        public void onCloseClick(Dialog chooseDialog) {
          Utils.setBoolean(HXGameLuckyActivity.this, "first-lucky", true);
          chooseDialog.dismiss();
        }

        @Override
        public void onStartClick(Dialog chooseDialog) {
          // Goes through the normal checks; the gold check passes here because no draw has been
          // used today.
          getLuckyData();
        }
      });
      dialog.setCancelable(false);
      dialog.show();
    }
    StringBuilder sbLuckyList = new StringBuilder();
    sbLuckyList.append("中奖名单：");
    // Builds a single ticker line with one entry per winner: user info, prize name and time,
    // separated by wide gaps.
    for (Winning item : winningList) {
      sbLuckyList
              .append(item.getUserInfo()).append("  ")
              .append(item.getPrizeName()).append("  ")
              .append(item.getCreateTime())
              .append("        ");
    }
    tvLuckyList.setText(sbLuckyList.toString());

    // Needs at least nine prizes. Entry i labels wheel slot i, the same index used for icons and
    // for the stop slot chosen after a draw.
    luckyView.setPrizeDescription(new String[]{
            prizeList.get(0).getPrizeName(),
            prizeList.get(1).getPrizeName(),
            prizeList.get(2).getPrizeName(),
            prizeList.get(3).getPrizeName(),
            prizeList.get(4).getPrizeName(),
            prizeList.get(5).getPrizeName(),
            prizeList.get(6).getPrizeName(),
            prizeList.get(7).getPrizeName(),
            prizeList.get(8).getPrizeName()
    });

    // Icons load asynchronously and in any order: each fills its own slot, and the wheel receives
    // the list only once all nine have arrived.
    final List<Bitmap> bitmapList = new ArrayList<>(Collections.nCopies(9, (Bitmap) null));
    // A one-element array acts as a mutable counter, because the anonymous callbacks can only
    // capture effectively final locals.
    final int[] loaded = {0};
    for (int i = 0; i < 9; i++) {
      final int index = i;
      HXADTool.getURLImageBitmapAsync(this, prizeList.get(i).getPrizeIcon(), new HXADTool.Task.InterfaceIMG() {
        @Override
        public void result(Bitmap bitmap) {
          bitmapList.set(index, bitmap);
          if (++loaded[0] == 9) {
            luckyView.setBitmapList(bitmapList);
          }
        }
      });
    }

    // A new adapter is set on every config load, so each resume redraws the fragments from the
    // latest list.
    rvChip.setAdapter(new ChipAdapter(this, fragmentList));
  }

  private void updateRemainGold() {
    // Shows the balance held in the shared HXGameSDK field, which the draw response overwrites.
    tvCoinCount.setText(Utils.formatDouble(HXGameSDK.goldNumber));
  }

  /**
   * 请求抽奖
   */
  private void getLuckyData() {
    // Disabled at once so repeated taps cannot send overlapping draws; each early return below and
    // each failure path turns it back on, and a successful draw leaves it off until the spin ends.
    tvStart.setEnabled(false);
    // Checked before gold, so with 0 draws left the user sees the count message even when gold is
    // also short.
    if (dailyJoinRemainNumber <= 0) {
      InformationDialog dialog = new InformationDialog(this);
      dialog.setMsgText("当日抽奖次数不足");
      dialog.setBtnText("确定");
      dialog.show();
      tvStart.setEnabled(true);
      return;
    }

    // Gold is checked only after the first draw of the day. For example, with 5 daily draws, 5
    // remaining, 0 gold and a cost of 100, the draw proceeds; with 4 remaining and 0 gold it stops
    // here.
    if (singleConsumeGold > HXGameSDK.goldNumber && dailyJoinNumber != dailyJoinRemainNumber) {
      InformationDialog dialog = new InformationDialog(this);
      dialog.setMsgText("金币不足");
      dialog.setBtnText("去赚金币");
      dialog.setOnDialogClickListener(new HXBaseDialog.OnDialogClickListener() {
        @Override
        public void onCloseClick(Dialog dialog) {
          dialog.dismiss();
        }

        @Override
        public void onStartClick(Dialog dialog) {
          Intent intent = new Intent(HXGameLuckyActivity.this, HXGameMakeCoinActivity.class);
          startActivity(intent);
        }
      });
      dialog.show();
      tvStart.setEnabled(true);
      return;
    }
    // Set here so the free-draw prompt in updateUI does not come back once a draw has been
    // requested.
    Utils.setBoolean(this, "first-lucky", true);
    dailyJoinRemainNumber--;

    GameLuckyReq req = new GameLuckyReq();
    req.setTerminalInfo(TInfoUtil.getTInfo(this));
    req.setUserId(Utils.getString(this, "aHhfZ2FtZV91c2VyX2lk"));
    req.setMediaUserId(HXGameSDK.mediaUserId);
    req.setExtra(HXGameSDK.extra);
    req.setMediaUserId(HXGameSDK.mediaUserId);
    req.setExtra(HXGameSDK.extra);
    HttpUtils.sendGameLuckyReq(req, new HttpUtilsCallback() {
      @Override
      public void onSuccess(int commandId, String result) {
        GameLuckyResp resp = JsonUtil.parseObject(result, GameLuckyResp.class);
        if (resp.getErrorCode() == 0) {
          // The global balance changes now, but the text is refreshed only in the animation end
          // listener, so the new amount appears when the spin stops.
          HXGameSDK.goldNumber = resp.getGoldNumber();
          int prizeId = resp.getPrizeId();
          prizeIcon = resp.getPrizeIcon();
          prizeType = resp.getPrizeType();
          recordId = resp.getRecordId();
          fragmentNo = resp.getFragmentNo();
          countFragmentNumber = resp.getCountFragmentNumber();
          // Looks up the slot index by prize id, e.g. ids [11, 12, 13, ...] and prizeId 13 give
          // slot 2; if no id matches, the spin stops on slot 0.
          int luckNum = 0;
          for (int i = 0; i < prizeList.size(); i++) {
            if (prizeId == prizeList.get(i).getPrizeId()) {
              luckNum = i;
              break;
            }
          }
          // The prize fields above are assigned before the spin starts, so the end listener reads
          // this draw's values.
          luckyView.setLuckNum(luckNum);
          luckyView.startAnim();
        } else {
          // no animation will run, so the button must be enabled again here
          tvStart.setEnabled(true);
          ToastUtil.show(HXGameLuckyActivity.this, "抽奖失败：" + resp.getErrorMessage());
        }
      }

      @Override
      public void onFailed(int commandId, Throwable e) {
        tvStart.setEnabled(true);
        ToastUtil.show(HXGameLuckyActivity.this, "抽奖失败：" + e.getMessage());
      }
    });
  }

  /**
   * 初始化监听
   */
  private void initListener() {
    ivReturn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    ivRule.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Passes whatever rule text the last successful config fetch stored.
        HXGameRuleActivity.actionStart(
                HXGameLuckyActivity.this,
                "抽奖规则介绍",
                "活动规则",
                luckyRule
        );
      }
    });

    ivRecord.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        HXGameCommonActivity.actionStart(HXGameLuckyActivity.this, HXGameCommonActivity.TYPE_LUCKY_RECORD);
      }
    });

    tvStart.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getLuckyData();
      }
    });

    tvMakeCoin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(HXGameLuckyActivity.this, HXGameMakeCoinActivity.class);
        startActivity(intent);
      }
    });

    luckyView.setLuckAnimationEndListener(new HXLuckyViewZ.OnLuckAnimationEndListener() {
      @Override
      public void onLuckAnimationEnd(int luckNum, String prizeName) {
        // The button and gold text are updated before the isFinishing check, so they are restored
        // even when no dialog will open.
        tvStart.setEnabled(true);
        updateRemainGold();
        if (isFinishing()) return;
        if (prizeType == 1) {
          final LuckyType1Dialog dialog = new LuckyType1Dialog(HXGameLuckyActivity.this);
          dialog.setPrizeName(prizeName);
          dialog.setOnDialogClickListener(new HXBaseDialog.OnDialogClickListener() {
            @Override
            public void onCloseClick(Dialog confirmDialog) {
              confirmDialog.dismiss();
            }

            @Override
            public void onStartClick(Dialog confirmDialog) {
              String telePhoneNumber = dialog.getEtPhone();
              // Submits only a non-empty number that Utils.isPhoneNumber accepts; otherwise the
              // dialog stays open with a toast.
              if (!telePhoneNumber.isEmpty() && Utils.isPhoneNumber(telePhoneNumber)) {
                startExchange(telePhoneNumber, "", "", "");
                confirmDialog.dismiss();
              } else {
                ToastUtil.show(HXGameLuckyActivity.this, "请输入正确的手机号码");
              }
            }
          });
          dialog.setCancelable(false);
          dialog.show();
        } else if (prizeType == 2) {
          final LuckyType2Dialog dialog = new LuckyType2Dialog(HXGameLuckyActivity.this);
          dialog.setPrizeName(prizeName);
          dialog.setOnDialogClickListener(new HXBaseDialog.OnDialogClickListener() {
            @Override
            public void onCloseClick(Dialog confirmDialog) {
              confirmDialog.dismiss();
            }

            @Override
            public void onStartClick(Dialog confirmDialog) {
              String name = dialog.getEtName();
              String phoneNumber = dialog.getEtPhone();
              String address = dialog.getEtAddress();
              // Fields are checked in order (name, then phone, then address), and only the first
              // problem is reported per tap.
              if (name.isEmpty()) {
                ToastUtil.show(HXGameLuckyActivity.this, "请输入您的姓名");
              } else if (phoneNumber.isEmpty() || !Utils.isPhoneNumber(phoneNumber)) {
                ToastUtil.show(HXGameLuckyActivity.this, "请输入正确的手机号码");
              } else if (address.isEmpty()) {
                ToastUtil.show(HXGameLuckyActivity.this, "请输入您的地址");
              } else {
                startExchange(phoneNumber, name, address, "");
                confirmDialog.dismiss();
              }
            }
          });
          dialog.setCancelable(false);
          dialog.show();
        } else if (prizeType == 3) {
          LuckyType3Dialog dialog = new LuckyType3Dialog(HXGameLuckyActivity.this);
          // Shows the count already decremented for the draw that just finished.
          dialog.setPrizeName(prizeName).setDailyJoinRemainNumber(dailyJoinRemainNumber);
          dialog.setOnDialogClickListener(new HXBaseDialog.OnDialogClickListener() {
            @Override
            public void onCloseClick(Dialog confirmDialog) {
              confirmDialog.dismiss();
            }

            @Override
            public void onStartClick(Dialog confirmDialog) {
              // Starts another draw straight from the result dialog, going through the same count
              // and gold checks as the start button.
              getLuckyData();
              confirmDialog.dismiss();
            }
          });
          dialog.setCancelable(false);
          dialog.show();
        } else if (prizeType == 4) {
          LuckyType4Dialog dialog = new LuckyType4Dialog(HXGameLuckyActivity.this);
          dialog.setPrizeIcon(prizeIcon).setPrizeName(prizeName)
                  .setFragmentNo(fragmentNo).setCountFragmentNumber(countFragmentNumber)
                  .setDailyJoinRemainNumber(dailyJoinRemainNumber);
          dialog.setOnDialogClickListener(new HXBaseDialog.OnDialogClickListener() {
            @Override
            public void onCloseClick(Dialog confirmDialog) {
              confirmDialog.dismiss();
            }

            @Override
            public void onStartClick(Dialog confirmDialog) {
              getLuckyData();
              confirmDialog.dismiss();
            }
          });
          dialog.setCancelable(false);
          dialog.show();
        } else if (prizeType == 5) {
          final LuckyType5Dialog dialog = new LuckyType5Dialog(HXGameLuckyActivity.this);
          dialog.setPrizeName(prizeName);
          dialog.setOnDialogClickListener(new HXBaseDialog.OnDialogClickListener() {
            @Override
            public void onCloseClick(Dialog confirmDialog) {
              confirmDialog.dismiss();
            }

            @Override
            public void onStartClick(Dialog confirmDialog) {
              // Only the remark is collected for this prize type; the other exchange fields are
              // sent empty.
              String remark = dialog.getEtRemark();
              if (remark.isEmpty()) {
                ToastUtil.show(HXGameLuckyActivity.this, "请输入您的收货信息");
              } else {
                startExchange("", "", "", remark);
                confirmDialog.dismiss();
              }
            }
          });
          dialog.setCancelable(false);
          dialog.show();
        }
      }
    });
  }

  /**
   * 请求兑换奖品
   * @param phone 联系电话
   * @param name 收货姓名
   * @param address 收货地址
   * @param remark 收货备注
   */
  private void startExchange(String phone, String name, String address, String remark) {
    // Sends the details for recordId, which always belongs to the latest successful draw; a newer
    // draw before submitting replaces it.
    GameLuckyExchangeReq req = new GameLuckyExchangeReq();
    req.setTerminalInfo(TInfoUtil.getTInfo(this));
    req.setUserId(Utils.getString(this, "aHhfZ2FtZV91c2VyX2lk"));
    req.setRecordId(recordId);
    // Empty arguments are left unset on the request instead of being sent as empty strings.
    if (!phone.isEmpty()) {
      req.setContactPhone(phone);
    }
    if (!name.isEmpty()) {
      req.setContactName(name);
    }
    if (!address.isEmpty()) {
      req.setContactAddress(address);
    }
    if (!remark.isEmpty()) {
      req.setContactRemark(remark);
    }
    HttpUtils.sendGameLuckyExchangeReq(req, new HttpUtilsCallback() {
      @Override
      public void onSuccess(int commandId, String result) {
        BaseResp resp = JsonUtil.parseObject(result, BaseResp.class);
        // A result is only reported by toast; nothing on the screen is refreshed after a
        // submission.
        if (resp.getErrorCode() == 0) {
          ToastUtil.show(HXGameLuckyActivity.this, "提交成功");
        } else {
          ToastUtil.show(HXGameLuckyActivity.this, "提交失败：" + resp.getErrorMessage());
        }
      }

      @Override
      public void onFailed(int commandId, Throwable e) {
        ToastUtil.show(HXGameLuckyActivity.this, "提交失败：" + e.getMessage());
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The config is fetched on every resume, so returning from the coin-earning or record screens
    // reloads counts, gold text, wheel and prompt.
    getLuckyConfigData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the highlight from moving. The end listener still fires when the spin is over, and its
    // isFinishing() check keeps it from opening a dialog.
    if (luckyView != null) {
      luckyView.stopAnim();
    }
  }

}
