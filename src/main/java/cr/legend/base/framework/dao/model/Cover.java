/*
 * Exposes the image read-only; toString quotes it, printing Cover{image='null'} while it is unset.
 */
package cr.legend.base.framework.dao.model;

/**
 * A cover picture, by the URL of its image.
 */
public class Cover {

    private String image;

    public String getImage() {
        return image;
    }

    @Override
    public String toString() {
        return "Cover{" +
                "image='" + image + '\'' +
                '}';
    }
}
