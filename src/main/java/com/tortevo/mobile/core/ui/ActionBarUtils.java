package com.tortevo.mobile.core.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;

import com.tortevo.mobile.R;

public final class ActionBarUtils {

	/** Tints each menu item's icon with the action bar's icon colour. */
	public static void tintMenuItems(Context context, Menu menu) {
		for (int i = 0; i < menu.size(); i++) {
			Drawable icon = menu.getItem(i).getIcon();
			if (icon != null) {
				icon.mutate().setTint(context.getColor(R.color.action_bar_icon));
			}
		}
	}
}
