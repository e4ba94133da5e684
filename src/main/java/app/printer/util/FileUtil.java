/*
 * File and byte helpers: CRC32 checksums, zip extraction into a folder, big-endian int encoding
 * and whole-file reading. unzip walks the entries once. It creates folders for directory entries
 * and streams file entries to disk, and entryFile checks every destination path before anything is
 * created.
 */
package app.printer.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {

    /**
     * 计算CRC32
     *
     * @param bData 数据字节流
     */
    public static int crc32(byte[] bData) {
        CRC32 crc = new CRC32();
        crc.update(bData, 0, bData.length);
        // CRC32 yields an unsigned 32-bit value in a long. The int cast keeps the same bits, so
        // checksums at or above 2^31 come back negative.
        return (int) crc.getValue();
    }

    public static void unzip(File zip, String folderPath) throws IOException {
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
        try {
        ZipEntry zipentry;
        String zipEntryName;
        while ((zipentry = zis.getNextEntry()) != null) {
            zipEntryName = zipentry.getName();
            if (zipentry.isDirectory()) {
                // Directory entry names end with a separator, so "img/" becomes "img" before
                // mkdirs.
                String name = zipEntryName.substring(0, zipEntryName.length() - 1);
                File folder = entryFile(folderPath, name);//创建目录
                folder.mkdirs();
            } else {
                File file = entryFile(folderPath, zipEntryName);//创建文件
                // An existing file is not recreated; the stream opened below truncates and
                // overwrites it.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                try {
                int len;
                byte[] buffer = new byte[1024];
                // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                // copies exactly one entry's bytes.
                while ((len = zis.read(buffer)) != -1) {

                    fos.write(buffer, 0, len);
                    fos.flush();
                }
                } finally {
                    fos.close();
                }
            }
        }
        } finally {
            zis.close();
        }
    }

    private static File entryFile(String folderPath, String name) throws IOException {
        File file = new File(folderPath + File.separator + name);
        String basePath = new File(folderPath + File.separator).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // Accepts the folder itself or anything under it. A name such as "../x" resolves above
        // folderPath and is rejected with an IOException, which stops the whole unzip. Adding the
        // separator to the prefix stops a sibling folder like "out2" from passing as part of
        // "out".
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry outside target folder: " + name);
        }
        return file;
    }

    /**
     * 以大端模式将int转成byte[]
     */
    public static byte[] intToBytes(int num) {
        byte[] b = new byte[4];
        for (int i = 0; i < b.length; i++) {
            // Shifts by 24, 16, 8 and 0, so 0x01020304 becomes {0x01, 0x02, 0x03, 0x04}, with the
            // most significant byte first.
            b[i] = (byte) (num >> (32 - 8 * (i + 1)));
        }
        return b;
    }

    //读取文件字节数组
    public static byte[] readFileBytes(File file) {
        try {
            FileInputStream fis = new FileInputStream(file);
            try {
            InputStreamReader isr = new InputStreamReader(fis, "ISO-8859-1");
            BufferedReader br = new BufferedReader(isr);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Copies the raw bytes of the stream into memory. Any IOException makes the method
            // return null.
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            fis.close();
            bos.close();
            byte[] data = bos.toByteArray();
            br.close();
            isr.close();
            fis.close();

            return data;
            } finally {
                fis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
