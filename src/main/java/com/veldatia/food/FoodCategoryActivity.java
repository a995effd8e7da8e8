/*
 * Hosts a single NewToolsFragment in fragment_container: on creation it reuses the fragment
 * already in that container if there is one, otherwise creates a new one, then adds and shows it
 * as needed in one transaction.
 */
package com.veldatia.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.veldatia.food.fragment.NewToolsFragment;

public class FoodCategoryActivity extends SwipeBackActivity {

    private NewToolsFragment newToolsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_category);
        initView();
    }

    private void initView() {
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (newToolsFragment == null) {
                // After the activity is recreated the fragment manager already holds the fragment,
                // so it is reused instead of adding a second copy.
                if (manager.findFragmentById(R.id.fragment_container) instanceof NewToolsFragment) {
                    newToolsFragment = (NewToolsFragment) manager.findFragmentById(R.id.fragment_container);
                } else {
                    newToolsFragment = NewToolsFragment.newInstance();
                }
            }
            if (!newToolsFragment.isAdded()) {
                transaction.add(R.id.fragment_container, newToolsFragment);
            }
            if (newToolsFragment.isHidden()) {
                transaction.show(newToolsFragment);
            }
            // Commits even if the activity's state was already saved; such a change can be lost if
            // the activity is later restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // Any exception is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FoodCategoryActivity.class);
        context.startActivity(intent);
    }
}
