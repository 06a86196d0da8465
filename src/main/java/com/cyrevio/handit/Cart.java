/*
 * Shows the signed-in user's orders as a live vertical list read from the Firebase Realtime
 * Database. onCreate picks one query: the user's own orders under User/<phone>/Order, or the whole
 * Order node for one fixed number. It then attaches a single listener that rebuilds the shared
 * items list and refreshes the adapter on every change. onDestroy detaches that listener, using
 * the listener and userId fields that onCreate set. A signed-in user is required, since
 * getCurrentUser() is dereferenced directly.
 */
package com.cyrevio.handit;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import app.adapters.CartAdapter;
import app.models.CartItem;

import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.List;

public class Cart extends AppCompatActivity implements CartAdapter.ItemClickListener{

    public String userId;
    public CartAdapter adapter;
    public List<CartItem> items;
    public ValueEventListener listener;
    /**
     * Root references shared by onCreate, which builds the query from them, and onDestroy, which
     * detaches the listener from them.
     */
    public DatabaseReference userRef = FirebaseDatabase.getInstance().getReference("User");
    public DatabaseReference orderRef = FirebaseDatabase.getInstance().getReference("Order");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        // key of the signed-in user under "User"
        userId = String.valueOf(FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());

        RecyclerView recyclerView = findViewById(R.id.cartRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setDrawingCacheEnabled(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        items = new ArrayList<>();
        adapter = new CartAdapter(this, items);
        recyclerView.setAdapter(adapter);
        adapter.listener = Cart.this;

        // this account reads every order, everyone else only their own
        Query query = userRef.child(userId).child("Order");
        // matches tests the whole string as a regex, with the plus escaped, so only that exact
        // number switches the query. Any other value keeps the per-user path, including the text
        // "null" that String.valueOf yields when the account has no phone number.
        if (userId.matches("\\+910000000000"))
            query = orderRef;

        listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Each callback delivers the whole node, so the list is rebuilt from scratch;
                // without the clear every update would append duplicate rows.
                items.clear();
                for (DataSnapshot d : snapshot.getChildren()){
                    // convert the child's value into a cart item
                    CartItem item = d.getValue(CartItem.class);
                    items.add(item);
                }
                // refresh the list
                adapter.notifyDataSetChanged();
                // exists() is false when the node holds no data, and only then is the empty hint
                // shown.
                if (snapshot.exists())
                    findViewById(R.id.cart_hint).setVisibility(View.GONE);
                else
                    findViewById(R.id.cart_hint).setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(Cart.this, ""+databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };

        query.addValueEventListener(listener);

        findViewById(R.id.back).setOnClickListener((v) -> finish());

        AdView adView = findViewById(R.id.adCart);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Which query was attached isn't stored, so the listener is removed from both references.
        userRef.child(userId).child("Order").removeEventListener(listener);
        orderRef.removeEventListener(listener);
    }


}
