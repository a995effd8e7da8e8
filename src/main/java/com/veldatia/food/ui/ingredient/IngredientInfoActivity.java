/*
 * Receives a list of nutrients through the intent as a serializable ArrayList and shows it as rows
 * of a ListView. start writes the list and title under KEY_INGREDIENT and KEY_TITLE, and onCreate
 * reads them back under the same keys. InfoAdapter binds one IngredientInfo per row through the
 * holder of SimpleBaseAdapter.
 */
package com.veldatia.food.ui.ingredient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.food.R;
import com.veldatia.food.SwipeBackActivity;
import com.veldatia.food.adapter.SimpleBaseAdapter;
import com.veldatia.food.model.IngredientInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The full nutrient table of a food for the serving named in the title: name, value with unit,
 * and the memo of each nutrient.
 */
public class IngredientInfoActivity extends SwipeBackActivity {
    public static final String KEY_INGREDIENT = "key_ingredient";
    public static final String KEY_TITLE = "key_title";

    public static void start(Context context, List<IngredientInfo> infoList, String title) {
        Intent intent = new Intent(context, IngredientInfoActivity.class);
        // List itself is not Serializable, so the list is copied into an ArrayList to fit
        // putExtra(String, Serializable); onCreate casts this copy back.
        intent.putExtra(KEY_INGREDIENT, new ArrayList<>(infoList));
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingredient_info);
        String title = getIntent().getStringExtra(KEY_TITLE);
        // An empty or missing title leaves the plain heading; otherwise the title goes in
        // full-width brackets, e.g. "apple" gives 营养成分（apple）.
        setTitle(TextUtils.isEmpty(title) ? "营养成分" : "营养成分（" + title + "）");
        Serializable extra = getIntent().getSerializableExtra(KEY_INGREDIENT);
        // A missing extra gives an empty table instead of a crash.
        List<IngredientInfo> infoList = extra == null ? new ArrayList<IngredientInfo>()
                : (List<IngredientInfo>) extra;
        ((ListView) findViewById(R.id.lv_ingredient)).setAdapter(new InfoAdapter(this, infoList));
    }

    static class InfoAdapter extends SimpleBaseAdapter<IngredientInfo> {
        InfoAdapter(Context context, List<IngredientInfo> data) {
            super(context, data);
        }

        @Override
        public int getItemResource() {
            return R.layout.item_ingredient_info;
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            IngredientInfo info = getItem(position);
            ((TextView) holder.getView(R.id.tv_name)).setText(info.name);
            ((TextView) holder.getView(R.id.tv_value)).setText(
                    info.value + (TextUtils.isEmpty(info.unit) ? "" : info.unit));
            ((TextView) holder.getView(R.id.tv_memo)).setText(
                    TextUtils.isEmpty(info.memo) ? "" : info.memo);
            return convertView;
        }
    }
}
