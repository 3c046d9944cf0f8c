/*
 * Posts a user id and an animal id as a form-style body to a fixed catch endpoint on a background
 * thread, and returns the response text. doInBackground writes and closes the whole request body
 * before it opens the response stream. Any failure leaves the result empty or partial, and
 * onPostExecute receives that string.
 */
package com.zenrilix.desires.view.fragment;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

class CatchAnimal extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(String... strings) {
        String textResult = "";
        HttpURLConnection connection = null;
         try {
            // Expects two arguments, user id then animal id; with fewer, the index error is caught
            // below and an empty string is returned.
            String userId = strings[0];
            String animalId = strings[1];
            URL url = new URL("http://api.example:8080/animals/catch");
            connection = (HttpURLConnection) url.openConnection();

            // Enable writing
            connection.setDoOutput(true);
            // Enable reading
            connection.setDoInput(true);
            // Zero selects the default chunk size, so the body streams without a preset
            // Content-Length.
            connection.setChunkedStreamingMode(0);
            connection.setRequestMethod("POST");

            OutputStream out = new BufferedOutputStream(connection.getOutputStream());
            String body = "userId=" + userId + "&animalId=" + animalId;
            byte[] b = body.getBytes(Charset.forName("Windows-1251"));
            out.write(b, 0, b.length);
            out.flush();
            out.close();


            // getInputStream completes the request and waits for the response, so the body must
            // already be written and closed at this point.
            InputStream in = new BufferedInputStream(connection.getInputStream());

            int letter = 0;
            // Reads byte by byte and appends each byte as one char, stopping at end of stream (-1)
            // or at a zero byte.
            while((letter = in.read()) > 0)
                textResult += (char)letter;

            // Close the input stream and release system resources
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return textResult;
    }

    @Override
    protected void onPostExecute(String result) {
    }

}
