package app.screens;

import android.content.Intent;
import android.widget.TextView;

import c.c.c.n.a_2;
import c.c.c.n.b_2;
import c.c.c.n.t;

import com.cyrevio.handit.Parlour;
import com.cyrevio.handit.R;
import com.cyrevio.handit.UserDetails;

public class CartCountListener implements t{
    public final Parlour parlour;

    public CartCountListener(Parlour parlour) {
        this.parlour = parlour;
    }

    @Override
    public void b(a_2 snapshot) {
        // Only when this check holds is the cart count loaded; otherwise the user goes to
        // UserDetails.
        if(snapshot.b()){
            parlour.userRef.a(new t() {
                @Override
                public void b(a_2 dataSnapshot) {
                    a_2 orderSnapShot = dataSnapshot.a(parlour.userId).a("Order");
                    long cartCount = (long)orderSnapShot.a.c_4.w();
                    TextView cartCountTxtView = parlour.findViewById(R.id.cart_count);
                    // Shown as plain digits, e.g. 3 becomes "3".
                    String count = cartCount + "";
                    cartCountTxtView.setText(count);
                }

                @Override
                public void a(b_2 databaseError) {

                }
            });
        }else{
            Intent intent = new Intent(parlour,UserDetails.class);
            intent.setFlags(67141632);
            parlour.startActivity(intent);
            // Finishing removes this screen from the back stack, so Back does not return here.
            parlour.finish();
        }
    }

    @Override
    public void a(b_2 databaseError) {

    }
}
