/*
 * The home screen that MessageAdapter also serves. Nothing starts it yet; MessageAdapter uses
 * only getMenuInflater and startActionMode, which it inherits.
 */
package elvanix.rshankar.smscollection.Activity;

import android.support.v7.app.AppCompatActivity;

public class HomeActivity extends AppCompatActivity {
}
