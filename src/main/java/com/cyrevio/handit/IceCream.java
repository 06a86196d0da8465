package com.cyrevio.handit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.k.h;

import c.c.b.b.a.AdRequest;
import c.c.c.n.DataSnapshot;
import c.c.c.n.DatabaseError;
import c.c.c.n.DatabaseReference;
import c.c.c.n.FirebaseDatabase;
import c.c.c.n.ValueEventListener;
import c.c.c.n.x.z0.n.CustomClassMapper;
import app.adapters.ProductAdapter;
import com.shop.app.model.Product;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class IceCream extends h implements ProductAdapter.OnItemClickListener {

    public DatabaseReference productRef;
    public FirebaseDatabase database = FirebaseDatabase.a();

    public ProductAdapter adapter;
    public List<Product> products;
    public ValueEventListener listener;

    public AdView adBlockbuster, adCones, adKulfis, adCandies, adCups, adTubs, adSignature, adSundae, adSugarfree, adCombo, adCakes, adNovelties, adIceCream;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ice_cream);

        adBlockbuster = findViewById(R.id.adBlockbuster);
        AdRequest adRequest = new AdRequest.Builder().a();
        adBlockbuster.a(adRequest);

        adCones = findViewById(R.id.adCones);
        AdRequest adRequest1 = new AdRequest.Builder().a();
        adCones.a(adRequest1);

        adKulfis = findViewById(R.id.adKulfis);
        AdRequest adRequest2 = new AdRequest.Builder().a();
        adKulfis.a(adRequest2);

        adCandies = findViewById(R.id.adCandies);
        AdRequest adRequest3 = new AdRequest.Builder().a();
        adCandies.a(adRequest3);

        adCups = findViewById(R.id.adCups);
        AdRequest adRequest4 = new AdRequest.Builder().a();
        adCups.a(adRequest4);

        adTubs = findViewById(R.id.adTubs);
        AdRequest adRequest5 = new AdRequest.Builder().a();
        adTubs.a(adRequest5);

        adSignature = findViewById(R.id.adSignature);
        AdRequest adRequest6 = new AdRequest.Builder().a();
        adSignature.a(adRequest6);

        adSundae = findViewById(R.id.adSundae);
        AdRequest adRequest7 = new AdRequest.Builder().a();
        adSundae.a(adRequest7);

        adSugarfree = findViewById(R.id.adSugarfree);
        AdRequest adRequest8 = new AdRequest.Builder().a();
        adSugarfree.a(adRequest8);

        adCombo = findViewById(R.id.adCombo);
        AdRequest adRequest9 = new AdRequest.Builder().a();
        adCombo.a(adRequest9);

        adCakes = findViewById(R.id.adCakes);
        AdRequest adRequest10 = new AdRequest.Builder().a();
        adCakes.a(adRequest10);

        adNovelties = findViewById(R.id.adNov);
        AdRequest adRequest11 = new AdRequest.Builder().a();
        adNovelties.a(adRequest11);

        adIceCream = findViewById(R.id.adIceCream);
        AdRequest adRequest12 = new AdRequest.Builder().a();
        adIceCream.a(adRequest12);

        TextView title = findViewById(R.id.ic_tv);
        TextView text = findViewById(R.id.des_tv);

        String ref = getIntent().getStringExtra("REF");

        switch (ref){
            case "1":
                title.setText("BLOCKBUSTER");
                text.setText("LASTS LONGER THAN YOUR FILM");
                productRef = database.b("Blockbuster");
                adBlockbuster.setVisibility(View.VISIBLE);
                break;

            case "2":
                title.setText("CONES");
                text.setText("SO MANY MOODS SO MANY CONES");
                productRef = database.b("Cones");
                adCones.setVisibility(View.VISIBLE);
                break;

            case "3":
                title.setText("KULFIS");
                text.setText("FLAVOURS OF THE MONTH?");
                productRef = database.b("Kulfis");
                adKulfis.setVisibility(View.VISIBLE);
                break;

            case "4":
                title.setText("CANDIES");
                text.setText("DIFFERENT TASTE DIFFERENT CANDY");
                productRef = database.b("Candies");
                adCandies.setVisibility(View.VISIBLE);
                break;

            case "5":
                title.setText("CUPS");
                text.setText("GREAT TO SHARE EASY TO STORE");
                productRef = database.b("Cups");
                adCups.setVisibility(View.VISIBLE);
                break;

            case "6":
                title.setText("TUBS");
                text.setText("GREAT TO SHARE EASY TO STORE");
                productRef = database.b("Tubs");
                adTubs.setVisibility(View.VISIBLE);
                break;

            case "7":
                title.setText("SIGNATURE");
                text.setText("INDULGE IN LUXURY");
                productRef = database.b("Signature");
                adSignature.setVisibility(View.VISIBLE);
                break;

            case "8":
                title.setText("SUNDAE");
                text.setText("INDULGE IN LUXURY");
                productRef = database.b("Sundae");
                adSundae.setVisibility(View.VISIBLE);
                break;

            case "9":
                title.setText("SUGARFREE SPECIALS");
                text.setText("COLORFUL MOMENTS DESERVE COLORFUL TASTE");
                productRef = database.b("Sugarfree");
                adSugarfree.setVisibility(View.VISIBLE);
                break;

            case "10":
                title.setText("COMBO PACKS");
                text.setText("COLORFUL MOMENTS DESERVE COLORFUL TASTE");
                productRef = database.b("Combo");
                adCombo.setVisibility(View.VISIBLE);
                break;

            case "11":
                title.setText("ICE CREAM CAKES");
                text.setText("THE BETTER WAY TO CELEBRATE EVERY OCCASION");
                productRef = database.b("Cakes");
                adCakes.setVisibility(View.VISIBLE);
                break;

            case "12":
                title.setText("NOVELTIES");
                text.setText("THE BETTER WAY TO CELEBRATE EVERY OCCASION");
                productRef = database.b("Novelties");
                adNovelties.setVisibility(View.VISIBLE);
                break;

            default:
                title.setText("OUT OF STOCK");
                break;
        }

        RecyclerView recyclerView = findViewById(R.id.icRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        products = new ArrayList<>();

        adapter = new ProductAdapter(this, (ArrayList<Product>) products);
        recyclerView.setAdapter(adapter);
        adapter.listener = IceCream.this;


        listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                products.clear();
                for (DataSnapshot d : snapshot.c()){
                    // convert the child's value into a product
                    Product product = CustomClassMapper.b(d.a.c_4.getValue(), Product.class);
                    products.add(product);
                }
                // refresh the list
                adapter.c_4.b();
                if (snapshot.b())
                    findViewById(R.id.ic_hint).setVisibility(View.GONE);
                else
                    findViewById(R.id.ic_hint).setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(IceCream.this, ""+databaseError.b, Toast.LENGTH_SHORT).show();
            }
        };

        productRef.a(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        productRef.b(listener);
    }

    @Override
    public void onItemClick(int position) {
        Product product = products.get(position);
        String img = product.getImg();
        String title = "" + product.getTitle();
        String text = product.getText();
        String rate = product.getRate();
        String ml = product.getMl();
        String rs = product.getRs();
        String stock = product.getStock();

        Intent intent = new Intent(this, Pay.class);
        intent.putExtra("IMG", img);
        intent.putExtra("TITLE", title);
        intent.putExtra("TEXT", text);
        intent.putExtra("RATE", rate);
        intent.putExtra("ML", ml);
        intent.putExtra("RS", rs);

        try {
            if (stock.matches("in"))
                startActivity(intent);
        }catch (Exception e){
            Toast.makeText(this, "Sorry, Product is out of stock!", Toast.LENGTH_SHORT).show();
        }
    }
}
