// Stand-in for the app's server: draws the placeholder pictures (icons, banners, lot photos) that its data names.
package stubserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

final class Pictures {
    /** A 480x270 PNG in a colour taken from the name, with the name written on it. */
    static byte[] png(String name) throws IOException {
        System.setProperty("java.awt.headless", "true");
        String label = name.replaceAll("\\.(png|jpg)$", "").replace('-', ' ');
        BufferedImage img = new BufferedImage(480, 270, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((label.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 480, 270);
        try {
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 36));
            int w = g.getFontMetrics().stringWidth(label);
            // a long label (a plate or number with its parts) is made smaller to fit the width whole
            if (w > 464) {
                g.setFont(g.getFont().deriveFont(36f * 464 / w));
                w = g.getFontMetrics().stringWidth(label);
            }
            g.drawString(label, Math.max(8, (480 - w) / 2), 148);
        } catch (Throwable noFonts) {
            // A JDK without fonts still gets the coloured picture.
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private Pictures() {
    }
}
