/*
 * Turns any AWT Image into a BufferedImage. One that already is a BufferedImage comes back as it
 * is, not copied; any other is painted at its own size onto a new ARGB image.
 */
package utils;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Převod obrázku na BufferedImage.
 */
public class ImageConverter {

    public static BufferedImage toBufferedImage(Image image) {
        if (image instanceof BufferedImage) {
            return (BufferedImage) image;
        }
        // getWidth(null) and getHeight(null) give -1 for an image not yet loaded, and
        // BufferedImage then rejects the size.
        BufferedImage buffered = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = buffered.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return buffered;
    }
}
