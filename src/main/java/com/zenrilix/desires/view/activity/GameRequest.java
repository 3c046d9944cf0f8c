/*
 * Runs one HTTP POST per instance. doInBackground sends the body and collects the reply on a
 * worker thread, and onPostExecute puts that text into the TextView on the main thread. Any
 * failure comes back as its toString text.
 */
package com.zenrilix.desires.view.activity;

import android.os.AsyncTask;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Posts a form body to a game server address on a background thread and shows the answer text,
 * or the failure, in the given view.
 */
class GameRequest extends AsyncTask<String, Void, String> {

    private final TextView tvAnswer;

    GameRequest(TextView tvAnswer) {
        this.tvAnswer = tvAnswer;
    }

    /**
     * Expects the address first and the key=value&... body second.
     */
    @Override
    protected String doInBackground(String... strings) {
        String textResult = "";
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(strings[0]).openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // A chunk length of 0 selects the default chunk size, so the body is streamed without
            // a Content-Length header.
            connection.setChunkedStreamingMode(0);
            connection.setRequestMethod("POST");

            OutputStream out = new BufferedOutputStream(connection.getOutputStream());
            byte[] b = strings[1].getBytes(Charset.forName("Windows-1251"));
            out.write(b, 0, b.length);
            out.close();

            InputStream in = new BufferedInputStream(connection.getInputStream());
            int letter;
            // Reads one byte at a time and makes each byte one char. The loop ends at end of
            // stream (-1) and also at a zero byte.
            while ((letter = in.read()) > 0)
                textResult += (char) letter;
            in.close();
        } catch (Exception e) {
            // URL, connection and stream errors all end up here, so the task always returns a
            // string to show.
            textResult = e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return textResult;
    }

    @Override
    protected void onPostExecute(String result) {
        tvAnswer.setText(result);
    }
}
