package com.drametia.wifi.hpdz.signboard.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Avatar image helpers: the picked picture is shrunk, encoded (JPEG), sent as a hex string and
 * decoded back for display.
 */
public class BitMapTools {

    private static final int JPEG_QUALITY = 90;

    /**
     * Encodes the bitmap as JPEG bytes.
     */
    public static byte[] convertBitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, baos);
        return baos.toByteArray();
    }

    /**
     * Decodes encoded image bytes; null for null or empty input or undecodable bytes.
     */
    public static Bitmap convertBytesToBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Scales the bitmap down (keeping its aspect ratio) until convertBitmapToBytes gives at most
     * maxSizeKb kilobytes. A bitmap already small enough is returned as it is.
     */
    public static Bitmap compressBitmapFinal(Bitmap bitmap, int maxSizeKb) {
        if (bitmap == null) {
            return null;
        }
        int maxBytes = maxSizeKb * 1024;
        Bitmap result = bitmap;
        byte[] bytes = convertBitmapToBytes(result);
        while (bytes.length > maxBytes && result.getWidth() > 1 && result.getHeight() > 1) {
            // the encoded size is roughly proportional to the pixel count
            double scale = Math.sqrt((double) maxBytes / bytes.length);
            if (scale > 0.9) {
                scale = 0.9;
            }
            int width = Math.max(1, (int) (result.getWidth() * scale));
            int height = Math.max(1, (int) (result.getHeight() * scale));
            result = Bitmap.createScaledBitmap(result, width, height, true);
            bytes = convertBitmapToBytes(result);
        }
        return result;
    }

    /**
     * Lower-case hex, two characters per byte; null for null or empty input.
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null || src.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(src.length * 2);
        for (byte b : src) {
            int v = b & 0xFF;
            if (v < 0x10) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    /**
     * Parses a hex string (either case, even length) back into bytes; null for null or empty
     * input.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.length() == 0) {
            return null;
        }
        int length = hexString.length() / 2;
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int high = Character.digit(hexString.charAt(2 * i), 16);
            int low = Character.digit(hexString.charAt(2 * i + 1), 16);
            d[i] = (byte) ((high << 4) | low);
        }
        return d;
    }
}
