/*
 * Keeps one shared list window for choosing where an airplane flies. open inflates the window if
 * needed, hands its ListView and the airplane to GridViewDestinationsForPassengers, and shows it.
 * hide clears that helper's cache and the instance, so each open inflates a fresh window.
 */
package gui;

import android.view.View;
import android.widget.ListView;

import com.soldarix.ciabasis.R;

import game.Game;

import managers.WindowManager;

import vehicles.Airplane;

/**
 * The passenger destinations for one airplane; GridViewDestinationsForPassengers fills the list
 * and sends the airplane when a row is picked.
 */
public class DestinationListForPassengers extends Window {

	private static DestinationListForPassengers instance;

	private ListView list;
	private View close;

	private DestinationListForPassengers() {
		super(R.layout.destination_list_for_passengers, false);
	}

	public static void open(Airplane airplane) {
		// While the window is open, a call for another airplane is ignored and the list keeps
		// serving the first one.
		if (!isOpen()) {
			checkInstance();
			GridViewDestinationsForPassengers.attach(Game.instance, instance.list, airplane);
			instance.show();
		}
	}

	public static void close() {
		if (instance != null) instance.hide();
	}

	@Override
	public void hide() {
		super.hide();
		// Cleared along with the window, so the next open starts the helper again through attach.
		GridViewDestinationsForPassengers.dropCache();
		instance = null;
	}

	public static void checkInstance() {
		if (instance == null) {
			instance = new DestinationListForPassengers();
			instance.inflate();
		}
	}

	public static boolean isOpen() {
		return instance != null && WindowManager.isVisible(DestinationListForPassengers.class.getName());
	}

	@Override
	public void getElements() {
		View view = getView();
		list = (ListView) view.findViewById(R.id.list);
		close = view.findViewById(R.id.close_destinationlist);
	}

	@Override
	public void addListeners() {
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasFocus()) hide();
			}
		});
	}
}
