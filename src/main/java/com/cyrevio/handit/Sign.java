/*
 * Signs a user in with a phone number and a one-time code sent by SMS. onStart records whether a
 * mobile or Wi-Fi connection is up. The get-code button accepts a 10-character number, prefixes
 * +91, asks PhoneAuthProvider to send a code and checks whether a User record exists for that
 * number. The callbacks store the verification id once the code is sent, and either the auto-read
 * or the typed code goes through verifyOtp, whose result SignInResultHandler handles. Pressing
 * Back twice within two seconds leaves the app.
 */
package com.cyrevio.handit;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import app.screens.SignInResultHandler;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.concurrent.TimeUnit;

public class Sign extends AppCompatActivity {

    public Toast toast;
    /**
     * Time of the last Back press in milliseconds; starting at 0 means the first press always
     * shows the hint instead of exiting.
     */
    public long lastBackPressTime=0;

    public PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks;
    public DatabaseReference userRef= FirebaseDatabase.getInstance().getReference("User");
    /**
     * Set in onStart, so the get-code button sees the connection state from when the screen last
     * became visible.
     */
    public boolean online=false;
    public String phoneNumber,otpCode,verificationId;
    /**
     * Set to 1 or 0 when the User read for the entered number returns, depending on whether a
     * record exists; it keeps its previous value if that read is cancelled.
     */
    public int userExistsFlag=1;
    public EditText phoneInput,otpInput;
    public AppCompatTextView signButton;
    public FirebaseAuth mAuth;

    //double back for exit
    @Override
    public void onBackPressed() {
        // Exits only when this press comes within 2000 ms of the last one: a press at 10000
        // followed by one at 11500 exits, while one at 12500 shows the hint again and restarts the
        // window.
        if (lastBackPressTime+2000 > System.currentTimeMillis()){
            Intent intent = new Intent(this, Sign.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            toast.cancel();
            AppExit.exit();
            return;
        }
        else { toast = Toast.makeText(getBaseContext(), "Press back again to Exit", Toast.LENGTH_SHORT);
            toast.show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // The mobile and Wi-Fi interfaces are checked separately, and a connection on either one
        // counts as online.
        ConnectivityManager connectivityManager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // devices without a mobile or Wi-Fi interface return null here
        NetworkInfo mobileInfo=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
            online=true;
        }else{
            online=false;
            Toast.makeText(this, "No Internet Connection Available", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);

        mAuth=FirebaseAuth.getInstance();
        phoneInput=(EditText)findViewById(R.id.text_input_number);
        otpInput=(EditText)findViewById(R.id.enter_otp);
        signButton=(AppCompatTextView)findViewById(R.id.sign_btn);



        findViewById(R.id.get_otp_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumber=phoneInput.getText().toString().trim();
                // Exactly 10 characters after trimming is the only check on the number; it and the
                // connection must both pass before the code field and sign button appear.
                if(online&&phoneNumber.length()==10){
                    findViewById(R.id.get_otp_btn).setVisibility(View.GONE);
                    findViewById(R.id.otp_hint).setVisibility(View.VISIBLE);
                    otpInput.setVisibility(View.VISIBLE);
                    signButton.setVisibility(View.VISIBLE);

                    // The +91 prefix gives the international form that is passed to
                    // verifyPhoneNumber and used as the key under User.
                    phoneNumber = "+91" + phoneInput.getText().toString().trim();



                    // Requests an SMS code with a 60-second timeout; results arrive on the main
                    // thread through verificationCallbacks, which onCreate assigns before any
                    // click can run this code.
                    PhoneAuthProvider.getInstance().verifyPhoneNumber(
                            phoneNumber,
                            60,
                            TimeUnit.SECONDS,
                           TaskExecutors.MAIN_THREAD,
                            verificationCallbacks);

                    userRef.child(phoneNumber).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists())userExistsFlag=1;else userExistsFlag=0;
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });

                }else{
                    // Both problems are reported when both apply: a wrong length marks the field,
                    // and no connection shows a toast.
                    if(phoneNumber.length()!=10) phoneInput.setError("Enter Correct Phone Number");
                    if(!online)Toast.makeText(Sign.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //phone verification callbacks
        verificationCallbacks= new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                // getSmsCode() gives the code when it was read from the incoming SMS; it is placed
                // in the field and checked the same way as a typed code.
                String code= phoneAuthCredential.getSmsCode();
                if(code!=null){
                    otpInput.setText(code);
                    verifyOtp(Sign.this, code);
                }else{
                    // instant verification gives no code: the credential itself signs in
                    mAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(new SignInResultHandler(Sign.this));
                }
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                Toast.makeText(Sign.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCodeSent(String responseVerificationId, PhoneAuthProvider.ForceResendingToken token) {
                // verifyOtp pairs this id with the code to build a credential, so a code checked
                // before this callback has no id to pair with.
                verificationId=responseVerificationId;
            }
        };

        //sign button verification
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otpCode=otpInput.getText().toString().trim();
                // Only a code of exactly 6 characters goes on to verification.
                if(otpCode.isEmpty()||otpCode.length()!=6){
                    otpInput.setError("Wrong OTP");
                    otpInput.requestFocus();
                }else{
                    verifyOtp(Sign.this, otpCode);
                    // The button text is cleared and a progress bar shown while
                    // SignInResultHandler waits for the sign-in result.
                    signButton.setText("");
                    signButton.setBackgroundResource(R.drawable.button_border_shape);
                    findViewById(R.id.sign_progress_bar).setVisibility(View.VISIBLE);
                }

            }
        });

        //need help on instagram
        findViewById(R.id.need_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the help page in whichever app handles the link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sample_app_page"));
                startActivity(intent);
            }
        });

        //privacy policy
        findViewById(R.id.pandp_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://blog.example/privacy-policy.html"));
                startActivity(intent);
            }
        });

    }
    //verifies the code and signs in with it
    public static void verifyOtp(Sign sign, String code){
                // Builds a credential from the stored verificationId and the code, then signs in.
                // Any exception thrown while doing so is shown as a wrong-code toast, and the
                // sign-in outcome goes to SignInResultHandler.
                try {
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(sign.verificationId, code);
                    sign.mAuth.signInWithCredential(credential).addOnCompleteListener(new SignInResultHandler(sign));
                } catch (Exception e) {
                    Toast.makeText(sign, "Verification code is wrong", Toast.LENGTH_SHORT).show();
                }
    }
}
