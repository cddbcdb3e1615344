/*
 * A FrameLayout that passes each configuration change it receives to one listener, letting
 * BaseDialog reapply window sizing; a later setOnConfigurationChangeListener call replaces the
 * earlier listener.
 */
package com.lb.library.a;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

public class ConfigurationLayout extends FrameLayout {
	public ConfigurationLayout(Context context) {
		super(context);
	}

	@Override
	protected void onConfigurationChanged(Configuration configuration) {
		// The frame's own handling completes before the listener resizes the window.
		super.onConfigurationChanged(configuration);
		if (listener != null) {
			listener.onConfigurationChanged(configuration);
		}
	}

	public void setOnConfigurationChangeListener(OnConfigurationChangedListener listener) {
		this.listener = listener;
	}

	private OnConfigurationChangedListener listener;

	public static interface OnConfigurationChangedListener {
		void onConfigurationChanged(Configuration newConfiguration);
	}
}
