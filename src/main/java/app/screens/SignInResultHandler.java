package app.screens;

import android.content.Intent;
import android.widget.Toast;

import c.c.b.b.j.d_2;
import c.c.b.b.j.i;

import com.cyrevio.handit.Parlour;
import com.cyrevio.handit.Sign;
import com.cyrevio.handit.UserDetails;

public class SignInResultHandler implements d_2<Object> {
    public final Sign sign;

    public SignInResultHandler(Sign sign) {
        this.sign = sign;
    }

    @Override
    public void a(i<Object> task) {
        if(task.i()){
            Intent intent;
            // A flag of 0 opens UserDetails; any other value opens Parlour.
            if(sign.userExistsFlag==0){
                intent = new Intent(sign, UserDetails.class);
            }else{
                intent = new Intent(sign, Parlour.class);
            }
            intent.setFlags(67141632);
            sign.startActivity(intent);
            // Finishing keeps Back from returning to the sign-in screen.
            sign.finish();
        }
        else{
            // The failure's message text is shown as a long toast.
            String error = task.f().getMessage();
            Toast.makeText(sign, error, Toast.LENGTH_LONG).show();
        }
    }

}
