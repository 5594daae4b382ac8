package com.taldezo.icao.network;

import java.io.File;

/** A file sent as one part of a multipart request, under the given part name. */
public class MultipartFile {
    private final String key;
    private final File file;

    public MultipartFile(String key, File file) {
        this.key = key;
        this.file = file;
    }

    public String getKey() { return key; }
    public File getFile() { return file; }
}
