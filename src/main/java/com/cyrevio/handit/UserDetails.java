/*
 * Collects a signed-in user's name, address and optional landmark, then saves them under the
 * user's phone number in the "User" database node and opens Parlour. The town and pin fields are
 * disabled, and the submit handler fills in fixed town, district and pin values. The phone number
 * is read from the current authenticated user in onCreate, so a user must be signed in before this
 * screen opens. Back presses use a two-step exit with a toast, and a text view opens the privacy
 * page.
 */
package com.cyrevio.handit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.data.model.user.UserInfo;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

public class UserDetails extends AppCompatActivity {
    public TextInputLayout nameLayout, addressLayout, landmarkLayout, townLayout, pinLayout;
    public Button submitButton;
    /**
     * Points at the "User" node; each record is written under the phone number as its key.
     */
    public DatabaseReference database = FirebaseDatabase.getInstance().getReference("User");
    public String fullName, address, landmark, phone, town, district, pin;
    public Toast exitToast;
    /**
     * Time in milliseconds of the latest first back press; it starts at zero, so the first press
     * only shows the toast.
     */
    public long lastBackPressTime;

    @Override
    public void onBackPressed() {
        // A second back press within two seconds exits
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            Intent intent = new Intent(this, Sign.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            // exitToast is non-null here, because the earlier press that set lastBackPressTime
            // also created it.
            exitToast.cancel();
            AppExit.exit();
            return;
        } else {
            exitToast = Toast.makeText(getBaseContext(), "Press back again to Exit", Toast.LENGTH_SHORT);
            exitToast.show();
        }
        // Reached only after the toast is shown, since the exit branch returns; a press 1500 ms
        // later exits, while one 2500 ms later shows the toast again.
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);
        // String.valueOf turns a null phone number into the text "null", which would then become
        // the database key.
        phone = String.valueOf(FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());

        nameLayout = findViewById(R.id.text_input_name);
        addressLayout = findViewById(R.id.text_input_address);
        landmarkLayout = findViewById(R.id.text_input_landmark);
        townLayout = findViewById(R.id.text_input_town);
        pinLayout = findViewById(R.id.text_input_pin);

        // Town and pin are not editable because the submit handler supplies fixed values for them.
        townLayout.setEnabled(false);
        pinLayout.setEnabled(false);

        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means input made only of spaces counts as empty and fails the check
                // below.
                fullName = nameLayout.getEditText().getText().toString().trim();
                address = addressLayout.getEditText().getText().toString().trim();
                landmark = landmarkLayout.getEditText().getText().toString().trim();
                town = "Nimbahera";
                district = "Chittorgarh";
                pin = "312601";

                // Name and address are required; landmark is optional.
                if (!(fullName.isEmpty() || address.isEmpty())) {
                    findViewById(R.id.submit_progress_bar).setVisibility(View.VISIBLE);
                    submitButton.setBackgroundResource(R.drawable.button_border_shape);
                    submitButton.setText("");
                    // Example: "12 Main St" gives "12 Main St, Nimbahera, Chittorgarh -
                    // 312601\nPh. " followed by the phone; a landmark follows the address.
                    String fullAddress = address + (landmark.isEmpty() ? "" : ", " + landmark) + ", " + town + ", " + district + " - " + pin + "\nPh. " + phone;
                    if (landmark.isEmpty()) {
                        landmark = "";
                    }
                    // Only the name and the combined address are stored; landmark, town, district,
                    // pin and phone are folded into fullAddress.
                    UserInfo userInfo = new UserInfo(fullName, fullAddress);
                    // The write is not awaited, so navigation goes ahead at once and a failed save
                    // is not reported here.
                    database.child(phone).setValue(userInfo);
                    Intent intent = new Intent(UserDetails.this, Parlour.class);
                    // Starts Parlour in a new task and clears the back stack, so back does not
                    // return to this form.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // Each empty required field gets its own error, so both errors can show at
                    // once.
                    if (fullName.isEmpty()) nameLayout.setError("Enter Your Full Name");
                    if (address.isEmpty()) addressLayout.setError("Enter Your Address");
                }
            }
        });
        // Opens the privacy policy page in an external viewer.
        findViewById(R.id.pandp_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy.html"));
                startActivity(intent);
            }
        });
    }
}
