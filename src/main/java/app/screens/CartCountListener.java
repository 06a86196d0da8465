/*
 * Reacts to the signed-in user's database record for Parlour: if it exists, it adds one more
 * listener on parlour.userRef that keeps the cart_count label equal to the number of children
 * under <userId>/Order; if it does not, it opens UserDetails in a cleared task and finishes
 * Parlour.
 */
package app.screens;

import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.cyrevio.handit.Parlour;
import com.cyrevio.handit.R;
import com.cyrevio.handit.UserDetails;

public class CartCountListener implements ValueEventListener{
    public final Parlour parlour;
    /**
     * The listener on User that shows the count, added once and removed by Parlour's onStop.
     */
    public ValueEventListener countListener;

    /**
     * Keeps the Parlour to read userRef and userId from and to start screens with.
     */
    public CartCountListener(Parlour parlour) {
        this.parlour = parlour;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        if(snapshot.exists()){
            // Every change under User/<phone> comes here again; the count listener is added once.
            if(countListener == null) countListener = parlour.userRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    DataSnapshot orderSnapShot = dataSnapshot.child(parlour.userId).child("Order");
                    // e.g. three entries under Order show as "3".
                    long cartCount = orderSnapShot.getChildrenCount();
                    // Looked up on every change, so Parlour's current layout must contain
                    // cart_count.
                    TextView cartCountTxtView = parlour.findViewById(R.id.cart_count);
                    String count = cartCount + "";
                    cartCountTxtView.setText(count);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }else{
            Intent intent = new Intent(parlour,UserDetails.class);
            // Clearing the task keeps Back from UserDetails from returning to Parlour.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            parlour.startActivity(intent);
            parlour.finish();
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }
}
