/*
 * Lets the user filter records by a state and a keyword. getData fills a fixed list of rows: "all"
 * with state -1, plus states 0 to 3. Tapping a row checks that row alone and stores its state in
 * selectedState. A search box shows a clear icon only while it holds text. Confirm passes
 * selectedState and the trimmed keyword to the listener. Reset notifies the listener without
 * changing selectedState or the checked rows. Both buttons hide the keyboard and then dismiss,
 * which is why the context must be an Activity.
 */
package com.qq.e.o.minigame.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qq.e.o.minigame.adapter.StateAdapter;
import com.qq.e.o.minigame.bean.StateBean;
import com.qq.e.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FilterDialog extends Dialog {

    /**
     * Shares stateBeanList with this dialog, so changing checked flags and calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    private StateAdapter  stateAdapter;
    private Context       context;
    /**
     * The initial -1 is the state of the "all" row, which is checked by default.
     */
    private int           selectedState = -1;
    private List<StateBean>      stateBeanList;
    /**
     * Optional; when it is null, confirm and reset only close the dialog.
     */
    private OnDialogClickListener clickListener;

    public FilterDialog(Context context) {
        super(context, Utils.getStyleByName(context, "dialog_custom"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getLayoutByName(context, "hxg_dialog_filter"));
        initView();
    }

    public void initView() {
        RecyclerView rvState = findViewById(Utils.getIdByName(context, "rv_state"));
        EditText etSearch = findViewById(Utils.getIdByName(context, "et_search"));
        ImageView ivClear = findViewById(Utils.getIdByName(context, "iv_clear"));

        // The adapter starts empty and must exist before getData, because getData hands it the
        // filled list.
        stateAdapter = new StateAdapter(null);
        rvState.setAdapter(stateAdapter);
        getData();
        stateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every row is cleared first so that exactly one stays checked; for example,
                // tapping position 2 checks the row with state 1 and stores 1.
                for (StateBean bean : stateBeanList) {
                    bean.setChecked(false);
                }
                StateBean stateBean = stateBeanList.get(position);
                stateBean.setChecked(true);
                selectedState = stateBean.getState();
                stateAdapter.notifyDataSetChanged();
            }
        });

        // Starts hidden because the search field begins empty.
        ivClear.setVisibility(View.GONE);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String text = s.toString();

                if (text.isEmpty()) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty string, which hides this
                // icon again.
                etSearch.getText().clear();
            }
        });
        findViewById(Utils.getIdByName(context, "img_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon dismisses without notifying the listener or hiding the keyboard.
                dismiss();
            }
        });
        findViewById(Utils.getIdByName(context, "tv_refuse")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast means this dialog must be built with an Activity context.
                closeKeyboard((Activity) context, etSearch);
                etSearch.clearFocus();
                if (clickListener != null) clickListener.onResetClick(FilterDialog.this);
                dismiss();
            }
        });
        findViewById(Utils.getIdByName(context, "tv_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard((Activity) context, etSearch);
                etSearch.clearFocus();
                if (clickListener != null)
                    clickListener.onConfirmClick(selectedState, etSearch.getText().toString().trim(), FilterDialog.this);
                dismiss();
            }
        });
    }

    private void getData() {
        // The same list object is reused when it already exists, so the adapter keeps working on
        // one shared list.
        if (stateBeanList == null) {
            stateBeanList = new ArrayList<>();
        } else {
            stateBeanList.clear();
        }
        // The "all" row's -1 matches the initial selectedState, so confirming without a tap
        // reports -1.
        stateBeanList.add(new StateBean(-1, "全部", true));
        stateBeanList.add(new StateBean(0, "待兑奖", false));
        stateBeanList.add(new StateBean(1, "审核中", false));
        stateBeanList.add(new StateBean(2, "发放成功", false));
        stateBeanList.add(new StateBean(3, "发放失败", false));
        stateAdapter.setNewData(stateBeanList);
    }

    public FilterDialog setOnDialogClickListener(OnDialogClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    private void closeKeyboard(Activity activity, EditText editText) {
        View v = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when some view in the activity has focus; it uses the search
        // field's window token.
        if (v != null && imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public interface OnDialogClickListener {
        void onResetClick(Dialog dialog);

        void onConfirmClick(int selectedState, String keyword, Dialog dialog);

    }
}
