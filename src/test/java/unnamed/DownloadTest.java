/*
 * Runs a local HTTP server and drives the download screen against it. Paths ending in .png get a
 * PNG that is as wide as the path is long and 8 pixels high, and any other path gets plain text.
 * Paths starting with /slow are sent one flushed byte every 100 ms, so a cancel can land during
 * the transfer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class DownloadTest {
    private static String site;

    @BeforeClass
    public static void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into site below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            try {
                // The width encodes the path, so "/pics/a.png" gives an 11-pixel-wide image and
                // the preview check can tell the files apart.
                body = path.endsWith(".png") ? Phone.png(path.length(), 8) : "no es una imagen".getBytes();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            for (int i = 0; i < body.length; i++) {
                out.write(body[i]);
                if (path.startsWith("/slow")) {
                    out.flush();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // If the handler thread is interrupted, the rest of the body is not sent.
                        break;
                    }
                }
            }
            out.close();
        });
        server.start();
        site = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void download(String url) throws Exception {
        Phone.login();
        Phone.choose("Descargar imagen");
        Phone.field();
        Phone.type(url);
        // The soft key label is spelled as the app spells it.
        Phone.softKey("Decargar");
    }

    @Test
    public void picturesAreDownloadedPreviewedAndSaved() throws Exception {
        Phone.forget("Imágenes");
        String[] names = {"a.png", "bb.png"};
        for (int i = 0; i < names.length; i++) {
            download(site + "/pics/" + names[i]);
            Phone.softKey("Guardar");
            Phone.alert("Imágen guardada con éxito.");
            // After a save, only a blank command and "Atrás" remain, so the picture cannot be
            // saved twice.
            assertEquals(",Atrás", Phone.commands());
            Label preview = (Label) Phone.current().get(0);
            // The preview must be the downloaded picture: its width equals the length of the
            // served path.
            assertEquals(("/pics/" + names[i]).length(), preview.image.getWidth());
            Phone.softKey("Atrás");
            Phone.showing("Ver imágenes");
        }
        Phone.choose("Ver imágenes");
        assertEquals("a.png,bb.png", Phone.storedImages());
    }

    @Test
    public void dataThatIsNoPictureIsNotOffered() throws Exception {
        download(site + "/notes.txt");
        Phone.alert("Formato de iágen no soportada.");
        Phone.showing("Imágen no soportada");
        // For data that is not a picture, "Decargar" is offered again but no save command is.
        assertEquals(",Atrás,Decargar", Phone.commands());
    }

    @Test
    public void aFailedDownloadSaysSoAndOffersItAgain() throws Exception {
        // Nothing listens on this port, so the connection fails.
        download("http://127.0.0.1:" + Phone.freePort() + "/a.png");
        Phone.alert("Se produjo un error durante la descarga.");
        Phone.showing("Descargar fallida");
        assertEquals("Decargar,Atrás", Phone.commands());
    }

    @Test
    public void cancelStopsASlowDownload() throws Exception {
        download(site + "/slow.png");
        // Waits until "Cancel" is the only command and the third component shows progress, so the
        // cancel lands mid-transfer.
        Phone.waitFor(() -> Phone.commands().equals("Cancel") && Phone.current().get(2) instanceof Label
                && ((Label) Phone.current().get(2)).text.startsWith("Descargando..."));
        Phone.softKey("Cancel");
        Phone.showing("Cancelando...");
        assertEquals("Decargar,Atrás", Phone.commands());
        Phone.softKey("Atrás");
        Phone.showing("Ver imágenes");
    }
}
