/*
 * Assembles an alert-style dialog from an AlertParams. createContentView stacks an optional title,
 * message, custom view and a right-aligned row of up to three buttons in a vertical LinearLayout,
 * adding each one only when its field is non-null. showDialog looks up BaseDialog's registry by
 * the params' key and shows the existing dialog when one is found. Calling it again with the same
 * params object and activity therefore brings back the same dialog rather than stacking a new one.
 * Text sizes are applied as raw pixels, while spacing in dp goes through DensityUtil.
 */
package com.lb.library.a;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtil;
import com.lb.library.ViewUtil;

public class MessageDialog extends BaseDialog {
	/**
	 * Differs from plain Params by defaulting allCaps on, so button labels are upper-cased unless
	 * it is turned off.
	 */
	public static class AlertParams extends Params {
		public int titleColor;
		public int titleTextSize;
		public int messageColor;
		public float messageTextSize;
		public float buttonTextSize;
		public String title;
		public String message;
		public View customView;
		public Drawable positiveButtonBackground;
		public Drawable negativeButtonBackground;
		public Drawable neutralButtonBackground;
		public int positiveButtonColor;
		public int negativeButtonColor;
		public int neutralButtonColor;
		public String positiveButtonText;
		public String negativeButtonText;
		public String neutralButtonText;
		public OnClickListener positiveButtonListener;
		public OnClickListener negativeButtonListener;
		public OnClickListener neutralButtonListener;
		public Typeface buttonTypeface;
		public Typeface titleTypeface;

		public AlertParams() {
			allCaps = true;
			fullWidthButtons = true;
		}

		/**
		 * The registry key ends with toString(), which here is built from hashCode(), so this
		 * value shapes the key. super.hashCode() is the identity hash because Params does not
		 * override it, so two separate AlertParams objects with equal fields still usually get
		 * different keys. The key is cached at its first getKey, so field changes made later do
		 * not alter it.
		 */
		@Override
		public int hashCode() {
			int result = super.hashCode();
			result = 31 * result + (message == null ? 0 : message.hashCode());
			result = 31 * result + messageColor;
			result = 31 * result + (negativeButtonText == null ? 0 : negativeButtonText.hashCode());
			result = 31 * result + (neutralButtonText == null ? 0 : neutralButtonText.hashCode());
			result = 31 * result + (customView == null ? 0 : customView.hashCode());
			result = 31 * result + negativeButtonColor;
			result = 31 * result + neutralButtonColor;
			result = 31 * result + (positiveButtonText == null ? 0 : positiveButtonText.hashCode());
			result = 31 * result + positiveButtonColor;
			result = 31 * result + (title != null ? title.hashCode() : 0);
			result = 31 * result + titleColor;
			return result;
		}
	}

	/**
	 * The content view is built inside the super constructor, before any MessageDialog field could
	 * be initialised.
	 */
	public MessageDialog(Context context, AlertParams params) {
		super(context, params);
	}

	/**
	 * 显示窗口，已有同key窗口时直接复用
	 */
	public static void showDialog(Activity activity, AlertParams params) {
		if (activity.isFinishing()) {
			return;
		}
		// Reuse is by key alone: a found dialog keeps the views built from its original params,
		// even if fields have changed since.
		BaseDialog dialog = dialogs.get(params.getKey(activity));

		if (dialog == null) {
			dialog = new MessageDialog(activity, params);
		}
		dialog.show();

	}

	/**
	 * 增加自定义布局
	 */
	private void addCustomView(Context context, final AlertParams params, LinearLayout contentPanel) {
		// FILL_PARENT is the older name for MATCH_PARENT. The custom view spans the panel with
		// 24dp side and bottom margins and no top margin, the same as the message.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.topMargin = 0;
		p.leftMargin = DensityUtil.dp2px(context, 24f);
		p.rightMargin = p.leftMargin;
		p.bottomMargin = p.rightMargin;
		contentPanel.addView(params.customView, p);
	}

	/**
	 * 增加按钮
	 */
	private void addButtons(Context context, final AlertParams params, LinearLayout contentPanel) {
		// Buttons go into a 36dp-high row with right gravity, added negative, neutral, then
		// positive, so positive ends up rightmost. Each button gets an 8dp right margin and a 64dp
		// minimum width, and the row gets 8dp left padding. Example: with only positive and
		// negative set, the row reads NEGATIVE, POSITIVE against the right edge.
		LinearLayout.LayoutParams p;
		final int BUTTON_WHEIGHT = DensityUtil.dp2px(getContext(), 36f);
		final int BUTTON_WPADDING = DensityUtil.dp2px(getContext(), 8f);
		final int BUTTON_WMARGIN = DensityUtil.dp2px(getContext(), 8f);
		final int minWidth = DensityUtil.dp2px(getContext(), 64f);
		LinearLayout buttonPanel = new LinearLayout(context);
		buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
		buttonPanel.setPadding(BUTTON_WMARGIN, 0, 0, 0);
		buttonPanel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, BUTTON_WHEIGHT);
		p.topMargin = BUTTON_WMARGIN;
		p.bottomMargin = BUTTON_WMARGIN;
		contentPanel.addView(buttonPanel, p);
		if (params.negativeButtonText != null) {
			TextView negativeButton = new TextView(context);
			negativeButton.setTextColor(params.negativeButtonColor);
			negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
			// toUpperCase() uses the default locale, so the capitals follow the device language.
			negativeButton.setText(params.allCaps ? params.negativeButtonText.toUpperCase() : params.negativeButtonText);
			negativeButton.setSingleLine();
			negativeButton.setGravity(Gravity.CENTER);
			if (params.buttonTypeface != null) {
				negativeButton.setTypeface(params.buttonTypeface);
			}
			negativeButton.setPadding(BUTTON_WPADDING, 0, BUTTON_WPADDING, 0);
			negativeButton.setMinWidth(minWidth);
			ViewUtil.setBackground(negativeButton, params.negativeButtonBackground);
			// A listener takes over the click entirely, and the dialog stays open unless the
			// listener dismisses it; without a listener the click just dismisses.
			negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (params.negativeButtonListener != null) {
						params.negativeButtonListener.onClick(MessageDialog.this, DialogInterface.BUTTON_NEGATIVE);
					} else {
						dismiss();
					}
				}
			});
			p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
			p.rightMargin = BUTTON_WMARGIN;
			buttonPanel.addView(negativeButton, p);
		}

		// Built the same way as the negative button; only the colour, background, label, listener
		// and the BUTTON_NEUTRAL code differ.
		if (params.neutralButtonText != null) {
			TextView neutralButton = new TextView(context);
			neutralButton.setTextColor(params.neutralButtonColor);
			neutralButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
			neutralButton.setText(params.allCaps ? params.neutralButtonText.toUpperCase() : params.neutralButtonText);
			neutralButton.setSingleLine();
			if (params.buttonTypeface != null) {
				neutralButton.setTypeface(params.buttonTypeface);
			}
			neutralButton.setPadding(BUTTON_WPADDING, 0, BUTTON_WPADDING, 0);
			neutralButton.setMinWidth(minWidth);
			neutralButton.setGravity(Gravity.CENTER);

			ViewUtil.setBackground(neutralButton, params.neutralButtonBackground);
			neutralButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (params.neutralButtonListener != null) {
						params.neutralButtonListener.onClick(MessageDialog.this, DialogInterface.BUTTON_NEUTRAL);
					} else {
						dismiss();
					}
				}
			});
			p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
			p.rightMargin = BUTTON_WMARGIN;
			buttonPanel.addView(neutralButton, p);

		}

		if (params.positiveButtonText != null) {
			TextView positiveButton = new TextView(context);
			positiveButton.setTextColor(params.positiveButtonColor);
			positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
			positiveButton.setSingleLine();
			if (params.buttonTypeface != null) {
				positiveButton.setTypeface(params.buttonTypeface);
			}
			positiveButton.setText(params.allCaps ? params.positiveButtonText.toUpperCase() : params.positiveButtonText);
			positiveButton.setPadding(BUTTON_WPADDING, 0, BUTTON_WPADDING, 0);
			positiveButton.setGravity(Gravity.CENTER);
			positiveButton.setMinWidth(minWidth);
			ViewUtil.setBackground(positiveButton, params.positiveButtonBackground);
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (params.positiveButtonListener != null) {
						params.positiveButtonListener.onClick(MessageDialog.this, DialogInterface.BUTTON_POSITIVE);
					} else {
						dismiss();
					}
				}
			});
			p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
			p.rightMargin = BUTTON_WMARGIN;
			buttonPanel.addView(positiveButton, p);

		}
	}

	/**
	 * 添加消息内容
	 */
	private void addMessage(Context context, AlertParams params, LinearLayout contentPanel) {
		// A line-spacing multiplier of 1.2 adds a fifth of the line height between lines; the 24dp
		// margins come from dp2px, so they scale with screen density.
		TextView messageView = new TextView(context);
		messageView.setTextColor(params.messageColor);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.messageTextSize);
		messageView.setText(params.message);
		messageView.setLineSpacing(0, 1.2f);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.topMargin = 0;
		p.leftMargin = DensityUtil.dp2px(context, 24f);
		p.rightMargin = p.leftMargin;
		p.bottomMargin = p.rightMargin;
		contentPanel.addView(messageView, p);
	}

	/**
	 * 增加标题
	 */
	public void addTitle(Context context, AlertParams params, LinearLayout contentPanel) {
		// Kept to one line rather than wrapped; the 20dp bottom margin separates it from the
		// message.
		TextView titleView = new TextView(context);
		titleView.setTextColor(params.titleColor);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.titleTextSize);
		titleView.setText(params.title);
		if (params.titleTypeface != null) {
			titleView.setTypeface(params.titleTypeface);
		}
		titleView.setSingleLine();
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.topMargin = 0;
		p.leftMargin = DensityUtil.dp2px(context, 24f);
		p.rightMargin = p.leftMargin;
		p.bottomMargin = DensityUtil.dp2px(context, 20f);
		contentPanel.addView(titleView, p);
	}

	/**
	 * Runs from BaseDialog's constructor. The cast relies on the MessageDialog constructor
	 * accepting only AlertParams. The 24dp top padding is the only space above the first element,
	 * because every section uses a top margin of 0.
	 */
	@Override
	protected View createContentView(Context context, Params params) {
		AlertParams alertParams = (AlertParams) params;
		LinearLayout dialogView = new LinearLayout(context);
		dialogView.setOrientation(LinearLayout.VERTICAL);
		dialogView.setPadding(0, DensityUtil.dp2px(getContext(), 24f), 0, 0);
		if (alertParams.title != null) {
			addTitle(context, alertParams, dialogView);
		}

		if (alertParams.message != null) {
			addMessage(context, alertParams, dialogView);
		}

		if (alertParams.customView != null) {
			addCustomView(context, alertParams, dialogView);
		}

		// The row is built only when at least one label is set. A dialog with no labels has no
		// buttons, so it closes through cancel, its custom view or code.
		if (alertParams.positiveButtonText != null || alertParams.negativeButtonText != null || alertParams.neutralButtonText != null) {
			addButtons(context, alertParams, dialogView);
		}

		return dialogView;
	}
}
