package com.taldezo.icao.model;

import java.util.List;

/** Fingerprint images found in one picture, each as base64 PNG. */
public class Fingerprints {
    private final List<String> images;

    public Fingerprints(List<String> images) {
        this.images = images;
    }

    public List<String> getImages() {
        return images;
    }
}
