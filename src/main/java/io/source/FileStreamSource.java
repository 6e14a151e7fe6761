/*
 * Wraps a File as a StreamSource that opens a new FileInputStream on each openStream call and
 * reports the file's length as its size. Instances come only from create, which returns null for a
 * null file. Two sources are equal when their files are equal.
 */
package io.source;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import util.Preconditions;

public class FileStreamSource implements StreamSource {
    private final File file;

    private FileStreamSource(File file) {
        this.file = Preconditions.checkNotNull(file);
    }

    public static FileStreamSource create(File file) {
        return (file != null) ? new FileStreamSource(file) : null;
    }

    @Override
    public InputStream openStream() throws FileNotFoundException {
        return new FileInputStream(file);
    }

    public File getFile() {
        return file;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof FileStreamSource) {
            FileStreamSource f = (FileStreamSource) o;
            return file.equals(f.file);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }

    @Override
    public long size() {
        // File.length returns 0 for a missing file.
        return file.length();
    }

}
