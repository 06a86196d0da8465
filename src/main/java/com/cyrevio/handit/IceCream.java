/*
 * Shows one product category as a two-column grid of products loaded live from the Firebase
 * Realtime Database, chosen by the REF string extra. onCreate loads all thirteen banner ads, then
 * a switch maps REF values "1" to "12" to a title, a tagline, a top-level database node and the
 * banner to make visible. One listener keeps the shared products list in step with that node, and
 * onDestroy detaches it when a node was chosen. Tapping a product forwards its fields to the Pay
 * screen, but only when its stock field reads exactly "in".
 */
package com.cyrevio.handit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import app.adapters.ProductAdapter;
import app.models.Product;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class IceCream extends AppCompatActivity implements ProductAdapter.OnItemClickListener {

    /**
     * Stays null unless REF matches one of the twelve cases; onCreate and onDestroy both check for
     * null before using it.
     */
    public DatabaseReference productRef;
    public FirebaseDatabase database = FirebaseDatabase.getInstance();

    public ProductAdapter adapter;
    public List<Product> products;
    public ValueEventListener listener;

    /**
     * One banner per category plus adIceCream; the switch makes visible only the chosen category's
     * banner, and adIceCream's visibility is left as the layout sets it.
     */
    public AdView adBlockbuster, adCones, adKulfis, adCandies, adCups, adTubs, adSignature, adSundae, adSugarfree, adCombo, adCakes, adNovelties, adIceCream;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ice_cream);

        // Each banner gets its own request and is loaded whether or not it is made visible later,
        // so thirteen requests go out each time the screen is created.
        adBlockbuster = findViewById(R.id.adBlockbuster);
        AdRequest adRequest = new AdRequest.Builder().build();
        adBlockbuster.loadAd(adRequest);

        adCones = findViewById(R.id.adCones);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adCones.loadAd(adRequest1);

        adKulfis = findViewById(R.id.adKulfis);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        adKulfis.loadAd(adRequest2);

        adCandies = findViewById(R.id.adCandies);
        AdRequest adRequest3 = new AdRequest.Builder().build();
        adCandies.loadAd(adRequest3);

        adCups = findViewById(R.id.adCups);
        AdRequest adRequest4 = new AdRequest.Builder().build();
        adCups.loadAd(adRequest4);

        adTubs = findViewById(R.id.adTubs);
        AdRequest adRequest5 = new AdRequest.Builder().build();
        adTubs.loadAd(adRequest5);

        adSignature = findViewById(R.id.adSignature);
        AdRequest adRequest6 = new AdRequest.Builder().build();
        adSignature.loadAd(adRequest6);

        adSundae = findViewById(R.id.adSundae);
        AdRequest adRequest7 = new AdRequest.Builder().build();
        adSundae.loadAd(adRequest7);

        adSugarfree = findViewById(R.id.adSugarfree);
        AdRequest adRequest8 = new AdRequest.Builder().build();
        adSugarfree.loadAd(adRequest8);

        adCombo = findViewById(R.id.adCombo);
        AdRequest adRequest9 = new AdRequest.Builder().build();
        adCombo.loadAd(adRequest9);

        adCakes = findViewById(R.id.adCakes);
        AdRequest adRequest10 = new AdRequest.Builder().build();
        adCakes.loadAd(adRequest10);

        adNovelties = findViewById(R.id.adNov);
        AdRequest adRequest11 = new AdRequest.Builder().build();
        adNovelties.loadAd(adRequest11);

        adIceCream = findViewById(R.id.adIceCream);
        AdRequest adRequest12 = new AdRequest.Builder().build();
        adIceCream.loadAd(adRequest12);

        TextView title = findViewById(R.id.ic_tv);
        TextView text = findViewById(R.id.des_tv);

        // REF is required: switching on a null String throws NullPointerException, so a missing
        // extra stops onCreate at the switch.
        String ref = getIntent().getStringExtra("REF");

        // Cases compare whole strings exactly. For example, REF "5" sets the title CUPS, reads the
        // Cups node and shows adCups, while "05" or "13" falls to default.
        switch (ref){
            case "1":
                title.setText("BLOCKBUSTER");
                text.setText("LASTS LONGER THAN YOUR FILM");
                productRef = database.getReference("Blockbuster");
                adBlockbuster.setVisibility(View.VISIBLE);
                break;

            case "2":
                title.setText("CONES");
                text.setText("SO MANY MOODS SO MANY CONES");
                productRef = database.getReference("Cones");
                adCones.setVisibility(View.VISIBLE);
                break;

            case "3":
                title.setText("KULFIS");
                text.setText("FLAVOURS OF THE MONTH?");
                productRef = database.getReference("Kulfis");
                adKulfis.setVisibility(View.VISIBLE);
                break;

            case "4":
                title.setText("CANDIES");
                text.setText("DIFFERENT TASTE DIFFERENT CANDY");
                productRef = database.getReference("Candies");
                adCandies.setVisibility(View.VISIBLE);
                break;

            case "5":
                title.setText("CUPS");
                text.setText("GREAT TO SHARE EASY TO STORE");
                productRef = database.getReference("Cups");
                adCups.setVisibility(View.VISIBLE);
                break;

            case "6":
                title.setText("TUBS");
                text.setText("GREAT TO SHARE EASY TO STORE");
                productRef = database.getReference("Tubs");
                adTubs.setVisibility(View.VISIBLE);
                break;

            case "7":
                title.setText("SIGNATURE");
                text.setText("INDULGE IN LUXURY");
                productRef = database.getReference("Signature");
                adSignature.setVisibility(View.VISIBLE);
                break;

            case "8":
                title.setText("SUNDAE");
                text.setText("INDULGE IN LUXURY");
                productRef = database.getReference("Sundae");
                adSundae.setVisibility(View.VISIBLE);
                break;

            case "9":
                title.setText("SUGARFREE SPECIALS");
                text.setText("COLORFUL MOMENTS DESERVE COLORFUL TASTE");
                productRef = database.getReference("Sugarfree");
                adSugarfree.setVisibility(View.VISIBLE);
                break;

            case "10":
                title.setText("COMBO PACKS");
                text.setText("COLORFUL MOMENTS DESERVE COLORFUL TASTE");
                productRef = database.getReference("Combo");
                adCombo.setVisibility(View.VISIBLE);
                break;

            case "11":
                title.setText("ICE CREAM CAKES");
                text.setText("THE BETTER WAY TO CELEBRATE EVERY OCCASION");
                productRef = database.getReference("Cakes");
                adCakes.setVisibility(View.VISIBLE);
                break;

            case "12":
                title.setText("NOVELTIES");
                text.setText("THE BETTER WAY TO CELEBRATE EVERY OCCASION");
                productRef = database.getReference("Novelties");
                adNovelties.setVisibility(View.VISIBLE);
                break;

            // The tagline is not set here, so des_tv keeps the text the layout gives it.
            default:
                title.setText("OUT OF STOCK");
                break;
        }

        // setHasFixedSize tells the RecyclerView that adapter changes don't alter its own size,
        // and the cache keeps up to ten off-screen item views for reuse.
        RecyclerView recyclerView = findViewById(R.id.icRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        products = new ArrayList<>();

        adapter = new ProductAdapter(this, products);
        recyclerView.setAdapter(adapter);
        // Assigned after construction so that taps handled by the adapter reach onItemClick in
        // this activity.
        adapter.listener = IceCream.this;


        listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Each callback delivers the whole node, so the list is rebuilt rather than
                // appended. This keeps positions in products matching the adapter's rows, which
                // onItemClick relies on.
                products.clear();
                for (DataSnapshot d : snapshot.getChildren()){
                    // convert the child's value into a product
                    Product product = d.getValue(Product.class);
                    products.add(product);
                }
                // refresh the list
                adapter.notifyDataSetChanged();
                // exists() is false for a node with no data, and only then is the empty hint
                // shown.
                if (snapshot.exists())
                    findViewById(R.id.ic_hint).setVisibility(View.GONE);
                else
                    findViewById(R.id.ic_hint).setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // The empty-string prefix turns a null message into the text "null" rather than
                // passing null.
                Toast.makeText(IceCream.this, ""+databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };

        // An unknown REF has no node to read, so the screen only shows its title.
        if (productRef != null) productRef.addValueEventListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same listener object is passed, so the registration made in onCreate is the one
        // removed. A null productRef means nothing was attached.
        if (productRef != null) productRef.removeEventListener(listener);
    }

    @Override
    public void onItemClick(int position) {
        // position indexes the adapter's backing list, so it picks the tapped row's product.
        Product product = products.get(position);
        String img = product.getImg();
        // Prefixing an empty string sends a null title as the text "null".
        String title = "" + product.getTitle();
        String text = product.getText();
        String rate = product.getRate();
        String ml = product.getMl();
        String rs = product.getRs();
        String stock = product.getStock();

        // Stock is used only for the check below and is not put into the intent.
        Intent intent = new Intent(this, Pay.class);
        intent.putExtra("IMG", img);
        intent.putExtra("TITLE", title);
        intent.putExtra("TEXT", text);
        intent.putExtra("RATE", rate);
        intent.putExtra("ML", ml);
        intent.putExtra("RS", rs);

        try {
            // matches compares the whole string as a pattern, so only exactly "in" opens Pay. A
            // null stock throws NullPointerException, which the catch turns into the same
            // out-of-stock message.
            if (stock.matches("in"))
                startActivity(intent);
            else
                Toast.makeText(this, "Sorry, Product is out of stock!", Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            Toast.makeText(this, "Sorry, Product is out of stock!", Toast.LENGTH_SHORT).show();
        }
    }
}
