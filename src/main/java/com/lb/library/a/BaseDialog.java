/*
 * Builds dialogs whose content a subclass supplies, wraps that content in a ConfigurationLayout so
 * window sizing is reapplied after configuration changes, and records each dialog in a static map
 * keyed by Params.getKey. show() sizes and dims the window once the platform has shown it.
 * dismiss() drops the map entry. dismissActivityDialogs closes the dialogs whose key begins with
 * an activity's toString. The map is static, so all subclasses share it and it outlives any one
 * dialog.
 */
package com.lb.library.a;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lb.library.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseDialog extends Dialog implements ConfigurationLayout.OnConfigurationChangedListener {
	public static class Params {
		public int width;
		public int height;
		public Drawable background;
		public float dimAmount;
		public boolean cancelable;
		public boolean canceledOnTouchOutside;
		public boolean allCaps;
		public boolean fullWidthButtons;
		public OnKeyListener onKeyListener;

		public Params() {

		}
		/**
		 * Cached, and computed again for another context: the activity's toString prefix lets
		 * dismissActivityDialogs match keys by startsWith, and this object's toString keeps keys
		 * distinct per Params instance.
		 */
		public String getKey(Context context) {
			if (key == null || !key.startsWith(context.toString())) {
				key = context.toString() + toString();
			}
			return key;
		}

		protected String key;
	}

	/**
	 * Holds dialogs not yet dismissed; each key is the creating context's toString followed by the
	 * Params' toString.
	 */
	protected static final Map<String, BaseDialog> dialogs = new HashMap<>();

	protected abstract View createContentView(Context context, Params params);

	private String key;
	private Params params;
	private DialogInterface.OnDismissListener dismissListener;

	/**
	 * Android rejects feature requests once content is set, so the no-title feature must be
	 * requested before setContentView. Registering here makes the dialog findable by key before it
	 * is ever shown.
	 */
	public BaseDialog(Context context, Params params) {
		super(context, android.R.style.Theme_Holo_Light_Dialog);
		this.params = params;
		key = this.params.getKey(context);
		dialogs.put(this.params.getKey(context), this);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		ConfigurationLayout layout = new ConfigurationLayout(context);
		layout.setOnConfigurationChangeListener(this);
		layout.addView(createContentView(context, this.params));
		setContentView(layout);
		setCancelable(this.params.cancelable);
		setCanceledOnTouchOutside(this.params.canceledOnTouchOutside);
	}

	/**
	 * Matching keys are removed through the iterator and dismissed only after the loop ends.
	 * dismiss() removes from this same map, which would break the iteration if it ran inside the
	 * loop; here its remove finds nothing.
	 */
	public static void dismissActivityDialogs(Activity activity) {
		if (dialogs.isEmpty()) {
			return;
		}
		String actName = activity.toString();
		Iterator<String> itor = dialogs.keySet().iterator();
		List<BaseDialog> _dialogs = new ArrayList<BaseDialog>();
		while (itor.hasNext()) {
			String name = itor.next();
			if (!name.startsWith(actName)) {
				continue;
			}
			_dialogs.add(dialogs.get(name));
			itor.remove();
		}
		for (BaseDialog dialog : _dialogs) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		_dialogs.clear();
	}

	/**
	 * Width is capped at the value ScreenUtil returns for factor .9: a width of 2000 against a cap
	 * of 972 becomes 972. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are smaller than any cap and
	 * pass through unchanged. Without a background the window is painted white.
	 */
	protected void applyWindowParams() {
		if (getWindow() == null && params == null) {
			return;
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if (lp == null) {
			return;
		}
		int margin = ScreenUtil.getScreenWidth(getContext(), .9f);
		lp.width = Math.min(margin, params.width);
		lp.height = params.height;
		lp.gravity = Gravity.CENTER;
		lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = params.dimAmount;
		getWindow().setAttributes(lp);
		if (params.background != null) {
			getWindow().setBackgroundDrawable(params.background);
		} else {
			getWindow().setBackgroundDrawableResource(android.R.color.white);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		applyWindowParams();
	}

	/**
	 * The registry entry goes first, so a later showDialog with the same key builds a new dialog;
	 * exceptions from the listener or platform are printed and swallowed.
	 */
	@Override
	public void dismiss() {
		try {
			dialogs.remove(key);
			if (dismissListener != null) {
				dismissListener.onDismiss(this);
			}
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A key listener that returns true consumes the key-up; otherwise the platform's handling
	 * runs.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (params != null) {
			if (params.onKeyListener != null) {
				if (params.onKeyListener.onKey(this, keyCode, event)) {
					return true;
				}
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Attributes are applied after super.show() so they act on the displayed window; a reused
	 * dialog is resized on every show.
	 */
	@Override
	public void show() {
		super.show();
		applyWindowParams();
	}
}
