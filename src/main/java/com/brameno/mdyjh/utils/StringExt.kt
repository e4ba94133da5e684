/*
 * Two helpers HMAC-sign the string's UTF-8 bytes with a UTF-8 key, giving Base64 for SHA-1 or
 * URL-safe Base64 for SHA-256; a third draws the string as a square QR code bitmap.
 */
@file:JvmName("StringExt")

package com.brameno.mdyjh.utils

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import okio.Buffer
import okio.ByteString.Companion.encodeUtf8
import java.util.Hashtable

fun String.hmacSha1Base64(secretKey: String): String {
    val buffer = Buffer()
    buffer.writeUtf8(this)
    return buffer.hmacSha1(secretKey.encodeUtf8()).base64()
}

fun String.hmacSha256Base64URL(secretKey: String): String {
    val buffer = Buffer()
    buffer.writeUtf8(this)
    return buffer.hmacSha256(secretKey.encodeUtf8()).base64Url()
}

fun String.createQrCode(size: Int): Bitmap? {
    return try {
        val hints: MutableMap<EncodeHintType, Any?> = Hashtable()
        hints[EncodeHintType.CHARACTER_SET] = "utf-8"
        hints[EncodeHintType.MARGIN] = "1"
        // 生成二维码矩阵信息
        val matrix = QRCodeWriter().encode(
            this, BarcodeFormat.QR_CODE, size, size, hints
        )
        // 定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
        val pixels = IntArray(size * size)
        // Pixels are stored row by row, so for size 200 the point (x 3, y 1) goes to index 203.
        for (y in 0 until size) {
            for (x in 0 until size) {
                if (matrix.get(x, y)) {
                    // 记录黑块信息
                    pixels[y * size + x] = -0x1000000
                } else {
                    // -0x1 is opaque white, and -0x1000000 above is opaque black.
                    pixels[y * size + x] = -0x1
                }
            }
        }
        // RGB_565 has no alpha, which suits pixels that are all opaque.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size)
        return bitmap
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
