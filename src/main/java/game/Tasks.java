/*
 * Runs the game's recurring work from one loop method, plus start-up, quit and alarm hooks.
 * runThreadedTask first drains the queue filled by add. Once loading is complete, it runs the
 * tutorial check and timed jobs: a one-second tick for play time, units and the HUD, a two-second
 * tick that posts window checks to the UI thread, and a ten-second tick that adds traffic.
 * startUp, quit and alarmReceived share return-reward flags kept as game-state properties.
 */
package game;

import android.content.Context;

import com.soldarix.ciabasis.R;

import common.F;
import common.Timer;

import data.DataCollection;

import drawables.Image;
import drawables.Sprite;

import engine.GameActivity;
import engine.Tile;

import gui.AddCurrency;
import gui.BuildingReward;
import gui.DailyReward;
import gui.HUD;
import gui.LevelUp;
import gui.MaxedOut;
import gui.MedalReward;
import gui.Reward;
import gui.SaleNotification;
import gui.Tutorial;
import gui.Vip;

import interfaces.Alarm;

import java.util.ArrayList;

import managers.ApiManager;
import managers.DataManager;
import managers.WindowManager;

import objects.DestinationForPassengers;
import objects.GridObject;
import objects.InvisibleRoad;
import objects.MovingUnit;
import objects.Road;
import objects.SpriteHolder;
import objects.StaticUnit;
import objects.Track;

import vehicles.Bus;
import vehicles.Car;
import vehicles.OwnAirplane;
import vehicles.Vehicle;

public class Tasks {
	
	/**
	 * Day thresholds for return rewards; each has a game-state flag
	 * "rewardForReturningInTheGameAfter<N>Days" that is 0 when unclaimed and 1 once alarmReceived
	 * grants it.
	 */
	private static final int[] RETENTION_REWARDS = new int[]{3, 7, 14, 30};

	private static final Timer secondTimer = new Timer();
	private static final Timer twoSecondTimer = new Timer();
	private static final Timer tenSecondTimer = new Timer();
	
	
	/**
	 * Null while paused; runThreadedTask recreates it if needed and reports a minute played every
	 * 59 seconds.
	 */
	private static Timer timePlayed;
	/**
	 * Static guard so the bridge pictures, which stay in the engine's scene, are added only once per
	 * process, even if startUp runs again. Its roads stand on the grid, which each new activity
	 * builds afresh, so they are built wherever the grid lacks them.
	 */
	private static boolean bridgeAdded = false;
	
	/**
	 * Drained front to back at the start of each runThreadedTask call.
	 */
	private static ArrayList<Runnable> tasks = new ArrayList<Runnable>();
	
	public static void add(Runnable task) {
		tasks.add(task);
	}
	
	public static void startUp() {

		// Sets all four reward flags back to 0, so each reward can be granted again after the next
		// absence.
		clearRetentionRewards();

		DestinationForPassengers.checkMedals();
		ArrayList<DataCollection.Record> planes = DataManager.planes.getAllRecords();
		// Removes records from the list one at a time from the front, loading each one as an
		// airplane.
		while(planes.size() > 0) {
			
			OwnAirplane.loadFromDb(planes.remove(0));
		}
		GameState.updateAllUnits(true);
		if(!bridgeAdded) {
			bridgeAdded = true;
			// Tile (40, 41) anchors the bridge; both pictures share the offset of 12 pixels left
			// and 58 pixels up.
			Tile tile = Game.grid.getTile(40, 41);	
			int x = tile.getLeftCorner().x - 12;
			int y = tile.getTopCorner().y - 58;
						
			// The depth is taken from the tile one step up and left, with a 1×1 footprint, and
			// both halves use it.
			int z = GridObject.getZindex(tile.getCoordX()-1, tile.getCoordY()-1, 1, 1);
			Sprite back = Image.fromCache("images/bridge_back.png");
			Sprite front = Image.fromCache("images/bridge_front.png");

			SpriteHolder bridge_back = new SpriteHolder();
			SpriteHolder bridge_front = new SpriteHolder();
			bridge_back.setSprite(back); 
			bridge_front.setSprite(front);
			bridge_back.setLocation(x, y);
	        bridge_front.setLocation(x, y);   
	        bridge_back.setZindex(z);
	        bridge_front.setZindex(z);
		}
		// Road ids count down from -1: the invisible roads at x 40–46 get -1 to -7, and the column
		// at x 47, y 41–47 gets -8 to -14, with ids used up even when a tile is skipped.
		if(Game.grid.getTile(40, 41).getObject() == null) {
			int id = -1;
			ArrayList<Track> tracks = new ArrayList<Track>();
			
			for(int x=40;x<47;x++) {
				InvisibleRoad road = new InvisibleRoad(id--);
				road.setCoordinates(x, 41);
				road.forceBuild();
				
				tracks.add(road);
			}
			
			for(int y=41;y<48;y++) {
				Road road = new Road(id--);
				road.setCoordinates(47, y);
				// a unit the player built where this road was demolished keeps its tile
				if(Game.grid.getTile(47, y).getObject() != null)
					continue;
				road.forceBuild();
				tracks.add(road);
			}
			
			// Images are checked only after every piece is on the grid.
			for(Track track : tracks) {
				track.checkImage(true);
			}
			
		}

		// Storing the current level means the level-75 VIP window opens only when 75 is reached
		// after start-up; clearing pushVipLibao lets the other VIP window show once more.
		saveLevel = GameState.getLevel();
		pushVipLibao = false;
		
		// Adds traffic at once instead of waiting for the first ten-second tick.
		addVehicles();
	}
	
	public static void quit() {	
		
		// alarmReceived reads this time to count the days away.
		GameActivity.dcm.setGameStateProperty("datetimeOfLastExit", F.getYYYYMMDDHHSS());

		clearRetentionRewards();
	}

	private static void clearRetentionRewards() {

		for(int i=0; i<RETENTION_REWARDS.length; i++) {
			GameActivity.dcm.setGameStateProperty("rewardForReturningInTheGameAfter" + RETENTION_REWARDS[i] + "Days", 0);
		}
	}

	public static void gameResumed() {
		
		timePlayed = new Timer();
		timePlayed.start();
	}
	
	public static void gamePaused() {
		
		timePlayed = null;
	}
	
	public static void alarmReceived(Alarm alarm, Context context) {
		
		// An alarm can arrive with no activity running, so the data manager is created here if it
		// is missing.
		if(GameActivity.dcm == null) {
			GameActivity.dcm = new DataManager();
			GameActivity.dcm.init(context);
		}

		
		ApiManager.sendPurchaseSuccessToServer(GameActivity.instance);
		
		long lastExit = F.toLong(GameActivity.dcm.getGameStateProperty("datetimeOfLastExit"), 0);
		long daysSinceLastExit = 0l;
		// Whole days, truncated: 200,000 seconds away gives 2.
		if(lastExit > 0l) daysSinceLastExit = F.getSecondsDiff(lastExit, F.getYYYYMMDDHHSS())/60/60/24;

		boolean notified = false;
		// Airplanes (id 0) come first, then income (id 1); a refused notification returns false,
		// so the next check is tried.
		if(!notified && alarm.pushNotificationsEnabled() && GameState.allAirplanesAreReady(30)) {
		
			notified = alarm.showNotification(context, 0, context.getResources().getString(R.string.notification_airplanes_ready));
		}
		if(!notified && alarm.pushNotificationsEnabled() && GameState.allProfitIsCollectable(30)) {
		
			notified = alarm.showNotification(context, 1, context.getResources().getString(R.string.notification_accomodations_ready));
		}
		if(!notified) {

			for(int i=0; i<RETENTION_REWARDS.length; i++) {
				// Strictly more days than the threshold are needed, and at most one reward is
				// granted per alarm: after 8 days away the 3-day reward comes first, and the 7-day
				// one on a later alarm.
				if(!notified && (daysSinceLastExit > RETENTION_REWARDS[i]) && F.toInt(GameActivity.dcm.getGameStateProperty("rewardForReturningInTheGameAfter" + RETENTION_REWARDS[i] + "Days"), 0) == 0) {

					notified = true;
					if(notified) {
						GameActivity.dcm.setGameStateProperty("rewardForReturningInTheGameAfter" + RETENTION_REWARDS[i] + "Days", 1);
						AddCurrency.diamondsPurchased(25);
					}
				}
			}
		}
	}


	static long tempTime;
	static long tempUpdataGameInfoTime;
	static boolean pushVipLibao = false;
	static int saveLevel = 0;
	static int countSaveTime = 0;
	static int upDataGameInfoCount = 0;
	
	public static void runThreadedTask() {
		
		if(tasks != null) while(tasks.size() > 0) tasks.remove(0).run();

		if(Game.isLoadingCompleted()) {
						
			if(!Tutorial.isFinished()) Tutorial.check();

			// The counter rises once a second and calls HUD.startHttp(1) when it passes 300, so
			// about every 301 seconds.
			if(System.currentTimeMillis() - tempUpdataGameInfoTime >= 1000) {

				tempUpdataGameInfoTime = System.currentTimeMillis();
				upDataGameInfoCount ++;
				if(upDataGameInfoCount > 300){
					upDataGameInfoCount = 0;
					HUD.startHttp(1);
				}
			}

			// Counts down once a second while the value is 0 or more; every 30 ticks, while it is
			// still positive, the remaining count and the current time are saved.
			if(HUD.onekeyCountTime >= 0){
				if(System.currentTimeMillis() - tempTime >= 1000) {
					HUD.onekeyCountTime --;
					tempTime = System.currentTimeMillis();
					countSaveTime ++;
					if(countSaveTime >= 30 && HUD.onekeyCountTime > 0){
						GameActivity.dcm.setGameStateProperty("counttime", HUD.onekeyCountTime);
						GameActivity.dcm.setGameStateProperty("datetimeOfLastExit", F.getYYYYMMDDHHSS());
						countSaveTime = 0;
					}
				} 
			}

			if(secondTimer.getProgressMillis() >= 1*1000) {
				
				secondTimer.start();
				if(timePlayed == null) {
					timePlayed = new Timer();
					timePlayed.start();
				}
				// The timer restarts at 59 seconds, so each report stands for roughly one minute
				// of play.
				if(timePlayed != null && timePlayed.getProgressSeconds() >= 59) {
					timePlayed.start();
					Game.minutePlayedInThisSession();
				}
				
				GameState.updateAllUnits();

				Game.hud.update();
				
			}
			
			if(twoSecondTimer.getProgressMillis() >= 2*1000) {
		
				twoSecondTimer.start();

				// Each check runs only while no window is visible, so at most one new window opens
				// per tick.
				Game.executeOnUiThread(new Runnable(){
					public void run() {	

						boolean tutorialIsFinished = Tutorial.isFinished();

						// check of er zaken op het scherm moeten komen
						boolean windowVisible = WindowManager.isAnyWindowVisible();
						if(!windowVisible) windowVisible = Reward.check();
						if(!windowVisible) windowVisible = MedalReward.check();
						if(!windowVisible) windowVisible = BuildingReward.check();
						if(!windowVisible) windowVisible = LevelUp.check();
						if(!windowVisible) windowVisible = MaxedOut.check();
						if(!windowVisible) windowVisible = DailyReward.check();
						if(!windowVisible) windowVisible = AddCurrency.check();
						if(!windowVisible) windowVisible = SaleNotification.check();

						if(!windowVisible && GameState.getLevel() == 75 &&  saveLevel != GameState.getLevel()) {
							saveLevel = GameState.getLevel();
							windowVisible = true;
							Vip.open(10, 1);
						}

						if(!windowVisible && tutorialIsFinished && !pushVipLibao) {
							pushVipLibao = true;
							Vip.open(10, 3);
						}
					}
				});
			}
			
			if(tenSecondTimer.getProgressMillis() >= 10*1000) {
				
				tenSecondTimer.start();
				
				addVehicles();
			}
		}
	}
	
	/**
	 * Target traffic is ceil(roads / 20) minus the vehicles that exist, split one third buses, the
	 * rest cars. With 50 roads and 1 vehicle: ceil(2.5) = 3, minus 1 is 2, so 0 buses and 2 cars.
	 * A negative total runs neither loop, and any exception is logged and not rethrown.
	 */
	private static void addVehicles() {
		
		ArrayList<Vehicle> vehicles = new ArrayList<Vehicle>();
		ArrayList<MovingUnit> units = new ArrayList<MovingUnit>();
		
		try
		{
			// Works on a copy of the shared list of moving units.
			units.addAll((ArrayList<MovingUnit>) MovingUnit.getAllObjects().clone());
			
			for(MovingUnit unit : units)
			{
				if(unit instanceof Vehicle) 
				{
					vehicles.add((Vehicle)unit);
				}
			}
			int existing = vehicles.size();
			int tracks = GameState.countFacilities(Road.class);
			int total = Math.max(0, (int)(Math.ceil(F.toDouble(tracks+"", 1)/20))) - existing;
		
			final int buses = total/3;
			final int cars = total-buses;
			
			for(int i=0; i<cars; i++) {
				new Car();
			}
			for(int i=0; i<buses; i++) {
				new Bus();
			}
		}
		catch(Exception e) {
			F.debug(e);	
		}
		vehicles.clear();
		units.clear();
	}
	
	/**
	 * Runs on the UI thread; roads are demolished at once, while other marked units start their
	 * demolition.
	 */
	public static void demolishMarkedObjects()
	{
		Game.executeOnUiThread(new Runnable(){
			public void run() {
		
				ArrayList<StaticUnit> list = GameState.getUnits();
				int len = list.size();
				for(int i=0; i<len; i++) {
				
					StaticUnit object = list.get(i);
					if(object != null && object.isMarkedForDemolishing()) {
						
						if(object instanceof Road) object.demolish();
						else object.startDemolish();
					}
				}
			}
		});
	}
}
