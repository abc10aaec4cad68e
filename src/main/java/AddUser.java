import android.app.Activity;

/**
 * Empty activity with no layout or behavior of its own yet.
 */
public class AddUser extends Activity {

}
