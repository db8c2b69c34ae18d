/*
 * Runs the main map screen: it reads categories and points from LocalDataStore and draws them as
 * markers, area polygons and route lines, then reacts to drawer picks, map taps, travel-mode
 * buttons and results returned to the activity. Drawing methods register what they add in shared
 * lookup maps (markersByCategory, markerToPoint, polylineToPoint, polylinesById, areaPolygons,
 * polygonsByName), so later taps and toggles can find the RouteStop behind a map object. The
 * current choice lives in selections, lastPoint, lastCategory, activeRoute and uniqueSelection;
 * onSaveInstanceState writes these and onRestoreInstanceState reads them back to reload layers and
 * reselect the point. Most database uses open the store, do their work and close it in a finally
 * block, and many handlers first clear the stored selections. Static helpers take the activity as
 * their first argument and forward to its private methods, so objects that hold the activity can
 * call them.
 */
package mx.gob.taltetra.ubikags;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.maps.android.PolyUtil;
import com.onesignal.U0;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mx.gob.taltetra.ubikags.db.LocalDataStore;
import mx.gob.taltetra.ubikags.route.RouteFragment;
import mx.gob.taltetra.ubikags.route.RouteListFragment;
import mx.gob.taltetra.ubikags.route2.Category;
import mx.gob.taltetra.ubikags.route2.RouteDetails;
import mx.gob.taltetra.ubikags.route2.RouteStop;
import mx.gob.taltetra.ubikags.route2.Zone;
import mx.gob.taltetra.ubikags.util.RequestManager;
import mx.gob.taltetra.ubikags.util.RouteService;

public class MapaActivity extends AbstractNavDrawerActivity implements RouteService {
    /**
     * Encoded path of the area chosen by a map tap, or null. While it is non-null, onMapClicked
     * tests no area at all, so the next tap takes the outside branch, which clears it when
     * lastPoint is set.
     */
    String selectedArea;
    int savedImages;
    /**
     * Number of marker and button images that onCreate queued for download, taken once from the
     * size of the pending map.
     */
    int imageCount;
    View mapContainer;
    int finishedImages;
    TextView timeView;
    com.google.android.gms.maps.model.i routeMarker;
    TextView distanceView;
    private LinearLayout bottomSheetLayout;
    TextView nameView;
    /**
     * Behavior of the bottom sheet. Handlers compare its state with STATE_EXPANDED to decide
     * whether a tap, a list result or a back press only collapses the sheet or clears the whole
     * selection.
     */
    BottomSheetBehavior bottomSheet;
    private Button walkButton;
    com.google.android.gms.location.a_2 locationClient;
    private Button carButton;
    protected Location lastLocation;
    private Button busButton;
    private Button bikeButton;
    ImageButton streetViewButton;
    RelativeLayout walkLayout;
    RelativeLayout carLayout;
    RelativeLayout busLayout;
    private RelativeLayout bikeLayout;
    private TextView moreView;
    private GridView buttonGrid;
    /**
     * Marker that currently shows the selected look. restoreSelectedIcon gives it back its
     * category icon only while lastPoint is also set, resetSheet clears it, and drawRoute calls
     * fitRouteBounds only when it is set.
     */
    com.google.android.gms.maps.model.i lastMarker;
    /**
     * Origin and destination markers. The travel-mode handlers ask for a route between them only
     * when both are non-null, and onMapClicked clears both.
     */
    com.google.android.gms.maps.model.i originMarker;
    com.google.android.gms.maps.model.i destinationMarker;
    /**
     * Marker last chosen in selectPoint. startDirections reads its position as the destination,
     * and the bus handler searches for routes near it.
     */
    com.google.android.gms.maps.model.i selectedMarker;
    /**
     * moveCamera checks this for null, but the other drawing and framing methods use it directly,
     * so they need it to be set first.
     */
    com.google.android.gms.maps.m map;
    /**
     * Line drawn by drawRoute for the current directions. Each drawRoute call builds a new one,
     * and map taps and selectPoint with clearPrevious drop the reference.
     */
    com.google.android.gms.maps.model.n routePolyline;
    com.google.android.gms.maps.model.l highlightedPolygon;
    b.b.b.a.b.l.a_2 kmlDocument;
    /**
     * Every line made by addRoutePolyline, in insertion order. Both route searches test each
     * entry, and hideAllRoutes walks the whole list.
     */
    private List routePolylines;
    private List selectedItems;
    /**
     * Category ids whose buttons are active, in the order added. addCategoryButton appends to it
     * and removeCategoryButton removes by value.
     */
    List activeCategories;
    List selectedRoutePoints;
    /**
     * True from onCreate until the first drawer toggle clears it. onSubcategoryClick and
     * toggleCategory call resetSheet at that moment; onCategoryClick does not.
     */
    boolean firstLoad;
    List kmlPolylines;
    /**
     * True while a directions fragment fills fr_detalle. startDirections and startRouteFragment
     * set it, removeDetailFragment clears it, and it is saved as direcciones_activo.
     */
    private boolean directionsActive;
    /**
     * RouteDetails list loaded in createDrawerConfig. Drawer group positions and the bus handler's
     * index 0 are positions in this list, not category ids.
     */
    List categories;
    /**
     * Set by the first back press that does not collapse the sheet. While it is set, the next back
     * press goes to the default handling.
     */
    boolean backPressedOnce;
    ArrayList kmlCategories;
    boolean ready;
    /**
     * Keyed by the value that marker.a() returns. loadCategoryPoints stores RouteStop values,
     * while showRoute and drawRouteMarkers store the marker itself, so readers need an instanceof
     * test, as selectPoint has.
     */
    Map markerToPoint;
    boolean firstMap;
    /**
     * Area polygons keyed by encoded path. onMapClicked only hit-tests polygons found here, and
     * selectPoint in unique mode removes the entries of its category, while polygonsByName keeps
     * them.
     */
    Map areaPolygons;
    /**
     * Unique mode: a chosen point sets the other markers and the areas of its category aside.
     * Saved as unico.
     */
    boolean uniqueSelection;
    private Map polygonsByName;
    /**
     * Set when a bus search matched at least one line. A later map tap outside every area then
     * calls hideCategoryPoints for category 1, and loadCategoryPoints clears the flag when it
     * frames route points.
     */
    boolean routeFound;
    /**
     * Route line by RouteStop id. addRoutePolyline fills it, and highlightPolyline,
     * hideCategoryPoints and showRoute read it.
     */
    private Map polylinesById;
    /**
     * Once true, selectPoint, fitRouteBounds and fitOriginDestination send no more camera updates.
     * This class never sets it back to false.
     */
    boolean cameraMoved;
    /**
     * Category id to a SparseArray of point id to marker. Each loadCategoryPoints run puts a new
     * array for its category.
     */
    Map markersByCategory;
    boolean routeSelected;
    /**
     * Route line to the RouteStop it was drawn from. The route searches use it to turn matched
     * lines back into points.
     */
    private HashMap polylineToPoint;
    /**
     * One flag per layer, indexed by category id minus 1, so category 1 is selections[0]. Sized
     * from layerCount and saved as selecciones.
     */
    boolean[] selections;
    /**
     * Category id to type, filled in createDrawerConfig. selectPoint sends type 1 to showRoute; an
     * id that is missing reads as 0 from SparseIntArray and takes the marker path.
     */
    private SparseIntArray categoryTypes;
    private byte layerCount;
    /**
     * Category id to its button, created in createDrawerConfig. addCategoryButton stores null
     * under the id, and removeCategoryButton removes the key.
     */
    SparseArray categoryButtons;
    /**
     * Chosen directions mode. It starts at 0; startDirections sets it from the mode string and
     * keeps it for later calls that pass an empty mode.
     */
    byte travelMode;
    SparseArray extraButtons;
    /**
     * Category of the current point, or 0 for none. Deselecting this category from the drawer
     * posts a delayed reload.
     */
    int lastCategory;
    /**
     * Lists of line options per category. With resultMode 3, onActivityResult reads the list under
     * the request code and takes the element at the returned posicion.
     */
    SparseArray kmlPolylinesByCategory;
    /**
     * Id of the route being shown, or 0 for none. Saved as ruta_activa and drawn again without
     * zoom on restore; the route searches and hideCategoryPoints reset it to 0.
     */
    private int activeRoute;
    /**
     * KML layer per category id. Both drawer click handlers look it up when a layer is removed and
     * skip a missing entry.
     */
    SparseArray kmlLayers;
    /**
     * 0 at start, 1 after selectPoint shifts the map for the panel, 2 when restored with an
     * expanded sheet. resetSheet only undoes the shift when it is 1.
     */
    int panelState;
    /**
     * Last request code passed to onActivityResult. updateRouteMarkerIcons uses the icon of the
     * category with this id.
     */
    int requestCode;
    /**
     * Animation over the current route markers. The methods that draw or hide a route stop it
     * first, and showRoute and drawRouteMarkers start a new one.
     */
    MarkerAnimation routeAnimation;
    /**
     * When 3, onActivityResult treats the result as the choice of a KML line instead of a point.
     */
    int resultMode;
    /**
     * Fragment currently in fr_detalle, or null. onCreate finds it again by container id after
     * recreation, and removeDetailFragment removes it and clears this field.
     */
    private Fragment detailFragment;
    /**
     * Same object as the metrics that onCreate fills through getMetrics, so it holds the real
     * screen size once that call has run.
     */
    DisplayMetrics displayMetrics;
    DrawerLayout drawerLayout;
    LocalDataStore database;
    /**
     * RouteStop of the current choice. Its area polygon is restored when the choice changes, and
     * it is saved as ultimo_punto.
     */
    RouteStop lastPoint;
    /**
     * Name of the route shown by showRoute, read from category 1 in the database.
     */
    String routeName;
    private MapaButtonAdapter buttonAdapter;
    int pageCount = 2;
    int currentPage = 0;
    float currentBearing = 0.0F;
    float targetBearing = 0.0F;
    boolean fromMarker;
    LatLng selectedLatLng;
    /**
     * Heading, fov and pitch parts from the last loadStreetView call, in that order.
     */
    String[] streetViewParams = new String[1];
    /**
     * Markers along the current route. showRoute and drawRouteMarkers replace the list,
     * addRoutePolyline appends a marker for the first point of each line, and
     * updateRouteMarkerIcons restyles every entry.
     */
    List routeMarkerList = new ArrayList<>();
    final Handler handler = new Handler();
    /**
     * One listener shared by the bus layout and the button inside it.
     */
    private View.OnClickListener busClickListener = new TruckModeListener(this);

    /**
     * Walking button. A current lastPoint is selected again as unique, without clearing the old
     * choice, zooming, collapsing or removing details. With both origin and destination markers,
     * it clears the stored selections, calls hideCategoryPoints for category 1 and opens
     * RouteFragment for walking. Otherwise startDirections opens walking directions to
     * selectedMarker.
     */
    static void onWalkingModeClick(MapaActivity activity) {
        RouteStop point = activity.lastPoint;
        if (point != null) {
            activity.selectPoint(point.getCategoryId(), activity.lastPoint.getSubcategoryId(), activity.lastPoint.getId(),
                    true, false, true, false, false);
        }
        activity.selectWalkIcon();
        if (activity.originMarker != null && activity.destinationMarker != null) {
            activity.resetRouteState();
            // hideButton is false, so the category 1 button stays while its points and lines are
            // passed false.
            activity.hideCategoryPoints(1, false);
            activity.startRouteFragment("walking", true, true);
        } else {
            activity.startDirections("walking", true, true);
        }
    }

    /**
     * Driving button. Same flow as the walking button, with the mode string driving and no icon
     * change before the branch; startDirections picks the car icon itself from travelMode.
     */
    static void onDrivingModeClick(MapaActivity activity) {
        RouteStop point = activity.lastPoint;
        if (point != null) {
            activity.selectPoint(point.getCategoryId(), activity.lastPoint.getSubcategoryId(), activity.lastPoint.getId(),
                    true, false, true, false, false);
        }
        if (activity.originMarker != null && activity.destinationMarker != null) {
            activity.hideCategoryPoints(1, false);
            activity.resetRouteState();
            activity.startRouteFragment("driving", true, true);
        } else {
            activity.startDirections("driving", true, true);
        }
    }

    /**
     * Bicycling button. Same flow as the driving button, with the mode string bicycling.
     */
    static void onBicyclingModeClick(MapaActivity activity) {
        RouteStop point = activity.lastPoint;
        if (point != null) {
            activity.selectPoint(point.getCategoryId(), activity.lastPoint.getSubcategoryId(), activity.lastPoint.getId(),
                    true, false, true, false, false);
        }
        if (activity.originMarker != null && activity.destinationMarker != null) {
            activity.hideCategoryPoints(1, false);
            activity.resetRouteState();
            activity.startRouteFragment("bicycling", true, true);
        } else {
            activity.startDirections("bicycling", true, true);
        }
    }

    /**
     * Bus button. It marks the bus icon, removes the detail fragment and collapses the sheet, then
     * searches category 1 routes near selectedMarker, or between the origin and destination
     * markers when both are set. When category 1 was not yet selected, it first loads its points
     * and, only if the search succeeds, adds its button and flips the matching drawer item and
     * category.
     */
    static void onBusModeClick(MapaActivity activity) {
        activity.selectBusIcon();
        activity.removeDetailFragment();
        activity.collapseSheet();
        // selections[0] is category 1. When it is already selected only the search runs; with no
        // selectedMarker and no origin-destination pair, nothing further happens.
        if (activity.selections[0]) {
            com.google.android.gms.maps.model.i marker = activity.selectedMarker;
            if (marker != null) {
                activity.findRoutesNear(marker.b());
            } else if (activity.originMarker != null && activity.destinationMarker != null) {
                activity.resetRouteState();
                activity.findRoutesBetweenMarkers();
            }
        } else {
            if (activity.originMarker != null && activity.destinationMarker != null) {
                activity.resetRouteState();
                // Category 1 is loaded without zoom before the search, since the searches test the
                // lines that this loading adds to routePolylines.
                activity.loadCategoryPoints(false, 1);
                // When nothing matches, the handler returns before the button is added or
                // selections[0] is set, though the lines that were loaded stay registered.
                if (!activity.findRoutesBetweenMarkers()) {
                    return;
                }
                activity.addCategoryButton(1);
                activity.selections[0] = true;
            } else {
                activity.loadCategoryPoints(false, 1);
                if (!activity.findRoutesNear(activity.selectedMarker.b())) {
                    return;
                }
                activity.addCategoryButton(1);
                activity.selections[0] = true;
            }
            // Drawer item 0 and categories[0] are flipped together with selections[0], so the
            // drawer shows category 1 as chosen.
            activity.toggleDrawerItem(0);
            activity.toggleCategory(0);
        }
    }

    /**
     * Drawer child click for the Zone at categories[group], subcategory child. Selecting either
     * draws its points from the database or adds its button and starts a KmlLoadTask; deselecting
     * passes its points false or handles its kmlLayers entry and stops routeAnimation. Point
     * layers also flip their selections flag.
     */
    static void onSubcategoryClick(MapaActivity activity, int group, int child) {
        activity.firstMap = true;
        try {
            // The stored selections are cleared before every toggle, and close runs in the finally
            // block even if open throws.
            activity.database.open();
            activity.database.resetSelections();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            activity.database.close();
        }
        // The area of the previous point goes back to its normal colours before the layers change.
        if (activity.bottomSheet != null) {
            RouteStop point = activity.lastPoint;
            if (point != null) {
                activity.restoreAreaPolygon(point);
            }
        }
        if (activity.firstLoad) {
            activity.firstLoad = false;
            activity.resetSheet();
        }
        String name = ((Zone) ((RouteDetails) activity.categories.get(group)).getSubcategories().get(child)).getName();
        if (!((Zone) ((RouteDetails) activity.categories.get(group)).getSubcategories().get(child)).isSelected()) {
            ((Zone) ((RouteDetails) activity.categories.get(group)).getSubcategories().get(child)).setSelected(true);
            U0.a(activity, "Categorias", "Agregar capa", name);
            // An empty KML url means the layer is drawn from database points; any other url is
            // handed to KmlLoadTask with the zone id.
            if (((Zone) ((RouteDetails) activity.categories.get(group)).getSubcategories().get(child)).getKmlUrl()
                    .equals("")) {
                activity.loadCategoryPoints(true,
                        ((Zone) ((RouteDetails) activity.categories.get(group)).getSubcategories().get(child)).getId());
                activity.addCategoryButton(
                        ((Zone) ((RouteDetails) activity.categories.get(group)).getSubcategories().get(child)).getId());
                // Ids are 1-based: a zone with id 3 sets selections[2].
                activity.selections[((Zone) ((RouteDetails) activity.categories.get(group)).getSubcategories().get(child)).getId() - 1] = true;
            } else {
                int id = ((Zone) ((RouteDetails) activity.categories.get(group)).getSubcategories().get(child)).getId();
                // The button is added before the KmlLoadTask starts, and selections is not touched
                // for KML layers.
                activity.addCategoryButton(id);
                new KmlLoadTask(activity,
                        ((Zone) ((RouteDetails) activity.categories.get(group)).getSubcategories().get(child))
                                .getKmlUrl(), id).execute(new String[0]);
            }
        } else {
            ((Zone) ((RouteDetails) activity.categories.get(group)).getSubcategories().get(child)).setSelected(false);
            U0.a(activity, "Categorias", "Eliminar capa", name);
            if (((Zone) ((RouteDetails) activity.categories.get(group)).getSubcategories().get(child)).getKmlUrl()
                    .equals("")) {
                activity.hideCategoryPoints(
                        ((Zone) ((RouteDetails) activity.categories.get(group)).getSubcategories().get(child)).getId(),
                        true);
                activity.removeCategoryButton(
                        ((Zone) ((RouteDetails) activity.categories.get(group)).getSubcategories().get(child)).getId());
                activity.selections[((Zone) ((RouteDetails) activity.categories.get(group)).getSubcategories().get(child)).getId() - 1] = false;
            } else {
                activity.removeCategoryButton(
                        ((Zone) ((RouteDetails) activity.categories.get(group)).getSubcategories().get(child)).getId());
                // A layer whose download failed has no entry, and nothing to remove.
                b.b.b.a.b.l.d_2 layer = (b.b.b.a.b.l.d_2) activity.kmlLayers.get(
                        ((Zone) ((RouteDetails) activity.categories.get(group)).getSubcategories().get(child)).getId());
                if (layer != null) {
                    layer.g();
                }
                // Removing a KML layer also stops routeAnimation, whatever route that animation
                // belongs to.
                MarkerAnimation animation = activity.routeAnimation;
                if (animation != null) {
                    animation.stop();
                }
            }
        }
    }

    /**
     * Drawer group click for a top-level category, keyed by categories[index]. It toggles the
     * category the same way as onSubcategoryClick, but clears firstLoad without calling
     * resetSheet, removes the button after either kind of removal, and posts MapaReloadRunnable
     * after 800 ms when the removed category is lastCategory.
     */
    static void onCategoryClick(MapaActivity activity, int index) {
        activity.firstMap = true;
        try {
            activity.database.open();
            activity.database.resetSelections();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            activity.database.close();
        }
        if (activity.bottomSheet != null) {
            RouteStop point = activity.lastPoint;
            if (point != null) {
                activity.restoreAreaPolygon(point);
            }
        }
        if (activity.firstLoad) {
            activity.firstLoad = false;
        }
        if (!((RouteDetails) activity.categories.get(index)).isSelected()) {
            ((RouteDetails) activity.categories.get(index)).setSelected(true);
            U0.a(activity, "Categorias", "Agregar capa",
                    ((RouteDetails) activity.categories.get(index)).getName());
            // KML categories keep their selections flag unchanged on both add and removal.
            if (((RouteDetails) activity.categories.get(index)).getKmlUrl().equals("")) {
                activity.loadCategoryPoints(true, ((RouteDetails) activity.categories.get(index)).getId());
                activity.addCategoryButton(((RouteDetails) activity.categories.get(index)).getId());
                activity.selections[((RouteDetails) activity.categories.get(index)).getId() - 1] = true;
            } else {
                int id = ((RouteDetails) activity.categories.get(index)).getId();
                activity.addCategoryButton(id);
                new KmlLoadTask(activity, ((RouteDetails) activity.categories.get(index)).getKmlUrl(), id)
                        .execute(new String[0]);
            }
        } else {
            ((RouteDetails) activity.categories.get(index)).setSelected(false);
            U0.a(activity, "Categorias", "Eliminar capa",
                    ((RouteDetails) activity.categories.get(index)).getName());
            if (((RouteDetails) activity.categories.get(index)).getKmlUrl().equals("")) {
                activity.hideCategoryPoints(((RouteDetails) activity.categories.get(index)).getId(), true);
                activity.selections[((RouteDetails) activity.categories.get(index)).getId() - 1] = false;
            } else {
                b.b.b.a.b.l.d_2 layer = (b.b.b.a.b.l.d_2) activity.kmlLayers.get(((RouteDetails) activity.categories.get(index)).getId());
                if (layer != null) {
                    layer.g();
                }
                MarkerAnimation animation = activity.routeAnimation;
                if (animation != null) {
                    animation.stop();
                }
            }
            activity.removeCategoryButton(((RouteDetails) activity.categories.get(index)).getId());
            if (activity.lastCategory == ((RouteDetails) activity.categories.get(index)).getId()) {
                new Handler().postDelayed(new MapaReloadRunnable(activity), 800L);
            }
        }
    }

    /**
     * Stops routeAnimation and restyles the line registered under routeId, if there is one. With
     * zoom, it passes a newLatLngBounds update that covers every point of the line.
     */
    private void highlightPolyline(int routeId, boolean zoom) {
        MarkerAnimation animation = routeAnimation;
        if (animation != null) {
            animation.stop();
        }
        com.google.android.gms.maps.model.n polyline = (com.google.android.gms.maps.model.n) polylinesById.get(routeId);
        if (polyline != null) {
            polyline.b(true);
            // Forces the top byte of the int read back to 0xff and leaves the other bytes:
            // 0x4003A9F4 becomes 0xFF03A9F4.
            polyline.a(polyline.a() | 0xff000000);
            // The width scales with scaledDensity: 3 × 2.625 = 7.875 on such a screen.
            polyline.a(getResources().getDisplayMetrics().scaledDensity * 3.0F);
            if (zoom) {
                List points = polyline.b();
                com.google.android.gms.maps.model.h builder = new com.google.android.gms.maps.model.h();
                for (LatLng point : (List<LatLng>) points) {
                    builder.a(point);
                }
                // densityDpi / 10 is integer division done before the float multiply: at 420 dpi
                // and density 2.625 it is 42 × 2.625 = 110.25, cast to 110 px.
                float padding = getResources().getDisplayMetrics().densityDpi / 10
                        * getResources().getDisplayMetrics().density;
                LatLngBounds bounds = builder.a();
                map.a(CameraUpdateFactory.newLatLngBounds(bounds, (int) padding));
            }
        }
    }

    /**
     * Searches category 1 lines for those that serve a trip from originMarker to
     * destinationMarker. Matching lines are highlighted, stored as selected in the database and
     * framed through zoomToPoints. With no match, every category 1 point is stored as unselected,
     * all lines are passed false, a toast says there are no routes near this location, and false
     * is returned. A failed query leaves routePoints null, and the method returns true without
     * changing anything.
     */
    final boolean findRoutesBetweenMarkers() {
        List nearPoints = new ArrayList<>();
        List nearPolylines = new ArrayList<>();
        List routePoints = null;
        try {
            database.open();
            routePoints = database.getPoints(1, true);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            LocalDataStore store = database;
            if (store != null) {
                store.close();
            }
        }
        if (routePoints != null) {
            activeRoute = 0;
            for (com.google.android.gms.maps.model.n polyline : (List<com.google.android.gms.maps.model.n>) routePolylines) {
                LatLng origin = originMarker.b();
                LatLng destination = destinationMarker.b();
                List path = polyline.b();
                // The 200.0 tolerance is in metres. geodesic false tests rhumb-line segments,
                // while findRoutesNear passes true for great-circle segments.
                boolean nearOrigin = PolyUtil.isLocationOnPath(origin, path, false, 200.0);
                boolean nearDestination = PolyUtil.isLocationOnPath(destination, path, false, 200.0);
                // A route only counts when it passes the origin before the destination
                boolean isRoute = false;
                if (nearOrigin && nearDestination) {
                    boolean originReached = false;
                    // Walks the segments in path order. For a path A-B-C-D with the origin near
                    // A-B and the destination near C-D, originReached turns true at index 0 and
                    // the match is found at index 2. Reversed, the destination segment comes first
                    // and is ignored. A segment near both points counts, since the origin test
                    // runs first in each step.
                    for (int index = 0; index < path.size() - 1; index++) {
                        LatLng start = (LatLng) path.get(index);
                        double distanceOrigin = PolyUtil.distanceToLine(origin, start, (LatLng) path.get(index + 1));
                        double distanceDestination = PolyUtil.distanceToLine(destination, (LatLng) path.get(index),
                                (LatLng) path.get(index + 1));
                        if (distanceOrigin < 200.0) {
                            originReached = true;
                        }
                        if (distanceDestination < 200.0) {
                            if (originReached) {
                                isRoute = true;
                                break;
                            }
                        }
                    }
                }
                if (isRoute) {
                    nearPoints.add(polylineToPoint.get(polyline));
                    nearPolylines.add(polyline);
                }
            }
            // Only an empty match list takes this branch.
            if (nearPoints.size() <= 0) {
                for (RouteStop point : (List<RouteStop>) routePoints) {
                    try {
                        database.open();
                        database.setSelected(point.getCategoryId(), point.getId(), false);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        database.close();
                    }
                }
                hideAllRoutes();
                Toast.makeText(this, "No hay rutas cerca de esta ubicaci\u00f3n", Toast.LENGTH_SHORT).show();
                return false;
            }
            routeFound = true;
            hideAllRoutes();
            List allPoints = new ArrayList<>();
            // highlightPolyline runs with zoom false for each match, so only the final
            // zoomToPoints builds a camera update.
            for (int index = 0; index < nearPoints.size(); index++) {
                RouteStop point = (RouteStop) nearPoints.get(index);
                com.google.android.gms.maps.model.n polyline = (com.google.android.gms.maps.model.n) nearPolylines.get(index);
                highlightPolyline(point.getId(), false);
                allPoints.addAll(polyline.b());
            }
            try {
                database.open();
                // contains relies on RouteStop.equals, because the matched points come from
                // polylineToPoint while routePoints comes from a fresh query.
                for (RouteStop point : (List<RouteStop>) routePoints) {
                    database.setSelected(point.getCategoryId(), point.getId(), nearPoints.contains(point));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                LocalDataStore store = database;
                if (store != null) {
                    store.close();
                }
            }
            zoomToPoints(allPoints);
        }
        return true;
    }

    /**
     * Handles results returned to this activity, using the request code as a category id. With
     * resultMode 3, a KML line chosen by posicion becomes route markers. Otherwise posicion -1
     * stands for a whole category: request code 1 reloads category 1, and other codes show or
     * frame their category and reset the panel. Any other posicion selects that single point.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Kept for updateRouteMarkerIcons, and also used below as the category id.
        this.requestCode = requestCode;
        // With a null intent, nothing happens beyond storing the request code.
        if (intent != null) {
            int mode = this.resultMode;
            // Mode 3: posicion indexes the list of line options stored under the request code, and
            // the points of that line become route markers through drawRouteMarkers.
            if (mode == 3) {
                int position = intent.getIntExtra("posicion", 0);
                routeSelected = true;
                selectedRoutePoints = ((com.google.android.gms.maps.model.o) ((List) kmlPolylinesByCategory
                        .get(this.requestCode)).get(position)).c();
                drawRouteMarkers(((com.google.android.gms.maps.model.o) ((List) kmlPolylinesByCategory
                        .get(this.requestCode)).get(position)).c());
            } else {
                int position = intent.getIntExtra("posicion", 0);
                // posicion -1 means the whole category rather than one point.
                if (position == -1) {
                    // Request code 1 stands for category 1: its points are reloaded with zoom
                    // after the stored selections are cleared. Other codes show or frame their
                    // category.
                    if (requestCode != 1) {
                        if (uniqueSelection) {
                            RouteStop point = lastPoint;
                            // refresh is true only when lastPoint belongs to this category, for
                            // example lastPoint in category 4 with request code 4.
                            showCategory(requestCode, true, true, point != null && requestCode == point.getCategoryId());
                        } else {
                            // Not unique: the category's markers are framed, and the panel is
                            // either collapsed or fully reset.
                            zoomToMarkers((SparseArray) markersByCategory.get(Integer.valueOf(requestCode)));
                            RouteStop point = lastPoint;
                            if (point != null) {
                                restoreAreaPolygon(point);
                            }
                            selectedArea = null;
                            // When expanded (saved as panel_expandido) the sheet only collapses.
                            // Otherwise the selection, route line, detail list and mode
                            // icons are all reset.
                            if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            } else {
                                resetSheet();
                                RouteStop previous = lastPoint;
                                if (previous != null) {
                                    restoreAreaPolygon(previous);
                                }
                                com.google.android.gms.maps.model.n polyline = routePolyline;
                                if (polyline != null) {
                                    polyline.c();
                                }
                                removeDetailFragment();
                                lastCategory = 0;
                                lastPoint = null;
                                com.google.android.gms.maps.model.n currentPolyline = routePolyline;
                                if (currentPolyline != null) {
                                    currentPolyline.c();
                                }
                                RelativeLayout busView = busLayout;
                                if (busView != null) {
                                    busView.getChildAt(0).setBackgroundResource(R.drawable.ic_camion_gris);
                                }
                                RelativeLayout walkView = walkLayout;
                                if (walkView != null) {
                                    walkView.getChildAt(0).setBackgroundResource(R.drawable.ic_camina);
                                }
                                RelativeLayout carView = carLayout;
                                if (carView != null) {
                                    carView.getChildAt(0).setBackgroundResource(R.drawable.ic_auto);
                                }
                                RelativeLayout bikeView = bikeLayout;
                                if (bikeView != null) {
                                    bikeView.getChildAt(0).setBackgroundResource(R.drawable.ic_bici);
                                }
                            }
                        }
                    } else {
                        MarkerAnimation animation = routeAnimation;
                        if (animation != null) {
                            animation.stop();
                        }
                        try {
                            database.open();
                            database.resetSelections();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        } finally {
                            LocalDataStore store = database;
                            if (store != null) {
                                store.close();
                            }
                        }
                        // zoom true makes loadCategoryPoints frame the reloaded category 1 markers
                        // or lines.
                        loadCategoryPoints(true, 1);
                    }
                } else {
                    // Any other posicion is a point id, and the subcategoria extra gives its
                    // subcategory. The selection is unique, clears the previous choice and its
                    // details, and collapses an expanded sheet.
                    selectPoint(requestCode, intent.getIntExtra("subcategoria", 0), intent.getIntExtra("posicion", 0),
                            true, true, false, true, true);
                }
            }
        }
    }

    /**
     * Sets up the screen in this order: it hides the bottom sheet, and when online it queues
     * downloads for category images not yet stored. It then wires the map buttons and the drawer,
     * clears the stored selections, asks for fine location when needed, sizes selections from
     * layerCount, wires the travel-mode buttons, adds the map fragment and shows the tutorial
     * unless it was turned off.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        bottomSheetLayout = (LinearLayout) findViewById(R.id.bottom_sheet);
        bottomSheet = BottomSheetBehavior.from(bottomSheetLayout);
        bottomSheet.setHideable(true);
        // Hideable is set first, as the behavior only accepts STATE_HIDDEN for a hideable sheet.
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        locationClient = com.google.android.gms.location.e.a(this);
        DisplayMetrics metrics = new DisplayMetrics();
        displayMetrics = metrics;
        int heightPixels = metrics.heightPixels;
        float density = metrics.density;
        bottomSheet.setBottomSheetCallback(new BottomSheetStateCallback(this));
        ((TextView) findViewById(R.id.tv_aviso_privacidad)).setOnClickListener(new OpenNoticeListener(this));
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Mapa", null);
        // Image downloads are queued only while a network is connected or connecting. After an
        // offline start, missing files wait for a later online start.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            List list = null;
            try {
                database.open();
                list = database.getCategories();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                LocalDataStore store = database;
                if (store != null) {
                    store.close();
                }
            }
            // Images not yet stored locally are queued for download
            Map pending = new HashMap<>();
            for (int index = 0; index < list.size(); index++) {
                FileInputStream stream = null;
                // Marker images live in m<id>.png and button images in b<id>.png. Opening a file
                // only tests that it exists; a FileNotFoundException queues the image under the
                // name without .png, so category 7 gives the keys m7 and b7.
                if (!((Category) list.get(index)).getMarkerImage().equals("")) {
                    try {
                        stream = openFileInput("m" + ((Category) list.get(index)).getId() + ".png");
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (FileNotFoundException e) {
                        pending.put("m" + ((Category) list.get(index)).getId(),
                                ((Category) list.get(index)).getMarkerImage());
                    }
                }
                if (!((Category) list.get(index)).getButtonImage().equals("")) {
                    try {
                        FileInputStream buttonStream = openFileInput("b" + ((Category) list.get(index)).getId() + ".png");
                        try {
                            buttonStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (FileNotFoundException e) {
                        pending.put("b" + ((Category) list.get(index)).getId(),
                                ((Category) list.get(index)).getButtonImage());
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException closeError) {
                                closeError.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Each queued image is fetched with maxWidth and maxHeight 0, which Volley treats as
            // no downscaling. ImageSavedCallback receives the key, and ImagesDoneCallback is
            // passed in the error-listener position.
            if (pending.size() > 0) {
                imageCount = pending.size();
                for (String key : (Set<String>) pending.keySet()) {
                    String url = new StringBuilder("http://images.example/imagenes/")
                            .append((String) pending.get(key)).toString();
                    com.android.volley.toolbox.ImageRequest request = new com.android.volley.toolbox.ImageRequest(url, new ImageSavedCallback(this, key), 0, 0,
                            ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, new ImagesDoneCallback(this));
                    RequestManager.getInstance(this).getRequestQueue().add(request);
                }
            }
        }
        ImageButton locationButton = (FloatingActionButton) findViewById(R.id.ubicacion);
        ImageButton mapTypeButton = (FloatingActionButton) findViewById(R.id.tipo_mapa);
        FloatingActionButton trafficButton = (FloatingActionButton) findViewById(R.id.trafico);
        // The traffic button starts with the selected background colour.
        trafficButton.setBackgroundColor(getResources().getColor(R.color.fondo_fab_seleccionado));
        locationButton.setOnClickListener(new LocationButtonListener(this));
        mapTypeButton.setOnClickListener(new MapTypeToggleListener(this));
        trafficButton.setOnClickListener(new TrafficToggleListener(this));
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        extraButtons = new SparseArray<>();
        kmlPolylinesByCategory = new SparseArray<>();
        kmlLayers = new SparseArray<>();
        if (database == null) {
            database = new LocalDataStore(this);
        }
        // The stored selections are cleared on every start, so layers come back only through the
        // restored bundle.
        try {
            database.open();
            database.resetSelections();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        // On API 23 and higher, when neither fine nor coarse location is granted, fine location is
        // requested with request code 1; both branches of the rationale check make the same
        // request.
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            int finePermission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
            int coarsePermission = ContextCompat.checkSelfPermission(this,
                    "android.permission.ACCESS_COARSE_LOCATION");
            if (finePermission != 0 && coarsePermission != 0) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION")) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
                }
            }
        }
        ExpandableListView drawerList = (ExpandableListView) findViewById(R.id.drawer_list);
        drawerList.setOnChildClickListener(new ChildClickListener(this));
        drawerList.setOnGroupClickListener(new GroupClickListener(this));
        drawerList.setAdapter(new DrawerExpandableAdapter(this));
        activeCategories = new ArrayList<>();
        new ProgressDialog(this);
        DisplayMetrics screenMetrics = getResources().getDisplayMetrics();
        // One column per 66 scaled-density units: 1080 px of width at scaledDensity 2.625 gives
        // 1080 / 173 = 6 columns after the int casts.
        int columns = screenMetrics.widthPixels / (int) (getResources().getDisplayMetrics().scaledDensity * 66.0F);
        buttonGrid = (GridView) findViewById(R.id.layout_botones);
        buttonGrid.setNumColumns(columns);
        buttonAdapter = new MapaButtonAdapter(this, this);
        buttonGrid.setAdapter(buttonAdapter);
        database = new LocalDataStore(this);
        try {
            database.open();
            // layerCount sizes selections below. If the query throws, it stays 0 and selections is
            // empty.
            layerCount = database.getLayerCount();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            LocalDataStore store = database;
            if (store != null) {
                store.close();
            }
        }
        firstLoad = true;
        this.panelState = 0;
        this.routeName = "";
        selections = new boolean[layerCount];
        selectedItems = new ArrayList<>();
        for (int index = 0; index < selections.length; index++) {
            selections[index] = false;
        }
        distanceView = (TextView) findViewById(R.id.tv_distancia);
        timeView = (TextView) findViewById(R.id.tv_tiempo);
        markersByCategory = new HashMap<>();
        areaPolygons = new HashMap<>();
        polygonsByName = new HashMap<>();
        // -10 px is the resting offset, and resetSheet returns to it after a panel shift.
        setMapTranslation(-10.0);
        // Fills the object that displayMetrics points to, so from here on displayMetrics holds the
        // real screen size.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (bundle != null && bundle.getBoolean("saved_state_action_bar_hidden", false)
                && getActionBar() != null) {
            getActionBar().hide();
        }
        nameView = (TextView) findViewById(R.id.tv_nombre);
        streetViewButton = (ImageButton) findViewById(R.id.iv_vista_calle);
        streetViewButton.setOnClickListener(new StreetViewButtonListener(this));
        // Each travel mode shares one listener between its layout and the button inside it, so a
        // tap on either one acts the same.
        WalkingModeListener walkingListener = new WalkingModeListener(this);
        walkLayout = (RelativeLayout) findViewById(R.id.ib_camina);
        walkLayout.setOnClickListener(walkingListener);
        walkButton = (Button) walkLayout.getChildAt(0);
        walkButton.setOnClickListener(walkingListener);
        CarModeListener carListener = new CarModeListener(this);
        carLayout = (RelativeLayout) findViewById(R.id.ib_carro);
        carLayout.setOnClickListener(carListener);
        carButton = (Button) carLayout.getChildAt(0);
        carButton.setOnClickListener(carListener);
        BicycleModeListener bicycleListener = new BicycleModeListener(this);
        bikeLayout = (RelativeLayout) findViewById(R.id.ib_bici);
        bikeLayout.setOnClickListener(bicycleListener);
        bikeButton = (Button) bikeLayout.getChildAt(0);
        bikeButton.setOnClickListener(bicycleListener);
        busLayout = (RelativeLayout) findViewById(R.id.ib_bus);
        busLayout.setOnClickListener(busClickListener);
        busButton = (Button) busLayout.getChildAt(0);
        busButton.setOnClickListener(busClickListener);
        moreView = (TextView) findViewById(R.id.tv_ver_mas);
        moreView.setOnClickListener(new DetailClickListener(this));
        ((ImageView) findViewById(R.id.iv_drawer)).setOnClickListener(new DrawerOpenClickListener(this));
        selections = new boolean[layerCount];
        routePolylines = new ArrayList<>();
        for (int index = 0; index < selections.length; index++) {
            selections[index] = false;
        }
        markerToPoint = new HashMap<>();
        polylineToPoint = new HashMap<>();
        polylinesById = new HashMap<>();
        loadMapFragment(bundle);
        // After recreation, the existing detail fragment is found by its container id instead of
        // being built again.
        if (bundle != null) {
            detailFragment = getFragmentManager().findFragmentById(R.id.fr_detalle);
        }
        // The ayuda flag in the valores preferences defaults to true, so the tutorial shows until
        // something stores false.
        if (getSharedPreferences("valores", Context.MODE_PRIVATE).getBoolean("ayuda", true)) {
            showTutorial();
        }
    }

    /**
     * Reads back the bundle that onSaveInstanceState writes. It sets the sheet state, reloads the
     * points and button of every selected layer, draws the active route again and restores the
     * unique flag and lastPoint. It reselects that point only when fine location is not granted.
     */
    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        firstMap = bundle.getBoolean("primer_mapa");
        int markerType = bundle.getInt("tipo_marcador");
        int markerIndex = bundle.getInt("indice_marcador");
        if (markerType != 0 && markerIndex != 0) {
            selectedItems = new ArrayList<>();
        }
        // The expanded check runs second, so when both flags are set, panelState ends at 2 and the
        // sheet expanded.
        if (bundle.getBoolean("panel_mostrado")) {
            bottomSheet.setState(BottomSheetBehavior.STATE_SETTLING);
            this.panelState = 1;
        }
        if (bundle.getBoolean("panel_expandido")) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            this.panelState = 2;
        }
        // The loop below reads layerCount entries, so the saved array must be at least that long.
        selections = bundle.getBooleanArray("selecciones");
        selectedItems = bundle.getParcelableArrayList("elementos_seleccionados");
        directionsActive = bundle.getBoolean("direcciones_activo");
        for (int index = 0; index < layerCount; index++) {
            // A selected flag at index 2 means category 3: its points load without zoom and its
            // button is added.
            if (selections[index]) {
                int category = index + 1;
                loadCategoryPoints(false, category);
                addCategoryButton((byte) category);
            }
        }
        activeRoute = bundle.getInt("ruta_activa");
        int route = activeRoute;
        // A saved route id is drawn again without any camera update.
        if (route != 0) {
            showRoute(route, false);
        }
        lastPoint = (RouteStop) bundle.getParcelable("ultimo_punto");
        uniqueSelection = bundle.getBoolean("unico");
        // The point is reselected only when fine location is not granted, with the saved unique
        // flag, collapsing an expanded sheet and clearing its details.
        if (lastPoint != null) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                selectPoint(lastPoint.getCategoryId(), lastPoint.getSubcategoryId(), lastPoint.getId(), uniqueSelection,
                        false, false, true, true);
            }
        }
    }

    /**
     * Map tap. It clears the stored selections, forgets the origin and destination markers and the
     * directions line, then looks for a drawn area polygon that contains the tap. A hit selects
     * that area's point, gives its polygon the selected styling and shows the bus and street view
     * buttons. A miss either collapses an expanded sheet or clears the panel and the selection
     * state.
     */
    static void onMapClicked(MapaActivity activity, LatLng position) {
        if (activity.database == null) {
            activity.database = new LocalDataStore(activity);
        }
        try {
            activity.database.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        activity.database.resetSelections();
        activity.database.close();
        com.google.android.gms.maps.model.i origin = activity.originMarker;
        if (origin != null) {
            origin.e();
            activity.originMarker = null;
        }
        com.google.android.gms.maps.model.i destination = activity.destinationMarker;
        if (destination != null) {
            destination.e();
            activity.destinationMarker = null;
        }
        com.google.android.gms.maps.model.n polyline = activity.routePolyline;
        if (polyline != null) {
            polyline.c();
            activity.routePolyline = null;
        }
        // Hit testing needs at least one drawn area; with none, the tap goes straight to the
        // outside branch.
        Map areas = activity.areaPolygons;
        boolean insideArea = false;
        if (areas != null && areas.size() > 0) {
            List list = null;
            try {
                activity.database.open();
                list = activity.database.getAreaPoints();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                LocalDataStore store = activity.database;
                if (store != null) {
                    store.close();
                }
            }
            if (list != null) {
                for (RouteStop point : (List<RouteStop>) list) {
                    // Only areas still in areaPolygons are tested, and none while selectedArea is
                    // set, so a second tap after an area was chosen takes the outside branch.
                    if (activity.areaPolygons.containsKey(point.getEncodedPath()) && activity.selectedArea == null) {
                        com.google.android.gms.maps.model.l polygon = (com.google.android.gms.maps.model.l) activity.areaPolygons
                                .get(point.getEncodedPath());
                        // geodesic false tests the polygon with rhumb-line edges.
                        if (PolyUtil.containsLocation(position, polygon.a(), false)) {
                            RouteStop previous = activity.lastPoint;
                            if (previous != null) {
                                activity.restoreAreaPolygon(previous);
                            }
                            // selectPoint runs first, not unique and clearing the previous choice;
                            // afterwards the polygon gets the selected styling and lastPoint is
                            // set to this area's row.
                            activity.selectPoint(point.getCategoryId(), point.getSubcategoryId(), point.getId(), false,
                                    true, false, true, true);
                            polygon.b(true);
                            polygon.a(point.getSelectedColor());
                            // The OR forces the top byte to 0xff: 0x5533AA33 becomes 0xFF33AA33.
                            polygon.b(point.getSelectedColor() | 0xff000000);
                            polygon.a(activity.getResources().getDisplayMetrics().scaledDensity * 3.0F);
                            activity.lastPoint = point;
                            activity.selectedArea = point.getEncodedPath();
                            activity.busLayout.setVisibility(View.VISIBLE);
                            activity.streetViewButton.setVisibility(View.VISIBLE);
                            insideArea = true;
                            // The first containing area, in the order the database returned, wins.
                            break;
                        }
                    }
                }
            }
        }
        // A click outside every area while the sheet is expanded only collapses it. Any other outside click clears the selection and the panel.
        if (!insideArea) {
            if (activity.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                activity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                activity.bottomSheet.setHideable(true);
                activity.bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                if (activity.lastPoint != null) {
                    activity.restoreAreaPolygon(activity.lastPoint);
                    activity.selectedArea = null;
                }
                // In unique mode the category's other markers were set aside, so showCategory
                // brings them back with their areas redrawn and a delayed refresh, but without
                // zoom.
                if (activity.lastCategory != 0 && activity.uniqueSelection) {
                    activity.showCategory(activity.lastCategory, false, true, true);
                }
                // After a bus search, category 1 is passed to hideCategoryPoints again, keeping
                // its button.
                if (activity.routeFound) {
                    activity.hideCategoryPoints(1, false);
                }
                activity.resetSheet();
                activity.removeDetailFragment();
                activity.lastCategory = 0;
                activity.lastPoint = null;
                com.google.android.gms.maps.model.n currentPolyline = activity.routePolyline;
                if (currentPolyline != null) {
                    currentPolyline.c();
                }
            }
        }
    }

    /**
     * kmlCategories and kmlPolylines must already be set, because this method appends to them
     * without checks. Without a kmlDocument, lines keep the default colour.
     */
    private void loadKmlPlacemarks(Iterable placemarks, int category) {
        for (b.b.b.a.b.l.h placemark : (Iterable<b.b.b.a.b.l.h>) placemarks) {
            if (placemark.e()) {
                for (Map.Entry entry : (Iterable<Map.Entry>) placemark.c()) {
                    if (placemark.a() instanceof b.b.b.a.b.e) {
                        kmlCategories.add(entry.getValue().toString());
                    }
                }
            }
            if (placemark.a() instanceof b.b.b.a.b.l.e) {
                b.b.b.a.b.l.e lineString = (b.b.b.a.b.l.e) placemark.a();
                b.b.b.a.b.l.n style = kmlDocument != null ? kmlDocument.b(placemark.j()) : null;
                com.google.android.gms.maps.model.o options = new com.google.android.gms.maps.model.o();
                // A style that is found supplies the int passed to options.a; without a style the
                // options keep their default.
                if (style != null) {
                    int color = style.f().b();
                    options.a(color);
                }
                // Vertices are copied in order, so each stored line keeps its direction.
                for (int index = 0; index < lineString.d().size(); index++) {
                    options.a((LatLng) lineString.d().get(index));
                }
                // The options are only collected in kmlPolylines; nothing is added to the map for
                // them here.
                kmlPolylines.add(options);
                lineString.d().toString();
            }
        }
        List polylines = kmlPolylines;
        // The bounds cover every line collected so far across calls, not only this call's, because
        // this method only appends to kmlPolylines.
        if (polylines != null && polylines.size() > 0) {
            com.google.android.gms.maps.model.h builder = new com.google.android.gms.maps.model.h();
            Iterator iterator = polylines.iterator();
            while (iterator.hasNext()) {
                for (LatLng point : (List<LatLng>) ((com.google.android.gms.maps.model.o) iterator.next()).c()) {
                    builder.a(point);
                }
            }
            float padding = getResources().getDisplayMetrics().densityDpi / 10 * getResources().getDisplayMetrics().density;
            LatLngBounds bounds = builder.a();
            map.a(CameraUpdateFactory.newLatLngBounds(bounds, (int) padding));
        }
    }

    /**
     * Draws every point of a category. Points with non-zero latitude and longitude become markers,
     * plus an area polygon when they carry an encoded path; the other rows become route lines
     * through addRoutePolyline. With zoom, a single marker is centred at zoom 13.5, several
     * markers are framed together, and when there are only lines all their points are framed.
     */
    private void loadCategoryPoints(boolean zoom, int category) {
        List markers = new ArrayList<>();
        SparseArray categoryMarkers = new SparseArray<>();
        // A new SparseArray replaces any earlier one for the category, so markers of an earlier
        // load are no longer reachable through markersByCategory.
        markersByCategory.put(category, categoryMarkers);
        List routePoints = new ArrayList<>();
        List points = null;
        try {
            database.open();
            points = database.getPoints(category, false);
            Iterator iterator = points.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                RouteStop point = (RouteStop) iterator.next();
                // index advances with the iterator, so points.get(index) is the same row as point.
                int iconId = database.getIconId(((RouteStop) points.get(index)).getCategoryId(),
                        ((RouteStop) points.get(index)).getSubcategoryId());
                index++;
                // A latitude or longitude of exactly 0.0 sends the row to the route branch, which
                // decodes its encoded path instead.
                if (point.getLocation().latitude != 0.0 && point.getLocation().longitude != 0.0) {
                    // Without its icon file the marker keeps the default icon.
                    com.google.android.gms.maps.model.a_2 icon = loadMarkerIcon("i" + iconId + ".png");
                    com.google.android.gms.maps.m googleMap = map;
                    com.google.android.gms.maps.model.j options = new com.google.android.gms.maps.model.j();
                    options.a(point.getLocation());
                    options.b(point.getName());
                    options.a(icon);
                    options.a(point.getAddress());
                    com.google.android.gms.maps.model.i marker = googleMap.a(options);
                    marker.a(0.5F, 0.5F);
                    markers.add(marker);
                    categoryMarkers.put(point.getId(), marker);
                    // The RouteStop is stored under the marker's key, so selectPoint can later
                    // read its street view parameters.
                    markerToPoint.put(marker.a(), point);
                    marker.a(true);
                    // A located point with an encoded path also gets an area polygon.
                    if (!point.getEncodedPath().equals("")) {
                        drawArea(point.getEncodedPath(), point.getColor());
                    }
                } else {
                    routePoints.addAll(addRoutePolyline(point));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            LocalDataStore store = database;
            if (store != null) {
                store.close();
            }
        }
        // No zoom when the query failed, returned no rows, or zoom is false.
        if (points != null && points.size() > 0 && zoom) {
            if (markers.size() > 0) {
                if (markers.size() == 1) {
                    moveCamera(((com.google.android.gms.maps.model.i) markers.get(0)).b(), 13.5F);
                } else {
                    com.google.android.gms.maps.model.h builder = new com.google.android.gms.maps.model.h();
                    for (com.google.android.gms.maps.model.i marker : (List<com.google.android.gms.maps.model.i>) markers) {
                        builder.a(marker.b());
                    }
                    float padding = getResources().getDisplayMetrics().densityDpi / 10
                            * getResources().getDisplayMetrics().density;
                    LatLngBounds bounds = builder.a();
                    map.a(CameraUpdateFactory.newLatLngBounds(bounds, (int) padding));
                }
            } else {
                // Only route lines: routeFound is cleared and zoomToPoints covers all their
                // decoded points.
                routeFound = false;
                zoomToPoints(routePoints);
            }
        }
    }

    /**
     * Recurses into the nested containers first, then passes this container's placemarks to
     * loadKmlPlacemarks, all with the same category.
     */
    private void loadKmlContainers(Iterable containers, int category) {
        for (b.b.b.a.b.l.a_2 container : (Iterable<b.b.b.a.b.l.a_2>) containers) {
            if (container.i()) {
                loadKmlContainers(container.a(), category);
            }
            if (container.j()) {
                loadKmlPlacemarks(container.d(), category);
            }
        }
    }

    /**
     * Same flow as findRoutesBetweenMarkers for a single position: any category 1 line that passes
     * within 200 m of it matches, with no order check. It returns false, after clearing the stored
     * selections, passing all lines false and showing the toast, only when nothing matched.
     */
    boolean findRoutesNear(LatLng position) {
        List nearPoints = new ArrayList<>();
        List nearPolylines = new ArrayList<>();
        List routePoints = null;
        try {
            database.open();
            routePoints = database.getPoints(1, true);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            LocalDataStore store = database;
            if (store != null) {
                store.close();
            }
        }
        if (routePoints != null) {
            activeRoute = 0;
            for (com.google.android.gms.maps.model.n polyline : (List<com.google.android.gms.maps.model.n>) routePolylines) {
                // geodesic true treats the segments as great-circle arcs; any line within 200 m
                // matches, whatever its direction.
                if (PolyUtil.isLocationOnPath(position, polyline.b(), true, 200.0)) {
                    nearPoints.add(polylineToPoint.get(polyline));
                    nearPolylines.add(polyline);
                }
            }
            if (nearPoints.size() <= 0) {
                for (RouteStop point : (List<RouteStop>) routePoints) {
                    try {
                        database.open();
                        database.setSelected(point.getCategoryId(), point.getId(), false);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        database.close();
                    }
                }
                hideAllRoutes();
                Toast.makeText(this, "No hay rutas cerca de esta ubicaci\u00f3n", Toast.LENGTH_SHORT).show();
                return false;
            }
            routeFound = true;
            hideAllRoutes();
            List allPoints = new ArrayList<>();
            for (int index = 0; index < nearPoints.size(); index++) {
                RouteStop point = (RouteStop) nearPoints.get(index);
                com.google.android.gms.maps.model.n polyline = (com.google.android.gms.maps.model.n) nearPolylines.get(index);
                highlightPolyline(point.getId(), false);
                allPoints.addAll(polyline.b());
            }
            try {
                database.open();
                for (RouteStop point : (List<RouteStop>) routePoints) {
                    database.setSelected(point.getCategoryId(), point.getId(), nearPoints.contains(point));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                LocalDataStore store = database;
                if (store != null) {
                    store.close();
                }
            }
            zoomToPoints(allPoints);
        }
        return true;
    }

    /**
     * Makes one point the current choice. For type 1 categories it only calls showRoute with
     * pointId. Otherwise it tracks lastCategory and uniqueSelection, styles the chosen marker,
     * sets the rest of the category aside in unique mode, fills the panel, reloads lastPoint from
     * the database and loads the street view preview. A pointId of -1 instead posts
     * MapaReloadRunnable2 after 800 ms.
     */
    void selectPoint(int categoryId, int subcategoryId, int pointId, boolean unique, boolean clearPrevious,
                     boolean skipZoom, boolean collapse, boolean clearDetails) {
        // A category missing from categoryTypes reads as 0 and takes the marker path.
        int type = categoryTypes.get(categoryId);
        List list = null;
        if (type != 1) {
            uniqueSelection = unique;
            if (unique) {
                int previous = lastCategory;
                // Moving to another category in unique mode brings the old category's markers back
                // with their areas redrawn, without zoom or refresh.
                if (previous != categoryId && previous != 0) {
                    showCategory(previous, false, true, false);
                }
            }
            lastCategory = categoryId;
            // clearPrevious restores the old marker's icon, drops the directions line and, with
            // collapse, collapses the sheet. Type 1 categories skip this block.
            if (clearPrevious) {
                restoreSelectedIcon();
                com.google.android.gms.maps.model.n polyline = routePolyline;
                if (polyline != null) {
                    polyline.c();
                    routePolyline = null;
                }
                if (collapse) {
                    BottomSheetBehavior behavior = bottomSheet;
                    if (behavior != null) {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
            }
        }
        walkLayout.setVisibility(View.VISIBLE);
        carLayout.setVisibility(View.VISIBLE);
        if (clearDetails) {
            removeDetailFragment();
        }
        SparseArray categoryMarkers = (SparseArray) markersByCategory.get(categoryId);
        if (type == 1) {
            showRoute(pointId, true);
        } else {
            collapseSheet();
            // pointId -1 selects no marker; MapaReloadRunnable2 is posted after 800 ms instead.
            if (pointId == -1) {
                new Handler().postDelayed(new MapaReloadRunnable2(this), 800L);
            } else {
                com.google.android.gms.maps.model.i marker = (com.google.android.gms.maps.model.i) categoryMarkers.get(pointId);
                marker.a(true);
                marker.a(0.5F, 1.0F);
                // The chosen marker gets the marker_verde drawable, and restoreSelectedIcon later
                // puts the category icon back.
                marker.a(com.google.android.gms.maps.model.b_2.a(R.drawable.marker_verde));
                lastCategory = categoryId;
                if (unique) {
                    SparseArray sameCategory = (SparseArray) markersByCategory.get(categoryId);
                    // Every other marker of the category is passed false, the same call that
                    // hideCategoryPoints makes on its markers.
                    for (int index = 0; index < sameCategory.size(); index++) {
                        com.google.android.gms.maps.model.i other = (com.google.android.gms.maps.model.i) sameCategory.valueAt(index);
                        if (marker != other) {
                            other.a(false);
                        }
                    }
                    try {
                        database.open();
                        list = database.getPoints(categoryId, true);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } finally {
                        LocalDataStore store = database;
                        if (store != null) {
                            store.close();
                        }
                    }
                    // Unique mode also takes the category's area polygons out of areaPolygons, so
                    // map taps no longer hit them, while polygonsByName still holds them.
                    if (list != null) {
                        for (RouteStop point : (List<RouteStop>) list) {
                            if (!point.getEncodedPath().equals("")) {
                                com.google.android.gms.maps.model.l polygon = (com.google.android.gms.maps.model.l) areaPolygons
                                        .get(point.getEncodedPath());
                                if (polygon != null) {
                                    polygon.b(false);
                                    polygon.b();
                                }
                                areaPolygons.remove(point.getEncodedPath());
                            }
                        }
                    }
                    // The camera is moved here at most once in the activity's life, since
                    // cameraMoved is never cleared.
                    if (!skipZoom && !cameraMoved) {
                        moveCamera(marker.b(), 13.5F);
                        cameraMoved = true;
                    }
                }
                nameView.setText(marker.d());
                selectedMarker = marker;
                // clearDetails blanks time and distance and calls startDirections with an empty
                // mode. That call reuses travelMode, expands nothing, and shows no toast when no
                // location is available.
                if (clearDetails) {
                    TextView time = timeView;
                    if (time != null) {
                        time.setText("");
                    }
                    TextView distance = distanceView;
                    if (distance != null) {
                        distance.setText("");
                    }
                    startDirections("", false, false);
                }
                lastMarker = marker;
                try {
                    database.open();
                    // lastPoint is reloaded from the database, so it is a fresh RouteStop and not
                    // the one stored under the marker.
                    lastPoint = database.getPoint(categoryId, subcategoryId, pointId);
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    database.close();
                }
                // Unique mode draws the point's own area again and highlights it; selectArea also
                // restores the previously chosen area.
                if (unique) {
                    if (lastPoint.getEncodedPath() != null && !lastPoint.getEncodedPath().equals("")) {
                        drawArea(lastPoint.getEncodedPath(), lastPoint.getColor());
                    }
                    selectArea(lastPoint);
                }
                TextView addressView = (TextView) findViewById(R.id.tv_direccion);
                addressView.setTextSize(2, 15.0F);
                addressView.setText(marker.c());
                // At density 2.625 the bottom margin is 140 × 2.625 + 10 = 377.5, cast to 377 px,
                // and the right margin is 26 px.
                int bottomMargin = (int) (displayMetrics.density * 140.0F + 10.0F);
                setLocationButtonMargins(bottomMargin, (int) (displayMetrics.density * 10.0F));
                double density = displayMetrics.density;
                // The map moves up by the same amount, −377.5 px at that density, and panelState 1
                // tells resetSheet to undo the shift.
                setMapTranslation(density * -140.0 - 10.0);
                this.panelState = 1;
                lastMarker = marker;
                // Passing collapse only has an effect when the sheet is expanded, the state that
                // onSaveInstanceState saves as panel_expandido.
                if (collapse && bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                if (clearDetails) {
                    removeDetailFragment();
                }
                collapseSheet();
                // markerToPoint can hold a marker instead of a RouteStop, so only a RouteStop
                // value supplies street view parameters.
                Object value = markerToPoint.get(marker.a());
                if (value instanceof RouteStop) {
                    loadStreetView(marker.b(), ((RouteStop) value).getSvParams());
                }
            }
        }
    }

    static com.google.android.gms.maps.model.a_2 markerIconFor(MapaActivity activity, String name) {
        return activity.loadMarkerIcon(name);
    }

    /**
     * Shifts the coordinator vertically by offset pixels; negative values move it up.
     */
    private void setMapTranslation(double offset) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ((CoordinatorLayout) findViewById(R.id.coordinator)).setTranslationY((float) offset);
    }

    /**
     * Records the id as active and installs a new MapaButtonAdapter, so the grid is rebuilt on
     * every change. An id added twice appears twice in activeCategories.
     */
    private void addCategoryButton(int categoryId) {
        categoryButtons.put(categoryId, null);
        activeCategories.add(Integer.valueOf(categoryId));
        buttonAdapter = new MapaButtonAdapter(this, this);
        buttonGrid.setAdapter(buttonAdapter);
    }

    /**
     * Moves the map's location button to the bottom edge, with the given bottom and right margins
     * in pixels.
     */
    private void setLocationButtonMargins(int bottom, int right) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The map's own location button, found by its view ids
        View locationButton = ((View) mapContainer.findViewById(Integer.valueOf("1")).getParent())
                .findViewById(Integer.valueOf("2"));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        // In RelativeLayout, rule 10 is ALIGN_PARENT_TOP and rule 12 is ALIGN_PARENT_BOTTOM; 0
        // removes the top rule and -1 sets the bottom one.
        layoutParams.addRule(10, 0);
        layoutParams.addRule(12, -1);
        layoutParams.setMargins(0, 0, right, bottom);
        locationButton.setLayoutParams(layoutParams);
    }

    /**
     * Writes the bitmap as a PNG named name in the app's files directory, replacing any file of
     * that name. PNG is lossless, so the quality value 100 has no effect.
     */
    private void saveBitmap(Bitmap bitmap, String name) {
        FileOutputStream stream = null;
        try {
            File filesDir = getFilesDir();
            filesDir.mkdirs();
            stream = new FileOutputStream(new File(filesDir, name));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadMapFragment(Bundle bundle) {
        com.google.android.gms.maps.v mapFragment = new com.google.android.gms.maps.v();
        // onCreate calls this. replace swaps out whatever map fragment the frame already holds,
        // and the new fragment hands its map over before onRestoreInstanceState redraws on it.
        mapFragment.a(new MapReadyCallback(this, mapFragment, bundle));
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, mapFragment).commit();
    }

    /**
     * One marker is centred at zoom 13.5. More markers are framed with the same densityDpi / 10
     * padding used in highlightPolyline.
     */
    private void zoomToMarkers(SparseArray markers) {
        int size = markers.size();
        int index = 0;
        if (size == 1) {
            moveCamera(((com.google.android.gms.maps.model.i) markers.valueAt(0)).b(), 13.5F);
        } else {
            com.google.android.gms.maps.model.h builder = new com.google.android.gms.maps.model.h();
            for (; index < markers.size(); index++) {
                builder.a(((com.google.android.gms.maps.model.i) markers.valueAt(index)).b());
            }
            float padding = getResources().getDisplayMetrics().densityDpi / 10 * getResources().getDisplayMetrics().density;
            LatLngBounds bounds = builder.a();
            map.a(CameraUpdateFactory.newLatLngBounds(bounds, (int) padding));
        }
    }

    /**
     * Does nothing until map is set.
     */
    private void moveCamera(LatLng position, float zoom) {
        com.google.android.gms.maps.m googleMap = map;
        if (googleMap != null) {
            googleMap.a(CameraUpdateFactory.newLatLngZoom(position, zoom));
        }
    }

    private void loadStreetView(LatLng position, String params) {
        // params holds heading, fov and pitch separated by commas and needs at least three parts;
        // an empty string uses 0,120,90.
        String[] parts = (params.equals("") ? "0,120,90" : params).split(",");
        streetViewParams = parts;
        // Pitch is sent as the stored value minus 90, so the default 0,120,90 yields
        // heading=0&fov=120&pitch=0.0, followed by the position as latitude,longitude.
        String url = new StringBuilder("http://maps.googleapis.com/maps/api/streetview?size=100x100&heading=").append(parts[0])
                .append("&fov=").append(parts[1]).append("&pitch=").append(Double.valueOf(parts[2]).doubleValue() - 90.0)
                .append("&location=").append(position.latitude).append(",").append(position.longitude)
                .append("&key=YOUR_API_KEY").toString();
        // Picasso shows vista_calle while loading and no_vista_calle on failure, drawing the
        // result into streetViewButton.
        Picasso.with(getBaseContext()).load(url).placeholder(R.drawable.vista_calle)
                .error(R.drawable.no_vista_calle).into(streetViewButton);
    }

    /**
     * Decodes a polyline-encoded path into a polygon and registers it under that path.
     */
    private void drawArea(String encodedPath, int color) {
        List points = PolyUtil.decode(encodedPath);
        com.google.android.gms.maps.model.m options = new com.google.android.gms.maps.model.m();
        for (LatLng point : (List<LatLng>) points) {
            options.a(point);
        }
        // Keeps the RGB bits of color and sets alpha to 0xff, so 0x5500AA00 becomes 0xFF00AA00;
        // the raw color is passed separately below.
        options.b(0xffffff & color | 0xff000000);
        options.a(getResources().getDisplayMetrics().scaledDensity * 3.0F);
        options.a(color);
        com.google.android.gms.maps.model.l polygon = map.a(options);
        // Both maps store the polygon under the same encoded path, replacing any earlier entry in
        // them.
        areaPolygons.put(encodedPath, polygon);
        polygonsByName.put(encodedPath, polygon);
    }

    static void translateMap(MapaActivity activity, double offset) {
        activity.setMapTranslation(offset);
    }

    static void hidePoints(MapaActivity activity, int categoryId, boolean hideButton) {
        activity.hideCategoryPoints(categoryId, hideButton);
    }

    static void storeBitmap(MapaActivity activity, Bitmap bitmap, String name) {
        activity.saveBitmap(bitmap, name);
    }

    static void showStreetView(MapaActivity activity, LatLng position, String params) {
        activity.loadStreetView(position, params);
    }

    /**
     * Loads a KML container tree into a category through loadKmlContainers.
     */
    static void loadKmlLayers(MapaActivity activity, Iterable containers, int category) {
        activity.loadKmlContainers(containers, category);
    }

    /**
     * Gives the point's polygon the point's normal colour, an opaque form of that colour and the
     * standard 3 × scaledDensity width. When it is the only polygon left in areaPolygons, it is
     * also passed false.
     */
    private void restoreAreaPolygon(RouteStop point) {
        com.google.android.gms.maps.model.l polygon = (com.google.android.gms.maps.model.l) areaPolygons.get(point.getEncodedPath());
        if (polygon != null) {
            polygon.a(getResources().getDisplayMetrics().scaledDensity * 3.0F);
            polygon.b(point.getColor() | 0xff000000);
            polygon.a(point.getColor());
            if (areaPolygons.size() == 1) {
                polygon.b(false);
            }
        }
    }

    /**
     * Decodes a PNG from app storage and returns it scaled. A missing file returns null, which
     * callers pass on as the icon.
     */
    private com.google.android.gms.maps.model.a_2 loadMarkerIcon(String name) {
        Bitmap bitmap = null;
        try {
            FileInputStream stream = openFileInput(name);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Icons are scaled to 0.8 of scaledDensity. At 2.625 that is 2.1x, so a 48 px file becomes
        // about 101 px.
        float scaledDensity = displayMetrics.scaledDensity;
        matrix.postScale(scaledDensity * 0.8F, scaledDensity * 0.8F);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        com.google.android.gms.maps.model.b_2.a(scaled);
        return com.google.android.gms.maps.model.b_2.a(scaled);
    }

    /**
     * Draws a RouteStop's encoded path as a line, adds a marker for its first point to
     * routeMarkerList, and registers the line in routePolylines, polylineToPoint and
     * polylinesById.
     */
    private List addRoutePolyline(RouteStop point) {
        // A route loaded again replaces its earlier line, so lines and matches do not repeat.
        com.google.android.gms.maps.model.n previous = (com.google.android.gms.maps.model.n) polylinesById.get(point.getId());
        if (previous != null) {
            previous.c();
            routePolylines.remove(previous);
            polylineToPoint.remove(previous);
        }
        List points = PolyUtil.decode(point.getEncodedPath());
        com.google.android.gms.maps.model.o options = new com.google.android.gms.maps.model.o();
        int count = 1;
        for (LatLng position : (List<LatLng>) points) {
            // Only the first point of the route gets a marker
            if (count++ == 1) {
                com.google.android.gms.maps.m googleMap = map;
                com.google.android.gms.maps.model.j markerOptions = new com.google.android.gms.maps.model.j();
                markerOptions.a(position);
                com.google.android.gms.maps.model.i marker = googleMap.a(markerOptions);
                marker.a(false);
                routeMarkerList.add(marker);
            }
            options.a(position);
        }
        // Route lines are 2 × scaledDensity wide, thinner than the 3 × used when highlightPolyline
        // restyles them.
        options.a(getResources().getDisplayMetrics().scaledDensity * 2.0F);
        options.a(point.getColor());
        options.a(true);
        com.google.android.gms.maps.model.n polyline = map.a(options);
        routePolylines.add(polyline);
        polylineToPoint.put(polyline, point);
        polylinesById.put(point.getId(), polyline);
        // The decoded points are returned so callers can frame them.
        return points;
    }

    /**
     * Flips the selected flag of categories[index], and clears firstLoad with a resetSheet on
     * first use. Deselecting the category of the current point posts MapaRefreshRunnable after 800
     * ms.
     */
    private void toggleCategory(int index) {
        if (firstLoad) {
            firstLoad = false;
            resetSheet();
        }
        if (!((RouteDetails) categories.get(index)).isSelected()) {
            ((RouteDetails) categories.get(index)).setSelected(true);
            ((RouteDetails) categories.get(index)).getId();
        } else {
            ((RouteDetails) categories.get(index)).setSelected(false);
            if (lastCategory == ((RouteDetails) categories.get(index)).getId()) {
                new Handler().postDelayed(new MapaRefreshRunnable(this), 800L);
            }
        }
    }

    /**
     * Reads the category's points and passes false to the area polygon or route line of each point
     * that has an encoded path, then to every marker of the category.
     */
    private void hideCategoryPoints(int categoryId, boolean hideButton) {
        SparseArray categoryMarkers = (SparseArray) markersByCategory.get(categoryId);
        List list = null;
        try {
            database.open();
            list = database.getPoints(categoryId, true);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            LocalDataStore store = database;
            if (store != null) {
                store.close();
            }
        }
        if (list != null) {
            for (RouteStop point : (List<RouteStop>) list) {
                if (!point.getEncodedPath().equals("")) {
                    // Points with a location have area polygons; points without one are route
                    // lines, and for those routeAnimation is also stopped and activeRoute reset.
                    if (point.getLocation().latitude != 0.0 && point.getLocation().longitude != 0.0) {
                        com.google.android.gms.maps.model.l polygon = (com.google.android.gms.maps.model.l) areaPolygons
                                .get(point.getEncodedPath());
                        if (polygon != null) {
                            polygon.b(false);
                        }
                    } else {
                        com.google.android.gms.maps.model.n polyline = (com.google.android.gms.maps.model.n) polylinesById
                                .get(point.getId());
                        if (polyline != null) {
                            polyline.b(false);
                        }
                        MarkerAnimation animation = routeAnimation;
                        if (animation != null) {
                            animation.stop();
                        }
                        activeRoute = 0;
                    }
                }
            }
        }
        if (categoryMarkers != null && categoryMarkers.size() > 0) {
            for (int index = 0; index < categoryMarkers.size(); index++) {
                ((com.google.android.gms.maps.model.i) categoryMarkers.valueAt(index)).a(false);
            }
        }
        // With hideButton, the category's button is set GONE; a null entry in categoryButtons is
        // skipped.
        if (hideButton) {
            ImageButton button = (ImageButton) categoryButtons.get(categoryId);
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Frames the directions line for the panel layout, then scrolls so the higher of the location
     * latitude and lastMarker sits below the top edge. It needs lastMarker, which drawRoute checks
     * before calling.
     */
    private void fitRouteBounds(List points) {
        com.google.android.gms.maps.model.h builder = new com.google.android.gms.maps.model.h();
        for (LatLng point : (List<LatLng>) points) {
            builder.a(point);
        }
        float padding = getResources().getDisplayMetrics().density * 20.0F;
        LatLngBounds bounds = builder.a();
        if (!cameraMoved) {
            com.google.android.gms.maps.m googleMap = map;
            DisplayMetrics metrics = displayMetrics;
            // The bounds fit a box of full width and 40% of the height, for example 800 px of a
            // 2000 px screen, with 20 × density padding.
            googleMap.b(CameraUpdateFactory.newLatLngBounds(bounds, metrics.widthPixels, (int) (metrics.heightPixels * 0.4F),
                    (int) padding));
        }
        int permission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
        // Fixed fallback latitude, used when fine location is not granted or map.c() returns null.
        double latitude = 21.882766;
        if (permission == 0 && map.c() != null) {
            latitude = map.c().getLatitude();
        }
        // top is the larger of the two latitudes.
        double top = !(latitude > lastMarker.b().latitude) ? lastMarker.b().latitude : latitude;
        com.google.android.gms.maps.model.r region = map.d().a();
        LatLng northeast = region.d;
        double height = displayMetrics.heightPixels;
        double north = northeast.latitude;
        double span = north - region.b.latitude;
        double offset = north - top;
        // Latitude to pixels: with north 21.90, span 0.05, top 21.89 and a 2000 px screen, shift
        // is 0.01 × 40000 = 400 px, and after subtracting 52.5 px of padding at density 2.625 the
        // scroll is 347.5 px.
        float shift = (float) offset * (float) (height / span);
        // Both camera steps run only while cameraMoved is false, and this second step sets it.
        if (!cameraMoved) {
            map.b(CameraUpdateFactory.scrollBy(0.0F, shift - padding));
            cameraMoved = true;
        }
    }

    static void moveLocationButton(MapaActivity activity, int bottom, int right) {
        activity.setLocationButtonMargins(bottom, right);
    }

    static void loadPlacemarks(MapaActivity activity, Iterable placemarks, int category) {
        activity.loadKmlPlacemarks(placemarks, category);
    }

    static void fitBetweenMarkers(MapaActivity activity, List points) {
        activity.fitOriginDestination(points);
    }

    static void restoreArea(MapaActivity activity, RouteStop point) {
        activity.restoreAreaPolygon(point);
    }

    /**
     * Icon id of the category's subcategory 0, read in its own open-close session.
     */
    private int getIconId(int categoryId) {
        try {
            database.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        int iconId = database.getIconId(categoryId, 0);
        database.close();
        return iconId;
    }

    /**
     * Same framing as fitRouteBounds, but the reference latitude is the higher of originMarker and
     * destinationMarker, so both must be set.
     */
    private void fitOriginDestination(List points) {
        com.google.android.gms.maps.model.h builder = new com.google.android.gms.maps.model.h();
        for (LatLng point : (List<LatLng>) points) {
            builder.a(point);
        }
        float padding = getResources().getDisplayMetrics().density * 20.0F;
        LatLngBounds bounds = builder.a();
        if (!cameraMoved) {
            com.google.android.gms.maps.m googleMap = map;
            DisplayMetrics metrics = displayMetrics;
            googleMap.b(CameraUpdateFactory.newLatLngBounds(bounds, metrics.widthPixels, (int) (metrics.heightPixels * 0.4F),
                    (int) padding));
        }
        double top = (originMarker.b().latitude > destinationMarker.b().latitude ? originMarker : destinationMarker).b().latitude;
        com.google.android.gms.maps.model.r region = map.d().a();
        LatLng northeast = region.d;
        double height = displayMetrics.heightPixels;
        double north = northeast.latitude;
        double span = north - region.b.latitude;
        double offset = north - top;
        float shift = (float) offset * (float) (height / span);
        if (!cameraMoved) {
            map.b(CameraUpdateFactory.scrollBy(0.0F, shift - padding));
            cameraMoved = true;
        }
    }

    static void fitToRoute(MapaActivity activity, List points) {
        activity.fitRouteBounds(points);
    }

    static void highlightArea(MapaActivity activity, RouteStop point) {
        activity.selectArea(point);
    }

    /**
     * Gives the polygon found in polygonsByName the point's selected styling and keeps it as
     * highlightedPolygon. It then restores the previous point's area and makes point the new
     * lastPoint.
     */
    private void selectArea(RouteStop point) {
        com.google.android.gms.maps.model.l polygon = (com.google.android.gms.maps.model.l) polygonsByName.get(point.getEncodedPath());
        if (polygon != null) {
            polygon.a(point.getSelectedColor());
            polygon.b(point.getSelectedColor() | 0xff000000);
            polygon.a(getResources().getDisplayMetrics().scaledDensity * 3.0F);
            polygon.b(true);
            highlightedPolygon = polygon;
        }
        RouteStop previous = lastPoint;
        // The previous area is restored only for a different point, judged both by reference and
        // by equals.
        if (previous != null && previous != point && !previous.equals(point)) {
            restoreAreaPolygon(lastPoint);
        }
        lastPoint = point;
    }

    private void removeCategoryButton(int categoryId) {
        categoryButtons.remove(categoryId);
        // Integer.valueOf makes this List.remove(Object), which removes the first equal element:
        // removing id 3 from [1, 3, 3] leaves [1, 3]. remove(int) would treat 3 as an index
        // instead.
        activeCategories.remove(Integer.valueOf(categoryId));
        buttonAdapter = new MapaButtonAdapter(this, this);
        buttonGrid.setAdapter(buttonAdapter);
    }

    private void zoomToPoints(List points) {
        com.google.android.gms.maps.model.h builder = new com.google.android.gms.maps.model.h();
        for (LatLng point : (List<LatLng>) points) {
            builder.a(point);
        }
        // The padding uses densityDpi / 20, half the framing padding used elsewhere: 420 / 20 =
        // 21, × 2.625 = 55.125, cast to 55 px.
        float padding = getResources().getDisplayMetrics().densityDpi / 20 * getResources().getDisplayMetrics().density;
        LatLngBounds bounds = builder.a();
        map.a(CameraUpdateFactory.newLatLngBounds(bounds, (int) padding));
    }

    /**
     * Flips the checked state of the drawer row at position.
     */
    final void toggleDrawerItem(int position) {
        ExpandableListView drawerList = (ExpandableListView) findViewById(R.id.drawer_list);
        drawerList.setItemChecked(position, !drawerList.isItemChecked(position));
    }

    static int iconIdFor(MapaActivity activity, int categoryId) {
        return activity.getIconId(categoryId);
    }

    final void collapseSheet() {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Undoes the panel shift when panelState is 1, moving the map back to −10 and the location
     * button to a 14 px bottom margin. restoreSelectedIcon runs before lastMarker is cleared,
     * since it needs lastMarker.
     */
    final void resetSheet() {
        if (panelState == 1) {
            setMapTranslation(-10.0);
            setLocationButtonMargins(14, (int) (displayMetrics.density * 10.0F));
        }
        restoreSelectedIcon();
        lastMarker = null;
    }

    /**
     * Passes false to every registered route line.
     */
    private void hideAllRoutes() {
        for (com.google.android.gms.maps.model.n polyline : (List<com.google.android.gms.maps.model.n>) routePolylines) {
            polyline.b(false);
        }
    }

    /**
     * Does nothing without a held fragment; otherwise it removes the fragment in a committed
     * transaction and clears directionsActive.
     */
    final void removeDetailFragment() {
        if (detailFragment != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(detailFragment);
            transaction.commit();
            detailFragment = null;
            directionsActive = false;
        }
    }

    /**
     * Gives every marker in routeMarkerList the icon of the category whose id is requestCode.
     */
    final void updateRouteMarkerIcons() {
        new BitmapFactory.Options().inDensity = 100;
        com.google.android.gms.maps.model.a_2 icon = loadMarkerIcon(new StringBuilder("i").append(getIconId(requestCode)).append(".png").toString());
        for (com.google.android.gms.maps.model.i marker : (List<com.google.android.gms.maps.model.i>) routeMarkerList) {
            marker.a(icon);
        }
    }

    /**
     * Needs both lastPoint and lastMarker. The icon comes from lastPoint's category and
     * subcategory, and the marker gets the same 0.5, 0.5 values used when markers are first drawn.
     */
    final void restoreSelectedIcon() {
        if (lastPoint != null && lastMarker != null) {
            try {
                database.open();
                int iconId = database.getIconId(lastPoint.getCategoryId(), lastPoint.getSubcategoryId());
                com.google.android.gms.maps.model.a_2 icon = loadMarkerIcon("i" + iconId + ".png");
                lastMarker.a(icon);
                lastMarker.a(0.5F, 0.5F);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                LocalDataStore store = database;
                if (store != null) {
                    store.close();
                }
            }
        }
    }

    /**
     * Calls resetSelections in its own open-close session; nothing on the map changes here.
     */
    final void resetRouteState() {
        try {
            database.open();
            database.resetSelections();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
    }

    /**
     * Shows one route: it marks the bus icon, reads the route name, stops the old animation,
     * passes false to all lines and highlights this one. It then puts a marker on each of its
     * points into a new routeMarkerList and starts a new MarkerAnimation. routeId must already
     * have a line from addRoutePolyline.
     */
    public void showRoute(int routeId, boolean zoom) {
        selectBusIcon();
        activeRoute = routeId;
        try {
            database.open();
            // The name is read as category 1, subcategory 0, with the route id as the point id.
            this.routeName = database.getPoint(1, 0, routeId).getName();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.close();
        }
        MarkerAnimation animation = routeAnimation;
        if (animation != null) {
            animation.stop();
        }
        hideAllRoutes();
        highlightPolyline(routeId, zoom);
        com.google.android.gms.maps.model.n polyline = (com.google.android.gms.maps.model.n) polylinesById.get(routeId);
        routeMarkerList = new ArrayList<>();
        for (LatLng position : (List<LatLng>) polyline.b()) {
            com.google.android.gms.maps.m googleMap = map;
            com.google.android.gms.maps.model.j options = new com.google.android.gms.maps.model.j();
            options.a(position);
            com.google.android.gms.maps.model.i marker = googleMap.a(options);
            marker.a(false);
            routeMarkerList.add(marker);
            // The marker itself is stored as the value, which the instanceof check in selectPoint
            // skips.
            markerToPoint.put(marker.a(), marker);
        }
        routeAnimation = new MarkerAnimation(this);
        routeAnimation.start();
    }

    /**
     * Passes true to each marker of the category, framing them with zoom, and sets its button
     * VISIBLE. It also removes the detail fragment, redraws the category's areas with drawAreas,
     * and with refresh posts MapaRefreshRunnable2 after 800 ms.
     */
    public void showCategory(int categoryId, boolean zoom, boolean drawAreas, boolean refresh) {
        SparseArray markers = (SparseArray) markersByCategory.get(categoryId);
        if (markers != null) {
            for (int index = 0; index < markers.size(); index++) {
                ((com.google.android.gms.maps.model.i) markers.valueAt(index)).a(true);
            }
            if (zoom) {
                zoomToMarkers(markers);
            }
        }
        ImageButton button = (ImageButton) categoryButtons.get(categoryId);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
        removeDetailFragment();
        // Each call with drawAreas draws new polygons and replaces the map entries under the same
        // paths.
        if (drawAreas) {
            List list = null;
            try {
                database.open();
                list = database.getPoints(categoryId, true);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                database.close();
            }
            if (list != null && list.size() > 0) {
                for (RouteStop point : (List<RouteStop>) list) {
                    if (!point.getEncodedPath().equals("")) {
                        drawArea(point.getEncodedPath(), point.getColor());
                    }
                }
            }
        }
        if (refresh) {
            new Handler().postDelayed(new MapaRefreshRunnable2(this), 800L);
        }
    }

    /**
     * Text size unit 2 is TypedValue.COMPLEX_UNIT_SP, so the address shows at 15 sp.
     */
    public void setAddress(String address) {
        TextView addressView = (TextView) findViewById(R.id.tv_direccion);
        addressView.setTextSize(2, 15.0F);
        addressView.setText(address);
    }

    /**
     * Either view may be null, and then it is skipped.
     */
    public void setDistanceAndTime(String distance, String time) {
        TextView timeText = timeView;
        if (timeText != null) {
            timeText.setText(time);
        }
        TextView distanceText = distanceView;
        if (distanceText != null) {
            distanceText.setText(distance);
        }
    }

    /**
     * Replaces routePolyline with a line decoded from encodedPath, 3 × scaledDensity wide, and
     * passes visible to it.
     */
    public void drawRoute(String encodedPath, boolean visible) {
        com.google.android.gms.maps.model.n polyline = routePolyline;
        if (polyline != null) {
            polyline.c();
        }
        List points = PolyUtil.decode(encodedPath);
        com.google.android.gms.maps.model.o options = new com.google.android.gms.maps.model.o();
        for (LatLng point : (List<LatLng>) points) {
            options.a(point);
        }
        options.a(getResources().getDisplayMetrics().scaledDensity * 3.0F);
        options.a(-16777216);
        options.a(false);
        routePolyline = map.a(options);
        if (!visible) {
            routePolyline.b(false);
        } else {
            routePolyline.b(true);
        }
        // fitRouteBounds runs only for a visible line with a chosen marker, since it needs that
        // marker's latitude.
        if (lastMarker != null && visible) {
            fitRouteBounds(routePolyline.b());
        }
    }

    /**
     * Opens RouteListFragment in fr_detalle with the latitude and longitude from map.c() as origin
     * and selectedMarker as destination. It needs fine location granted, map.f() true and a
     * non-null map.c(). After that it marks the mode's icon, sets directionsActive and, with
     * expand, expands the sheet.
     */
    public void startDirections(String mode, boolean expand, boolean showRoute) {
        Bundle bundle = new Bundle();
        int permission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
        String modeName = "";
        if (permission == 0) {
            if (map.f() && map.c() != null) {
                bundle.putDouble("lat_origen", map.c().getLatitude());
                bundle.putDouble("lng_origen", map.c().getLongitude());
                switch (mode) {
                    case "driving":
                        this.travelMode = 1;
                        break;
                    case "walking":
                        this.travelMode = 2;
                        break;
                    case "bicycling":
                        this.travelMode = 4;
                        break;
                    default:
                        // An empty or unknown mode keeps the last travelMode and falls back to 1
                        // on first use, so a first call with an empty mode asks for driving.
                        if (this.travelMode == 0) {
                            this.travelMode = 1;
                        }
                        break;
                }
                // travelMode codes are 1 driving, 2 walking and 4 bicycling. Any other value
                // leaves modeName empty.
                switch (this.travelMode) {
                    case 1:
                        modeName = "driving";
                        break;
                    case 2:
                        modeName = "walking";
                        break;
                    case 4:
                        modeName = "bicycling";
                        break;
                }
                bundle.putDouble("lat_destino", selectedMarker.b().latitude);
                bundle.putDouble("lng_destino", selectedMarker.b().longitude);
                bundle.putString("mode", modeName);
                bundle.putBoolean("muestra_ruta", showRoute);
                ListFragment fragment = new RouteListFragment();
                detailFragment = fragment;
                fragment.setArguments(bundle);
                switch (this.travelMode) {
                    case 1:
                        selectCarIcon();
                        break;
                    case 2:
                        selectWalkIcon();
                        break;
                    case 4:
                        selectBikeIcon();
                        break;
                }
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fr_detalle, fragment);
                transaction.commit();
                directionsActive = true;
                // expand opens the sheet fully unless it already is.
                if (bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED && expand) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                return;
            }
            // Without a location, a non-empty mode shows the toast, and an empty mode stays
            // silent.
            if (!mode.equals("")) {
                Toast.makeText(this, "No se ha detectado ubicaci\u00f3n", Toast.LENGTH_LONG).show();
            }
            return;
        }
        if (!mode.equals("")) {
            Toast.makeText(this, "No se ha detectado ubicaci\u00f3n", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stops the old animation, puts a marker on each given point into a new routeMarkerList,
     * registers each one in markerToPoint under itself, and starts a new MarkerAnimation.
     */
    public void drawRouteMarkers(List points) {
        MarkerAnimation animation = routeAnimation;
        if (animation != null) {
            animation.stop();
        }
        routeMarkerList = new ArrayList<>();
        for (LatLng position : (List<LatLng>) points) {
            com.google.android.gms.maps.m googleMap = map;
            com.google.android.gms.maps.model.j options = new com.google.android.gms.maps.model.j();
            options.a(position);
            com.google.android.gms.maps.model.i marker = googleMap.a(options);
            marker.a(false);
            routeMarkerList.add(marker);
            markerToPoint.put(marker.a(), marker);
        }
        routeAnimation = new MarkerAnimation(this);
        routeAnimation.start();
    }

    /**
     * Loads the category details, fills categoryTypes with id to type, keeps the list as
     * categories, creates categoryButtons and returns a GridConfig with the layout, drawer and
     * shadow resource ids.
     */
    @Override
    protected GridConfig createDrawerConfig() {
        if (database == null) {
            database = new LocalDataStore(this);
        }
        List list = null;
        try {
            database.open();
            list = database.getCategoryDetails();
            for (RouteDetails category : (List<RouteDetails>) list) {
                if (categoryTypes == null) {
                    categoryTypes = new SparseIntArray();
                }
                // append is tuned for keys added in ascending order; other orders are still stored
                // correctly.
                categoryTypes.append(category.getId(), category.getType());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            LocalDataStore store = database;
            if (store != null) {
                store.close();
            }
        }
        categories = list;
        // categoryButtons is created here, and addCategoryButton, showCategory and
        // hideCategoryPoints read it.
        categoryButtons = new SparseArray<>();
        for (int index = 0; index < categories.size(); index++) {
            if (((RouteDetails) categories.get(index)).getSubcategories().size() != 0) {
                for (int child = 0; child < ((RouteDetails) categories.get(index)).getSubcategories().size(); child++) {}
            }
        }
        List items = new ArrayList<>();
        items.add(NavImageItem.create(100, "ubikags", "logo_ubikags", false, this));
        if (list != null) {
            for (RouteDetails category : (List<RouteDetails>) list) {}
        }
        new NavDrawerAdapter(this, R.layout.navdrawer_item, items);
        // The resource ids are passed to setWidth, setCount and setHeight as they stand.
        GridConfig config = new GridConfig();
        config.setWidth(R.layout.activity_principal);
        config.setCount(R.id.drawer_layout);
        config.setHeight(R.drawable.drawer_shadow);
        return config;
    }

    /**
     * Opens RouteFragment in fr_detalle for directions from originMarker to destinationMarker in
     * the given mode; both markers must be set, as the travel-mode handlers check before calling.
     */
    public void startRouteFragment(String mode, boolean expand, boolean showRoute) {
        Bundle bundle = new Bundle();
        bundle.putDouble("lat_origen", originMarker.b().latitude);
        bundle.putDouble("lng_origen", originMarker.b().longitude);
        bundle.putDouble("lat_destino", destinationMarker.b().latitude);
        bundle.putDouble("lng_destino", destinationMarker.b().longitude);
        bundle.putString("mode", mode);
        bundle.putBoolean("muestra_ruta", showRoute);
        ListFragment fragment = new RouteFragment();
        detailFragment = fragment;
        if (!mode.equals("driving")) {
            mode.equals("");
        }
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fr_detalle, fragment);
        transaction.commit();
        directionsActive = true;
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED && expand) {
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Shows the indeterminate data_progress bar; hideProgress reverses both settings.
     */
    public void showProgress() {
        ProgressBar bar = (ProgressBar) findViewById(R.id.data_progress);
        bar.setIndeterminate(true);
        bar.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the help dialog: a three-slide SliderLayout that advances every 8000 ms, and a close
     * view whose listener receives the dialog and the checkbox.
     */
    public void showTutorial() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_pasos);
        TextView closeView = (TextView) dialog.findViewById(R.id.btn_cerrar);
        CheckBox box = (CheckBox) dialog.findViewById(R.id.box_pasos);
        closeView.setOnClickListener(new HelpDialogClickListener(this, dialog, box));
        SliderLayout slider = (SliderLayout) dialog.findViewById(R.id.slider);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // The slider height is the screen width times a fixed ratio, so 1080 px of width gives
        // 1413 px.
        float imageHeight = widthPixels * 1.3085938F;
        slider.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) imageHeight));
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.addOnPageChangeListener(new SliderPageListener(this, slider));
        slider.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());
        slider.setDuration(8000L);
        com.daimajia.slider.library.SliderTypes.BaseSliderView firstSlide = new com.daimajia.slider.library.SliderTypes.DefaultSliderView(this);
        firstSlide.image(R.drawable.intro_1);
        com.daimajia.slider.library.SliderTypes.BaseSliderView secondSlide = new com.daimajia.slider.library.SliderTypes.DefaultSliderView(this);
        secondSlide.image(R.drawable.intro_2);
        com.daimajia.slider.library.SliderTypes.BaseSliderView thirdSlide = new com.daimajia.slider.library.SliderTypes.DefaultSliderView(this);
        thirdSlide.image(R.drawable.intro_3);
        slider.addSlider(firstSlide);
        slider.addSlider(secondSlide);
        slider.addSlider(thirdSlide);
        Window window = dialog.getWindow();
        // -1 is MATCH_PARENT for both sides, flag 2 is FLAG_DIM_BEHIND, and ColorDrawable(0) is
        // fully transparent, so the dialog fills the screen without dimming what is behind it.
        window.setLayout(-1, -1);
        window.clearFlags(2);
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    public void hideProgress() {
        ProgressBar bar = (ProgressBar) findViewById(R.id.data_progress);
        bar.setIndeterminate(false);
        bar.setVisibility(View.GONE);
    }

    /**
     * Only the bike button gets its _sel drawable; the bus, car and walk buttons get their plain
     * ones, so a single mode shows as chosen.
     */
    public void selectBikeIcon() {
        RelativeLayout busView = busLayout;
        if (busView != null) {
            busView.getChildAt(0).setBackgroundResource(R.drawable.ic_camion_gris);
        }
        RelativeLayout carView = carLayout;
        if (carView != null) {
            carView.getChildAt(0).setBackgroundResource(R.drawable.ic_auto);
        }
        RelativeLayout walkView = walkLayout;
        if (walkView != null) {
            walkView.getChildAt(0).setBackgroundResource(R.drawable.ic_camina);
        }
        RelativeLayout bikeView = bikeLayout;
        if (bikeView != null) {
            bikeView.getChildAt(0).setBackgroundResource(R.drawable.ic_bici_sel);
        }
    }

    /**
     * Only the bus button gets its _sel drawable; the car, walk and bike buttons get their plain
     * ones.
     */
    public void selectBusIcon() {
        RelativeLayout busView = busLayout;
        if (busView != null) {
            busView.getChildAt(0).setBackgroundResource(R.drawable.ic_camion_gris_sel);
        }
        RelativeLayout carView = carLayout;
        if (carView != null) {
            carView.getChildAt(0).setBackgroundResource(R.drawable.ic_auto);
        }
        RelativeLayout walkView = walkLayout;
        if (walkView != null) {
            walkView.getChildAt(0).setBackgroundResource(R.drawable.ic_camina);
        }
        RelativeLayout bikeView = bikeLayout;
        if (bikeView != null) {
            bikeView.getChildAt(0).setBackgroundResource(R.drawable.ic_bici);
        }
    }

    /**
     * Only the walk button gets its _sel drawable; the bus, car and bike buttons get their plain
     * ones.
     */
    public void selectWalkIcon() {
        RelativeLayout busView = busLayout;
        if (busView != null) {
            busView.getChildAt(0).setBackgroundResource(R.drawable.ic_camion_gris);
        }
        RelativeLayout carView = carLayout;
        if (carView != null) {
            carView.getChildAt(0).setBackgroundResource(R.drawable.ic_auto);
        }
        RelativeLayout walkView = walkLayout;
        if (walkView != null) {
            walkView.getChildAt(0).setBackgroundResource(R.drawable.ic_camina_sel);
        }
        RelativeLayout bikeView = bikeLayout;
        if (bikeView != null) {
            bikeView.getChildAt(0).setBackgroundResource(R.drawable.ic_bici);
        }
    }

    /**
     * Only the car button gets its _sel drawable; the bus, walk and bike buttons get their plain
     * ones.
     */
    public void selectCarIcon() {
        RelativeLayout busView = busLayout;
        if (busView != null) {
            busView.getChildAt(0).setBackgroundResource(R.drawable.ic_camion_gris);
        }
        RelativeLayout carView = carLayout;
        if (carView != null) {
            carView.getChildAt(0).setBackgroundResource(R.drawable.ic_auto_sel);
        }
        RelativeLayout walkView = walkLayout;
        if (walkView != null) {
            walkView.getChildAt(0).setBackgroundResource(R.drawable.ic_camina);
        }
        RelativeLayout bikeView = bikeLayout;
        if (bikeView != null) {
            bikeView.getChildAt(0).setBackgroundResource(R.drawable.ic_bici);
        }
    }

    @Override
    public void onBackPressed() {
        BottomSheetBehavior behavior = bottomSheet;
        // While the sheet is expanded, back only collapses it and does not leave the screen.
        if (behavior != null && behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            // A fragment back-stack entry, or a second press while backPressedOnce is set, goes to
            // the default back handling.
            if (backPressedOnce || getFragmentManager().getBackStackEntryCount() != 0) {
                super.onBackPressed();
                return;
            }
            backPressedOnce = true;
            Toast.makeText(this, "Presiona atr\u00e1s de nuevo para salir.", Toast.LENGTH_SHORT).show();
            // MapaResetFlagRunnable is posted to run 2000 ms later.
            new Handler().postDelayed(new MapaResetFlagRunnable(this), 2000L);
        }
    }

    /**
     * Writes the state that onRestoreInstanceState reads back, plus latitud_mapa, longitud_mapa,
     * zoom_mapa and tipo_mapa read from map, and the detail fragment's tag as indicaciones.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Fragment fragment = detailFragment;
        if (fragment != null) {
            bundle.putString("indicaciones", fragment.getTag());
        }
        bundle.putBooleanArray("selecciones", selections);
        bundle.putBoolean("unico", uniqueSelection);
        bundle.putParcelableArrayList("elementos_seleccionados", (ArrayList) selectedItems);
        bundle.putParcelable("ultimo_punto", lastPoint);
        bundle.putInt("ruta_activa", activeRoute);
        bundle.putBoolean("direcciones_activo", directionsActive);
        bundle.putBoolean("primer_mapa", firstMap);
        com.google.android.gms.maps.m googleMap = map;
        // The map keys are written only when map is set.
        if (googleMap != null) {
            LatLng target = googleMap.a().b;
            bundle.putDouble("latitud_mapa", target.latitude);
            bundle.putDouble("longitud_mapa", target.longitude);
            bundle.putFloat("zoom_mapa", map.a().c);
            bundle.putInt("tipo_mapa", map.b());
        }
        BottomSheetBehavior behavior = bottomSheet;
        if (behavior != null) {
            // An expanded sheet is saved as panel_expandido and a settling one as panel_mostrado. On restore
            // they map to panelState 2 and 1.
            bundle.putBoolean("panel_expandido", behavior.getState() == BottomSheetBehavior.STATE_EXPANDED);
            bundle.putBoolean("panel_mostrado", bottomSheet.getState() == BottomSheetBehavior.STATE_SETTLING);
        }
    }
}
