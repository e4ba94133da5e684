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
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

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
            fail("an entry outside the folder was written");
        } catch (IOException expected) {
            assertFalse(new File(tmp.getRoot(), "evil.bin").exists());
        }
    }

    @Test
    public void intToBytesIsBigEndian() {
        assertArrayEquals(new byte[]{1, 2, 3, 4}, FileUtil.intToBytes(0x01020304));
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFE}, FileUtil.intToBytes(-2));
    }
}
