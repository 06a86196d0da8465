package com.cyrevio.handit;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.k.h;

import c.c.b.b.a.AdRequest;
import c.c.c.k.d0.d0;
import c.c.c.n.DataSnapshot;
import c.c.c.n.DatabaseError;
import c.c.c.n.DatabaseReference;
import c.c.c.n.FirebaseDatabase;
import c.c.c.n.Query;
import c.c.c.n.ValueEventListener;
import c.c.c.n.x.z0.n.CustomClassMapper;
import app.adapters.CartAdapter;
import com.shop.app.model.CartItem;

import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public class Cart extends h implements CartAdapter.ItemClickListener{

    public String userId;
    public CartAdapter adapter;
    public List<CartItem> items;
    public ValueEventListener listener;
    public DatabaseReference userRef = FirebaseDatabase.a().b("User");
    public DatabaseReference orderRef = FirebaseDatabase.a().b("Order");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        // key of the signed-in user under "User"
        userId = String.valueOf(((d0) FirebaseAuth.getInstance().f).d.h);

        RecyclerView recyclerView = findViewById(R.id.cartRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL, false));

        items = new ArrayList<>();
        adapter = new CartAdapter(this, (ArrayList<CartItem>) items);
        recyclerView.setAdapter(adapter);
        adapter.listener = Cart.this;

        // this account reads every order, everyone else only their own
        Query query = userRef.c(userId).c("Order");
        if (userId.matches("5550100100"))
            query = orderRef;

        listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                items.clear();
                for (DataSnapshot d : snapshot.c()){
                    // convert the child's value into a cart item
                    CartItem item = CustomClassMapper.b(d.a.c_4.getValue(), CartItem.class);
                    items.add(item);
                }
                // refresh the list
                adapter.c_4.b();
                if (snapshot.b())
                    findViewById(R.id.cart_hint).setVisibility(View.GONE);
                else
                    findViewById(R.id.cart_hint).setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(Cart.this, ""+databaseError.b, Toast.LENGTH_SHORT).show();
            }
        };

        query.a(listener);

        findViewById(R.id.back).setOnClickListener((v) -> finish());

        AdView adView = findViewById(R.id.adCart);
        AdRequest adRequest = new AdRequest.Builder().a();
        adView.a(adRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        userRef.b(listener);
        orderRef.b(listener);
    }


}
