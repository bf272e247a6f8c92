package com.telrania.vampirer.utils;

public class PictilesUtils {
    /**
     * Swaps the old-assets host for assets, as the other loaders do with their image bases.
     */
    public static String ChangeParseUrl(String url) {
        return url.replace("old-assets.example", "assets.example");
    }
}
