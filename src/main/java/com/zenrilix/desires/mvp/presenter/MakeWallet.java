/*
 * Background task that asks a remote server to create a wallet for a user id and returns the
 * response body as text. The id is posted as "userId=<id>" encoded in Windows-1251, and the reply
 * is read byte by byte. If any step throws, it instead reads settings/address once and copies its
 * walletnumber and walletFileName into the user's record. In that case it returns whatever was
 * read before the failure, usually an empty string. onPostExecute ignores the result.
 */
package com.zenrilix.desires.mvp.presenter;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.zenrilix.desires.entity.SettingsServ;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

@SuppressLint("StaticFieldLeak")
class MakeWallet extends AsyncTask<String, Void, String> {
    /**
     * Kept in a field so the fallback listener, which runs after this method may have returned,
     * can still reach it.
     */
    String userId;

    @Override
    protected String doInBackground(String... params) {
        String result = "";
        HttpURLConnection client = null;

        try {
            userId = params[0];

            URL url = new URL("http://api.example:8080/animals/createwal");
            client = (HttpURLConnection) url.openConnection();

            client.setDoOutput(true);
            client.setDoInput(true);
            // A chunk length of 0 selects the default chunk size, so the body is streamed without
            // a known length.
            client.setChunkedStreamingMode(0);
            client.setRequestMethod("POST");

            OutputStream os = new BufferedOutputStream(client.getOutputStream());
            String inputData = "userId=" + userId;
            byte[] bytes = inputData.getBytes(Charset.forName("Windows-1251"));

            os.write(bytes, 0, bytes.length);
            os.flush();
            os.close();

            InputStream is = new BufferedInputStream(client.getInputStream());

            int c;
            // Reading stops at end of stream and also at a zero byte, since the test is > 0; each
            // byte becomes one char, so only single-byte text comes through intact.
            while ((c = is.read()) > 0) {
                result += (char) c;
            }
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to the wallet from the settings node when the server call fails
            final DatabaseReference database = FirebaseDatabase.getInstance().getReference();

            // Fires asynchronously on Firebase's callback, after the HTTP attempt has finished.
            ValueEventListener valueEventListener = new ValueEventListener() {

                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    SettingsServ settingsServ = snapshot.getValue(SettingsServ.class);
                    try {
                        // If settings/address is missing, settingsServ is null and this first
                        // write throws before anything is stored; the catch below logs it and
                        // leaves the user unchanged.
                        database.child("users").child(userId).child("walletnumber").setValue
                                (settingsServ.walletnumber);
                        database.child("users").child(userId).child("walletFileName").setValue
                                (settingsServ.walletFileName);
                    } catch (NullPointerException ne) {
                        ne.printStackTrace();
                    }

                }

                @Override
                public void onCancelled(DatabaseError error) {
                }
            };

            // Single-value read, so the listener runs once and is not kept attached.
            database.child("settings").child("address").addListenerForSingleValueEvent(valueEventListener);

        } finally {
            // Runs on both the success and fallback paths; the Firebase read does not depend on
            // the connection.
            if (client != null) {
                client.disconnect();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
    }

}
