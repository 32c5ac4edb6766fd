package com.garraTo.reno.audio;

/**
 * A sound shipped in assets/ringtone/. The path keeps the "ringtone/" prefix, which RingtoneFragment
 * drops to name the saved file.
 */
public class AudioItem {
    private final String name;
    private final String path;

    public AudioItem(String fileName) {
        int dot = fileName.lastIndexOf('.');
        this.name = dot > 0 ? fileName.substring(0, dot) : fileName;
        this.path = AudioFragment.FOLDER + "/" + fileName;
    }

    public String getPath() {
        return path;
    }

    /** The name shown in the list. */
    @Override
    public String toString() {
        return name;
    }
}
