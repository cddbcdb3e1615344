/*
 * Builds the text version of the gift dialog, used when no poster can be shown. It shows the
 * gift's icon, title and a details text built by GiftUtils with a rocket drawable, and styles the
 * install button. Clicking close only dismisses the dialog. Clicking icon, title, details or
 * install dismisses it and then opens the gift through AppWallManager.
 */
package com.prisario.appwall.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftDialog;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.image.ImageLoader;
import com.prisario.appwall.util.GiftUtils;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.ViewUtil;

import org.cocos2dx.cpp.R;

public class TextGiftDialogHelper extends GiftDialogHelper implements View.OnClickListener {

    private View contentView;

    public TextGiftDialogHelper(Context context, GiftEntity gift) {
        super(context, gift);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_appwall_display, null);
        ImageView imageView = contentView.findViewById(R.id.appwall_image);
        ImageLoader.loadImage(imageView, gift.getImageUrl());
        TextView name = contentView.findViewById(R.id.appwall_name);
        name.setText(gift.getTitle());
        TextView details = contentView.findViewById(R.id.appwall_details);
        // The details string goes through GiftUtils.buildDetailsText together with a drawable
        // resource, so the result is whatever text GiftUtils builds from them rather than the raw
        // details.
        details.setText(GiftUtils.buildDetailsText(context, gift.getDetails(), R.drawable.gift_display_rocket_2));
        TextView dialogInstall = contentView.findViewById(R.id.appwall_dialog_install);
        ViewUtil.setBackground(dialogInstall, DrawableUtil.createRoundSelector(context.getResources().getColor(R.color.appwall_color_blue), 0x33ffffff, DensityUtil.dp2px(context, 3.0f)));
        // This helper is the one listener for every clickable view, and onClick tells the close
        // button apart by its id.
        dialogInstall.setOnClickListener(this);
        imageView.setOnClickListener(this);
        name.setOnClickListener(this);
        details.setOnClickListener(this);
        contentView.findViewById(R.id.appwall_dialog_close).setOnClickListener(this);
    }

    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the close check, so both paths leave it closed.
        GiftDialog.dismiss();
        if (v.getId() == R.id.appwall_dialog_close) {
            return;
        }
        AppWallManager.getInstance().openGift(gift);
    }
}
