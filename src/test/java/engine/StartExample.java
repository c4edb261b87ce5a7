package engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.soldarix.ciabasis.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (mvn -B -Pstart test): launches the game as a player does, lets it run a few seconds,
 * writes a picture of the screen to target/start.png and prints what the HUD shows.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartExample {

	@Test
	public void start() throws Exception {
		game.Game game = TestGame.start();
		// Five seconds of game time let the loading end and the HUD settle before the picture is
		// taken.
		TestGame.run(5000);

		View screen = game.getWindow().getDecorView();
		// ARGB_8888 keeps full colour. Under the NATIVE graphics mode, draw() paints real pixels
		// into the bitmap.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and each run overwrites the file.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		System.out.println("Cash:           " + TestGame.shown(R.id.cash));
		System.out.println("Diamonds:       " + TestGame.shown(R.id.diamonds));
		System.out.println("Level:          " + TestGame.text(R.id.xp_level));
		System.out.println("Fuel:           " + TestGame.shown(R.id.fuel));
		System.out.println("Passengers:     " + TestGame.shown(R.id.passengers));
		System.out.println("Tourist points: " + TestGame.shown(R.id.touristpoints));
		// find gives null when the cargo bar is not shown. shown() would fail on null, so that
		// case is checked first.
		System.out.println("Cargo:          " + (TestGame.find(R.id.cargo) == null ? "(not unlocked)" : TestGame.shown(R.id.cargo)));
		System.out.println("Picture of the screen: target/start.png");
	}
}
