/*
 * Finishes a Firebase sign-in started from Sign: on success it opens UserDetails when
 * sign.userExistsFlag is 0 and Parlour otherwise, in a cleared task, and finishes Sign; on failure
 * it shows the error message in a long toast.
 */
package app.screens;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import com.cyrevio.handit.Parlour;
import com.cyrevio.handit.Sign;
import com.cyrevio.handit.UserDetails;

public class SignInResultHandler implements OnCompleteListener<AuthResult> {
    public final Sign sign;

    public SignInResultHandler(Sign sign) {
        this.sign = sign;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if(task.isSuccessful()){
            Intent intent;
            // Sign must set this flag before sign-in completes; any nonzero value means an
            // existing user.
            if(sign.userExistsFlag==0){
                intent = new Intent(sign, UserDetails.class);
            }else{
                intent = new Intent(sign, Parlour.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            sign.startActivity(intent);
            sign.finish();
        }
        else{
            String error = task.getException().getMessage();
            Toast.makeText(sign, error, Toast.LENGTH_LONG).show();
        }
    }

}
