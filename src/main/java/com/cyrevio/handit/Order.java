package com.cyrevio.handit;

import android.os.Bundle;

import b.b.k.h;

import c.c.c.n.DatabaseReference;
import c.c.c.n.FirebaseDatabase;

public class Order extends h {

    public String orderId, phoneNumber;
    public DatabaseReference userRef = FirebaseDatabase.a().b("User");
    public DatabaseReference orderRef = FirebaseDatabase.a().b("Order");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        orderId = getIntent().getStringExtra("KEY");
        phoneNumber = getIntent().getStringExtra("NUMBER");
        String product = getIntent().getStringExtra("PRODUCT");

        findViewById(R.id.packing).setOnClickListener((v) -> {
            orderRef.c(orderId).c("status").e("Packing");
            userRef.c(phoneNumber).c("Order").c(orderId).c("status").e("Packing");
            finish();
        });

        findViewById(R.id.dispatched).setOnClickListener((v) -> {
            orderRef.c(orderId).c("status").e("Dispatched");
            userRef.c(phoneNumber).c("Order").c(orderId).c("status").e("Dispatched");
            finish();
        });

        findViewById(R.id.delivered).setOnClickListener((v) -> {
            orderRef.c(orderId).c("status").e("Delivered");
            userRef.c(phoneNumber).c("Order").c(orderId).c("status").e("Delivered");
            finish();
        });

        findViewById(R.id.delay).setOnClickListener((v) -> {
            orderRef.c(orderId).c("status").e("Delay");
            userRef.c(phoneNumber).c("Order").c(orderId).c("status").e("Delay");
            finish();
        });

        findViewById(R.id.oos).setOnClickListener((v) -> {
            orderRef.c(orderId).c("status").e("Out of stock");
            userRef.c(phoneNumber).c("Order").c(orderId).c("status").e("Out of stock");
            finish();
        });

        findViewById(R.id.canceled).setOnClickListener((v) -> {
            orderRef.c(orderId).c("status").e("Canceled");
            userRef.c(phoneNumber).c("Order").c(orderId).c("status").e("Canceled");
            finish();
        });
    }
}
