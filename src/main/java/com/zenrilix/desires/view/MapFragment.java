/*
 * Hosts a Google map inside the fragment_map layout and overlays popup containers that follow a
 * tapped marker. onCreateView nests the map view and requests the map. onMapReady then draws
 * either the single SpotMaster passed as the "spotmaster" argument or every spot in the salon and
 * master lists, and records each marker against its spot in a lookup map. onMarkerClick uses the
 * marker title to pick the salon or master popup, fills it and shows it. A main-thread runnable
 * reposts itself every 16 ms and moves any visible popup so it stays above the tracked marker,
 * using offsets that layout listeners take from the salon container's size.
 */
package com.zenrilix.desires.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evelinestudio.animals.R;
import com.zenrilix.desires.entity.SpotMaster;
import com.zenrilix.desires.entity.SpotSalon;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MapFragment extends SupportMapFragment implements  GoogleMap.OnMapClickListener,

        GoogleMap.OnMarkerClickListener,

        OnMapReadyCallback {
    /**
     * Layout params of each popup container, cached in onMapReady; the position updater changes x
     * and y on them in place and sets them back on the container.
     */
    private AbsoluteLayout.LayoutParams overlayLayoutParamsSalon;
    private AbsoluteLayout.LayoutParams overlayLayoutParamsClient;
    private AbsoluteLayout.LayoutParams overlayLayoutParamsMaster;
    /**
     * Delay in milliseconds between position updates, about one frame at 60 fps.
     */
    private static final int POPUP_POSITION_REFRESH_INTERVAL = 16;
    private static final String TAG="MyActivity";
    private Runnable positionUpdaterRunnable;
    /**
     * Map a tapped marker back to its spot; the keys are the Marker objects returned by addMarker,
     * so entries only match markers on the current map.
     */
    private Map<Marker, SpotSalon> spotsalonMarkers;
    private Map<Marker, SpotMaster> spotmasterMarkers;
    // Объект GoogleMap
    GoogleMap map;
    View rootView;
    // Определим карту SupportMapFragment
    SupportMapFragment mMapFragment;
    // Контекст
    Context context;
    String procindex;
    RadioGroup rg;
    // Обработчик повторяющейся задачи
    private Handler handler;
    // Смещение Y всплывающего окна
    private int popupYOffset;

    // Смещением X всплывающего окна
    private int popupXOffset;
    // Контейнер с разметкой всплывающего окна
    private View infoWindowContainerSalon;
    private View infoWindowContainerClient;
    private View infoWindowContainerMaster;
    // Текущая позиция всплывающего окна (LatLng)
    private LatLng trackedPosition;
    /**
     * Spots drawn in all-spots mode; onMapReady reads them once, so spots added afterwards are not
     * drawn until the map is set up again.
     */
    ArrayList<SpotSalon>manyspotsSalon=new ArrayList<SpotSalon>();
    ArrayList<SpotMaster>manyspotsMaster=new ArrayList<SpotMaster>();
    /**
     * Master markers in the order they were added, in both drawing modes.
     */
    ArrayList<Marker>markerMaster=new ArrayList<Marker>();
    /**
     * Set true only once onMapReady has drawn all spots and found the popup containers; map clicks
     * and position updates check it first because they use those containers.
     */
    boolean modeAllSpots=false;
/**
 * Intrinsic pixel height of the pin icon, read in onCreate; the position updater lifts the salon
 * popup by this much so it clears the icon.
 */
private int markerHeightSalon;
    private int markerHeightClient;
    /**
     * Same for the man icon and the master popup.
     */
    private int markerHeightMaster;
    private ViewTreeObserver.OnGlobalLayoutListener infoWindowLayoutListenerSalon;
    private ViewTreeObserver.OnGlobalLayoutListener InfoWindowLayoutListenerClient;
    private ViewTreeObserver.OnGlobalLayoutListener InfoWindowLayoutListenerMaster;
    /**
     * Description button and title view inside the salon popup, looked up in onMapReady and
     * refilled on each salon marker tap.
     */
    private TextView button;
    private TextView textView;

    /**
     * Only checks whether the system reports an active network; with none it shows a long toast
     * and returns false, otherwise true. The fragment must be attached, since both services are
     * reached through getActivity().
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            Toast.makeText(getActivity().getApplicationContext(), "Нет интернета", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for the location permission checks in onMapReady.
        context=this.getContext();

        spotsalonMarkers = new HashMap<Marker, SpotSalon>();
        spotmasterMarkers = new HashMap<Marker, SpotMaster>();

// Heights come from the same drawables the markers use, so the popup gap matches the drawn icon.
markerHeightSalon =getResources().getDrawable(R.drawable.pin).getIntrinsicHeight();
        markerHeightMaster=getResources().getDrawable(R.drawable.man).getIntrinsicHeight();


       }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Получение разметки фрагмента
        rootView = inflater.inflate(R.layout.fragment_map, null);
        // The base class builds the actual map view, which is nested into container_map next to
        // the popup containers found later in the same layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ((FrameLayout) rootView.findViewById(R.id.container_map)).addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,

                FrameLayout.LayoutParams.MATCH_PARENT));



        // The map arrives later through onMapReady; map stays null until then.
        getMapAsync(this);

        return rootView;

    }

    @Override
    public void onMapClick(LatLng point) {
        // Only all-spots mode has popup containers; a tap on empty map hides all three at once.
        if(modeAllSpots) {
            infoWindowContainerSalon.setVisibility(View.INVISIBLE);
            infoWindowContainerClient.setVisibility(View.INVISIBLE);
            infoWindowContainerMaster.setVisibility(View.INVISIBLE);
            if (rg != null) rg.removeAllViews();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // A map already set up keeps its markers, popups and dialog when a marker tap asks again.
        if (this.map == map) {
            return;
        }
        // Storing the map first makes the early return above apply to every later call with this
        // map.
        this.map = map;
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.setOnMapClickListener(this);
        map.setOnMarkerClickListener(this);
        // Without either location permission nothing is drawn and no popup container is set up on
        // this map.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||

                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
            map.getUiSettings().setZoomControlsEnabled(true);
            // Clearing the map and both lookup maps together keeps marker keys matching what is
            // drawn.
            map.clear();
            spotsalonMarkers.clear();
            spotmasterMarkers.clear();
            BitmapDescriptor marker = BitmapDescriptorFactory.fromResource(R.drawable.pin);
            BitmapDescriptor markerman = BitmapDescriptorFactory.fromResource(R.drawable.man);
            // A SpotMaster under the "spotmaster" key selects single-spot mode; missing arguments
            // or no such entry selects all-spots mode.
            Bundle arguments = getArguments();
            SpotMaster spot = null;
            if (arguments != null) {
                spot = arguments.getParcelable("spotmaster");
            }
            if (spot!=null) {
                // Coordinates are stored as strings and parsed here; a value Double.parseDouble
                // cannot read throws NumberFormatException and the rest of the setup does not run.
                LatLng salon = new LatLng(Double.parseDouble(spot.getLatitude()), Double.parseDouble(spot.getLongitude()));
                // The title is the spot's name rather than "master", so onMarkerClick opens a
                // popup for this marker only if the name is exactly "master" or "salon".
                Marker lastMarker = map.addMarker(new MarkerOptions()
                        .position(salon)
                        .title(spot.getName())
                        .icon(marker));
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(salon, 10));
                modeAllSpots = false;
                spotmasterMarkers.put(lastMarker, spot);
                markerMaster.add(lastMarker);
            } else
            {
                modeAllSpots=true;
                // The camera opens at this fixed point at zoom 10, whatever the positions of the
                // spots.
                LatLng salon = new LatLng(37.15, 45);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(salon, 10));

                // Контейнеры всплывающих окон
                infoWindowContainerSalon = rootView.findViewById(R.id.container_popup);
                infoWindowContainerClient = rootView.findViewById(R.id.container_popupclient);
                infoWindowContainerMaster = rootView.findViewById(R.id.container_popupmaster);
                // Each salon gets the pin icon and the title "salon"; onMarkerClick relies on that
                // title to choose the salon popup and lookup map.
                if (manyspotsSalon!=null) {
                    for (int i = 0; i < manyspotsSalon.size(); i++) {
                        Marker lastMarker = map.addMarker(new MarkerOptions()
                                .position(new LatLng(Double.parseDouble(manyspotsSalon.get(i).getLatitude()), Double.parseDouble(manyspotsSalon.get(i).getLongitude())))
                                .title("salon")
                                .snippet("Subtitle")
                                .icon(marker));
                        spotsalonMarkers.put(lastMarker, manyspotsSalon.get(i));
                    }
                }
                // Masters get the man icon and the title "master", which routes their taps to the
                // master popup.
                for (int i = 0; i < manyspotsMaster.size(); i++) {
                    Marker lastMarker = map.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(manyspotsMaster.get(i).getLatitude()), Double.parseDouble(manyspotsMaster.get(i).getLongitude())))
                            .title("master")
                            .snippet("Subtitle")
                            .icon(markerman));
                    spotmasterMarkers.put(lastMarker, manyspotsMaster.get(i));
                    markerMaster.add(lastMarker);
                }

                // Создание слушателя перемещения макета
                infoWindowLayoutListenerSalon = new InfoWindowLayoutListener();
                InfoWindowLayoutListenerClient= new InfoWindowLayoutListener();
                InfoWindowLayoutListenerMaster=new InfoWindowLayoutListener();
                // Регистрация слушателя для макета
                infoWindowContainerSalon.getViewTreeObserver().addOnGlobalLayoutListener(infoWindowLayoutListenerSalon);
                // All three listeners compute the same offsets from the salon container, so a
                // layout pass of any popup refreshes them.
                infoWindowContainerClient.getViewTreeObserver().addOnGlobalLayoutListener(InfoWindowLayoutListenerClient);
                infoWindowContainerMaster.getViewTreeObserver().addOnGlobalLayoutListener(InfoWindowLayoutListenerMaster);

                // The casts need each container's parent in fragment_map to be an AbsoluteLayout;
                // any other parent type makes them throw ClassCastException.
                overlayLayoutParamsSalon = (AbsoluteLayout.LayoutParams) infoWindowContainerSalon.getLayoutParams();
                overlayLayoutParamsClient = (AbsoluteLayout.LayoutParams) infoWindowContainerClient.getLayoutParams();
                overlayLayoutParamsMaster = (AbsoluteLayout.LayoutParams) infoWindowContainerMaster.getLayoutParams();
                textView = infoWindowContainerSalon.findViewById(R.id.textview_title);
                // This button later receives the salon description as text and the salon name as
                // its tag on each salon tap.
                button = infoWindowContainerSalon.findViewById(R.id.button_view_article);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                   }

                });

                // The dialog with the man image is shown each time all-spots mode is drawn on a
                // new map, for example after the view is recreated.
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle("титл");
                dialog.setMessage("титл");
                ImageView dialogimage = new ImageView(getActivity());
                dialogimage.setImageResource(R.drawable.man);

                dialog.setView(dialogimage);
// Add a button that just closes the dialog.
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.show();

            }

        }




    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Requests onMapReady again, which leaves a map that is already set up as it is.
        getMapAsync(this);
        // The projection reflects the camera at the moment of the tap, before the animation below
        // starts.
        Projection projection = map.getProjection();
        // Позиция выбранного маркера
        trackedPosition = marker.getPosition();
        Point trackedPoint = projection.toScreenLocation(trackedPosition);
        // Moving the camera target above the marker by half the popup height leaves room for the
        // popup above it; for example, a marker at y=900 with a 200 px popup makes the camera
        // target the point at y=800.
        trackedPoint.y = trackedPoint.y - (popupYOffset /2);      // Перемещение маркера в центра окна (по вертикали)
        LatLng newTrackedPosition = projection.fromScreenLocation(trackedPoint);
        map.animateCamera(CameraUpdateFactory.newLatLng(newTrackedPosition), 500, null);
        // The title decides which popup opens; any title other than "master" or "salon" only moves
        // the camera.
        String str = marker.getTitle();
        if(str.compareTo("master")==0) {
            // The lookup works only for markers drawn by onMapReady on this map, since the keys
            // are those Marker objects.
            final SpotMaster spot = spotmasterMarkers.get(marker);
            ImageView images = infoWindowContainerMaster.findViewById(R.id.imageMaster);
            TextView desc = infoWindowContainerMaster.findViewById(R.id.textview_descmaster);
            desc.setText(spot.getName());
            final TextView contacts = infoWindowContainerMaster.findViewById(R.id.button_contacts);
            TextView procedures = infoWindowContainerMaster.findViewById(R.id.button_procedures);
            // Each tap replaces the previous listener with one that captures this marker's spot,
            // so the dialog shows that spot's phone and description.
            contacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle("Название");
                    dialog.setMessage("bnnnn" + spot.getphon() + " " + spot.getDesc());
                    ImageView dialogimage = new ImageView(getActivity());
                    dialogimage.setImageResource(R.drawable.man);

                    dialog.setView(dialogimage);
// Add a button that just closes the dialog.
                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                }

            });
            // Once visible, the container is positioned by the updater on its next tick.
            infoWindowContainerMaster.setVisibility(View.VISIBLE);
        }
                // Both title checks run, and at most one can match.
                if(str.compareTo("salon")==0) {
        final SpotSalon spot = spotsalonMarkers.get(marker);
        textView.setText(spot.getName());
        button.setTag(spot.getName());
        button.setText(spot.getDesc());
                    String[] values = spot.getShortProcedures().split(",");
        infoWindowContainerSalon.setVisibility(View.VISIBLE);
    }
    // Returning true consumes the tap, so the map does not add its own camera move or info window.
    return true;
    }

    @Override


    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A main-looper handler keeps the layout param changes on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        // Each new view gets a fresh runnable, which resets the last stored coordinates.
        positionUpdaterRunnable = new PositionUpdaterRunnable();

        // Запуск обработчика повторяющейся задачи
        handler.post(positionUpdaterRunnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the loop here keeps it from using the map or containers of a destroyed view.
        handler.removeCallbacks(positionUpdaterRunnable);
        // A new view sets the map up again.
        map = null;
    }
    private class PositionUpdaterRunnable implements Runnable {

        /**
         * Last screen point a popup was placed at; MIN_VALUE makes the first comparison differ, so
         * a newly shown popup is placed at once. All three blocks below share this pair, so a
         * block moves its popup only when the point differs from the one any block stored last.
         */
        private int lastXPosition = Integer.MIN_VALUE;

        private int lastYPosition = Integer.MIN_VALUE;

        @Override
        public void run() {

            // Reposting first keeps the 16 ms cadence whichever branches run below, and keeps
            // the loop going until the map is ready.
            handler.postDelayed(this, POPUP_POSITION_REFRESH_INTERVAL);
            // Outside all-spots mode the containers and layout params are not set up, so each tick
            // only reposts.
            if(modeAllSpots) {
                int currXPosition;
                int currYPosition;

                // Проверка видимости всплывающего окна и является ли для него верным, связанное местоположение
                if (trackedPosition != null && infoWindowContainerSalon.getVisibility() == View.VISIBLE) {
                    // Геопозиция окна достигла экранных координат
                    Point targetPosition = map.getProjection().toScreenLocation(trackedPosition);

                    currXPosition = targetPosition.x;
                    currYPosition = targetPosition.y;

                    if (lastXPosition != currXPosition || lastYPosition != currYPosition) {
                        // Координаты маркера или размеры карты изменились, всплывающее окно должно быть перемещено немедленно

                        // Обновление реальных экранных координат маркера
                        lastXPosition = currXPosition;
                        lastYPosition = currYPosition;

                        // Установка новых parameters для компоновки
                        overlayLayoutParamsSalon.x = currXPosition - popupXOffset;
                        // x minus half the popup width centres the popup on the marker, and y puts
                        // the popup's bottom 30 px above the icon's top. For example, a marker at
                        // (540, 900), a 400x200 popup and a 60 px icon give x = 340 and y = 900 -
                        // 200 - 60 - 30 = 610, so the popup spans y 610 to 810.
                        overlayLayoutParamsSalon.y = currYPosition - popupYOffset - markerHeightSalon - 30;

                        // Обновление параметры компоновки существующего маркера
                        infoWindowContainerSalon.setLayoutParams(overlayLayoutParamsSalon);
                    }
                }
                if (trackedPosition != null && infoWindowContainerClient.getVisibility() == View.VISIBLE) {
                    // Геопозиция окна достигла экранных координат
                    Point targetPosition = map.getProjection().toScreenLocation(trackedPosition);

                    currXPosition = targetPosition.x;
                    currYPosition = targetPosition.y;

                    if (lastXPosition != currXPosition || lastYPosition != currYPosition) {
                        // Координаты маркера или размеры карты изменились, всплывающее окно должно быть перемещено немедленно

                        // Обновление реальных экранных координат маркера
                        lastXPosition = currXPosition;
                        lastYPosition = currYPosition;

                        // Установка новых parameters для компоновки
                        overlayLayoutParamsClient.x = currXPosition - popupXOffset;
                        overlayLayoutParamsClient.y = currYPosition - popupYOffset - markerHeightClient - 30;

                        // Обновление параметры компоновки существующего маркера
                        infoWindowContainerClient.setLayoutParams(overlayLayoutParamsClient);
                    }
                }
                // The master popup is placed the same way, lifted by the man icon's height
                // instead.
                if (trackedPosition != null && infoWindowContainerMaster.getVisibility() == View.VISIBLE) {
                    Point targetPosition = map.getProjection().toScreenLocation(trackedPosition);

                    currXPosition = targetPosition.x;
                    currYPosition = targetPosition.y;

                    if (lastXPosition != currXPosition || lastYPosition != currYPosition) {
                        lastXPosition = currXPosition;
                        lastYPosition = currYPosition;

                        overlayLayoutParamsMaster.x = currXPosition - popupXOffset;
                        // popupYOffset comes from the salon container's height even here; with
                        // that 200 px height and a 48 px man icon, a marker at y=900 gives y = 900
                        // - 200 - 48 - 30 = 622.
                        overlayLayoutParamsMaster.y = currYPosition - popupYOffset - markerHeightMaster - 30;

                        infoWindowContainerMaster.setLayoutParams(overlayLayoutParamsMaster);
                    }
                }
            }
        }


    }
    /**
     * popupXOffset and popupYOffset stay 0 until the first layout callback here, so a popup placed
     * before that is only lifted by the icon height plus 30 px.
     */
    private class InfoWindowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {



        /**
         * Runs after each layout pass of the container it is registered on, but always measures
         * the salon container, so every instance writes the same values.
         */
        @Override
//слушатель переноса слоя

        public void onGlobalLayout() {

            // Half the width lets the updater centre the popup horizontally on the marker.
            popupXOffset = infoWindowContainerSalon.getWidth() / 2;

            // The full height lifts popups above their marker, and its half offsets the camera
            // target in onMarkerClick.
            popupYOffset = infoWindowContainerSalon.getHeight();



        }



    }
}
