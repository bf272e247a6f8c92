package com.telrania.vampirer.pojos;

/**
 * One background of BGActivity's list: a drawable or remote image URI.
 */
public class Bgpojo {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
