// Stand-in for the sign-in screens of Google Sign-In and Facebook Login (sign-in services, not
// rebuilt): asks for the account to sign in as (an id, a name, an email) and hands it back to the
// caller's onActivityResult as the extras "id", "name" and "email". Back cancels the sign-in.
package signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import minevia.quranandmuslim_malay.R;

public class AccountPickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_account_picker);
        findViewById(R.id.account_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = ((EditText) findViewById(R.id.account_id)).getText().toString().trim();
                if (TextUtils.isEmpty(id)) return;
                setResult(RESULT_OK, new Intent()
                        .putExtra("id", id)
                        .putExtra("name", ((EditText) findViewById(R.id.account_name)).getText().toString().trim())
                        .putExtra("email", ((EditText) findViewById(R.id.account_email)).getText().toString().trim()));
                finish();
            }
        });
    }
}
