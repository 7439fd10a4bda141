/*
 * A flag as an id, a display name and a drawable resource id.
 */
package com.melsavio.bitflags;

public class Flag {
    int id;
    String name;
    int image;

    public Flag(int id, String name, int image){
        this.id = id;
        this.name = name;
        this.image = image;
    }
}
