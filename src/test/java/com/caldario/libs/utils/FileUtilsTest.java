/*
 * Checks that FileUtils.copyFile, with source and target in the same folder, writes the copy and
 * leaves the source unchanged. TemporaryFolder gives each run a fresh folder and removes it
 * afterwards.
 */
package com.caldario.libs.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aCopyInTheSameFolderKeepsTheSource() throws Exception {
        File source = folder.newFile("refAnswer.json");
        byte[] text = "{\"answers\":[]}".getBytes(StandardCharsets.UTF_8);
        Files.write(source.toPath(), text);
        FileUtils.copyFile(source.getPath(), new File(folder.getRoot(), "copy.json").getPath());
        // Both files must hold exactly the bytes written, compared byte by byte.
        assertArrayEquals(text, Files.readAllBytes(source.toPath()));
        assertArrayEquals(text, Files.readAllBytes(new File(folder.getRoot(), "copy.json").toPath()));
    }
}
