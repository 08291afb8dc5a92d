/*
 * Encodes text into a QR code bitmap and can draw a logo over its centre.
 */
package com.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes with ZXing core.
 */
public class ZXingUtil {
    /** A size x size QR code of the text, drawn in the colour on white. */
    public static Bitmap createQRCode(String text, int size, int color) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // High error correction leaves room for a logo over the centre.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A margin of one module leaves a thin quiet zone; the writer scales the modules to fill
        // size by size pixels.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Pixels are stored row by row, so with size 200 the point x 3, y 2 goes to index
                // 403; set modules get the given ARGB colour and the rest opaque white.
                pixels[y * size + x] = matrix.get(x, y) ? color : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // A stride of size matches the row layout of the array.
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }

    /** The QR code with the logo drawn over its centre at a fifth of its width. */
    public static Bitmap addLogo(Bitmap qr, Bitmap logo) {
        if (logo == null) {
            return qr;
        }
        // The copy is mutable so the canvas can draw on it, and the given QR bitmap stays
        // unchanged.
        Bitmap result = qr.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        int side = qr.getWidth() / 5;
        // The logo's width is a fifth of the QR width and its height keeps the logo's aspect, so a
        // 500-pixel code and a 300 by 150 logo give 100 by 50; Math.max keeps a zero-width logo
        // from dividing by zero.
        Bitmap scaled = Bitmap.createScaledBitmap(logo, side, side * logo.getHeight() / Math.max(1, logo.getWidth()), true);
        // Halving the leftover space centres the logo: (500 - 100) / 2 places it at x 200.
        canvas.drawBitmap(scaled, (qr.getWidth() - scaled.getWidth()) / 2f, (qr.getHeight() - scaled.getHeight()) / 2f, null);
        return result;
    }
}
