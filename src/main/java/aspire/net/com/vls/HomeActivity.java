/*
 * Shows a grid of six labelled, coloured tiles and routes a tap on a tile to another screen, a web
 * page or a phone call. The adapter receives this activity as its listener, and onItemClick
 * chooses the action by comparing the tapped tile's text to fixed labels, so a label changed in
 * the list must also change in the matching branch.
 */
package aspire.net.com.vls;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity implements RecyclerViewAdapter.ItemListener {
    RecyclerView recyclerView;
    ArrayList<DataModel> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        recyclerView = findViewById(R.id.recyclerView);

        arrayList = new ArrayList<>();
        arrayList.add(new DataModel("Booking", R.drawable.cabook, "#09A9FF"));
        arrayList.add(new DataModel("Corporate", R.drawable.corplogo, "#0A9B88"));
        arrayList.add(new DataModel("Track My Ride", R.drawable.ferrari, "#673BB7"));
        arrayList.add(new DataModel("Billing", R.drawable.beer, "#3E51B1"));
        arrayList.add(new DataModel("About", R.drawable.jetpack_joyride, "#4BAA50"));
        arrayList.add(new DataModel("Emergency Support", R.drawable.three_d, "#F94336"));

        RecyclerViewAdapter adapter = new RecyclerViewAdapter(this, arrayList,this);
        recyclerView.setAdapter(adapter);
        // The grid is laid out by AutoFitGridLayoutManager, which receives 500 from here.
        AutoFitGridLayoutManager layoutManager = new AutoFitGridLayoutManager(this, 500);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onItemClick(DataModel item) {
        // Every tap shows the label first; Billing and About match no branch below, so they only
        // get this toast.
        Toast.makeText(getApplicationContext(), item.text + " is clicked", Toast.LENGTH_SHORT).show();
        if (item.text.equals("Booking")) {
            Intent intent = new Intent(getApplicationContext(), NewBooking.class);
            startActivity(intent);
        }
        else if (item.text.equals("Prestige Services")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.travel-partner.example"));
            startActivity(intent);
        } else if (item.text.equals("Emergency Support")) {
            // ACTION_CALL places the call directly rather than opening the dialer, which is why it
            // needs the CALL_PHONE permission.
            Intent intent2 = new Intent(Intent.ACTION_CALL);
            int hasCallPhonePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
            // Without CALL_PHONE the permission is requested and no call is placed on this tap;
            // this class handles no permission result, so the user must tap again once it is
            // granted.
            if (hasCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                intent2.setData(Uri.parse("tel:" + "9000000003"));
                startActivity(intent2);
                }
                else {
                    //Requesting new Permissions
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE},1);
                }
            } else if (item.text.equals("Track My Ride")) {
                Intent intent = new Intent(getApplicationContext(), MapsTrackActivity.class);
                startActivity(intent);
            } else if (item.text.equals("Corporate")) {
                Intent intent = new Intent(getApplicationContext(), CorporateTrackActivity.class);
                startActivity(intent);
            }
        }
    }
