/*
 * Shows one product passed in through Intent extras, lets the user pick a quantity of 1 to 10 from
 * a spinner, and places an order for it. onCreate fills the views, parses the unit price and
 * starts a one-time read of the User node for the name and saved address. onItemSelected keeps
 * selectedQuantity, subtotal and total in step with the spinner. The order button reads those
 * fields, builds a time-based order id and a display date, writes one CartItem under both the user
 * and Order, then moves on to Cart.
 */
package com.cyrevio.handit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.models.CartItem;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class Pay extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * The position of each entry equals the quantity it stands for; position 0, the ">" entry,
     * means no quantity is picked and keeps the order button from placing an order.
     */
    public static final String[] quantityOptions={">","1","2","3","4","5","6","7","8","9","10"};
    public DatabaseReference userRef= FirebaseDatabase.getInstance().getReference("User");
    public DatabaseReference orderRef= FirebaseDatabase.getInstance().getReference("Order");
    public String userId;
    /**
     * status starts as "Packing" and goes into every CartItem this screen builds; the other
     * strings are filled from the extras, the User read or the clock.
     */
    public String address,status="Packing",quantityText,totalText,orderDate,orderId,userName,imageUrl,title,text,rate,ml,rs;
    public EditText addressInput;
    public TextView titleView,textView,rateView,mlView,rsView,quantityView,quantityPriceView,deliveryView,totalRsView;
    public ImageView productImage;
    public Spinner quantitySpinner;
    public Button orderButton;
    /**
     * selectedQuantity starts at 0, so an order cannot be placed until the spinner reports a real
     * quantity; the *Code fields hold countdown values of the current time that are used only to
     * build orderId.
     */
    public int selectedQuantity=0,subtotal,total,unitPrice,deliveryCharge,yearCode,monthCode,dayCode,hourCode,minuteCode,secondCode,millisecondCode,amPmIndex;
    /**
     * Indexed by Calendar.MONTH, which runs 0 to 11; amPmNames below is indexed by Calendar.AM_PM,
     * which is 0 for AM and 1 for PM.
     */
    public String[] monthNames=new String[]{"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
    public String[] amPmNames=new String[]{"AM","PM"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        // A signed-in user is required, since getCurrentUser() is dereferenced; the phone number
        // is both the child key under User and the userId stored with each order.
        userId =String.valueOf(FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        imageUrl=getIntent().getStringExtra("IMG");
        productImage=(ImageView)findViewById(R.id.setImage);
        Glide.with(this).load(imageUrl).into(productImage);

        title=getIntent().getStringExtra("TITLE");
        titleView=(TextView)findViewById(R.id.setTitle);
        titleView.setText(title);

        text=getIntent().getStringExtra("TEXT");
        textView=(TextView)findViewById(R.id.setText);
        textView.setText(text);

        rate=getIntent().getStringExtra("RATE");
        rateView=(TextView)findViewById(R.id.setRate);
        rateView.setText(rate);

        ml=getIntent().getStringExtra("ML");
        mlView=(TextView)findViewById(R.id.setMl);
        mlView.setText(ml+" ml");

        rs=getIntent().getStringExtra("RS");
        rsView =(TextView)findViewById(R.id.setRs);
        rsView.setText(rs+" ₹");

        // RS must be a plain integer string, or parseInt throws; for example "150" gives unitPrice
        // 150, which onItemSelected multiplies by the chosen quantity.
        unitPrice=Integer.parseInt(rs);

        quantitySpinner=(Spinner)findViewById(R.id.spinner);
        ArrayAdapter<String>adapter= new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,quantityOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        quantitySpinner.setAdapter(adapter);
        // Registering this activity as the listener routes each spinner choice to onItemSelected,
        // which keeps the price lines and totals current.
        quantitySpinner.setOnItemSelectedListener(this);

        addressInput=(EditText)findViewById(R.id.address_etv);
        // One-time read of the whole User node; name and address are taken from the child keyed by
        // userId, and the address pre-fills the editable field so it can be changed before
        // ordering.
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                userName=dataSnapshot.child(userId).child("name").getValue(String.class);
                address=dataSnapshot.child(userId).child("address").getValue(String.class);
                addressInput.setText(address);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(Pay.this, ""+databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // Flat delivery fee added to the subtotal for every quantity from 1 to 10, so 3 items at
        // 150 give a total of 450 + 30 = 480.
        deliveryCharge=30;
        quantityView=(TextView)findViewById(R.id.qTv);
        quantityPriceView=(TextView)findViewById(R.id.qRsTv);
        deliveryView=(TextView)findViewById(R.id.dTv);
        totalRsView=(TextView)findViewById(R.id.tRsTv);

        orderButton=(Button)findViewById(R.id.order_btn);
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops an order while the ">" placeholder is selected, which leaves
                // selectedQuantity at 0.
                if(selectedQuantity==0){
                    Toast.makeText(Pay.this, "Select Quantity", Toast.LENGTH_SHORT).show();
                }
                else{
                    // The button text is cleared and a progress bar shown while the order is
                    // assembled and written.
                    orderButton.setText("");
                    findViewById(R.id.order_progress).setVisibility(View.VISIBLE);

                    //Date
                    Calendar calendar=new GregorianCalendar();
                    // Each part counts down from a ceiling, so a later moment gives a smaller
                    // value in that part; for 2024-03-05 14:07:09.123 the codes are year 976,
                    // month 9, day 26, hour 10, minute 53, second 51 and millisecond 877.
                    yearCode=3000-calendar.get(Calendar.YEAR);
                    monthCode=12-(calendar.get(Calendar.MONTH)+1);
                    dayCode=31-calendar.get(Calendar.DAY_OF_MONTH);
                    hourCode=24-calendar.get(Calendar.HOUR_OF_DAY);
                    minuteCode=60-calendar.get(Calendar.MINUTE);
                    secondCode=60-calendar.get(Calendar.SECOND);
                    millisecondCode=1000-calendar.get(Calendar.MILLISECOND);
                    amPmIndex=calendar.get(Calendar.AM_PM);
                    // Human-readable 12-hour date: March 5 at 14:07 gives "Mar 5, 2:07 PM";
                    // Calendar.HOUR reports 0 at noon and midnight, which is shown as 12.
                    orderDate=""+monthNames[calendar.get(Calendar.MONTH)]+" "+calendar.get(Calendar.DAY_OF_MONTH)+", "+(calendar.get(Calendar.HOUR)==0?12:calendar.get(Calendar.HOUR))+":"+String.format(Locale.US,"%02d",calendar.get(Calendar.MINUTE))+" "+amPmNames[calendar.get(Calendar.AM_PM)];
                    int amPmCode=0;
                    // amPmCode inverts the AM_PM index, 1 for AM and 0 for PM, so it also falls as
                    // the day goes on.
                    if (amPmIndex==0)amPmCode=1;

                    //Order Id
                    String helpForDayCode;
                    // dayCode ranges from 0 to 30 and hourCode from 1 to 24, so a single-digit
                    // value gets a leading zero to keep two characters.
                    if(String.valueOf(dayCode).length()==1)helpForDayCode="0"+dayCode;else helpForDayCode=""+dayCode;
                    String helpForHourCode;
                    if(String.valueOf(hourCode).length()==1)helpForHourCode="0"+hourCode;else helpForHourCode=""+hourCode;
                    // Every field has a fixed width, so ids of different times never read the same.
                    String helpForMonthCode=String.format(Locale.US,"%02d",monthCode);
                    String helpForSecondCode=String.format(Locale.US,"%02d",secondCode);
                    String helpForMillisecondCode=String.format(Locale.US,"%04d",millisecondCode);
                    // minuteCode ranges from 1 to 60 and is a single digit only from minute 51 on,
                    // so these branches add its zero by hand. With the example time the last
                    // branch applies, and the parts 976, 09, 26, 0, 10, 53, 51 and 0877 join as
                    // 976092601053510877.
                    if(String.valueOf(minuteCode).length()==1){
                        if(String.valueOf(secondCode).length()==1){
                            orderId=""+yearCode+""+helpForMonthCode+""+helpForDayCode+""+amPmCode+""+helpForHourCode+"0"+minuteCode+"0"+secondCode+""+helpForMillisecondCode;
                        }else
                            orderId=""+yearCode+""+helpForMonthCode+""+helpForDayCode+""+amPmCode+""+helpForHourCode+"0"+minuteCode+""+secondCode+""+helpForMillisecondCode;
                    }else
                        orderId=""+yearCode+""+helpForMonthCode+""+helpForDayCode+""+amPmCode+""+helpForHourCode+""+minuteCode+""+helpForSecondCode+""+helpForMillisecondCode;


                    // total comes from the last onItemSelected call, and the address is read from
                    // the field at click time, so edits made after the User read are kept.
                    quantityText=selectedQuantity+"";
                    totalText=total+"";
                    address=addressInput.getText().toString().trim();
                    CartItem cartItem =new CartItem(orderId,title,quantityText,totalText,userName,userId,address,orderDate,status);
                    // The same CartItem is written twice, under the user's own Order child and
                    // under the top-level Order node, both keyed by orderId; the writes are
                    // started and the screen moves on to Cart without waiting for them.
                    userRef.child(userId).child("Order").child(orderId).setValue(cartItem);
                    orderRef.child(orderId).setValue(cartItem);
                    Intent n = new Intent(Pay.this, Cart.class);
                    startActivity(n);
                    // finish() removes this screen from the back stack, so Back from Cart does not
                    // return to it.
                    finish();
                }
            }
        });
        // Loads a banner ad into the adOrder view after the rest of the screen is set up.
        AdView mAdView = findViewById(R.id.adOrder);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each case sets the quantity equal to the position, multiplies it by unitPrice and adds
        // the delivery fee; for position 2 and unitPrice 150 the views show 2x followed by the
        // title, then "300 ₹", "30 ₹" and "330 ₹".
        switch (position){
            // The placeholder resets the quantity and subtotal and shows zero on every price line.
            case 0:
                selectedQuantity=0;
                subtotal=0;
                quantityView.setText("0x"+title);
                quantityPriceView.setText(subtotal+" ₹");
                deliveryView.setText("0 ₹");
                totalRsView.setText("0 ₹");
                break;

            case 1:
                selectedQuantity=1;
                subtotal=1*unitPrice;
                quantityView.setText(1+"x"+title);
                quantityPriceView.setText(subtotal+" ₹");
                deliveryView.setText(deliveryCharge+" ₹");
                total=subtotal+deliveryCharge;
                totalRsView.setText(total+" ₹");
                break;

            case 2:
                selectedQuantity=2;
                subtotal=2*unitPrice;
                quantityView.setText(2+"x"+title);
                quantityPriceView.setText(subtotal+" ₹");
                deliveryView.setText(deliveryCharge+" ₹");
                deliveryView.setText(deliveryCharge+" ₹");
                total=subtotal+deliveryCharge;
                totalRsView.setText(total+" ₹");
                break;

            case 3:
                selectedQuantity=3;
                subtotal=3*unitPrice;
                quantityView.setText(3+"x"+title);
                quantityPriceView.setText(subtotal+" ₹");
                deliveryView.setText(deliveryCharge+" ₹");
                total=subtotal+deliveryCharge;
                totalRsView.setText(total+" ₹");
                break;

            case 4:
                selectedQuantity=4;
                subtotal=4*unitPrice;
                quantityView.setText(4+"x"+title);
                quantityPriceView.setText(subtotal+" ₹");
                deliveryView.setText(deliveryCharge+" ₹");
                total=subtotal+deliveryCharge;
                totalRsView.setText(total+" ₹");
                break;

            case 5:
                selectedQuantity=5;
                subtotal=5*unitPrice;
                quantityView.setText(5+"x"+title);
                quantityPriceView.setText(subtotal+" ₹");
                deliveryView.setText(deliveryCharge+" ₹");
                total=subtotal+deliveryCharge;
                totalRsView.setText(total+" ₹");
                break;

            case 6:
                selectedQuantity=6;
                subtotal=6*unitPrice;
                quantityView.setText(6+"x"+title);
                quantityPriceView.setText(subtotal+" ₹");
                deliveryView.setText(deliveryCharge+" ₹");
                total=subtotal+deliveryCharge;
                totalRsView.setText(total+" ₹");
                break;

            case 7:
                selectedQuantity=7;
                subtotal=7*unitPrice;
                quantityView.setText(7+"x"+title);
                quantityPriceView.setText(subtotal+" ₹");
                deliveryView.setText(deliveryCharge+" ₹");
                total=subtotal+deliveryCharge;
                totalRsView.setText(total+" ₹");
                break;

            case 8:
                selectedQuantity=8;
                subtotal=8*unitPrice;
                quantityView.setText(8+"x"+title);
                quantityPriceView.setText(subtotal+" ₹");
                deliveryView.setText(deliveryCharge+" ₹");
                total=subtotal+deliveryCharge;
                totalRsView.setText(total+" ₹");
                break;

            case 9:
                selectedQuantity=9;
                subtotal=9*unitPrice;
                quantityView.setText(9+"x"+title);
                quantityPriceView.setText(subtotal+" ₹");
                deliveryView.setText(deliveryCharge+" ₹");
                total=subtotal+deliveryCharge;
                totalRsView.setText(total+" ₹");
                break;

            case 10:
                selectedQuantity=10;
                subtotal=10*unitPrice;
                quantityView.setText(10+"x"+title);
                quantityPriceView.setText(subtotal+" ₹");
                deliveryView.setText(deliveryCharge+" ₹");
                total=subtotal+deliveryCharge;
                totalRsView.setText(total+" ₹");
                break;
        }
    }

    /**
     * Nothing happens when the selection clears; the previous quantity and totals stay as they
     * were.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
