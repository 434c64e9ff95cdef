/*
 * Builds request URLs for the mobile handset endpoint and performs blocking GET requests against
 * it, returning the response body as one string. Callers pass a query string that is already
 * encoded. serverConnection prepends the base address from ApiConstant, opens the connection and
 * reads the body line by line. It then disconnects and closes the reader in a finally block,
 * whatever the outcome.
 */
package net.brasalia.emidapos.helpers.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import net.brasalia.emidapos.global.ApiConstant;

public class HttpHandler {

    /**
     * Returns the same URL that serverConnection requests, without connecting. The parameters are
     * appended exactly as given, so a caller's "&action=x" yields "...JavaHandSet?&action=x".
     */
    public String buildUrl(String parameters) throws Exception {

        try {

            return ApiConstant.API_URL + "/soap/mobile/JavaHandSet?" + parameters;

        } catch (Exception error) {
            throw new Exception(error.getMessage());
        }
    }

    // Connection call
    public String serverConnection(String parameters) throws Exception {

        // The query is not encoded here; each caller must URL-encode every name and value before
        // passing them in.
        String wsUrl = ApiConstant.API_URL + "/soap/mobile/JavaHandSet?" + parameters;

        HttpURLConnection connection = null;
        BufferedReader reader = null;

        try {

            URL url = new URL(wsUrl);

            // Connect to server
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // A connection attempt gives up after 5 seconds, but reading the reply may wait up to
            // 60 seconds before failing with an IOException.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(60000);

            // Read response
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));

            // readLine strips line terminators, so a multi-line body comes back joined without
            // newlines: "{\n\"a\":1\n}" becomes "{\"a\":1}". An empty body gives "", never null.
            StringBuilder stringBuilder = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }

            return stringBuilder.toString();

        } catch (MalformedURLException error) {
            throw new MalformedURLException(error.getMessage());
        } catch (IOException error) {
            // This covers timeouts and the IOException that getInputStream throws for an HTTP
            // error status. Only the message is carried over, wrapped in brackets, so subtypes
            // such as SocketTimeoutException and the original cause are not passed on.
            throw new IOException(" [" + error.getMessage() +"]");
        } catch (Exception error) {
            throw new Exception(error.getMessage());
        } finally {
            // Cleanup errors are printed rather than thrown, so they never replace the returned
            // body or the exception already in flight.
            try {

                if (connection != null) {
                    connection.disconnect();
                }

                if (reader != null) {
                    reader.close();
                }

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }

    private void trustEveryone() {

        try {
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });

            SSLContext context = SSLContext.getInstance("TLS");

            context.init(null, new X509TrustManager[]{new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, new SecureRandom());

            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
