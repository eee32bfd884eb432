/*
 * Shows a driver's list of duties from a backend, lets the driver accept one by swiping right, and
 * lets them act on a duty from a details dialog opened by tapping its row. prepareCart and
 * confirmBooking both load a JSON array with Volley, turn it into Item objects with Gson and
 * replace the contents of cartList, which CartListAdapter displays. The driver's last known GPS
 * fix is kept in the MyPrefsFile preferences and read back by the dialog, which needs it to
 * compute the distance to the first coordinate pair. Dialog buttons fill a set of static fields
 * and then start StoreTripDetails, which posts those fields in the background.
 */
package aspire.net.com.vls;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * Acts as the swipe listener passed to RecyclerItemTouchHelper, so right swipes on duty rows
 * arrive in onSwiped.
 */
public class FleetMainActivity extends AppCompatActivity implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {
    private static final String TAG = FleetMainActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private CartListAdapter mAdapter;
    private List<Item> cartList;
    private CoordinatorLayout coordinatorLayout;
    /**
     * onSwiped sets these just before confirmBooking reads them into its query string.
     */
    static String bid, bstatus;
    /**
     * Holds the raw result of the last trip post, which onPostExecute then rewrites into a status
     * message.
     */
    public static String success;
    /**
     * prepareCart and confirmBooking each reassign the full base before appending a query, so
     * parameters from one call never carry into the next.
     */
    private static String URL = "http://cab-service.example/get_all_duties.php";
    private static String url_store_trip = "https://taxi-backend.example/api/store_trip_details.php";
    JSONParser jsonParser = new JSONParser();
    LocationManager locationManager;
    static final int PERMISSION_ALL = 1;
    /**
     * Index 1, fine location, is the one checked in onCreate and in onRequestPermissionsResult.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * The details dialog fills these and StoreTripDetails posts them; they must be set before
     * execute is called, since doInBackground reads whatever they hold when it runs.
     */
    public static String tripstatus,paymode,paymade,bookid,bookstatus,drvcurr,drvfrom,drvto;
    Marker marker;
    private GoogleMap mMap;
    MarkerOptions mo;
    /**
     * otp is set only by the Start button, while totaldist is recomputed each time the dialog
     * opens; a post from another button sends the otp of an earlier Start, or null if there was
     * none.
     */
    public static String otp,totaldist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fleetmain);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.my_cart));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recycler_view);
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        cartList = new ArrayList<>();
        // The adapter is built on this same list object, so later code changes cartList in place
        // and then notifies the adapter.
        mAdapter = new CartListAdapter(this, cartList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);
        // swipe right on an item to accept the duty
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.RIGHT, this);
        // Right swipes on rows reach onSwiped through this helper.
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);
        // The duty list starts loading at once; the location step below only feeds the distance
        // shown later in the dialog.
        prepareCart();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Without fine location the fix is stored only after the user grants it in
        // onRequestPermissionsResult; until a fix has been stored, opening a duty throws
        // NumberFormatException when the empty driver coordinates are parsed.
        if (ContextCompat.checkSelfPermission(this, PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(PERMISSIONS, PERMISSION_ALL);
        } else {
            storeDriverLocation();
        }
        // Tapping a row opens a dialog with the duty's details and buttons that record a trip step
        // on the server.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView.getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Item item = cartList.get(position);
                String mobile = item.getName();
                String description = item.getDescription();
                double price = item.getPrice();
                Toast.makeText(view.getContext(),
                        "Clicked  Position = " + position,
                        Toast.LENGTH_SHORT).show();
                AlertDialog.Builder alertdialog = new AlertDialog.Builder(FleetMainActivity.this);
                alertdialog.setTitle("VLS Partner App");
                // Get the layout inflater
                LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View view1 = inflater.inflate(R.layout.activity_hint, null);
                alertdialog.setView(view1);
                EditText ecomment = view1.findViewById(R.id.comments_edittext);
                EditText eRefNo = view1.findViewById(R.id.OtpNo);
                EditText eMobile = view1.findViewById(R.id.inputMobile);
                EditText edate = view1.findViewById(R.id.inputDate);
                EditText pickup = view1.findViewById(R.id.fromloc);
                EditText drop = view1.findViewById(R.id.toloc);
                EditText dist = view1.findViewById(R.id.atoloc);
                EditText inputOTP = view1.findViewById(R.id.inputOTP);
                EditText paymade = view1.findViewById(R.id.inputAmount);
                Context context = FleetMainActivity.this.getApplicationContext();
                SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                //The shared preferences can be edited from the editor
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // description fields are separated by "##"
                String[] splitStr = description.split("##");
                // The description must hold at least 11 '##'-separated fields: 0 booking id, 2 and
                // 3 date parts, 4 and 5 comment parts, 6 to 9 two latitude/longitude pairs, 10
                // booking status; fewer throws ArrayIndexOutOfBoundsException.
                editor.putString("destfrom", splitStr[6]);
                editor.putString("destto", splitStr[7]);
                editor.putString("ddestfrom", splitStr[8]);
                editor.putString("ddestto", splitStr[9]);
                // commit writes synchronously, so the stored pairs are in place before the dialog
                // is shown.
                editor.commit();
                String dcurr = sharedPreferences.getString("drvcurrentloc", "");
                String dfrom = sharedPreferences.getString("drvfromloc", "");
                String dto = sharedPreferences.getString("drvtoloc", "");
                drvcurr=dcurr;
                drvfrom=dfrom;
                drvto=dto;
                // The pickup box shows the driver's stored 'lat,long' and then the first pair,
                // e.g. '12.9,77.6-12.97-77.59'.
                pickup.setText(dcurr+"-"+splitStr[6]+"-"+splitStr[7]);
                eMobile.setText(mobile);
                edate.setText(splitStr[2]+"-"+splitStr[3]);
                ecomment.setText(splitStr[4]+"-"+splitStr[5]);
                eRefNo.setText(splitStr[0]);
                // Kept static so StoreTripDetails can post them after the dialog has closed.
                bookid=splitStr[0];
                bookstatus=splitStr[10];
                // The drop box shows the item's price, not a place.
                drop.setText(String.valueOf(price));
                String lat1=splitStr[6];
                String long1=splitStr[7];
                String lat2=splitStr[8];
                String long2=splitStr[9];
                Double latA = Double.parseDouble(lat1);
                Double longA= Double.parseDouble(long1);
                Double latB = Double.parseDouble(lat2 );
                Double longB= Double.parseDouble(long2);
                Location locA = new Location("locationA");
                locA.setLatitude(latA);
                locA.setLongitude(longA);
                Location locB = new Location("locationA");
                locB.setLatitude(latB);
                locB.setLongitude(longB);
                // distanceTo returns metres, so dividing by 1000 and formatting to two decimals
                // gives kilometres, e.g. 12345.6 m -> 12.3456 -> '12.35'.
                String totdist = String.format("%.2f",locA.distanceTo(locB)/1000);
                // drvfromloc holds the latitude and drvtoloc the longitude (see
                // storeDriverLocation), so this pair is the driver's own fix and the distance runs
                // from it to the first pair.
                Double drvlat1 = Double.parseDouble(dfrom);
                Double drvlong1= Double.parseDouble(dto);
                Double drvlat2 = Double.parseDouble(splitStr[6]);
                Double drvlong2 = Double.parseDouble(splitStr[7]);
                Location locA1 = new Location("locationA");
                locA1.setLatitude(drvlat1);
                locA1.setLongitude(drvlong1);
                Location locB1 = new Location("locationA");
                locB1.setLatitude(drvlat2);
                locB1.setLongitude(drvlong2);
                // The driver-to-first-pair distance goes into the static totaldist so every trip
                // post carries it.
                totaldist = String.format("%.2f",locA1.distanceTo(locB1)/1000);
                // Shown as 'Dist KMS-<between the two pairs>-<driver to first pair>'.
                String dispdist="Dist KMS-"+totdist+"-"+totaldist;
                dist.setText(dispdist);
                // An Android builder keeps one positive button, so the later 'Close' call replaces
                // this 'Ok' one; the dialog ends up with Close, Accept and Start.
                alertdialog.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(FleetMainActivity.this, "Yes button Clicked!", Toast.LENGTH_LONG).show();
                            }
                        });
                alertdialog.setNeutralButton("Accept",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(FleetMainActivity.this, "TripStart", Toast.LENGTH_LONG).show();
                                // Accept posts without touching otp or paymade, which keep
                                // whatever earlier Start or Close taps left in them.
                                tripstatus="Accept";
                                 dialog.cancel();
                                new StoreTripDetails().execute();
                                Toast.makeText(getApplicationContext(), "Store Trip Details."+bookid+"--"+tripstatus+"--"+FleetMainActivity.totaldist, Toast.LENGTH_LONG).show();
                            }
                        });
                alertdialog.setPositiveButton("Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(FleetMainActivity.this, "TripClose", Toast.LENGTH_LONG).show();
                                tripstatus="TripClose";
                                // Qualified with the class name because the local EditText named
                                // paymade hides the static String field of the same name.
                                FleetMainActivity.paymade=paymade.getText().toString();
                                new StoreTripDetails().execute();
                                dialog.cancel();
                            }
                        });
                alertdialog.setNegativeButton("Start",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(FleetMainActivity.this, "Neutral button Clicked!", Toast.LENGTH_LONG).show();
                                tripstatus="TripStart";
                                // The OTP is read before the dialog is cancelled and the task
                                // started, so the post carries it.
                                otp=inputOTP.getText().toString();
                                dialog.cancel();
                                new StoreTripDetails().execute();
                                Toast.makeText(getApplicationContext(), "Store Trip Details."+bookid+"--"+tripstatus+"--"+FleetMainActivity.totaldist, Toast.LENGTH_LONG).show();
                                dialog.cancel();
                            }
                        });
                // Create the alert dialog
                AlertDialog alertDialog = alertdialog.create();
                // Show the alert dialog
                alertDialog.show();
            }
        }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only when both permissions came back and fine location, index 1, was granted; an
        // interrupted request returns an empty array and fails the length check.
        if (requestCode == PERMISSION_ALL && grantResults.length == 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            storeDriverLocation();
        }
    }

    // the driver's last known location, which the details dialog measures the distance to the pickup from
    @SuppressWarnings("MissingPermission")
    private void storeDriverLocation() {
        // getLastKnownLocation can return null, e.g. when GPS has no fix yet; then nothing is
        // written and any values stored earlier stay.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            // Latitude goes under drvfromloc and longitude under drvtoloc, while drvcurrentloc
            // holds both as 'lat,long', e.g. '12.97,77.59'.
            getApplicationContext().getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit()
                    .putString("drvfromloc", String.valueOf(location.getLatitude()))
                    .putString("drvtoloc", String.valueOf(location.getLongitude()))
                    .putString("drvcurrentloc", location.getLatitude() + "," + location.getLongitude()).commit();
        }
    }

    /**
     * Sends the accepted status for booking bid as GET query parameters together with the driver's
     * stored mobile number, or a fixed fallback when none is saved, and on reply replaces the
     * whole duty list with the returned array, so a row removed by onSwiped or put back by undo is
     * overwritten by whatever the server returns.
     */
    private void confirmBooking() {
        // Creating volley request obj
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String mmobno = sharedPreferences.getString("drvmobno", "9000000001");
        URL = "https://taxi-backend.example/api/confirm_duty.php";
        URL += "?" + "bid=" + bid + "&bstatus=" + bstatus + "&mobno=" + mmobno;
        JsonArrayRequest request = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // A null array shows a toast and leaves the list as it was.
                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "Couldn't fetch the menu! Pleas try again.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Gson maps each JSON object to an Item by field name; the TypeToken keeps
                        // the List<Item> element type that erasure would otherwise lose.
                        List<Item> items = new Gson().fromJson(response.toString(), new TypeToken<List<Item>>() {
                        }.getType());

                        // adding items to cart list
                        cartList.clear();
                        // Refilling the existing list matters because the adapter holds this
                        // object; assigning a new list would leave the adapter showing the old
                        // rows.
                        cartList.addAll(items);

                        // refreshing recycler view
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse failures only log and toast; the list keeps its current
                // contents.
                Log.d(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Fetches every duty for the driver's stored mobile number, with the same fallback, and fills
     * cartList the same way confirmBooking does.
     */
    private void prepareCart() {
        // Creating volley request obj
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String mmobno = sharedPreferences.getString("drvmobno", "9000000001");
        URL = "https://taxi-backend.example/api/get_all_duties.php";
        URL += "?" + "drvmobno=" + mmobno;
        JsonArrayRequest request = new JsonArrayRequest(URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (response == null) {
                            Toast.makeText(getApplicationContext(), "Couldn't fetch the menu! Pleas try again.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        List<Item> items = new Gson().fromJson(response.toString(), new TypeToken<List<Item>>() {}.getType());
                        // adding items to cart list
                        cartList.clear();
                        cartList.addAll(items);

                        // refreshing recycler view
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * callback when recycler view is swiped
     * marks the swiped booking as accepted and shows it in a dialog
     * undo option will be provided in snackbar to restore the item
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Only rows built by CartListAdapter are handled; other holders are ignored.
        if (viewHolder instanceof CartListAdapter.MyViewHolder) {
            // get the item name to display it in snack bar
            String name = cartList.get(viewHolder.getAdapterPosition()).getName();
            String aname = cartList.get(viewHolder.getAdapterPosition()).getDescription();
            // bid and bstatus must be set before confirmBooking, which reads them when it builds
            // its URL.
            bid = String.valueOf(cartList.get(viewHolder.getAdapterPosition()).getId());
            bstatus = "Accepted";
            // The request runs asynchronously: the local removal below happens first and the reply
            // later refills the list.
            confirmBooking();
            AlertDialog alertDialog = new AlertDialog.Builder(FleetMainActivity.this).create();
            alertDialog.setTitle("Alert Dialog");
            alertDialog.setMessage("Welcome to VLS  App--"+bid+"--"+bstatus);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(getApplicationContext(), "Thank you",Toast.LENGTH_SHORT).show();
                }
            });
            alertDialog.show();
            // backup of the item for undo purpose
            final Item deletedItem = cartList.get(viewHolder.getAdapterPosition());
            final int deletedIndex = viewHolder.getAdapterPosition();
            // remove the item from the list
            cartList.remove(deletedIndex);
            mAdapter.notifyDataSetChanged();
            // showing snack bar with Undo option
            Snackbar snackbar = Snackbar.make(coordinatorLayout, name + " removed from cart!", Snackbar.LENGTH_LONG);
            snackbar.setAction("UNDO", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // undo is selected, restore the item
                    mAdapter.restoreItem(deletedItem, deletedIndex);
                }
            });
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    /**
     * Toasts the name of the row at the holder's current adapter position.
     */
    public void onClick(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof CartListAdapter.MyViewHolder) {
            // get the clicked item name to display it in a toast
            String name = cartList.get(viewHolder.getAdapterPosition()).getName();
            final Item deletedItem = cartList.get(viewHolder.getAdapterPosition());
            final int deletedIndex = viewHolder.getAdapterPosition();
            Toast.makeText(getApplicationContext(), "Item Clicked:- " + name.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Posts the current trip step off the main thread and reports the outcome in a toast.
     */
    class StoreTripDetails extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Uses the stored driver mobile number, with a fixed fallback when none is saved.
            String mmobno = sharedPreferences.getString("drvmobno", "9000000002");
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("mobno", mmobno));
            params.add(new BasicNameValuePair("bookingid", bookid));
            params.add(new BasicNameValuePair("tripstatus", tripstatus));
            params.add(new BasicNameValuePair("bookstatus", bookstatus));
            params.add(new BasicNameValuePair("fromloc", drvfrom));
            params.add(new BasicNameValuePair("toloc", drvto));
            params.add(new BasicNameValuePair("currentloc", drvcurr));
            params.add(new BasicNameValuePair("totaldist", totaldist));
            params.add(new BasicNameValuePair("otp", otp));
            params.add(new BasicNameValuePair("paymade", paymade));
            // The request runs on the background thread; its result is kept in the static success
            // for onPostExecute to read.
            success = jsonParser.makeHttpRequest(url_store_trip, "POST", params);
            return "New Trip Created";
        }

        @Override
        protected void onPostExecute(String file_url) {
            // print out the status
            success=success==null?"Trip Not Stored":"Trip Stored-"+success;
            Toast.makeText(getApplicationContext(), "Status:- " + success.toString(), Toast.LENGTH_SHORT).show();
         }
    }
}
