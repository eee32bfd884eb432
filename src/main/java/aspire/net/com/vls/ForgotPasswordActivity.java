/*
 * Resets a password: a button tap compares the two new-password fields and, only when they match,
 * posts the mobile number, OTP, both passwords and a status value with Volley. The EditText fields
 * are looked up inside the tap handler and read later by getParams, so changePassword depends on
 * that lookup having run first. Any successful reply, whatever its text, opens LoginActivity,
 * while a failure only shows a toast.
 */
package aspire.net.com.vls;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordActivity extends AppCompatActivity {
    public static final String URL_REGISTER = "http://192.168.43.17/login-register/register.php";
    EditText ed_email, ed_username, ed_password, ed_addr, ed_mobile,otp,pass1,pass2;

    private AppCompatButton buttonRegister,buttonLogin, bttnChange, bttnReg;
    /**
     * rstatus starts as 'Yes' and is sent in the rstatus parameter of the request.
     */
    public static String email, password, rstatus = "Yes",vid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpass);
        // The change button uses the buttonLogin id from the layout.
        bttnChange = findViewById(R.id.buttonLogin);
        bttnChange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ed_mobile = findViewById(R.id.inputMobile);
                otp = findViewById(R.id.inputOTP);
                pass1 = findViewById(R.id.inputPass1);
                pass2 = findViewById(R.id.inputPass2);

                // Plain string equality of the raw texts, so two empty fields count as matching
                // and the request is still sent.
                if (!pass1.getText().toString().equals(pass2.getText().toString())) {
                    Toast.makeText(ForgotPasswordActivity.this, "Forgot Password Passwords dont match...", Toast.LENGTH_LONG).show();
                } else {
                    changePassword();
                }
            }
        });
    }

    private void changePassword() {
        Toast.makeText(this, "Forgot Password Requested User...", Toast.LENGTH_LONG).show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://taxi-backend.example/api/forgot_password.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response text is shown but not checked, so LoginActivity opens on
                        // any reply the server gives.
                        Toast.makeText(ForgotPasswordActivity.this, "Registration Status--" + response, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ForgotPasswordActivity.this, "Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("username", ed_mobile.getText().toString());
                params.put("otp", otp.getText().toString());
                params.put("etx1", pass1.getText().toString());
                params.put("etx2", pass2.getText().toString());
                params.put("rstatus", rstatus);
                //returning parameters
                return params;
            }
        };
        //Adding request to the app's request queue
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }
}
