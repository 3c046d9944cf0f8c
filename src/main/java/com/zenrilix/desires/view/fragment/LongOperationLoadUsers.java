/*
 * Background task that maps JSON user-swipe data with Jackson. doInBackground parses an embedded
 * JSON array into a List of UserSwipe, prints any parse error and returns null to onPostExecute.
 * parseJson reads a single UserSwipeHolder straight from a URL.
 */
package com.zenrilix.desires.view.fragment;

import android.os.AsyncTask;

import com.zenrilix.desires.entity.UserSwipe;
import com.zenrilix.desires.view.adapter.UserSwipeHolder;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URL;
import java.util.List;

class LongOperationLoadUsers extends AsyncTask<String, Void, UserSwipeHolder> {

    private static final String URL_JSON = "http://data.example/desires/test.json";


    @Override
    protected UserSwipeHolder doInBackground(String... strings) {
        String json = "[{\"gender\":\"male\",\"name\":\"her\",\"photo\":\"http://photos.example/1.jpg\",\"userUid\":\"8x1aCCvrmvSJlUlgbO15Qp58rNA3\"}]";
        try {
            // The anonymous subclass keeps the generic type List<UserSwipe> at runtime, so Jackson
            // builds UserSwipe objects instead of plain maps.
            TypeReference<List<UserSwipe>> typeRef = new TypeReference< List<UserSwipe> >() {};

            ObjectMapper objectMapper = new ObjectMapper();
            List<UserSwipe> parseData = objectMapper.readValue(json, typeRef);

        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    private static UserSwipeHolder parseJson(URL url) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        // Jackson opens the URL itself and maps the whole response body to one UserSwipeHolder;
        // read and mapping errors reach the caller as IOException.
        return mapper.readValue(url, UserSwipeHolder.class);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(UserSwipeHolder result) {
    }

    @Override
    protected void onProgressUpdate(Void... items) {

    }

}
