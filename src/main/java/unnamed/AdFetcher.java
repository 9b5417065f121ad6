/*
 * Sends one form POST to a fixed ad export endpoint on its own thread, then turns the reply into
 * calls on the AdListener. The body carries the publisher, channel, user agent and user id, plus
 * the impressions the listener serializes. run reads the whole reply into a string, closes the
 * connection and streams, and only then passes the text to processResponse. processResponse splits
 * the text into lines and key=value pairs, and sends the user id, base link, ads and errors back
 * to the listener. split and parseIntSafe are static helpers for that parsing.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class AdFetcher extends Thread {
    private int publisherId;
    private int channelId;
    private String userAgent;
    private String userId;
    private AdListener listener;
    
    public AdFetcher(int _publisherId,int _channelId,String _userAgent,String _userId,AdListener _listener){
        publisherId = _publisherId;
        channelId = _channelId;
        userAgent = _userAgent;
        userId = _userId;
        listener = _listener;
    }
    
    /**
     * Any failure while connecting, writing or reading is reported once as "Connection error". The
     * partial or empty response is still parsed afterwards, so the listener can get both setLastError
     * and parsed values.
     */
    public final void run(){
        String url = "http://ad.getjar.com/export/";
        HttpConnection conn = null;
        DataInputStream strmInput = null;
        OutputStream strmOutput = null;
        String response = ""; 
        try {
            conn = (HttpConnection) Connector.open(url);
            // The fields are joined in a fixed order, and each value is inserted exactly as given.
            String postData = "version=1.2&publisherID="+publisherId +
                "&channelID="+channelId +
                "&userAgent="+userAgent +
                "&userID="+userId +
                "&impressions="+listener.serializeImpressions();
            // Impressions are cleared as soon as they are copied into the body, before anything is
            // sent, so a send that fails still drops them from the listener.
            listener.clearImpressions();
            conn.setRequestMethod(HttpConnection.POST);
            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length",Integer.toString(postData.length()));
            strmOutput = conn.openOutputStream();
            byte[] request_body = postData.getBytes();
            strmOutput.write(request_body);
            strmInput = new DataInputStream(conn.openInputStream()); 
            int ch; 
            // Each byte is widened to its own char, so the reply is treated as single-byte text.
            while ((ch = strmInput.read()) != -1) { 
                response+= (char) ch; 
            } 
        } 
        catch(Exception e){
            listener.setLastError("Connection error");
        }
        finally {
            try {
                if (conn != null) {
                    conn.close(); 
                }
            } catch (Exception e) { }
            try {
                if (strmInput != null) {
                    strmInput.close(); 
                }
            } catch (Exception e) { }
            try{
                if(strmOutput!=null){
                    strmOutput.close();
                }
            }
            catch (Exception e) { }
        }
        // This runs after the finally block even when the connection failed. In that case the
        // response is "", which splits into one empty line that matches no key.
        processResponse(response);
    }
    
    private void processResponse(String response){
        // the response holds one key=value pair per line; ad values are "__"-separated fields
        String[] parms = split(response,"\n",0);
        for(int i=0;i<parms.length;i++){
            // The limit of 2 keeps any later '=' inside the value, so "k=a=b" gives ["k","a=b"]. A
            // line without '=' gives a one-element array.
            String[] p = split(parms[i],"=",2);
            // Returning here ignores every later line, but lines before it have already been
            // applied to the listener.
            if(parms[i].equals("no publisher")){
                listener.setLastError("Developer id " + publisherId + " is not registered");
                return;
            }
            else if(p[0].equals("userID")){
                listener.saveRecord(p[1]);
            }
            else if(p[0].equals("link")){
                listener.baseUrl = p[1];
            }
            else if(p[0].equals("ad")){
                // The limit of 4 leaves any further "__" inside the fourth field. For example,
                // "7__x__y__3" gives id 7, and "x" and "y" are passed to Ad. Lines with fewer than
                // four fields are skipped.
                String[] adParms = split(p[1],"__",4);
                if(adParms.length < 4){
                    continue;
                }
                int adId = parseIntSafe(adParms[0]);
                parseIntSafe(adParms[3]);
                listener.addAd(new Ad(adId,adParms[1],adParms[2]));
            }
        }
    }
    
    /**
     * Splits on the literal delimiter, not on a pattern, and keeps empty pieces, so "a\n" gives
     * ["a",""]. A limit of 0 means no limit. A limit of n gives at most n pieces, with the rest of
     * the text in the last one: split("a=b=c","=",2) adds "a", then stops because count 1 is not
     * below 1, and adds "b=c". The result always has at least one element.
     */
    public static String[] split(String source, String delimiter, int limit){
        Vector v = new Vector();
        int count = 0;
        int i = source.indexOf(delimiter);
        while (i >= 0 && (limit == 0 || count<limit-1)) {
            count++;
            v.addElement(source.substring(0, i));
            source = source.substring(i + delimiter.length());   
            i = source.indexOf(delimiter); 
        }
        v.addElement(source);
        String[] arr = new String[v.size()];
        if (v.size() > 0) {
            for (i=0; i<v.size(); i++) {
                arr[i] = (String)v.elementAt(i);
            }
        }
        return arr;
    }
    
    /**
     * Returns 0 when the text is not a valid decimal int, so a 0 result cannot be told apart from
     * a real zero.
     */
    public static int parseIntSafe(String s){
        int k = 0;
        try{
            k = Integer.parseInt(s);
        }
        catch(NumberFormatException ae){
            return 0;
        }
        return k;
    }
}
