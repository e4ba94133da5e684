/*
 * Static file and byte helpers: hex encoding, file copying by channel or by stream, CRC32 and MD5
 * checksums, whole-file reads, path joining and big-endian int encoding. getFileMD5 passes its
 * digest through bytesToHexString. getCRC32 and int2Bytes together give the four checksum bytes
 * that PrinterService stores. The I/O methods catch their exceptions and log or print them. Where
 * they return a value, they signal failure with false or null instead of throwing, so callers must
 * check the result.
 */
package com.landarix.qyapi;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.zip.CRC32;

public class FileUtil {
    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits, with a leading 0 for
     * a single digit; e.g. {0x0A, (byte)0xFF} gives "0aff". Null or empty input returns null, not
     * an empty string.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * Creates desc if needed, then copies all of src through FileChannel.transferTo. If opening or
     * the transfer fails, desc is deleted and false is returned.
     */
    public static boolean copyFile(File src, File desc) {
        if (src == null || desc == null) return false;

        try {
            // If createNewFile fails or desc already exists, the method goes on; the
            // FileOutputStream below creates or truncates desc anyway.
            desc.createNewFile();
        } catch (IOException e) {
            Log.e("FileCopyException", "");
            e.printStackTrace();
        }
        FileChannel input = null;
        FileChannel output = null;
        try {
            input = new FileInputStream(src).getChannel();
            output = new FileOutputStream(desc).getChannel();
            input.transferTo(0, input.size(), output);
        } catch (FileNotFoundException e) {
            Log.e("FileCopyException", ""); e.printStackTrace();
            desc.delete();
            return false;
        } catch (IOException e) {
            Log.e("FileCopyException", ""); e.printStackTrace();
            desc.delete();
            return false;
        }

        try {
            input.close();
            output.close();
        } catch (IOException e) {
            Log.e("FileCopyException", ""); e.printStackTrace();
            desc.delete();
        }
        return true;
    }

    /**
     * Copies src into desc in 1024-byte chunks through a buffered stream and closes both streams
     * on success; any exception is printed and false is returned.
     */
    public static boolean copyFileByStream(InputStream src, File desc) {
        BufferedInputStream bufferedInputStream = new BufferedInputStream(src);
        try {
            FileOutputStream out = new FileOutputStream(desc);
            byte buf[] = new byte[1024];
            int len;
            while ((len = bufferedInputStream.read(buf)) != -1)
                out.write(buf, 0, len);
            out.close();
            bufferedInputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * CRC32 of the whole array cast to int; getValue holds an unsigned 32-bit value in a long, so
     * checksums of 0x80000000 or above come out negative but keep the same 32 bits.
     */
    public static int getCRC32(byte[] bytes) {
        CRC32 crc32 = new CRC32();

        crc32.update(bytes, 0, bytes.length);

        return (int) crc32.getValue();
    }

    /**
     * 获取文件字节
     * @param file 文件
     * @return 返回一个字节数组
     */
    public static byte[] getFileBytes(File file) {
        try {
            InputStream in = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(in, "ISO-8859-1");
            BufferedReader br = new BufferedReader(isr);
            ByteArrayOutputStream bout = new ByteArrayOutputStream();

            byte[] temp = new byte[1024];
            int size = 0;
            // The raw bytes come straight from the FileInputStream in 1024-byte chunks, so the
            // content is returned byte for byte, independent of any charset; a read error returns
            // null.
            while ((size = in.read(temp)) != -1) {
                bout.write(temp, 0, size);
            }
            in.close();
            bout.close();
            byte[] content = bout.toByteArray();

            //紧接着关闭读取流
            br.close();
            isr.close();
            in.close();
            return content;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取文件的MD5
     *
     * @param file 需要获取的文件
     * @return 返回MD5 字符串
     */
    public static String getFileMD5(File file) {
        // Returns null for a missing path or a directory, and also on any open, read or digest
        // error; otherwise it returns the 32-character lowercase hex MD5.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String md5 = bytesToHexString(digest.digest());
        return md5;
    }

    /**
     * 返回文件名
     *
     * @param url 当前文件的uri地址
     * @return 返回文件名
     */
    public static String getFileName(String url) {
        // Takes the text after the last "/"; with no "/", lastIndexOf gives -1, so the whole
        // string comes back, and a trailing "/" gives an empty result.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Creates the parent directories of filePath, not filePath itself, which suits a file path
     * that is about to be written.
     */
    public static void mkDirsIfNotExist(File filePath) {
        if (filePath != null) {
            if (!filePath.getParentFile().exists()) {
                filePath.getParentFile().mkdirs();
            }
        }
    }

    /**
     * Joins the segments with the platform separator, e.g. ("a", "b") gives "a/b" on Android; at
     * least one argument is required, because subFolds[0] is read unconditionally.
     */
    public static String pathCombin(String... subFolds) {
        StringBuilder path = new StringBuilder();
        path.append(subFolds[0]);
        for (int i = 1; i < subFolds.length; i++) {
            path.append(File.separator).append(subFolds[i]);
        }
        return path.toString();
    }

    /**
     * Big-endian encoding: byte i holds value shifted right by 8*(3-i), so 0x01020304 becomes {1,
     * 2, 3, 4}. PrinterService.sendLength reverses this order.
     */
    public static byte[] int2Bytes(int value) {
        int len = 4;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = (byte) (value >> 8 * (len - 1 - i));
        }
        return result;
    }

    /**
     * Copies only when oldPath exists and otherwise does nothing; try-with-resources closes both
     * streams, and the running byte total is printed after each read of up to 1444 bytes.
     */
    public static void copyFile(String oldPath, String newPath) {
        try {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) {
                try (InputStream inStream = new FileInputStream(oldPath);
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1444];
                    int length;
                    int byteSum = 0;
                    while ((length = inStream.read(buffer)) != -1) {
                        byteSum += length;
                        System.out.println(byteSum);
                        fs.write(buffer, 0, length);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }
}
