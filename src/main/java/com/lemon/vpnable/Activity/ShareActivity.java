/*
 * Shows ways to share the app: QR codes for the direct and store download links, a share-link
 * card, Telegram channel cards, and a store preview animation with a play toggle. initializeUi
 * looks up every view, builds both QR bitmaps and wires the click and animation listeners in one
 * pass. The direct-link QR card, the VPN note and the channel card are hidden unless
 * ShitCountrySaver reports the current user as in a listed country.
 */
package com.lemon.vpnable.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.lemon.vpnable.Animation.FadeAnimationHelper;
import com.lemon.vpnable.Dialog.DialogLauncher;
import com.lemon.vpnable.Helper.DeviceHelper;
import com.lemon.vpnable.Helper.IntentHelper;
import com.lemon.vpnable.Helper.QRCodeHelper;
import com.lemon.vpnable.R;
import com.lemon.vpnable.Saver.ShitCountrySaver;

public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        initializeUi();
    }

    private void initializeUi() {
        CardView crdTelegramChannelCta = findViewById(R.id.crdTelegramChannelCta);
        CardView crdTelegramChannel = findViewById(R.id.crdTelegramChannel);
        CardView crdShareDownloadLink = findViewById(R.id.crdShareDownloadLink);
        CardView crdQrCodeLanding = findViewById(R.id.crdQrCodeLanding);
        CardView crdQrCodePlayStore = findViewById(R.id.crdQrCodePlayStore);
        ImageView imgQrCodeLanding = findViewById(R.id.imgQrCodeLanding);
        ImageView imgQrCodePlayStore = findViewById(R.id.imgQrCodePlayStore);
        TextView txtRequiresVpn = findViewById(R.id.txtRequiresVpn);
        ImageView imgReturn = findViewById(R.id.imgReturn);
        ImageView imgPlay = findViewById(R.id.imgPlay);
        RelativeLayout rltPlayButton = findViewById(R.id.rltPlayButton);
        LottieAnimationView lottieAnimationView = findViewById(R.id.lottieAnimationView);
        String playStoreUrl = IntentHelper.getPlayStoreUrl(this);
        String directUrl = IntentHelper.getDirectUrl(this);
        // Both codes are generated with 200 as the size argument. If generation returns null,
        // setupQrCodeView leaves that card without an image or click action.
        Bitmap qrCodeBitmapForDirectUrl = QRCodeHelper.generateQRCode(directUrl, 200);
        Bitmap qrCodeBitmapForPlayStoreUrl = QRCodeHelper.generateQRCode(playStoreUrl, 200);

        setupQrCodeView(crdQrCodeLanding, imgQrCodeLanding, qrCodeBitmapForDirectUrl);
        setupQrCodeView(crdQrCodePlayStore, imgQrCodePlayStore, qrCodeBitmapForPlayStoreUrl);

        // For users outside the list, the store QR card, the share-link card and the channel
        // call-to-action card stay visible.
        if (!ShitCountrySaver.isCurrentUserInShitCountry(this)) {
            crdQrCodeLanding.setVisibility(View.GONE);
            txtRequiresVpn.setVisibility(View.GONE);
            crdTelegramChannel.setVisibility(View.GONE);
        }

        crdShareDownloadLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.shareApplicationUrl(ShareActivity.this);
            }
        });
        crdTelegramChannelCta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel name is passed as a fixed string, so every user is sent to the same
                // channel.
                IntentHelper.openTelegramChannel(ShareActivity.this, "sample_channel");
            }
        });
        imgReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The play icon's visibility serves as the state. Visible means idle, so a tap plays the
        // animation and fades the icon out over 300 ms. Hidden means playing, so a tap stops it
        // and rewinds to frame 0.
        rltPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgPlay.getVisibility() == View.VISIBLE) {
                    lottieAnimationView.playAnimation();
                    FadeAnimationHelper.fadeOut(imgPlay, 300);
                }
                else {
                    lottieAnimationView.cancelAnimation();
                    lottieAnimationView.setFrame(0);
                }

            }
        });

        // When playback ends the icon fades back in over 300 ms, which returns the toggle to its
        // idle state.
        lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                FadeAnimationHelper.fadeIn(imgPlay, 300);
            }
        });


        // The animation file follows the device locale: a Persian locale gets the Fa file and any
        // other locale the En file.
        if(DeviceHelper.isLocalePersian(this)) {
            lottieAnimationView.setAnimation("Lottie/PlayStoreFa.json");
        } else {
            lottieAnimationView.setAnimation("Lottie/PlayStoreEn.json");
        }
    }

    /**
     * Used for both QR cards. With a null bitmap the card gets no image and no click listener.
     */
    private void setupQrCodeView(CardView crdQrCode, ImageView imgQrCode, Bitmap qrCodeBitmap) {
        if (qrCodeBitmap != null) {
                imgQrCode.setImageBitmap(qrCodeBitmap);
                crdQrCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog gets the same bitmap already shown in the card, so no second
                        // code is generated.
                        DialogLauncher.launchQrCodeDialog(ShareActivity.this, qrCodeBitmap);
                    }
                });
            }
    }
}
