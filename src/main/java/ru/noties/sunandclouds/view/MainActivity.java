/*
 * The main screen forwards user input to a MainActivityController: the on/off FAB, city
 * autocomplete, the my-location button, the option rows and the Wi-Fi switch. It then draws the
 * controller's callbacks: city suggestions, header info, map position, on/off state and a spinning
 * location icon. The controller comes from createController and is used as mController. The
 * embedded MapView gets onCreate, onResume, onPause and onDestroy from the matching activity
 * lifecycle methods. Entered search text survives recreation and is queried again in onCreate.
 */
package ru.noties.sunandclouds.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import ru.noties.debug.Debug;
import ru.noties.sunandclouds.AppResources;
import ru.noties.sunandclouds.R;
import ru.noties.sunandclouds.geo.GeoManager;
import ru.noties.sunandclouds.util.ViewUtils;

public class MainActivity extends BaseActivity<MainActivityController> implements MainActivityView {

    public static Intent makeIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * Bundle key for the autocomplete text; getEnteredAutoCompleteText returns null for an empty
     * field, so the stored value can be null.
     */
    private static final String ARG_ENTERED_TEXT = "arg.EnteredText";

    private CompoundButton mFAB;
    private TextView mFabText;
    private FabText mFabTextHelper;

    private SNCImageView mMyLocationView;
    /**
     * Running infinite rotation of the location icon, or null when it is idle; only
     * animateLocationButton sets or clears it.
     */
    private ObjectAnimator mMyLocationAnimator;

    private MapView mMapView;

    private View mTurnOnView;

    private SNCAutoCompleteTextView mAutocompleteText;
    private AutoCompleteAdapter mAutocompleteAdapter;

    private ViewSwitcher mHeaderSwitcher;
    /**
     * Builds the switcher's header views; attachToRoot is false because the switcher adds the
     * views to itself.
     */
    private final ViewSwitcher.ViewFactory mHeaderFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            return getLayoutInflater().inflate(R.layout.switcher_header_item, mHeaderSwitcher, false);
        }
    };

    private CompoundButton mWiFiOnlyButton;

    /**
     * Platform short animation duration in milliseconds, used for alpha fades and doubled for each
     * location spin.
     */
    private int mShortAnimTime;

    @Override
    protected MainActivityController createController() {
        return new MainActivityControllerImpl(this);
    }

    @Override
    public void onCreate(Bundle sis) {
        super.onCreate(sis);

        setContentView(R.layout.main_layout);

        mShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mFAB = findView(R.id.fab);
        mFabText = findView(R.id.fab_text);

        mMyLocationView = findView(R.id.base_my_location);
        mMyLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                mController.onMyLocationRequested(MainActivity.this);
            }
        });

        mMapView = findView(R.id.map_view);
        // Passing null means the map restores nothing from the activity's saved state.
        mMapView.onCreate(null);
        mMapView.setClickable(false);

        // Map is always enabled, so a view in front of it swallows the clicks
        mMapView.setOnClickListener(null);
        mMapView.setOnTouchListener(null);
        // setOnClickListener also makes the overlay clickable, so the empty listener is what lets
        // it consume taps before they reach the map.
        View inFrontOfMap = findViewById(R.id.base_in_front_of_map);
        inFrontOfMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });

        mTurnOnView = findView(R.id.base_turn_on_color);

        mHeaderSwitcher = findView(R.id.base_view_switcher);
        mHeaderSwitcher.setFactory(mHeaderFactory);
        // Must run after setFactory, because getNextView needs the factory-created children.
        showAppHeader();

        mAutocompleteText = findView(R.id.base_autocomplete);
        mAutocompleteAdapter = new AutoCompleteAdapter(this);
        mAutocompleteText.setAdapter(mAutocompleteAdapter);

        // On recreation the text is restored and queried at once, so suggestions come back. It
        // runs before the TextWatcher is added, so setText does not send a second query.
        if (sis != null) {

            final String text = sis.getString(ARG_ENTERED_TEXT);
            mAutocompleteText.setText(text);

            mController.queryCityByName(text);
        }

        mAutocompleteText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull AdapterView<?> parent, @NonNull View view, int position, long id) {
                // The adapter row id is passed as the city identifier; the keyboard is then hidden
                // because a choice has been made.
                mController.onAutoCompleteCityItemClicked(id);
                ViewUtils.hideSoftKeyboard(mAutocompleteText);
            }
        });
        mAutocompleteText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {

                // explicitly prevent query when autoCompleteText will apply the value to it's state
                if (!mAutocompleteText.isPerformingCompletion()) {
                    // While typing, each edit sends the current text, or null once the field is
                    // empty.
                    mController.queryCityByName(getEnteredAutoCompleteText());
                }
            }
        });

        initOptions();
    }

    /**
     * Wires the Wi-Fi row and three pop-up option rows, and fills each subtitle from the
     * controller's current representation.
     */
    private void initOptions() {

        final View wifiOnlyGroup = findViewById(R.id.opt_wifi_only);
        mWiFiOnlyButton = findView(R.id.opt_wifi_only_compound_button);

        wifiOnlyGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                // The controller is told first, then the switch is flipped locally to match.
                mController.onWifiButtonClick();
                mWiFiOnlyButton.setChecked(!mWiFiOnlyButton.isChecked());
            }
        });

        mWiFiOnlyButton.setChecked(mController.optWiFiOnly());
        mWiFiOnlyButton.setOnTouchListener(null);


        // Temperature unit
        final View temperatureUnit = findViewById(R.id.opt_temperature);
        final TextView temperatureUnitText = findView(R.id.opt_temperature_subtitle);

        temperatureUnit.setOnClickListener(getOptionOnClickListener(PopUpOption.Type.TEMPERATURE_UNIT, temperatureUnitText));
        temperatureUnitText.setText(mController.getOptionRepresentation(PopUpOption.Type.TEMPERATURE_UNIT));


        // How often information is updated
        final View updateInterval = findViewById(R.id.opt_update_interval);
        final TextView updateIntervalText = findView(R.id.opt_update_interval_subtitle);

        updateInterval.setOnClickListener(getOptionOnClickListener(PopUpOption.Type.UPDATE_INTERVAL, updateIntervalText));
        updateIntervalText.setText(mController.getOptionRepresentation(PopUpOption.Type.UPDATE_INTERVAL));


        // Notification option
        final View notificationClick = findViewById(R.id.opt_notification);
        final TextView notificationClickText = findView(R.id.opt_notification_subtitle);

        notificationClick.setOnClickListener(getOptionOnClickListener(PopUpOption.Type.NOTIFICATION_CLICK, notificationClickText));
        notificationClickText.setText(mController.getOptionRepresentation(PopUpOption.Type.NOTIFICATION_CLICK));
    }

    /**
     * The option is fetched again on every click, so the pop-up marks the current selection.
     * Picking an entry reports its position to the controller and copies its text into the row's
     * subtitle.
     */
    private View.OnClickListener getOptionOnClickListener(final PopUpOption.Type type, final TextView textView) {
        return new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {

                final PopUpOption option = mController.getOption(type);

                final SNCPopUpWindow window = new SNCPopUpWindow(
                        MainActivity.this,
                        new SNCPopUpWindowBaseCallbacks(option.getOptions()) {
                            @Override
                            public void onSelected(int position, String text) {
                                mController.onOptionSelected(option, position);
                                textView.setText(text);
                            }
                            @Override
                            public int getChecked() {
                                return option.getSelected();
                            }
                        },
                        ListPopUpFactory.defaultConfig()
                );
                window.prepare(v);
                window.show(null);
            }
        };
    }

    /**
     * Fills the hidden header view with the app name and icon, clears subtitle and degree icon,
     * then switches to it.
     */
    private void showAppHeader() {
        ((HeaderView) mHeaderSwitcher.getNextView())
                .setTitle(R.string.app_name)
                .setSubtitle(null)
                .setDegreeIcon(null)
                .setIcon(R.drawable.ic_launcher);
        mHeaderSwitcher.showNext();
    }

    /**
     * hide=true gives alpha 0 and false gives 1. Without animate the value is set at once, as in
     * onStart, so no fade plays when the screen appears.
     */
    private void animateAlpha(final View view, final boolean hide, final boolean animate) {

        view.clearAnimation();

        final float alpha = hide? 0 : 1;
        if (!animate) {
            view.setAlpha(alpha);
        } else {
            view.animate().alpha(alpha).setDuration(mShortAnimTime).start();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved as null when the field is empty.
        outState.putString(ARG_ENTERED_TEXT, getEnteredAutoCompleteText());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The initial FAB state is set before the listener is attached, so restoring it does not
        // call onFABClick.
        mFabTextHelper = new FabText();
        final boolean isOn = mController.isInitialOn();
        mFAB.setChecked(isOn);
        mFabTextHelper.apply(mFabText, isOn);
        mFAB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mController.onFABClick();
            }
        });

        // When on, the turn-on overlay is hidden at once; when off, it is fully shown.
        animateAlpha(mTurnOnView, isOn, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detached here and re-attached in onStart, so every start sets the initial state without
        // reporting it.
        mFAB.setOnCheckedChangeListener(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onCitiesLoaded(final List<AutoCompleteCityItem> cities) {

        mAutocompleteAdapter.setItems(cities, true);
        // A null or empty list dismisses the dropdown; one or more cities shows it. The call is
        // posted so it runs after the adapter update has been handled.
        final boolean isShow = cities != null && cities.size() > 0;
        // may have issues, would better trigger and process onResume
        mAutocompleteText.post(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    mAutocompleteText.showDropDown();
                } else {
                    mAutocompleteText.dismissDropDown();
                }
            }
        });
    }

    /**
     * Only all four values being null falls back to branding; single null values are passed to the
     * header as they are.
     */
    @Override
    public void onCityInfoUpdated(Drawable icon, Drawable degreeIcon, CharSequence title, CharSequence subtitle) {

        // if everything is null -> means that something went wrong.
        //  show default branding
        if (icon == null && degreeIcon == null && title == null && subtitle == null) {
            showAppHeader();
        } else {
            final HeaderView view = (HeaderView) mHeaderSwitcher.getNextView();
            view
                    .setIcon(icon)
                    .setTitle(title)
                    .setSubtitle(subtitle)
                    .setDegreeIcon(degreeIcon);

            mHeaderSwitcher.showNext();
        }
    }

    @Override
    public void onLatLng(final double lat, final double lon) {

        // The map fades in only for valid coordinates; otherwise it fades out and its markers and
        // shapes are cleared.
        final boolean isValid = GeoManager.isValidLatLng(lat, lon);

        animateAlpha(mMapView, !isValid, true);

        Debug.i("lat: %s, lon: %s, map: %s", lat, lon, mMapView.getMap() == null);

        if (isValid) {
            final MapAnimator mapAnimator = new MapAnimator(lat, lon);
            // A ready map is moved at once. Otherwise MapAnimator keeps these coordinates for the
            // async callback.
            if (mMapView.getMap() != null) {
                mapAnimator.animate(mMapView.getMap());
            } else {
                mMapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // If initialization throws, the error is logged and the camera is not
                        // moved.
                        try {
                            MapsInitializer.initialize(MainActivity.this);
                        } catch (Throwable t) {
                            Debug.e(t);
                            return;
                        }
                        mapAnimator.animate(googleMap);
                    }
                });
            }
        } else {
            if (mMapView.getMap() != null) {
                mMapView.getMap().clear();
            }
        }
    }

    @Override
    public void onNewState(boolean isOn) {

        // The overlay fades out when on and in when off, and the FAB label follows the state.
        mFAB.setChecked(isOn);

        animateAlpha(mTurnOnView, isOn, true);
        mFabTextHelper.apply(mFabText, isOn);
    }

    @Override
    public void animateLocationButton(final boolean animate) {

        Debug.i("animate: %s, my: %s", animate, mMyLocationAnimator);

        // A repeat count of 0 lets the running cycle finish instead of stopping mid-turn; the
        // reference is dropped either way.
        if (mMyLocationAnimator != null) {
            mMyLocationAnimator.setRepeatCount(0);
            mMyLocationAnimator.setRepeatMode(0);

            // reset
            mMyLocationAnimator = null;
        }

        if (animate) {
            // Each cycle turns 0 to 180 degrees over twice the short time, for example 400 ms if
            // that time is 200 ms, and restarts until stopped.
            mMyLocationAnimator = ObjectAnimator.ofFloat(mMyLocationView, "rotation", 0, 180);
            mMyLocationAnimator.setDuration(mShortAnimTime * 2).setInterpolator(new AccelerateDecelerateInterpolator());
            mMyLocationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mMyLocationAnimator.setRepeatMode(ValueAnimator.RESTART);
            mMyLocationAnimator.start();
        }
    }

    @Override
    public String getEnteredAutoCompleteText() {
        final CharSequence text = mAutocompleteText.getText();
        // Empty text becomes null, so callers treat "" and no input alike.
        return TextUtils.isEmpty(text)? null : text.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // propagate if we requested
        if (!GeoManager.get().onActivityResult(resultCode, requestCode)) {
            // Only results that GeoManager reports as not handled reach the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // see onActivityResult
        if (!GeoManager.get().onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
            // Same as onActivityResult: GeoManager sees the permission result first.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Keeps one coordinate pair and moves the camera there instantly, with no animation, at zoom
     * level 13.
     */
    private static class MapAnimator {

        private final double lat;
        private final double lon;

        MapAnimator(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }

        void animate(@NonNull GoogleMap map) {

            final CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 13);
            map.moveCamera(update);
        }
    }

    /**
     * Holds the FAB's on and off labels, read once from AppResources when created.
     */
    private static class FabText {

        final String on;
        final String off;

        private FabText() {

            final Resources r = AppResources.get();
            on = r.getString(R.string.fab_on_text);
            off = r.getString(R.string.fab_off_text);
        }

        void apply(TextView view, boolean isOn) {
            view.setText(isOn? on : off);
        }
    }
}
