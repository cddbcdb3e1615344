/*
 * Builds the poster version of the gift dialog from an already decoded bitmap. The constructor
 * inflates the layout, fills in icon, title and poster, and styles the install button. It also
 * defers a resize that gives the poster the bitmap's aspect ratio. Every clickable view shares one
 * listener: the close button only dismisses the dialog, and any other view dismisses it and then
 * opens the gift.
 */
package com.prisario.appwall.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftDialog;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.image.ImageLoader;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.ViewUtil;

import org.cocos2dx.cpp.R;

public class PosterGiftDialogHelper extends GiftDialogHelper  implements View.OnClickListener{

    private View contentView;

    public PosterGiftDialogHelper(final Context context, GiftEntity gift, Bitmap bitmap) {
        super(context, gift);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_appwall_image_display, null);
        ImageView imageView = contentView.findViewById(R.id.appwall_image);
        ImageLoader.loadImage(imageView, gift.getImageUrl());
        TextView name = contentView.findViewById(R.id.appwall_name);
        name.setText(gift.getTitle());
        TextView dialogInstall = contentView.findViewById(R.id.appwall_dialog_install);
        // The install button gets a rounded selector built from the blue app-wall colour, with a
        // 3dp corner radius converted to pixels for this screen.
        ViewUtil.setBackground(dialogInstall, DrawableUtil.createRoundSelector(context.getResources().getColor(R.color.appwall_color_blue), 0x33ffffff, DensityUtil.dp2px(context, 3.0f)));
        final ImageView poster = contentView.findViewById(R.id.appwall_poster);
        poster.setImageBitmap(bitmap);
        // The resize is posted so it runs after layout, when poster.getWidth() returns the real
        // measured width instead of 0.
        poster.post(new Runnable() {
            @Override
            public void run() {
                // Fit the poster height to its width, keeping the aspect ratio
                Drawable drawable = poster.getDrawable();
                // A missing drawable or a zero height gives no usable ratio, so the poster keeps
                // its layout params from the layout file.
                if (drawable == null || drawable.getIntrinsicHeight() <= 0) {
                    return;
                }
                int cardWidth = poster.getWidth();
                // Height follows width times the bitmap's height/width ratio; for example, a
                // 400x300 bitmap in a 600px wide view gives 600 * 0.75 = 450px.
                int cardHeight = (int) (cardWidth * ((float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth()));
                // These params assume the poster's parent is a FrameLayout.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardWidth, cardHeight);
                poster.setLayoutParams(params);
            }
        });
        dialogInstall.setOnClickListener(this);
        poster.setOnClickListener(this);
        imageView.setOnClickListener(this);
        name.setOnClickListener(this);
        contentView.findViewById(R.id.appwall_dialog_close).setOnClickListener(this);
        contentView.findViewById(R.id.appwall_details_group).setOnClickListener(this);
    }

    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first for every click, so the close button and the open action both end
        // with the dialog gone.
        GiftDialog.dismiss();
        // Only the close button stops here; the poster, icon, title, install button and details
        // group all open the gift.
        if (v.getId() == R.id.appwall_dialog_close) {
            return;
        }
        AppWallManager.getInstance().openGift(gift);
    }
}
