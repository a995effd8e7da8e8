/*
 * Wires up SettingActivity's views when inject runs. inject looks up each required view in source,
 * stores the auth button and the version label in the target's fields, and gives the auth button
 * and seven setting rows a debouncing click listener. Each listener forwards to target.onClick.
 * reset clears the two stored fields but leaves the listeners in place.
 */
package com.veldatia.food;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SettingActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
        View view;
		// findRequiredView fails if the id is absent from source, and the description string names
		// the field and method in that failure.
		view = finder.findRequiredView(source, R.id.bt_auth, "field 'btAuth' and method 'onClick'");
		target.btAuth = (Button) view;
		// DebouncingOnClickListener drops a click that arrives before the previous one has been
		// re-enabled on the main thread, so a fast double tap does not run onClick twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
        target.tvVersion = (TextView) finder.findRequiredView(source, com.ssyshg.tyty.R.id.tv_version, "field 'tvVersion'");
        
		// The rows from here on are bound only for clicks and are never stored on the target, so
		// reset has nothing to clear for them. They all share the single onClick, which tells them
		// apart by view id.
		view = finder.findRequiredView(source, R.id.view_item_advice, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		
		view = finder.findRequiredView(source, R.id.view_item_score, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		
		view = finder.findRequiredView(source, R.id.view_item_share, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		
		view = finder.findRequiredView(source, R.id.view_item_cache, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = finder.findRequiredView(source, R.id.view_item_user_agreement, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = finder.findRequiredView(source, R.id.view_item_privacy_agreement, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = finder.findRequiredView(source, R.id.view_item_cancellation, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
    }

    /**
     * Nulls only the two fields that inject assigned.
     */
    public static void reset(SettingActivity target) {
        target.btAuth = null;
        target.tvVersion = null;
    }
}
