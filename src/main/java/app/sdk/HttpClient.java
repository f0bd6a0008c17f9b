/*
 * Performs a blocking HTTP GET and returns the body decoded as UTF-8. Non-200 responses and every
 * caught exception become an empty string, so callers handle a single failure shape. It must be
 * called off the main thread, which is why GameApi calls it only from worker threads.
 */
package app.sdk;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {
    /**
     * The same timeout is applied separately to connecting and to reading, so a slow call can take
     * longer than the timeout alone.
     */
    public static String get(String urlStr, int timeout) {
        String jsonStr = "";
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.connect();
            int code = conn.getResponseCode();
            // Only exactly 200 counts as success, and any other status, including other 2xx codes,
            // yields an empty string.
            if(code == 200) {
                inputStream = conn.getInputStream();
                jsonStr = HttpClient.readStream(inputStream);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.w("DuckNet", "Response error:" + urlStr);
        } finally {
            // The stream is closed before disconnecting, and errors from close are ignored so they
            // cannot hide the returned value.
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
            }
            if (conn != null) conn.disconnect();
        }

        return jsonStr;
    }

    /**
     * Reads in 1024-byte chunks until read returns -1 and decodes only once at the end. A
     * multibyte UTF-8 character split across two chunks therefore still decodes correctly.
     */
    private static String readStream(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;

            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.close();
            byte[] data = outputStream.toByteArray();
            String jsonStr = new String(data, "UTF-8");
            return jsonStr;
        } catch (Exception e) {
            throw e;
        }
    }
}
