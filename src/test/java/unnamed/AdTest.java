/*
 * Tests ad rotation, impression counting and storage, click-through links, the fallback ad and
 * AdFetcher's reply-splitting helpers, with the app running in Phone's emulator against a local ad
 * server. A message listener registered once for the class records the link each click opens.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.app.ui.Message;

import com.capacus.ilock.Launcher;

public class AdTest {
    private static final String[] TEXTS = {"Primer anuncio", "Segundo anuncio", "Tercer anuncio"};
    /**
     * Written by the message listener on another thread and polled by waitFor, so it is volatile.
     */
    private static volatile String opened;

    static {
        // Keeps only the text after the last space of the message, the opened link; a text with no
        // space is kept whole.
        Message.addListener((level, title, text, error) -> opened = text.substring(text.lastIndexOf(' ') + 1));
    }

    /** Asks until the ad is no longer the loading one, within 5 seconds. */
    private static Ad loaded(final AdListener ads) throws Exception {
        // waitFor gives up only after 15 seconds; the assertion below narrows this to 5 seconds.
        long start = System.currentTimeMillis();
        Phone.waitFor(() -> ads.getCurrentAd().id != 0);
        assertTrue(System.currentTimeMillis() - start < 5000);
        return ads.getCurrentAd();
    }

    private static String record(String store, int id) throws Exception {
        // Opened without create, so a missing store fails the test instead of returning an empty
        // record.
        RecordStore records = RecordStore.openRecordStore(store, false);
        String record = new String(records.getRecord(id));
        records.closeRecordStore();
        return record;
    }

    @Test
    public void theFirstMenuShowsAnAdOfTheServer() throws Exception {
        Phone.home();
        Phone.waitFor(() -> java.util.Arrays.asList(TEXTS).contains(((Label) Phone.current().get(3)).text));
    }

    @Test
    public void adsRotateAndTheirImpressionsAreKeptAndSent() throws Exception {
        // A new store numbers its records from 1, which the record(…, 1) and record(…, 2) reads
        // below depend on.
        Phone.forget("MAD_1001_8");
        AdListener ads = new AdListener(Launcher.getInstance(), 1001, 8, 1);
        // Until the server answers, the current ad is the loading placeholder, whose id is 0.
        assertEquals("Please wait.. Loading..", ads.getCurrentAd().text);
        // Taken from the first request, before any user id is stored; it is checked to be empty
        // further down.
        String user = Phone.ads.lastRequest.get("userID");
        // Each ad is read, then 1.1 s pass before the next read, so the ads show in the order 31,
        // 32, 33 and then wrap to 31.
        int[] expected = {31, 32, 33, 31};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], loaded(ads).id);
            Thread.sleep(1100);
        }
        // Ad 31 was seen twice and ads 32 and 33 once each, giving "31-2,32-1,33-1".
        assertEquals("31-2,32-1,33-1", ads.serializeImpressions());
        assertEquals("31-2,32-1,33-1", record("MAD_1001_8", 2));
        String given = record("MAD_1001_8", 1);

        // A second listener for the same publisher and app reads the store, so its request carries
        // the stored user id and impressions.
        loaded(new AdListener(Launcher.getInstance(), 1001, 8, 0));
        assertEquals("", user);
        assertEquals(given, Phone.ads.lastRequest.get("userID"));
        assertEquals("31-2,32-1,33-1", Phone.ads.lastRequest.get("impressions"));
    }

    @Test
    public void impressionsBeforeAnyUserIdLeaveRecordOneToIt() throws Exception {
        Phone.forget("MAD_999_10");
        AdListener ads = new AdListener(Launcher.getInstance(), 999, 10, 0);
        // No server reply is awaited here; the ad is added by hand and getCurrentAd counts one
        // impression of it.
        ads.addAd(new Ad(5, "", "Quinto anuncio"));
        ads.getCurrentAd();
        // The second save writes over the same two records: 1 holds the user id and 2 the
        // impressions.
        ads.saveRecord("u9");
        ads.saveRecord("u9");
        assertEquals(2, RecordStore.openRecordStore("MAD_999_10", false).getNumRecords());
        assertEquals("5-1", record("MAD_999_10", 2));
        assertEquals("u9", record("MAD_999_10", 1));
    }

    @Test
    public void choosingAnAdOpensItsLinkWithTheImpressions() throws Exception {
        Phone.home();
        Phone.waitFor(() -> java.util.Arrays.asList(TEXTS).contains(((Label) Phone.current().get(3)).text));
        opened = null;
        Phone.choose(((Label) Phone.current().get(3)).text);
        Phone.waitFor(() -> opened != null);
        // The click link must name one of ads 31–33 as the clicked one and start the impression
        // list with one of them.
        assertTrue(opened, opened.matches("http://ads.invalid/click\\?app=7&version=1.2&clickID=3[123]&imps=3[123]-\\d.*"));

        opened = null;
        // Publisher 999 gets the free ad, whose link is a fixed address.
        AdListener unknown = new AdListener(Launcher.getInstance(), 999, 8, 0);
        unknown.openAd(loaded(unknown));
        Phone.waitFor(() -> opened != null);
        assertEquals("http://wap.getjar.com", opened);
    }

    @Test
    public void anUnknownPublisherOrNoServerGivesTheFreeAd() throws Exception {
        Phone.start();
        assertEquals("Free software", loaded(new AdListener(Launcher.getInstance(), 999, 7, 0)).text);
        String port = System.getProperty("http.proxyPort");
        // Pointing the proxy at a closed port makes the ad request fail; the finally block
        // restores the port for later tests.
        System.setProperty("http.proxyPort", String.valueOf(Phone.freePort()));
        try {
            assertEquals("Free software", loaded(new AdListener(Launcher.getInstance(), 1001, 9, 0)).text);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void repliesSplitOnLiteralDelimitersWithinTheirLimits() {
        // A limit of 4 leaves everything after the third delimiter in the last piece; a limit of 0
        // splits everywhere and keeps empty pieces, and empty input gives one empty string.
        assertArrayEquals(new String[] {"a", "b", "c", "d__e"}, AdFetcher.split("a__b__c__d__e", "__", 4));
        assertArrayEquals(new String[] {"link", "a=b"}, AdFetcher.split("link=a=b", "=", 2));
        assertArrayEquals(new String[] {"x", "", "y"}, AdFetcher.split("x\n\ny", "\n", 0));
        assertArrayEquals(new String[] {""}, AdFetcher.split("", "\n", 0));
        // Text that is not a whole integer parses to 0.
        assertEquals(0, AdFetcher.parseIntSafe("5__x"));
        assertEquals(-3, AdFetcher.parseIntSafe("-3"));
    }
}
