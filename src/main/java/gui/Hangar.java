package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import common.F;

import engine.GameActivity;

import managers.ObjectManager;
import managers.WindowManager;

import objects.StaticUnit;

import vehicles.Airplane;

/**
 * The window of one hangar: its airplane with what it is doing and a fly button that opens the
 * destination list, or, for an empty hangar, a button to buy an airplane for it.
 */
public class Hangar extends Window {

	private static Hangar instance;
	/** Hangar whose window was seen last; a plane bought from there parks in it. */
	private static StaticUnit lastHangarWindowViewed;

	private StaticUnit hangar;
	private Airplane airplane;

	private TextView title;
	private ImageView preview;
	private TextView name;
	private TextView status;
	private View fly;
	private View buy;
	private View close;

	private Hangar() {
		super(R.layout.hangar, false);
	}

	/**
	 * The tap on a hangar or its airplane: collects a ready flight, else opens the window.
	 */
	public static void open(StaticUnit hangar) {
		// The unit must be an objects.Hangar, or the cast throws ClassCastException.
		Airplane airplane = ((objects.Hangar) hangar).getAirplane();
		// Collecting comes first and ends the tap, even while the window is open.
		if (airplane != null && airplane.collect()) return;
		if (!isOpen()) {
			checkInstance();
			// Remembered on every open, so a plane bought next parks in this hangar.
			lastHangarWindowViewed = hangar;
			instance.hangar = hangar;
			instance.airplane = airplane;
			instance.update();
			instance.show();
		}
	}

	public static void close() {
		if (instance != null) instance.hide();
	}

	public static StaticUnit getLastHangarWindowViewed() {
		return lastHangarWindowViewed;
	}

	public static void clearLastHangarWindowViewed() {
		lastHangarWindowViewed = null;
	}

	@Override
	public void hide() {
		super.hide();
		instance = null;
	}

	public static void checkInstance() {
		if (instance == null) {
			instance = new Hangar();
			instance.inflate();
		}
	}

	public static boolean isOpen() {
		return instance != null && WindowManager.isVisible(Hangar.class.getName());
	}

	private void update() {
		title.setText(hangar.getName());
		// The buy button is never hidden here. The views start as the layout has them, since each
		// open inflates a new window, so update only hides.
		if (airplane == null) {
			name.setText(GameActivity.instance.getResources().getString(R.string.hangar_is_empty));
			preview.setVisibility(View.GONE);
			status.setVisibility(View.GONE);
			fly.setVisibility(View.GONE);
			return;
		}
		buy.setVisibility(View.GONE);
		name.setText(ObjectManager.getName(airplane.getKey()));
		setDirtyBitmap(preview, ObjectManager.getPreviewBitmap(airplane.getKey()));
		long seconds = airplane.getSecondsUntilArrival();
		status.setText(seconds > 0 ?
				GameActivity.instance.getResources().getString(R.string.airplane_waiting_for_arrival, F.timeFormat(seconds)) :
				GameActivity.instance.getResources().getString(R.string.airplane_ready_to_fly));
		// Fly appears only once the airplane has arrived.
		fly.setVisibility(seconds > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void getElements() {
		View view = getView();
		title = (TextView) view.findViewById(R.id.hangar_title);
		preview = (ImageView) view.findViewById(R.id.airplane_preview);
		name = (TextView) view.findViewById(R.id.airplane_name);
		status = (TextView) view.findViewById(R.id.airplane_timer_value);
		fly = view.findViewById(R.id.airplane_fly);
		buy = view.findViewById(R.id.button_buy_plane);
		close = view.findViewById(R.id.hangar_close);
	}

	@Override
	public void addListeners() {
		fly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hangar stays open under the destination list.
				if (hasFocus()) DestinationListForPassengers.open(airplane);
			}
		});
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!hasFocus()) return;
				// The field survives hide(), which clears only the static instance.
				StaticUnit empty = hangar;
				hide();
				// the shop forgets the hangar when it opens; this purchase is for this one
				ShopMenu.open();
				ShopMenu.setType(ShopMenu.Type.AIRPLANE);
				// Must come after ShopMenu.open, or the shop would clear it again.
				lastHangarWindowViewed = empty;
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasFocus()) hide();
			}
		});
	}
}
