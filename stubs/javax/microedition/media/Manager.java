/*
 * Stand-in camera (a device, not rebuilt). It comes ahead of MicroEmulator's Manager on the class
 * path, which has no camera: createPlayer("capture://image") gives a camera whose snapshots are
 * real JPEG pictures of the size asked, each with its number drawn on it.
 */
package javax.microedition.media;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.media.control.VideoControl;

public final class Manager {

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (!locator.equals("capture://image")) {
            throw new MediaException("No player for " + locator);
        }
        return new Camera();
    }

    private static final class Camera implements Player, VideoControl {
        private static int shots;
        private int state = UNREALIZED;

        public byte[] getSnapshot(String type) throws MediaException {
            int width = 160;
            int height = 120;
            // A null type, which JSR-135 takes as the default capture format, throws
            // NullPointerException here, and any encoding asked is ignored: the picture is always
            // JPEG.
            String[] params = type.split("&");
            for (int i = 0; i < params.length; i++) {
                if (params[i].startsWith("width=")) {
                    width = Integer.parseInt(params[i].substring(6));
                } else if (params[i].startsWith("height=")) {
                    height = Integer.parseInt(params[i].substring(7));
                }
            }
            BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = picture.getGraphics();
            g.setColor(new Color(Color.HSBtoRGB(++shots * 0.17f, 0.5f, 0.9f)));
            g.fillRect(0, 0, width, height);
            g.setColor(Color.BLACK);
            g.drawString("Foto " + shots, 10, height / 2);
            g.dispose();
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            try {
                ImageIO.write(picture, "jpeg", jpeg);
            } catch (IOException e) {
                throw new MediaException(e.getMessage());
            }
            return jpeg.toByteArray();
        }

        public Object initDisplayMode(int mode, Object canvas) {
            return null;
        }

        public void setVisible(boolean visible) {
        }

        public void setDisplayFullScreen(boolean fullScreen) {
        }

        public void setDisplaySize(int width, int height) {
        }

        public Control getControl(String type) {
            return type.endsWith("VideoControl") ? this : null;
        }

        public Control[] getControls() {
            return new Control[] {this};
        }

        public void realize() {
            state = REALIZED;
        }

        public void prefetch() {
            state = PREFETCHED;
        }

        public void start() {
            state = STARTED;
        }

        public void stop() {
            state = PREFETCHED;
        }

        /**
         * Empty, so the state is left as it is; in JSR-135, deallocate takes a prefetched or
         * started player back to REALIZED.
         */
        public void deallocate() {
        }

        public void close() {
            state = CLOSED;
        }

        public int getState() {
            return state;
        }

        public long setMediaTime(long time) {
            return 0;
        }

        public long getMediaTime() {
            return TIME_UNKNOWN;
        }

        public long getDuration() {
            return TIME_UNKNOWN;
        }

        public String getContentType() {
            return "image/jpeg";
        }

        public void setLoopCount(int count) {
        }

        public void addPlayerListener(PlayerListener listener) {
        }

        public void removePlayerListener(PlayerListener listener) {
        }
    }
}
