/*
 * Sets the status of one order, identified by the KEY and NUMBER string extras. Each of the six
 * buttons writes the same status text to two places, Order/<key>/status and
 * User/<number>/Order/<key>/status, then closes the screen. Those are the nodes the Cart screen's
 * queries listen to, so both kinds of list see the change.
 */
package com.cyrevio.handit;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class Order extends AppCompatActivity {

    /**
     * orderId is the order's key under both nodes and phoneNumber is the user's key under User;
     * both must match what Cart reads for the update to appear there.
     */
    public String orderId, phoneNumber;
    public DatabaseReference userRef = FirebaseDatabase.getInstance().getReference("User");
    public DatabaseReference orderRef = FirebaseDatabase.getInstance().getReference("Order");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        orderId = getIntent().getStringExtra("KEY");
        phoneNumber = getIntent().getStringExtra("NUMBER");
        String product = getIntent().getStringExtra("PRODUCT");

        // The writes are not awaited: finish() runs as soon as both setValue calls are issued, so
        // a failed write is not reported on this screen.
        findViewById(R.id.packing).setOnClickListener((v) -> {
            orderRef.child(orderId).child("status").setValue("Packing");
            userRef.child(phoneNumber).child("Order").child(orderId).child("status").setValue("Packing");
            finish();
        });

        findViewById(R.id.dispatched).setOnClickListener((v) -> {
            orderRef.child(orderId).child("status").setValue("Dispatched");
            userRef.child(phoneNumber).child("Order").child(orderId).child("status").setValue("Dispatched");
            finish();
        });

        findViewById(R.id.delivered).setOnClickListener((v) -> {
            orderRef.child(orderId).child("status").setValue("Delivered");
            userRef.child(phoneNumber).child("Order").child(orderId).child("status").setValue("Delivered");
            finish();
        });

        findViewById(R.id.delay).setOnClickListener((v) -> {
            orderRef.child(orderId).child("status").setValue("Delay");
            userRef.child(phoneNumber).child("Order").child(orderId).child("status").setValue("Delay");
            finish();
        });

        findViewById(R.id.oos).setOnClickListener((v) -> {
            orderRef.child(orderId).child("status").setValue("Out of stock");
            userRef.child(phoneNumber).child("Order").child(orderId).child("status").setValue("Out of stock");
            finish();
        });

        findViewById(R.id.canceled).setOnClickListener((v) -> {
            orderRef.child(orderId).child("status").setValue("Canceled");
            userRef.child(phoneNumber).child("Order").child(orderId).child("status").setValue("Canceled");
            finish();
        });
    }
}
