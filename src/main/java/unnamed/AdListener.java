/*
 * Serves rotating ads to a MIDlet screen and counts how often each one was shown. getCurrentAd
 * starts one background AdFetcher on first use and hands it this listener; until ads arrive
 * through addAd it returns a loading placeholder, and then a fallback ad. Impression counts live
 * in the impressions vector and are mirrored into record 2 of a per-publisher record store, whose
 * record 1 holds a user id. openAd sends the counts with a click URL and clears them, and once
 * clicked is set, counts are no longer saved.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public final class AdListener {
    private MIDlet midlet;
    private int publisherId;
    private int appId;
    private long refreshInterval;
    /**
     * Ads in rotation order, filled through addAd and read by index in getCurrentAd.
     */
    private Vector ads = new Vector();
    private int currentIndex;
    /**
     * Set before the fetcher starts, so requestAds runs at most once per instance.
     */
    private boolean requested;
    private long requestTime;
    private Ad currentAd;
    /**
     * Fallback with id -1; openAd sends negative ids to a fixed URL without setting clicked.
     */
    private Ad freeAd;
    /**
     * Placeholder with id 0, shown for up to 10 seconds after the request; openAd ignores id 0.
     */
    private Ad loadingAd;
    public String baseUrl;
    private boolean clicked;
    private RecordStore store;
    private Vector impressions;
    private String lastError;
    /**
     * Time the current ad was first shown; 0 means none has been shown yet, which makes
     * getCurrentAd pick the first ad.
     */
    private long shownAt;
    /**
     * Cache for getUserAgent; it stays null when no source gives a value.
     */
    private String userAgent;

    /**
     * refreshInterval keeps seconds; getCurrentAd multiplies it by 1000 to compare it with the
     * millisecond clock.
     */
    public AdListener(MIDlet midlet_, int publisherId_, int appId_, int secondsRefresh) {
        this.currentIndex = 0;
        this.freeAd = new Ad(-1, "", "Free software");
        this.loadingAd = new Ad(0, "", "Please wait.. Loading..");
        this.baseUrl = "";
        this.clicked = false;
        this.impressions = new Vector();
        this.lastError = "";
        this.midlet = midlet_;
        this.publisherId = publisherId_;
        this.appId = appId_;
        this.refreshInterval = secondsRefresh;

        try {
            // The store name joins the publisher and app ids, so each pair keeps its own user id
            // and counts. If opening fails, store stays null, and every later store access throws
            // inside a try that swallows the error.
            this.store = RecordStore.openRecordStore("MAD_" + publisherId_ + "_" + appId_, true);
        } catch (Exception e) {
        }

        this.restoreImpressions();
    }

    /**
     * Picks the ad to show: the first listed ad, the next one when the interval elapses, or the
     * loading placeholder or fallback while the list is empty.
     */
    public final Ad getCurrentAd() {
        if(!this.requested) {
            this.requestAds();
        }

        if(this.ads.size() == 0) {
            // The loading placeholder is shown only while no error was reported and less than 10 s
            // has passed since requestAds; 4000 ms after the request with no error still shows
            // loading, while 12000 ms shows freeAd.
            if(this.lastError.equals("") && System.currentTimeMillis() - this.requestTime < 10000L) {
                this.currentAd = this.loadingAd;
            } else {
                this.setLastError("No ads found");
                this.currentAd = this.freeAd;
            }
        } else {
            if(this.shownAt == 0L) {
                this.shownAt = System.currentTimeMillis();
                this.currentAd = (Ad)this.ads.elementAt(this.currentIndex);
                this.recordImpression(this.currentAd.id);
            } else if(this.refreshInterval != 0L && this.shownAt + this.refreshInterval * 1000L < System.currentTimeMillis()) {
                // The outgoing ad is released only in state 2, the same state in which the
                // listener is attached below.
                if(this.currentAd.getState() == 2) {
                    this.currentAd.release();
                }

                // Increments, then wraps: with 3 ads, index 2 becomes 3 % 3 = 0.
                this.currentIndex = ++this.currentIndex % this.ads.size();
                this.shownAt = System.currentTimeMillis();
                this.currentAd = (Ad)this.ads.elementAt(this.currentIndex);
                this.recordImpression(this.currentAd.id);
            }

            if(this.currentAd.getState() == 2) {
                this.currentAd.listener = this;
            }
        }

        return this.currentAd;
    }

    /**
     * Returns false for the loading placeholder. For a real ad it builds a click URL from baseUrl
     * with the version, click id and serialized counts, asks the platform to open it, and clears
     * the counts. The MIDlet is destroyed when platformRequest returns true. Any exception resets
     * clicked, and that flag is the result.
     */
    public final boolean openAd(Ad ad) {
        if(ad.id == 0) {
            return false;
        } else {
            String url = null;
            if(ad.id < 0) {
                url = "http://wap.getjar.com";
            } else {
                this.clicked = true;
                url = this.baseUrl + "&version=" + "1.2" + "&clickID=" + ad.id;
                String imps;
                if(!(imps = this.serializeImpressions()).equals("")) {
                    url = url + "&imps=" + imps;
                }
            }

            try {
                if(this.midlet.platformRequest(url)) {
                    this.midlet.notifyDestroyed();
                }

                this.clearImpressions();
            } catch (Exception e) {
                this.clicked = false;
            }

            return this.clicked;
        }
    }

    private void requestAds() {
        this.requestTime = System.currentTimeMillis();
        this.requested = true;
        (new AdFetcher(this.publisherId, this.appId, this.getUserAgent(), this.readUserId(), this)).start();
    }

    /**
     * Uses the first non-null value of the app property, the platform and the device model, and
     * caches it; the Unknown default is not cached, so each call tries the sources again.
     */
    public final String getUserAgent() {
        String ua;
        if(this.userAgent != null) {
            ua = this.userAgent;
        } else {
            if((this.userAgent = this.midlet.getAppProperty("DOWNLOADED_WITH_USER_AGENT")) != null) {
                ua = this.userAgent;
            } else {
                if((this.userAgent = System.getProperty("microedition.platform")) != null) {
                    ua = this.userAgent;
                } else {
                    if((this.userAgent = System.getProperty("device.model")) != null) {
                        ua = this.userAgent;
                    } else {
                        ua = "Unknown";
                    }
                }
            }
        }

        return ua;
    }

    /**
     * Returns the user id from record 1, or an empty string when the record is missing, the store
     * is null or reading fails.
     */
    private String readUserId() {
        String userId = "";

        try {
            byte[] record = this.store.getRecord(1);
            userId = new String(record, 0, record.length);
        } catch (Exception e) {
        }

        return userId;
    }

    /**
     * Increments the count for id, or appends a new entry with count 1, then persists all counts.
     */
    private void recordImpression(int id) {
        boolean triggerAppend = true;

        for(int i = 0; i < this.impressions.size(); ++i) {
            if(((ImpressionCount)this.impressions.elementAt(i)).id == id) {
                ((ImpressionCount)this.impressions.elementAt(i)).count++;
                triggerAppend = false;
                break;
            }
        }

        if(triggerAppend) {
            this.impressions.addElement(new ImpressionCount(id, 1));
        }

        this.saveImpressions();
    }

    /**
     * Decrements in memory only and keeps the entry; counts that reach 0 drop out of
     * serializeImpressions, and nothing is saved until the next recordImpression.
     */
    private void removeImpression(int id) {
        for(int i = 0; i < this.impressions.size(); ++i) {
            if(((ImpressionCount)this.impressions.elementAt(i)).id == id) {
                ((ImpressionCount)this.impressions.elementAt(i)).count--;
                break;
            }
        }

    }

    private void saveImpressions() {
        // After a click, counts are not written, so the record cleared by openAd is not refilled.
        if(!this.clicked) {
            String imps = this.serializeImpressions();

            try {
                byte[] bytes = imps.getBytes();
                this.store.setRecord(2, bytes, 0, imps.length());
            } catch (Exception e) {
                // The record does not exist yet; record 1 is kept for the user id
                try {
                    // In an empty store the empty placeholder takes id 1, so the counts get id 2.
                    if(this.store.getNumRecords() == 0) {
                        this.store.addRecord(null, 0, 0);
                    }
                    byte[] bytes = imps.getBytes();
                    this.store.addRecord(bytes, 0, imps.length());
                } catch (Exception e1) {
                }
            }

        }
    }

    /**
     * Joins entries as id-count separated by commas and skips counts of 0 or less:
     * (5,2),(7,0),(9,1) gives 5-2,9-1. With no positive counts the result is an empty string.
     */
    public final String serializeImpressions() {
        String result = "";

        for(int i = 0; i < this.impressions.size(); ++i) {
            ImpressionCount imp;
            if((imp = (ImpressionCount)this.impressions.elementAt(i)).count > 0) {
                result = result + (result.equals("")?"":",") + imp.id + "-" + imp.count;
            }
        }

        return result;
    }

    /**
     * Parses record 2 back into entries: 5-2,9-1 yields (5,2) and (9,1). A missing, empty or
     * unreadable record leaves the list empty.
     */
    private void restoreImpressions() {
        byte[] record;
        try {
            if((record = this.store.getRecord(2)).length == 0) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        String[] entries = AdFetcher.split(new String(record, 0, record.length), ",", 0);

        for(int i = 0; i < entries.length; ++i) {
            String[] pair = AdFetcher.split(entries[i], "-", 2);
            this.impressions.addElement(new ImpressionCount(AdFetcher.parseIntSafe(pair[0]), AdFetcher.parseIntSafe(pair[1])));
        }
    }

    /**
     * Empties record 2 instead of deleting it, so later setRecord calls on record 2 still find it,
     * then drops the counts held in memory.
     */
    public final void clearImpressions() {
        try {
            String empty = "";
            this.store.setRecord(2, empty.getBytes(), 0, empty.length());
        } catch (Exception e) {
        }

        this.impressions.removeAllElements();
    }

    public final void addAd(Ad ad) {
        this.ads.addElement(ad);
    }

    /**
     * Writes the user id that readUserId reads back: in an empty store it is added as the first
     * record, otherwise it overwrites record 1. Failures are ignored.
     */
    public final void saveRecord(String data) {
        try {
            byte[] bytes = data.getBytes();
            if(this.store.getNumRecords() == 0) {
                this.store.addRecord(bytes, 0, bytes.length);
            } else {
                this.store.setRecord(1, bytes, 0, bytes.length);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Keeps only the first message, so the No ads found set by getCurrentAd never replaces an
     * earlier error.
     */
    public final void setLastError(String message) {
        if(this.lastError.equals("")) {
            this.lastError = message;
        }

    }

    /**
     * Takes back the impression counted for the current ad, switches to the fallback and repaints;
     * freeAd stays current until a rotation picks the next ad.
     */
    public final void refreshCanvas(Canvas canvas) {
        this.removeImpression(this.currentAd.id);
        this.currentAd = this.freeAd;
        canvas.repaint();
    }
}
