/*
 * Lets the user search mini games by keyword. The screen shows up to eight hot-search items from
 * the SDK singleton, a tappable flow of recent keywords, and the results of a network search. A
 * search starts from the search button, the keyboard search action or a tapped history tag, and
 * all three go through getSearchData. It records the keyword in SharedPreferences before sending
 * the request, and its callback switches between the result list and the empty view. History is
 * one comma-joined string, newest first, capped at ten, and showHistory rebuilds the tag flow from
 * it.
 */
package com.qq.e.o.minigame.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.o.data.HttpUtils;
import com.qq.e.o.data.HttpUtilsCallback;
import com.qq.e.o.minigame.HXGameSDK;
import com.qq.e.o.minigame.adapter.Style1Adapter;
import com.qq.e.o.minigame.adapter.Style4Adapter;
import com.qq.e.o.minigame.data.api.GameSearchReq;
import com.qq.e.o.minigame.data.api.GameSearchResp;
import com.qq.e.o.minigame.data.model.Gs;
import com.qq.e.o.minigame.dialog.HXBaseDialog;
import com.qq.e.o.minigame.dialog.InformationDialog;
import com.qq.e.o.minigame.views.HXFlowLayout;
import com.qq.e.o.utils.DisplayUtil;
import com.qq.e.o.utils.JsonUtil;
import com.qq.e.o.utils.TInfoUtil;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HXGameSearchActivity extends HXBaseActivity {

    private ImageView ivReturn;
    private EditText etSearch;
    private ImageView ivClear;

    private TextView tvHistoryLabel;
    private RecyclerView rvHotSearch;
    private HXFlowLayout flowLayout;
    private RecyclerView rvSearchResult;

    private TextView tvClearHistory;
    private FrameLayout flEmpty;

    /**
     * Preference key whose value holds the keywords, each followed by a comma, newest first, e.g.
     * "b,a,".
     */
    private static final String SEARCH_HISTORY = "search_history";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getLayoutByName(this, "hxg_activity_game_search"));
        // On API 23 and above the content is laid out behind the status bar and the status bar
        // icons are drawn dark.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // initViews must run first because initData and initListener dereference the view fields
        // it assigns.
        initViews();
        initData();
        initListener();
    }

    private void initViews() {
        ivReturn = findViewById(Utils.getIdByName(HXGameSearchActivity.this, "iv_return"));
        etSearch = findViewById(Utils.getIdByName(HXGameSearchActivity.this, "et_search"));
        ivClear = findViewById(Utils.getIdByName(HXGameSearchActivity.this, "iv_clear"));
        tvHistoryLabel = findViewById(Utils.getIdByName(HXGameSearchActivity.this, "tv_history_label"));
        rvHotSearch = findViewById(Utils.getIdByName(HXGameSearchActivity.this, "rv_hot_search"));
        flowLayout = findViewById(Utils.getIdByName(HXGameSearchActivity.this, "flow_layout"));
        rvSearchResult = findViewById(Utils.getIdByName(HXGameSearchActivity.this, "rv_search_result"));
        tvClearHistory = findViewById(Utils.getIdByName(HXGameSearchActivity.this, "tv_clear_history"));
        flEmpty = findViewById(Utils.getIdByName(HXGameSearchActivity.this, "fl_empty"));
        View tvSearch = findViewById(Utils.getIdByName(HXGameSearchActivity.this, "tv_search"));
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input is ignored inside getSearchData, so tapping with an empty box does
                // nothing.
                getSearchData(etSearch.getText().toString());
            }
        });
        tvClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InformationDialog dialog = new InformationDialog(HXGameSearchActivity.this);
                dialog.setMsgText("清空历史后将不会恢复哦!");
                dialog.setBtnText("确定清理");
                dialog.setOnDialogClickListener(new HXBaseDialog.OnDialogClickListener() {
                    @Override
                    public void onCloseClick(Dialog dialog) {
                    }

                    @Override
                    public void onStartClick(Dialog dialog) {
                        // apply() updates the in-memory preferences at once, so the showHistory
                        // call right after reads an empty history and hides the whole history
                        // section.
                        clearHistory(HXGameSearchActivity.this);
                        showHistory();
                    }
                });
                dialog.show();
            }
        });

    }

    private void initData() {
        // Starting state shows only the hot list and the history; the clear icon, empty view and
        // results appear later through the text watcher and search callback.
        ivClear.setVisibility(View.GONE);
        flEmpty.setVisibility(View.GONE);
        rvSearchResult.setVisibility(View.GONE);
        List<Gs> hotSearchList = HXGameSDK.getInstance().hotSearchList;
        // With a null or empty hot list no adapter is set and the hot-search list stays blank.
        if (hotSearchList != null && hotSearchList.size() > 0) {
            // Caps the hot list at eight, e.g. 12 items show indices 0 to 7; subList is a view of
            // the SDK's list, not a copy.
            int shownCount = Math.min(hotSearchList.size(), 8);
            Style1Adapter adapter = new Style1Adapter(HXGameSearchActivity.this, hotSearchList.subList(0, shownCount));
            rvHotSearch.setAdapter(adapter);
        }
    }

    private void initListener() {
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which hides the results and shows the
                // history again.
                etSearch.setText("");
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty input resets the screen to the history view; non-empty input only reveals
                // the clear icon, and results are not refreshed until a search is triggered.
                if (etSearch.getText().toString().isEmpty()) {
                    ivClear.setVisibility(View.GONE);
                    flEmpty.setVisibility(View.GONE);
                    rvSearchResult.setVisibility(View.GONE);
                    showHistory();
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });

        //点击搜索
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSearchData(etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also provides the first history display, since onResume follows onCreate, and re-reads
        // stored history whenever the screen returns.
        showHistory();
    }

    private void getSearchData(String keyword) {
        // Only a truly empty string stops here; whitespace such as " " is still saved and
        // searched.
        if (keyword.isEmpty()) return;
        closeKeyboard();
        //搜索记录按顺序保存
        saveSearchHistory(HXGameSearchActivity.this, keyword);
        GameSearchReq req = new GameSearchReq();
        req.setTerminalInfo(TInfoUtil.getTInfo(getApplicationContext()));
        req.setKeywords(keyword);
        HttpUtils.sendGameSearchReq(req, new HttpUtilsCallback() {
            @Override
            public void onSuccess(int code, String body) {
                GameSearchResp resp = JsonUtil.parseObject(body, GameSearchResp.class);
                // A non-zero error code leaves the current views unchanged.
                if (resp.getErrorCode() == 0) {
                    List<Gs> gameItemList = resp.getGameList();
                    // An empty game list shows the empty view and hides any earlier results.
                    if (gameItemList.size() > 0) {
                        flEmpty.setVisibility(View.GONE);
                        updateUI(gameItemList);
                    } else {
                        flEmpty.setVisibility(View.VISIBLE);
                        rvSearchResult.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailed(int code, Throwable throwable) {
                // A network failure is shown the same way as a search with no results.
                flEmpty.setVisibility(View.VISIBLE);
                rvSearchResult.setVisibility(View.GONE);
            }
        });
    }

    private void updateUI(List<Gs> gameItemList) {
        rvSearchResult.setVisibility(View.VISIBLE);
        //搜索结果，用样式4
        Style4Adapter adapter = new Style4Adapter(HXGameSearchActivity.this, gameItemList);
        rvSearchResult.setAdapter(adapter);
    }

    private SharedPreferences getSP(Context act) {
        // The application context is used, so every caller reaches the same private preferences
        // file whichever Context it passes.
        return act.getApplicationContext().getSharedPreferences(Utils.getString("aHhfbWluaV9nYW1l"), Context.MODE_PRIVATE); // 私有数据
    }

    /**
     * 清空搜索记录
     */
    private void clearHistory(Context act) {
        // After removal getString returns the default "", which getSearchHistory turns into an
        // empty list.
        getSP(act).edit().remove(SEARCH_HISTORY).apply();

    }

    /**
     * 按顺序保存搜索记录
     */
    private void saveSearchHistory(Context act, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        SharedPreferences pref = getSP(act);
        // String.split drops trailing empty strings, so "b,a," gives [b, a]; an empty stored value
        // gives [""].
        String[] searches = pref.getString(SEARCH_HISTORY, "").split(",");
        List<String> list = new ArrayList<>(Arrays.asList(searches));
        SharedPreferences.Editor editor = pref.edit();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Each save removes any earlier copy of the keyword, so at most one match exists
                // and breaking after the first removal is enough.
                if (content.equals(list.get(i))) {//有符合的
                    list.remove(i);
                    break;
                }
            }
            // Moves the keyword to the front, e.g. stored [b, a] and keyword a give [a, b], saved
            // as "a,b,".
            list.add(0, content);
            // The list held at most ten entries before one was inserted, so a single removal of
            // the oldest restores the cap.
            if (list.size() > 10) {
                list.remove(list.size() - 1);
            }
            // Every entry gets a trailing comma; on the first save the list is [kw, ""], which is
            // stored as "kw,," and reads back as [kw].
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                sb.append(",");
            }
            editor.putString(SEARCH_HISTORY, sb.toString());
            editor.apply();
        } else {
            content += ",";
            editor.putString(SEARCH_HISTORY, content);
            editor.commit();
        }
    }

    /**
     * 读取搜索记录
     */
    private List<String> getSearchHistory(Context act) {
        SharedPreferences pref = getSP(act);
        String[] searches = pref.getString(SEARCH_HISTORY, "").split(",");
        List<String> list = new ArrayList<>(Arrays.asList(searches));
        // An unset or cleared key splits into a single empty string, which would otherwise show as
        // one blank tag.
        if (list.size() == 1 && list.get(0).equals("")) {//去掉多余空值
            list.clear();
        }
        return list;
    }

    private void showHistory() {
        List<String> history = getSearchHistory(HXGameSearchActivity.this);
        // The label, tag flow and clear-history link are shown or hidden together.
        if (history.size() > 0) {
            tvHistoryLabel.setVisibility(View.VISIBLE);
            flowLayout.setVisibility(View.VISIBLE);
            tvClearHistory.setVisibility(View.VISIBLE);
            showFlow(history);
        } else {
            tvHistoryLabel.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
            tvClearHistory.setVisibility(View.GONE);
        }
    }

    private void showFlow(List<String> dataList) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tags use 16dp horizontal and 8dp vertical padding with 8dp and 4dp margins, converted to
        // pixels for this device.
        final int dp16 = DisplayUtil.dp2px(HXGameSearchActivity.this, 16);
        final int dp8 = DisplayUtil.dp2px(HXGameSearchActivity.this, 8);
        final int dp4 = DisplayUtil.dp2px(HXGameSearchActivity.this, 4);
        layoutParams.setMargins(dp8, dp4, dp8, dp4);
        if (flowLayout != null) {
            // Old tags are removed first so repeated calls from onResume, clearing and the text
            // watcher do not duplicate them.
            flowLayout.removeAllViews();
        }
        for (int i = 0; i < dataList.size(); i++) {
            final TextView tv = new TextView(HXGameSearchActivity.this);
            tv.setPadding(dp16, dp8, dp16, dp8);
            tv.setText(dataList.get(i));
            // Ten ems on a single line keep long keywords from widening a tag past that width.
            tv.setMaxEms(10);
            tv.setSingleLine();
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(ContextCompat.getColor(HXGameSearchActivity.this, Utils.getColorByName(HXGameSearchActivity.this, "hxg_color_666")));
            tv.setBackgroundResource(Utils.getDrawableByName(HXGameSearchActivity.this, "hxg_bg_btn_task_start"));
            // The same LayoutParams instance is shared by every tag.
            tv.setLayoutParams(layoutParams);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting the text shows the clear icon via the watcher, and the search moves
                    // this keyword to the front of the stored history; the tag order on screen
                    // changes on the next showHistory call.
                    etSearch.setText(tv.getText());
                    getSearchData(etSearch.getText().toString());
                }
            });
            flowLayout.addView(tv, layoutParams);
        }
    }

}
