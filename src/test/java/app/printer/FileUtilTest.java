/*
 * Checks the printer FileUtil's unzip, readFileBytes and intToBytes, and the qyapi FileUtil's copy
 * and MD5, against files in a per-test TemporaryFolder. The zip helper is static and
 * package-visible so PrinterDriverTest builds its firmware archives with it.
 */
package app.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import app.printer.util.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes name/text pairs as zip entries; a null text gives an empty entry, used for a folder
     * name ending in '/'. Text is encoded ISO-8859-1, one byte per char, so a String made from raw
     * bytes with that charset comes back byte for byte. An odd number of arguments fails at
     * namesAndTexts[i + 1].
     */
    static File zip(File file, String... namesAndTexts) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                if (namesAndTexts[i + 1] != null) {
                    out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.ISO_8859_1));
                }
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void unzipWritesFilesAndFoldersUnderTheTarget() throws IOException {
        File target = tmp.newFolder("fw");
        File zip = zip(tmp.newFile("fw.zip"), "M02S.log", "Printer=M02S\n", "sub/", null, "sub/a.bin", "abcd");
        FileUtil.unzip(zip, target.getPath());
        assertEquals("Printer=M02S\n", new String(Files.readAllBytes(new File(target, "M02S.log").toPath()), StandardCharsets.UTF_8));
        assertArrayEquals("abcd".getBytes(StandardCharsets.UTF_8), FileUtil.readFileBytes(new File(target, "sub/a.bin")));
    }

    @Test
    public void unzipRefusesEntriesOutsideTheTarget() throws IOException {
        File target = tmp.newFolder("fw");
        File zip = zip(tmp.newFile("evil.zip"), "../evil.bin", "x");
        try {
            FileUtil.unzip(zip, target.getPath());
            // fail throws AssertionError, not IOException, so it escapes the catch below and fails
            // the test.
            fail("an entry outside the folder was written");
        } catch (IOException expected) {
            // ../evil.bin resolves to the temp root, the parent of fw, so that is where a leaked
            // write would land.
            assertFalse(new File(tmp.getRoot(), "evil.bin").exists());
        }
    }

    @Test
    public void intToBytesIsBigEndian() {
        assertArrayEquals(new byte[]{1, 2, 3, 4}, FileUtil.intToBytes(0x01020304));
        // -2 in two's complement is 0xFFFFFFFE, so the sign bits fill the first three bytes.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFE}, FileUtil.intToBytes(-2));
    }

    @Test
    public void qyapiCopyFileLeavesNoFileOpen() throws IOException {
        File src = tmp.newFile("a.bin");
        File dst = new File(tmp.getRoot(), "b.bin");
        Files.write(src.toPath(), "abcd".getBytes(StandardCharsets.UTF_8));
        com.landarix.qyapi.FileUtil.copyFile(src.getPath(), dst.getPath());
        assertArrayEquals("abcd".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(dst.toPath()));
        // Descriptor links under /proc/self/fd (a Linux feature) name resolved paths, so the copy
        // is compared by its canonical path.
        Path copy = dst.getCanonicalFile().toPath();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            assertFalse(fds.anyMatch(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(copy);
                } catch (IOException e) {
                    // A descriptor that vanishes between listing and reading counts as no match.
                    return false;
                }
            }));
        }
    }

    @Test
    public void qyapiFileMd5IsTheMd5OfTheFile() throws IOException {
        File file = tmp.newFile("a.txt");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        // The expected value is the MD5 digest of the three bytes "abc", in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", com.landarix.qyapi.FileUtil.getFileMD5(file));
    }
}
