/*
 * Displays a rule page whose title, label and body text come from actionStart as Intent extras.
 * initData reads them back during onCreate and renders the body as HTML.
 */
package com.qq.e.o.minigame.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.o.utils.Utils;

public class HXGameRuleActivity extends HXBaseActivity {

    /**
     * Extra keys written by actionStart and read by initData.
     */
    public static final String KEY_GAME_RULE_NAME = "key_game_rule_name";
    public static final String KEY_GAME_RULE_LABEL = "key_game_rule_label";
    public static final String KEY_GAME_RULE_CONTENT = "key_game_rule_content";

    private TextView tvTitle;
    private ImageView ivReturn;
    private TextView tvRule;
    private TextView labelRule;

    /**
     * Callers pass the rule body as HTML markup, since initData renders it through Html.fromHtml.
     */
    public static void actionStart(Context context, String game_rule_name, String game_rule_label, String game_rule_content) {
        Intent intent = new Intent(context, HXGameRuleActivity.class);
        intent.putExtra(KEY_GAME_RULE_NAME, game_rule_name);
        intent.putExtra(KEY_GAME_RULE_LABEL, game_rule_label);
        intent.putExtra(KEY_GAME_RULE_CONTENT, game_rule_content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getLayoutByName(this, "hxg_activity_game_rule"));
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
        tvRule = findViewById(Utils.getIdByName(this, "tv_rule"));
        labelRule = findViewById(Utils.getIdByName(this, "label_rule"));
    }

    private void initData() {
        String gameRuleName = getIntent().getStringExtra(KEY_GAME_RULE_NAME);
        String gameRuleLabel = getIntent().getStringExtra(KEY_GAME_RULE_LABEL);
        String gameRuleContent = getIntent().getStringExtra(KEY_GAME_RULE_CONTENT);
        // A missing title or label extra comes back as null, which TextView.setText shows as empty
        // text.
        tvTitle.setText(gameRuleName);
        labelRule.setText(gameRuleLabel);
        // An empty body leaves tvRule with whatever text the layout gives it.
        if (!gameRuleContent.isEmpty()) {
            // Html.fromHtml turns the markup into a styled Spanned, so tags such as line breaks or
            // bold show as formatting rather than as literal text.
            tvRule.setText(Html.fromHtml(gameRuleContent));
        }
    }

    private void initListener() {
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
