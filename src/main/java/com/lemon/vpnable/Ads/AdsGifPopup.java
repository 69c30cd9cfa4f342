/*
 * Shows one locally configured Ads entry in a dialog, taking its texts, colours and Glide-loaded
 * images from the Ads model. Close and call-to-action taps go through one click listener; a CTA
 * tap passes the ad to AdsHelper.HandleClick. Every dismissal of the dialog ends in the
 * LocalAdListener's onAdClosed.
 */
package com.lemon.vpnable.Ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.lemon.vpnable.Model.Ads;
import com.lemon.vpnable.R;

public class AdsGifPopup {

    /**
     * Static, so constructing a newer popup replaces the activity and ad that an older popup's
     * click handler uses.
     */
    private static Activity activity;
    private static Ads ads;
    private Dialog dialog;
    private LocalAdListener listener;

    public AdsGifPopup(Activity activity, Ads ads, LocalAdListener listener) {
        AdsGifPopup.activity = activity;
        AdsGifPopup.ads = ads;
        this.listener = listener;
    }

    /**
     * Tints the view's existing background; Color.parseColor throws IllegalArgumentException for a
     * string it cannot parse, such as one without a leading '#'.
     */
    private void changeDrawableBackgroundColor(View view, String colorHex) {
        Drawable drawable = DrawableCompat.wrap(view.getBackground());
        DrawableCompat.setTint(drawable, Color.parseColor(colorHex));
    }

    public void show() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without a close button, back press and outside touch do not close the dialog, leaving
        // the CTA as the only way out.
        dialog.setCancelable(ads.isHasCloseButton());
        dialog.setContentView(R.layout.ads_gif_popup);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        CardView cardView = dialog.findViewById(R.id.cardView);
        ImageView imgClose = dialog.findViewById(R.id.imgClose);
        ImageView imgIcon = dialog.findViewById(R.id.imgIcon);
        ImageView imgCenter = dialog.findViewById(R.id.imgCenter);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtDescription = dialog.findViewById(R.id.txtDescription);
        TextView txtCta = dialog.findViewById(R.id.txtCta);

        cardView.setCardBackgroundColor(Color.parseColor(ads.getBackgroundColor()));
        txtTitle.setText(ads.getTitle());
        txtTitle.setTextColor(Color.parseColor(ads.getTitleTextColor()));
        txtDescription.setText(ads.getDescription());
        txtDescription.setTextColor(Color.parseColor(ads.getDescriptionTextColor()));
        txtCta.setText(ads.getCtaTitle());
        txtCta.setTextColor(Color.parseColor(ads.getCtaTextColor()));
        changeDrawableBackgroundColor(txtCta, ads.getCtaBackgroundColor());
        changeDrawableBackgroundColor(imgClose, ads.getCloseButtonBackgroundColor());

        // The dialog's cancelable flag and the close icon follow the same isHasCloseButton value.
        imgClose.setVisibility(ads.isHasCloseButton() ? View.VISIBLE : View.GONE);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.imgClose) {
                    dismiss();
                } else if (id == R.id.txtCta) {
                    // With a close button, the dialog stays open behind the opened target; without
                    // one, it closes first.
                    if (!ads.isHasCloseButton()) {
                        dismiss();
                    }

                    AdsHelper.HandleClick(activity, ads);
                }
            }
        };
        imgClose.setOnClickListener(clickListener);
        txtCta.setOnClickListener(clickListener);

        Glide.with(activity)
                .load(ads.getIconUrl())
                .placeholder(R.drawable.ph_square)
                .into(imgIcon);

        // The center image is optional; null or empty hides it so the layout collapses.
        if (ads.getImageUrl() != null && !ads.getImageUrl().isEmpty()) {
            imgCenter.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(ads.getImageUrl())
                    .placeholder(R.drawable.ph_rectangle)
                    .into(imgCenter);
        } else {
            imgCenter.setVisibility(View.GONE);
        }

        dialog.show();

        // Close, CTA, back press and dismiss() all pass through this listener, so onAdClosed fires
        // once per dismissal.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }

    public void dismiss() {
        // dialog is null until show runs, so dismiss before show does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
