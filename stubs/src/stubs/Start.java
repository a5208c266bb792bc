/*
 * Stand-in for the phone that hosts the app: runs it under Robolectric. It starts the web service
 * replacement, points the app at it, launches the manifest's MAIN/LAUNCHER activity as the launcher
 * finds it, lets the splash finish and prints the screen reached with its texts.
 * Run by name, outside the default test run: mvn -q test -Dtest=Start
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmerel.plmgs.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		WebService service = new WebService();
		Const.SERVER_URL = service.url();
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity splash = open(intent);
			Intent next = null;
			for (int waited = 0; waited < 100 && next == null; waited++) {
				Thread.sleep(100);
				next = shadowOf(splash).getNextStartedActivity();
			}
			Activity screen = open(next);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView());
		} finally {
			service.stop();
		}
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() == null ? "" : "[" + text.getHint() + "]";
			if (!shown.isEmpty()) {
				String name = view.getId() == View.NO_ID ? "text"
						: view.getResources().getResourceEntryName(view.getId());
				System.out.println(name + ": " + shown);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
