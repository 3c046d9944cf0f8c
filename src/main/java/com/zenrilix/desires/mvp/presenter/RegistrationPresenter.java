/*
 * Drives the registration screen: it reads form values from RegistrationViewI, creates a Firebase
 * Auth account, and on success writes the user profile and three sample animal records before
 * closing the screen. Photos take separate paths. setImage decodes a downscaled preview and
 * remembers the Uri. addImage uploads to Firebase Storage and links the download URL to the user
 * record. onUploadFile posts the file and form fields as a multipart HTTP request on a background
 * AsyncTask. The uri and uid fields are shared state that must be set before that background
 * upload reads them.
 */
package com.zenrilix.desires.mvp.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zenrilix.desires.AppData;
import com.zenrilix.desires.entity.Animal;
import com.zenrilix.desires.entity.User;
import com.zenrilix.desires.entity.UserPhoto;
import com.zenrilix.desires.helper.firebase_db.UserDao;
import com.zenrilix.desires.helper.util.AndroidMultiPartEntity;
import com.zenrilix.desires.helper.util.DateUtils;
import com.zenrilix.desires.mvp.view.RegistrationViewI;
import com.firebase.geofire.GeoLocation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RegistrationPresenter implements RegistrationPresenterI {

    private final String LOG_TAG="@@RegistrationPresenter";
    private final RegistrationViewI registrationViewI;
    /**
     * Filled by doPhoto from the view; doRegistration and uploadFile read the view again into
     * their own locals instead of using these fields.
     */
    String email;
    String password;
    String userName;
    String bornYear;
    String gender;
    String phone;
    int bornYearInt;
    private DatabaseReference database;
    private GeoLocation geoLocation = new GeoLocation(1,1);
    /**
     * Image location shared by setImage, onUploadFile and the background upload, which reads it
     * when building the request.
     */
    private Uri uri;

    public RegistrationPresenter(RegistrationViewI registrationViewI) {
        this.registrationViewI = registrationViewI;
    }

    /**
     * Copies the current form values into the fields above; it only reads the view and triggers no
     * upload or database write.
     */
    private void doPhoto(){
        email = registrationViewI.getEmail();
        password = registrationViewI.getPassword();
        userName = registrationViewI.getName();
        bornYear = registrationViewI.getBornYear();
        gender = registrationViewI.getGender();
        phone = registrationViewI.getPhone();
    }

    /**
     * The born year is parsed first, so a non-numeric value such as "19x0" stops registration with
     * a notification before any account is created.
     */
    private void doRegistration(){
        FirebaseAuth auth = FirebaseAuth.getInstance();
        String email = registrationViewI.getEmail();
        String password = registrationViewI.getPassword();
        String userName = registrationViewI.getName();
        String bornYear = registrationViewI.getBornYear();
        String gender = registrationViewI.getGender();
        String phone = registrationViewI.getPhone();
        int bornYearInt;
        try {
            bornYearInt = Integer.parseInt(bornYear);
        } catch (NumberFormatException e) {
            registrationViewI.showNotification("Born year must be a number");
            return;
        }

        // Account creation is asynchronous; every database write below happens only after Firebase
        // reports success, and uses the returned uid as the key.
        auth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {

                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()){
                            Log.i(LOG_TAG, "task.getResult().setUser().getUid()"+ task.getResult().getUser().getUid());
                            UserDao userDao = new UserDao();
                            String userId = task.getResult().getUser().getUid();
                            userDao.setUserPosition(userId);
                            final DatabaseReference mRootReference = FirebaseDatabase.getInstance().getReference();
                            User userInfo = new User();
                            userInfo.userUid = userId;
                            userInfo.name = userName;
                            userInfo.email = email;
                            // The stored age is derived from the parsed born year by DateUtils
                            // rather than taken from the form directly.
                            userInfo.age = DateUtils.getYearCount(bornYearInt);
                            userInfo.phone = phone;
                            userInfo.gender = gender;

                            // Seeds photoMap with one title entry under the key "maine", so the
                            // profile starts with a title photo record; addImage later adds
                            // non-title entries under push keys.
                            UserPhoto userPhoto = new UserPhoto();
                            Map<String,UserPhoto> userPhotoMap = new HashMap<>();
                            userPhoto.url = "url";
                            userPhoto.isTitle = true;
                            userPhotoMap.put("maine",userPhoto);
                            userInfo.photoMap = userPhotoMap;

                            // setValue replaces the whole users/<uid> node, so this single write
                            // defines the initial profile.
                            mRootReference.child("users").child(userId).setValue(userInfo);


                            registrationViewI.showNotification("You have been registered");
                            // MakeWallet is started with the new uid as its only argument.
                            new MakeWallet().execute(userId);


                            // Sample animals created for the new user
                            database = FirebaseDatabase.getInstance().getReference();
                            // Each sample animal gets a push key from animals and is written
                            // twice, under animals/<key> and users/<key>, with isFakeFor tying it
                            // to the new user; the last Animal argument differs per animal (3, 2,
                            // 1).
                            String keyWolf = database.child("animals").push().getKey();
                            Animal wolf = new Animal("Wolf", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/volk.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", keyWolf, 3);
                            wolf.isFakeFor=userId;
                            database.child("animals").child(keyWolf).setValue(wolf);
                            database.child("users").child(keyWolf).setValue(wolf);

                            String keyBear = database.child("animals").push().getKey();
                            Animal bear = new Animal("Bear", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/med.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", keyBear, 2);
                            bear.isFakeFor=userId;
                            database.child("animals").child(keyBear).setValue(bear);
                            database.child("users").child(keyBear).setValue(bear);

                            String keyLion = database.child("animals").push().getKey();
                            Animal lion = new Animal("Lion", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/lev.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN", keyLion, 1);
                            lion.isFakeFor=userId;
                            database.child("animals").child(keyLion).setValue(lion);
                            database.child("users").child(keyLion).setValue(lion);


                            // The screen closes as soon as the writes are issued, without waiting
                            // for them to complete.
                            registrationViewI.finish();
                        } else {
                            // On failure the exception text is both logged and shown to the user,
                            // and the screen stays open.
                            Log.e(LOG_TAG, "task.getException()"+task.getException());
                            registrationViewI.showNotification("Registration Error"+task.getException());
                        }

                    }
                });
    }
    /**
     * Stores the file at images/<last path segment>, so two files with the same name share one
     * storage path; the download URL is recorded only after a successful upload.
     */
    public void addImage(Uri file, final String userId) {
        StorageReference storageReference = FirebaseStorage.getInstance().getReference();
        StorageReference imageRef = storageReference.child("images/"+file.getLastPathSegment());
        UploadTask uploadTask = imageRef.putFile(file);

        // Register observers to listen for when the upload is done or if it fails
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                Uri downloadUrl = taskSnapshot.getDownloadUrl();
                Log.i(LOG_TAG, "ProfilePhotoPresenter downloadUrl= " + downloadUrl);
                UserPhoto userPhoto = new UserPhoto();
                userPhoto.url = downloadUrl.toString();
                userPhoto.isTitle = false;
                userPhoto.uid = userId;

                DatabaseReference mRootReference = FirebaseDatabase.getInstance().getReference();
                // A fresh push key keeps each uploaded photo as its own photoMap entry rather than
                // replacing the "maine" title entry.
                String photoKey = mRootReference.child("users").child(userId).child("photoMap").push().getKey();

                mRootReference.child("users").child(userId).child("photoMap")
                        .child(photoKey).setValue(userPhoto);
                // The photo field holds only the latest upload's URL and is overwritten on every
                // successful upload.
                mRootReference.child("users").child(userId).child("photo")
                        .setValue(userPhoto.url);
            }
        });
    }

    @Override
    public void onCancelButtonClick() {
        registrationViewI.finish();
    }

    @Override
    public void onPhotoAddButtonClick() {
        doPhoto();
    }

    @Override
    public void onRegistrButtonClick() {
        doRegistration();
    }

    /**
     * Set by onUploadFile and sent as the userUid form part.
     */
    private String uid;
    @Override
    public void onUploadFile(Uri uri, String userUid) {
        // uri and uid must be stored before execute, because uploadFile reads these fields on the
        // background thread.
        this.uri = uri;
        this.uid = userUid;
        new UploadFileToServer().execute();
    }


    /**
     * Set by setImage; uploadFile declares its own local filePath taken from uri instead.
     */
    private String filePath = null;

    /**
     * Holds the multipart body length, measured just before the request is sent.
     */
    long totalSize = 0;

    /**
     * Runs the multipart HTTP upload off the main thread; its result string is either the response
     * body or an error text.
     */
    private class UploadFileToServer extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            return uploadFile();
        }

        @SuppressWarnings("deprecation")
        private String uploadFile() {
            HttpClient httpclient = new DefaultHttpClient();

            // A new client is created for each upload, and its connection manager is shut down in
            // finally whatever the outcome.
            HttpPost httppost = new HttpPost(AppData.USERFOTO_URL);
            String responseString = null;
            try {


                // The progress callback is empty, so transferred byte counts are not reported
                // anywhere.
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                            }
                        });

                // The file is opened from uri.getPath(), so the Uri must point to a local file
                // path.
                File sourceFile = new File(uri.getPath());

                // Adding file data to http body
                entity.addPart("image", new FileBody(sourceFile));

                String email = registrationViewI.getEmail();
                String password = registrationViewI.getPassword();
                String userName = registrationViewI.getName();
                String bornYear = registrationViewI.getBornYear();
                String gender = registrationViewI.getGender();
                String phone = registrationViewI.getPhone();
                // The parsed value serves only as a check: a non-numeric year throws
                // NumberFormatException before the request is sent, and the exception text becomes
                // the result; the raw string is what goes into the age part.
                int bornYearInt = Integer.parseInt(bornYear);

                // Extra parameters if you want to pass to server
                entity.addPart("email", new StringBody(email));
                entity.addPart("name", new StringBody(userName));
                entity.addPart("password", new StringBody(password));
                entity.addPart("phone", new StringBody(phone));
                entity.addPart("age", new StringBody(bornYear));
                entity.addPart("gender", new StringBody(gender));
                entity.addPart("userUid", new StringBody(uid));
                String filePath = uri.getPath();
                // Keeps the text after the last slash, e.g. "/sdcard/DCIM/p1.jpg" gives "p1.jpg";
                // a path with no slash yields an empty name.
                int lastSlash = filePath.lastIndexOf("/");
                String fileName="";
                if (lastSlash >=0) {
                    fileName = filePath.substring(lastSlash + 1);
                }
                String imageFileName = AppData.FILE_UPLOAD_URL_USER_PHOTO + fileName;
                // A second part named image carries the path prefix plus the file name, alongside
                // the file part added above.
                entity.addPart("image", new StringBody(imageFileName));

                totalSize = entity.getContentLength();
                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // Only status 200 returns the body; any other code, e.g. 500, yields "Error
                // occurred! Http Status Code: 500".
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException | NumberFormatException e) {
                responseString = e.toString();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }

    }

    @Override
    public void setImage(Uri uri) {
        this.uri = uri;
        filePath = uri.getPath();
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // inSampleSize 8 decodes at one eighth of each dimension, e.g. a 4000x3000 photo becomes
        // 500x375, which keeps the preview small; decodeFile returns null for an undecodable file,
        // and that null is passed on to the view.
        bmOptions.inSampleSize = 8;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, bmOptions);
        registrationViewI.setImageField(bitmap);
    }
}
