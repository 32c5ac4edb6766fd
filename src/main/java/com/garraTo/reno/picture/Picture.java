package com.garraTo.reno.picture;

/**
 * A picture shipped in assets/picture/, known by its asset path.
 */
public class Picture {
    private final String path;

    public Picture(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
