/*
 * Builds the main shop screen and keeps it in sync with the app's backend and Play services.
 * onCreate fills four horizontal product rows from the Blockbuster, Cones, Kulfis and Candies
 * database nodes, wires the category, cart, link and sign-out buttons, loads the footer ad and
 * starts an in-app update check. onStart checks for a network connection and a signed-in user,
 * attaches a cart count listener under User/<phone> and hides the splash overlay after three
 * seconds. onStop and onDestroy detach what onStart and onCreate attached, and a flexible Play
 * update ends with a snackbar whose action installs it.
 */
package com.cyrevio.handit;

import android.content.Intent;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.screens.CartCountListener;
import app.adapters.CategoryProductAdapter;
import app.adapters.PaidProductAdapter;
import app.adapters.ProductAdapter;
import app.adapters.SearchProductAdapter;
import app.models.Product;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class Parlour extends AppCompatActivity implements
        ProductAdapter.OnItemClickListener,
        CategoryProductAdapter.ItemClickListener,
        SearchProductAdapter.ItemClickListener,
        PaidProductAdapter.ItemClickListener {

    /* In-App Updates */
    public AppUpdateManager appUpdateManager;

    /* Back Pressed Variables */
    public Toast exitToast;

    /**
     * Time of the previous back press in epoch milliseconds; it starts at 0, so the first press
     * can never fall inside the two-second exit window.
     */
    public long lastBackPressTime;

    /* Firebase References */
    public DatabaseReference blockbusterRef = FirebaseDatabase.getInstance().getReference("Blockbuster");
    /**
     * Each reference points at one top-level node whose children are read as Product objects for
     * one row of the screen.
     */
    public DatabaseReference conesRef = FirebaseDatabase.getInstance().getReference("Cones");
    public DatabaseReference kulfisRef = FirebaseDatabase.getInstance().getReference("Kulfis");
    public DatabaseReference candiesRef = FirebaseDatabase.getInstance().getReference("Candies");
    /**
     * Parent node for user records; onStart and onStop use its child keyed by the user's phone
     * number.
     */
    public DatabaseReference userRef = FirebaseDatabase.getInstance().getReference("User");

    /**
     * Kept so onDestroy can detach the same listener objects that onCreate attached; they stay
     * attached from onCreate to onDestroy, not just while the screen is visible.
     */
    public ValueEventListener blockbusterListener, conesListener, kulfisListener, candiesListener;

    /**
     * Each row uses a different adapter class, but all four share the same list-backed pattern:
     * the matching list below is filled in place and the adapter is then told to redraw.
     */
    public ProductAdapter blockbusterAdapter;
    public CategoryProductAdapter conesAdapter;
    public SearchProductAdapter kulfisAdapter;
    public PaidProductAdapter candiesAdapter;

    /**
     * These lists are handed to the adapters by reference, so they are cleared and refilled rather
     * than replaced; a new list object would leave the adapter showing the old one.
     */
    public List<Product> blockbusterItems, conesItems, kulfisItems, candiesItems;


    /* User identification */
    public String userId;

    /**
     * The cart count listener on User/<phone>, kept from onStart so onStop can remove it.
     */
    public CartCountListener cartCountListener;

    /* InstallStateUpdatedListener: To notify app update is downloaded */
    public InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState state) {
            // A finished download only shows the install prompt; the update is not applied until
            // the user taps the snackbar action.
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                notifyUpdateSnackbar();
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                // Once installed, the listener removes itself, as no further install states are
                // expected for this update.
                if (appUpdateManager != null) {
                    appUpdateManager.unregisterListener(installStateListener);
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Example: a press at t=10,000 ms sets lastBackPressTime; a second press at t=11,500
        // passes the test because 12,000 > 11,500, while one at t=12,500 shows the toast again and
        // restarts the window.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            Intent restart = new Intent(Parlour.this, Parlour.class);
            restart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            // exitToast is not null here, because reaching this branch needs a previous press, and
            // every earlier press went through the else branch that creates the toast.
            exitToast.cancel();
            super.onBackPressed();
        } else {
            exitToast = Toast.makeText(getBaseContext(), "Press back again to Exit", Toast.LENGTH_SHORT);
            exitToast.show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parlour);

        final RecyclerView blockbusterView = findViewById(R.id.blockbusterRecyclerView);
        // The same RecyclerView setup is repeated for all four rows, each scrolling horizontally
        // with up to ten off-screen item views kept in the cache.
        blockbusterView.setHasFixedSize(true);
        blockbusterView.setItemViewCacheSize(10);
        blockbusterView.setDrawingCacheEnabled(true);
        blockbusterView.setLayoutManager(new LinearLayoutManager(Parlour.this, RecyclerView.HORIZONTAL, false));
        blockbusterItems = new ArrayList<>();
        blockbusterAdapter = new ProductAdapter(Parlour.this, blockbusterItems);
        blockbusterView.setAdapter(blockbusterAdapter);
        // Item taps from this row come back to onItemClick below, which reads from
        // blockbusterItems by position.
        blockbusterAdapter.listener = Parlour.this;
        // Firebase calls onDataChange once with the current contents and again on every change
        // under the node, so the whole row is rebuilt from the full snapshot each time.
        blockbusterListener = blockbusterRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first keeps removed or reordered children from staying on screen next
                // to the new ones.
                blockbusterItems.clear();

                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    Product product = data.getValue(Product.class);
                    blockbusterItems.add(product);
                }

                blockbusterAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Prefixing with an empty string makes the toast text "null" rather than failing
                // if the error has no message.
                Toast.makeText(Parlour.this, ""+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        final RecyclerView conesView = findViewById(R.id.conesRecyclerView);
        conesView.setHasFixedSize(true);
        conesView.setItemViewCacheSize(10);
        conesView.setDrawingCacheEnabled(true);
        conesView.setLayoutManager(new LinearLayoutManager(Parlour.this, RecyclerView.HORIZONTAL, false));
        conesItems = new ArrayList<>();
        conesAdapter = new CategoryProductAdapter(Parlour.this, conesItems);
        conesView.setAdapter(conesAdapter);
        conesAdapter.listener = Parlour.this;
        conesListener = conesRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                conesItems.clear();

                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    Product product = data.getValue(Product.class);
                    conesItems.add(product);
                }

                conesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(Parlour.this, ""+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        final RecyclerView kulfisView = findViewById(R.id.kulfisRecyclerView);
        kulfisView.setHasFixedSize(true);
        kulfisView.setItemViewCacheSize(10);
        kulfisView.setDrawingCacheEnabled(true);
        kulfisView.setLayoutManager(new LinearLayoutManager(Parlour.this, RecyclerView.HORIZONTAL, false));
        kulfisItems = new ArrayList<>();
        kulfisAdapter = new SearchProductAdapter(Parlour.this, kulfisItems);
        kulfisView.setAdapter(kulfisAdapter);
        kulfisAdapter.listener = Parlour.this;
        kulfisListener = kulfisRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                kulfisItems.clear();

                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    Product product = data.getValue(Product.class);
                    kulfisItems.add(product);
                }

                kulfisAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(Parlour.this, ""+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        final RecyclerView candiesView = findViewById(R.id.candiesRecyclerView);
        candiesView.setHasFixedSize(true);
        candiesView.setItemViewCacheSize(10);
        candiesView.setDrawingCacheEnabled(true);
        candiesView.setLayoutManager(new LinearLayoutManager(Parlour.this, RecyclerView.HORIZONTAL, false));
        candiesItems = new ArrayList<>();
        candiesAdapter = new PaidProductAdapter(Parlour.this, candiesItems);
        candiesView.setAdapter(candiesAdapter);
        candiesAdapter.listener = Parlour.this;
        candiesListener = candiesRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                candiesItems.clear();

                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    Product product = data.getValue(Product.class);
                    candiesItems.add(product);
                }

                candiesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(Parlour.this, ""+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.blockbuster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Parlour.this, IceCream.class);
                // Every category button opens the same IceCream screen and differs only in the REF
                // string it passes; the mapping from REF to a category is handled by IceCream.
                intent.putExtra("REF", "1");
                startActivity(intent);
            }
        });

        findViewById(R.id.cones).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Parlour.this, IceCream.class);
                intent.putExtra("REF", "2");
                startActivity(intent);
            }
        });

        findViewById(R.id.kulfi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Parlour.this, IceCream.class);
                intent.putExtra("REF", "3");
                startActivity(intent);
            }
        });

        findViewById(R.id.candies).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Parlour.this, IceCream.class);
                intent.putExtra("REF", "4");
                startActivity(intent);
            }
        });

        findViewById(R.id.cup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Parlour.this, IceCream.class);
                intent.putExtra("REF", "5");
                startActivity(intent);
            }
        });

        findViewById(R.id.tub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Parlour.this, IceCream.class);
                intent.putExtra("REF", "6");
                startActivity(intent);
            }
        });

        findViewById(R.id.signature).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Parlour.this, IceCream.class);
                intent.putExtra("REF", "7");
                startActivity(intent);
            }
        });

        findViewById(R.id.sundae).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Parlour.this, IceCream.class);
                intent.putExtra("REF", "8");
                startActivity(intent);
            }
        });

        findViewById(R.id.sugar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Parlour.this, IceCream.class);
                intent.putExtra("REF", "9");
                startActivity(intent);
            }
        });

        findViewById(R.id.combo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Parlour.this, IceCream.class);
                intent.putExtra("REF", "10");
                startActivity(intent);
            }
        });

        findViewById(R.id.cakes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Parlour.this, IceCream.class);
                intent.putExtra("REF", "11");
                startActivity(intent);
            }
        });

        findViewById(R.id.novelties).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Parlour.this, IceCream.class);
                intent.putExtra("REF", "12");
                startActivity(intent);
            }
        });

        findViewById(R.id.cart_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart screen is opened without extras; it looks up the user on its own.
                Intent intent = new Intent(Parlour.this, Cart.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.developer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/exampleapp"));
                startActivity(intent);
            }
        });

        findViewById(R.id.pap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://apps.example/app-policy.html"));
                startActivity(intent);
            }
        });

        findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/exampleapp"));
                startActivity(intent);
            }
        });

        findViewById(R.id.sign_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signing out first means Sign starts with no current user; the clear-task flags
                // then drop this activity and any others in the back stack, so back cannot return
                // here.
                FirebaseAuth.getInstance().signOut();
                Intent intent = new Intent(Parlour.this, Sign.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        /* Ad for Footer Area */
        AdView adParlourFooter = findViewById(R.id.adParlourFooter);
        AdRequest adRequest = new AdRequest.Builder().build();
        adParlourFooter.loadAd(adRequest);

        /* In-App Update */
        appUpdateManager = AppUpdateManagerFactory.create(this);

        // Registers the download/install listener before asking for update info, so no state
        // change from a flow started below is missed.
        appUpdateManager.registerListener(installStateListener);

        Task<AppUpdateInfo> appUpdateInfo = appUpdateManager.getAppUpdateInfo();

        // The check runs asynchronously; only a successful result is handled, and a failed lookup
        // is ignored.
        appUpdateInfo.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                onAppUpdateInfo(appUpdateInfo);
            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop unregisters the update listener, so each start registers it again.
        appUpdateManager.registerListener(installStateListener);

        /* Check Network */
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Devices without a mobile or Wi-Fi radio report no info for that type
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Only mobile and Wi-Fi are checked, so a device online through another network type is
        // treated as offline here.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean mobile = mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED;
        boolean wifi = wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED;
        // Offline, the user lookup and cart listener are skipped entirely, and only the toast and
        // the splash timer below run.
        if (mobile || wifi) {

            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            // Without a signed-in user, the activity sends the user to Sign and finishes. Nothing
            // below that needs a user runs.
            if (user != null) {

                // Users are keyed by phone number, as in Sign, UserDetails, Pay and Cart.
                userId = String.valueOf(user.getPhoneNumber());
                // This listens on User/<phone> and passes this activity to CartCountListener, which
                // takes the updates for that node until onStop.
                cartCountListener = new CartCountListener(this);
                // The listener object is kept in a field because onStop must pass this same
                // instance to removeEventListener.
                userRef.child(userId).addValueEventListener(cartCountListener);

            } else {
                // Clearing the task removes this activity from the back stack, so returning from
                // Sign does not reopen the shop without a user.
                Intent intent = new Intent(Parlour.this, Sign.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

        } else
            Toast.makeText(Parlour.this, "No Internet Connection Available", Toast.LENGTH_LONG).show();

        /* Splash Screen */
        Handler handler = new Handler();
        // The splash overlay is hidden 3000 ms after each start, whether or not the network and
        // user checks passed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                findViewById(R.id.splash_screen).setVisibility(View.GONE);
            }
        }, 3000);
    }

    public void onAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
        // Only flexible updates are requested, which download in the background while the screen
        // stays usable; an immediate-only update is neither started nor reported.
        if ((appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))) {
            try {
                // The request code is handed to Play Core for the result callback, and
                // onActivityResult does not look at it, so a declined update is not retried until
                // the next onCreate.
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE,
                        this, 4);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            notifyUpdateSnackbar();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void notifyUpdateSnackbar() {
        // The snackbar is indefinite, so it stays until the user taps Install or it is replaced;
        // completeUpdate installs the downloaded update and restarts the app.
        Snackbar.make(findViewById(R.id.app_update_lay),
                "App Updated!",
                Snackbar.LENGTH_INDEFINITE).setAction("Install", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appUpdateManager != null) {
                    appUpdateManager.completeUpdate();
                }
            }
        }).setActionTextColor(getResources().getColor(R.color.colorPrimary)).show();
    }

    @Override
    public void onItemClick(int position) {
        // Position comes from the Blockbuster row's adapter and indexes the list that row was
        // built from.
        Product product = blockbusterItems.get(position);
        String img = product.getImg();
        // String concatenation turns a null title into the text "null" instead of passing null to
        // the Pay screen.
        String title = "" + product.getTitle();
        String text = product.getText();
        String rate = product.getRate();
        String ml = product.getMl();
        String rs = product.getRs();
        String stock = product.getStock();

        // The Pay screen receives the product's fields as string extras; stock is not passed, as
        // it only decides here whether Pay opens at all.
        Intent intent = new Intent(Parlour.this, Pay.class);
        intent.putExtra("IMG", img);
        intent.putExtra("TITLE", title);
        intent.putExtra("TEXT", text);
        intent.putExtra("RATE", rate);
        intent.putExtra("ML", ml);
        intent.putExtra("RS", rs);

        try {

            // matches() needs the whole stock string to equal "in". A null stock throws here and
            // is caught below with the out-of-stock toast, which any other value gets too.
            if (stock.matches("in"))
                startActivity(intent);
            else
                Toast.makeText(Parlour.this, "Sorry, Product is out of stock!", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {

            Toast.makeText(Parlour.this, "Sorry, Product is out of stock!", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each database listener is detached from the same node it was added to in onCreate;
        // without this, row updates would keep arriving after the activity is gone.
        blockbusterRef.removeEventListener(blockbusterListener);
        conesRef.removeEventListener(conesListener);
        kulfisRef.removeEventListener(kulfisListener);
        candiesRef.removeEventListener(candiesListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so install updates are only handled while the
        // screen is visible.
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
        // A non-null cartCountListener means onStart got a signed-in user, so userId is set and
        // names the node the listener was added to.
        if (cartCountListener != null) {
            userRef.child(userId).removeEventListener(cartCountListener);
            // CartCountListener may attach a second listener, stored in countListener, and it is
            // removed from the User root here.
            if (cartCountListener.countListener != null) userRef.removeEventListener(cartCountListener.countListener);
            // Clearing the field keeps a later onStop from removing again and lets the next
            // onStart attach a fresh listener.
            cartCountListener = null;
        }
    }

}
