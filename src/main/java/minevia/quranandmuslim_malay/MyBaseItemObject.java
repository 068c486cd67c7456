/*
 * Holds one menu tile's title and drawable resource id, both fixed at construction; the grid
 * adapter reads only the drawable.
 */
package minevia.quranandmuslim_malay;

public class MyBaseItemObject {
    private int imgDrawable;
    private String name;

    public MyBaseItemObject(String title, int imgDrawable) {
        this.imgDrawable = imgDrawable;
        this.name = title;
    }

    public String getName() {
        return name;
    }

    public int getImgDrawable() {
        return imgDrawable;
    }

}
