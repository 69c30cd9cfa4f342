/*
 * Renders text as a square QR code bitmap: ZXing encodes it into a bit matrix of the requested
 * size, and each set module becomes a black pixel while every other one becomes white.
 */
package com.lemon.vpnable.Helper;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QRCodeHelper {
    // Returns null when the text cannot be encoded (null or empty text included).
    public static Bitmap generateQRCode(String text, int sizeInPixels) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            // The same size is asked for both sides, but the matrix dimensions are read back below
            // instead of being assumed.
            BitMatrix bitMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, sizeInPixels, sizeInPixels);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // Row-major buffer: pixel (x, y) sits at y * width + x, the layout Bitmap.setPixels
            // reads with a stride of width.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
