package com.taldezo.icao.model;

/** A rectangle of the camera view, in view pixels. */
public class Area {
    private int x, y, width, height;

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
