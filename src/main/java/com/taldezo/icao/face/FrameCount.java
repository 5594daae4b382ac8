package com.taldezo.icao.face;

/** How many live frames a face scan captures before it sends them. */
public enum FrameCount {
    LOW(3),
    MEDIUM(5),
    HIGH(8);

    private final int count;

    FrameCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
