/*
 * Holds one trending sticker's values, set one by one through setters; getImage is the one getter,
 * so the image URL is the only value this class gives back.
 */
package com.telrania.vampirer.pojos;

/**
 * One trending sticker loaded by MainActivity; image is its full URL.
 */
public class TrendingHairPojo {
    private String changeTag;
    private String image;
    /**
     * version and type are ints, so they read 0 until their setters run.
     */
    private int version;
    private String name;
    private int type;

    public void setChangeTag(String changeTag) {
        this.changeTag = changeTag;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
