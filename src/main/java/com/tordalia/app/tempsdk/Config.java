package com.tordalia.app.tempsdk;

/**
 * Addresses of the rescue-partner case interface for the app's own CaseHandler: the test
 * address (debugModel) and the release address. Both come from the app's one server setting,
 * through com.selmeza.didilibrary.Config.
 */
public final class Config {

    private Config() {

    }

    /**
     * @return the base address used when debugModel is on, ending with "/"
     */
    public static String getAbsUrl() {
        return com.selmeza.didilibrary.Config.getAbsUrl();
    }

    /**
     * @return the base address used when debugModel is off, ending with "/"
     */
    public static String getReleaseUrl() {
        return com.selmeza.didilibrary.Config.getReleaseUrl();
    }
}
