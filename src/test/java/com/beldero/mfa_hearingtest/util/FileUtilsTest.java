/*
 * Plain JUnit tests of FileUtils refusing to write to a directory or null, and reading a missing
 * file or a stream.
 */
package com.beldero.mfa_hearingtest.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writeToDirectoryOrNullFailsAndKeepsTheDirectory() throws Exception {
        // A directory stands where the file would go; writeToFile returns false and leaves the
        // directory in place and empty.
        File dir = tmp.newFolder("exam.json");
        assertFalse(FileUtils.writeToFile("[]", dir));
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
        assertFalse(FileUtils.writeToFile("[]", null));
        File kept = new File(dir, "upload.json");
        assertTrue(kept.createNewFile());
        // writeToPath on the same directory also fails, and the file inside it is kept.
        assertFalse(FileUtils.writeToPath("[]", dir.getPath()));
        assertTrue(kept.isFile());
    }

    @Test
    public void missingFileReadsNullAndStreamDropsLineEnds() {
        assertNull(FileUtils.readFile(new File(tmp.getRoot(), "missing.json"), "UTF-8"));
        // Both "\n" and "\r\n" are dropped, joining the lines into "abc".
        assertEquals("abc", FileUtils.readStream(new ByteArrayInputStream("a\nb\r\nc\n".getBytes())));
    }
}
