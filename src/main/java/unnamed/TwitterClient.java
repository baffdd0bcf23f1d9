package unnamed;

import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Posts a status to Twitter's status-update API, signed in with HTTP Basic auth.
 */
public final class TwitterClient {

    public static String updateUrl = "http://twitter.com/statuses/update.xml";

    /**
     * Returns the HTTP response code, or -1 when the post failed; errors are printed.
     */
    public static int sendMessage(String user, String password, String message) {
        try {
            byte body[] = ("status=" + urlEncode(message)).getBytes("UTF-8");
            HttpConnection connection = (HttpConnection) Connector.open(updateUrl);
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Authorization", "Basic " + Base64.encodeString(user + ":" + password));
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length", "" + body.length);
            OutputStream outputStream = connection.openOutputStream();
            outputStream.write(body);
            outputStream.close();
            int code = connection.getResponseCode();
            System.out.println("twitter response = " + code);
            connection.close();
            return code;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Form encoding of the UTF-8 bytes: letters, digits and -_.* stay, a space becomes + and
     * every other byte %XX.
     */
    private static String urlEncode(String text) throws Exception {
        byte bytes[] = text.getBytes("UTF-8");
        StringBuffer encoded = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int c = bytes[i] & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '*') {
                encoded.append((char) c);
            } else if (c == ' ') {
                encoded.append('+');
            } else {
                encoded.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 0xf));
            }
        }
        return encoded.toString();
    }
}
