/*
 * Runs the shop window: a main menu of category icons plus a grid that lists the items of one
 * category. setType() switches the view on the UI thread; it refreshes the medal counts, and on
 * the main menu it shows the option rows with a badge counting landmarks the player can now pay
 * for. In a category it shows the grid, filled by GridViewTreasures for SHOP and CASH or by
 * GridViewObjects for the rest. activeType is static, so the chosen category outlives a single
 * window and is reset to MAIN only by hide(). Each icon listener calls setType() and then
 * showCiaGuide(), which puts up a guide character matching the new category.
 */
package gui;

import android.view.View;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import common.F;

import engine.GameActivity;

import game.Game;
import game.GameState;

import gui.component.Button;
import gui.component.TextStrokeView;
import gui.component.TwoWayGridView;

import managers.ObjectManager;
import managers.WindowManager;

import objects.GridObject;

public class ShopMenu extends Window
{
	/**
	 * The one live window, or null after hide(); setType() recreates it through checkInstance()
	 * when needed.
	 */
	private static ShopMenu instance = null;

	/**
	 * Written only inside setType()'s UI runnable, so right after a setType() call it can still
	 * hold the old value.
	 */
	private static Type activeType = Type.MAIN;
	
	private TwoWayGridView grid;
	private View moveLeft, moveRight, optionsRow1, optionsRow2;
	private View shopIcon, airportIcon, airplanesIcon, housesIcon, accomodationsIcon, attractionsIcon, decorationsIcon, landmarkIcon;
	
	private View landmark_notification;
	private TextView landmark_notification_text;
	private TextStrokeView bronze_medals;
	private TextStrokeView silver_medals;
	private TextStrokeView gold_medals;
	
	private View close;
	private View back;
	private TextStrokeView title;

	private Button button;
	
	private ShopMenu()
	{
		super( R.layout.shopmenu, false );
	}
	
	/**
	 * If the window is not open, setType( activeType ) passes its guard even for an unchanged type
	 * and rebuilds the view before show().
	 */
	public static void open()
	{
		if( !ShopMenu.isOpen() )
		{
			Hangar.clearLastHangarWindowViewed();
			checkInstance();
			setType( activeType );
			instance.show();
			showCiaGuide();
			trackPageview();
		}
	}
	
	public static void close() { if( instance != null ) instance.hide(); }
	
	/**
	 * Detaches the grid adapter before the caches are dropped, resets activeType to MAIN directly
	 * rather than waiting for the posted runnable, and clears instance so the next open inflates a
	 * new window.
	 */
	public void hide() 
	{ 		
		setType( Type.MAIN );
		if( grid != null )
		{
			grid.setAdapter( null );
		}

		CiaGuide.close(); 
		super.hide(); 
		GridViewObjects.dropCache();
		GridViewTreasures.dropCache();
		activeType = Type.MAIN;
		System.gc();
		instance = null;
	}
	
	public static void checkInstance()
	{		
		if( instance == null )
		{
			instance = new ShopMenu();
			instance.inflate();
		}
	}
	
	public static boolean isOpen() { return instance != null && WindowManager.isVisible( ShopMenu.class.getName() ); }
	
	/**
	 * The view with id button is the back element that is only visible in category mode, while
	 * button_back gets the listener that returns to the main menu.
	 */
	public void getElements()
	{
		View view = getView();
	
		shopIcon = view.findViewById( R.id.option1 );
		airportIcon = view.findViewById( R.id.option2 );
		airplanesIcon = view.findViewById( R.id.option3 );
		housesIcon = view.findViewById( R.id.option4 );
		accomodationsIcon = view.findViewById( R.id.option5 );
		attractionsIcon = view.findViewById( R.id.option6 );
		decorationsIcon = view.findViewById( R.id.option7 );
		landmarkIcon = view.findViewById( R.id.option8 );
		optionsRow1 = view.findViewById( R.id.options_row1 );
		optionsRow2 = view.findViewById( R.id.options_row2 );
		
		close = view.findViewById( R.id.close_shopmenu );
		back = view.findViewById( R.id.button );
		button = (Button) view.findViewById( R.id.button_back );
		
		grid = (TwoWayGridView) view.findViewById( R.id.grid );		
		
		title = (TextStrokeView) view.findViewById( R.id.title );

		bronze_medals = (TextStrokeView) view.findViewById( R.id.medal_bronze_amount );
		silver_medals = (TextStrokeView) view.findViewById( R.id.medal_silver_amount );
		gold_medals = (TextStrokeView) view.findViewById( R.id.medal_gold_amount );
		landmark_notification_text = (TextView) view.findViewById( R.id.landmark_notification_text );
		landmark_notification = view.findViewById( R.id.landmark_notification );

		moveLeft = view.findViewById( R.id.imageView1 );
		moveRight = view.findViewById( R.id.imageView2 );
		
		// Applies the stored category to the newly found views; the window is not open yet, so
		// setType() does not skip it.
		setType( activeType );
	}
	
	public void addListeners()
	{
		close.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				if( !hasFocus() )
					return;
			
				// Closing the shop puts the HUD back to its action icons before the window goes
				// away.
				Game.hud.showActionIcons();
				Game.hud.hideConfirmIcons();
				ShopMenu.this.hide();
			}
		});

		button.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				if( !hasFocus() )
					return;
				// Back does nothing on the main menu; in a category it returns to MAIN and swaps
				// the guide.
				if(activeType != Type.MAIN)
				{
					setType(Type.MAIN);
					showCiaGuide();
				}
			}
		});

		shopIcon.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				if( !hasFocus() )
					return;
	
				// The shop icon leaves this window for Mall rather than showing the SHOP grid.
				if( activeType != Type.SHOP )
				{
					Mall.open();
					Game.hud.showActionIcons();
					Game.hud.hideConfirmIcons();
					hide();
				}
			}
		});

		airportIcon.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				if( !hasFocus() )
					return;
	
				if( activeType != Type.AIRPORT )
				{
					setType(Type.AIRPORT);
					showCiaGuide();
				}
			}
		});

		airplanesIcon.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				if( !hasFocus() )
					return;
	
				if( activeType != Type.AIRPLANE )
				{
					setType(Type.AIRPLANE);
					showCiaGuide();
				}
			}
		});

		housesIcon.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				if( !hasFocus() )
					return;
	
				if( activeType != Type.HOUSES )
				{
					setType(Type.HOUSES);
					showCiaGuide();
				}
			}
		});

		accomodationsIcon.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				if( !hasFocus() )
					return;
	
				if( activeType != Type.ACCOMODATIONS )
				{
					setType(Type.ACCOMODATIONS);
					showCiaGuide();
				}
			}
		});

		attractionsIcon.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				if( !hasFocus() )
					return;
	
				if( activeType != Type.ATTRACTIONS )
				{
					setType(Type.ATTRACTIONS);
					showCiaGuide();
				}
			}
		});

		decorationsIcon.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				if( !hasFocus() )
					return;
	
				if( activeType != Type.DECORATIONS )
				{
					setType(Type.DECORATIONS);
					showCiaGuide();
				}
			}
		});

		landmarkIcon.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				if( !hasFocus() )
					return;
	
				if( activeType != Type.LANDMARK )
				{
					setType(Type.LANDMARK);
					showCiaGuide();
				}
			}
		});
	}
		
	public static Type getActiveType() { return activeType; }
	public static void setType( final Type type ) { setType( type, false ); }
	/**
	 * Does nothing only when the type is unchanged and the window is open; otherwise the work is
	 * posted to the UI thread, which first makes sure an instance exists.
	 */
	public static void setType( final Type type, final boolean open )
	{
		if( !type.equals( activeType ) || !ShopMenu.isOpen() )
		{
			Game.executeOnUiThread( new Runnable()
			{
				@Override
				public void run()
				{
					ShopMenu.checkInstance();
					// Clears cached object views before the grid is refilled for another category.
					GridViewObjects.dropCache();
					instance.bronze_medals.setText( String.valueOf( GameState.getAmountBronzeMedals() ) );
					instance.silver_medals.setText( String.valueOf( GameState.getAmountSilverMedals() ) );
					instance.gold_medals.setText( String.valueOf( GameState.getAmountGoldMedals() ) );

					ShopMenu.activeType = type;
					if( activeType == Type.MAIN )
					{
						instance.moveLeft.setVisibility( View.GONE );
						instance.moveRight.setVisibility( View.GONE );
						instance.optionsRow1.setVisibility( View.VISIBLE );
						instance.optionsRow2.setVisibility( View.VISIBLE );
						instance.back.setVisibility( View.GONE );
						instance.grid.setVisibility( View.GONE );
						instance.title.setText( GameActivity.instance.getResources().getString( R.string.shop_title ) );

						// Counts landmarks that are for sale and not yet built where a positive
						// need for one medal kind is met; the else-if chain counts each landmark
						// once. Example: bronze 0, silver 3, player holds 5 silver, so it counts.
						int landmarkNotificationAmount = 0;
						for( String key : GridObject.LANDMARK )
						{
							if( !ObjectManager.isAvailableForSale(key) || GameState.countFacilities( key ) > 0 )
							{
								continue;
							}
							int bronze = ObjectManager.bronzeMedalsNeededToBuild( key );
							int silver = ObjectManager.silverMedalsNeededToBuild( key );
							int gold = ObjectManager.goldMedalsNeededToBuild( key );

							if( bronze > 0 && bronze <= GameState.getAmountBronzeMedals() )
							{
								landmarkNotificationAmount++;
							}
							else if( silver > 0 && silver <= GameState.getAmountSilverMedals() )
							{
								landmarkNotificationAmount++;
							}
							else if( gold > 0 && gold <= GameState.getAmountGoldMedals() )
							{
								landmarkNotificationAmount++;
							}
						}
						if( landmarkNotificationAmount > 0 )
						{
							instance.landmark_notification.setVisibility( View.VISIBLE );
							instance.landmark_notification_text.setVisibility( View.VISIBLE );
							instance.landmark_notification_text.setText( String.valueOf(landmarkNotificationAmount) );
						}
						else
						{
							// When there is no badge, only the badge view is hidden; the text view
							// keeps whatever visibility it had.
							instance.landmark_notification.setVisibility( View.GONE );
						}
					}
					else
					{
						instance.moveLeft.setVisibility( View.VISIBLE );
						instance.moveRight.setVisibility( View.VISIBLE );
						instance.optionsRow1.setVisibility( View.GONE );
						instance.optionsRow2.setVisibility( View.GONE );
						instance.back.setVisibility( View.VISIBLE );
						instance.grid.setVisibility( View.VISIBLE );
						instance.landmark_notification.setVisibility( View.GONE );
	
						if( activeType == Type.SHOP )
						{
							instance.title.setText( GameActivity.instance.getResources().getString( R.string.shop_title ) );
							// SHOP and CASH use the same treasures grid with a different last
							// argument, 2 or 1.
							GridViewTreasures.attach( Game.instance, instance.grid, 2 );
	
							// When the window is not open yet, open() records the viewed session
							// through trackPageview() instead.
							if( ShopMenu.isOpen() ) 
								treasuresAreVisible();
						}
						else if( activeType == Type.CASH )
						{
							instance.title.setText( GameActivity.instance.getResources().getString( R.string.shop_title ) );
							GridViewTreasures.attach( Game.instance, instance.grid, 1 );
	
							if( ShopMenu.isOpen() ) 
								treasuresAreVisible();
						}
						else
						{
							if( activeType == Type.ACCOMODATIONS )
								instance.title.setText( GameActivity.instance.getResources().getString( R.string.shop_accomodations ) );
							else if( activeType == Type.AIRPLANE )
								instance.title.setText( GameActivity.instance.getResources().getString( R.string.shop_airplanes ) );
							else if( activeType == Type.AIRPORT )
								instance.title.setText( GameActivity.instance.getResources().getString( R.string.shop_airport ) );
							else if( activeType == Type.ATTRACTIONS )
								instance.title.setText( GameActivity.instance.getResources().getString( R.string.shop_attractions ) );
							else if( activeType == Type.DECORATIONS )
								instance.title.setText( GameActivity.instance.getResources().getString( R.string.shop_decorations ) );
							else if( activeType == Type.HOUSES )
								instance.title.setText( GameActivity.instance.getResources().getString( R.string.shop_houses ) );
							else if( activeType == Type.LANDMARK )
								instance.title.setText( GameActivity.instance.getResources().getString( R.string.shop_landmarks ) );
							// All other categories set their own title and fill the grid from
							// GridViewObjects using the type.
							GridViewObjects.attach( Game.instance, instance.grid, activeType );
						}
					}

					// showType() passes open as true, so the window is shown once the view has
					// been switched; otherwise a switch inside an open window is tracked.
					if( open )
						open();
					else if( ShopMenu.isOpen() )
						trackPageview();
				}
			});
		}
	}
	
	public static void showType( final Type type ){ setType( type, true ); }
	
	/**
	 * Any current guide is closed first, so MAIN and CASH end with no guide shown.
	 */
	private static void showCiaGuide() 
	{
		CiaGuide.close();
		if( activeType == Type.SHOP )
		{
			CiaGuide.show( Game.Character.SARAH, R.drawable.market, GameActivity.instance.getResources().getString( R.string.guide_shop_currencies ) );
		}
		
		if( activeType == Type.AIRPORT )
			CiaGuide.show( Game.Character.TOM, GameActivity.instance.getResources().getString( R.string.guide_shop_airport ) );
		if( activeType == Type.AIRPLANE )
			CiaGuide.show( Game.Character.TOM, GameActivity.instance.getResources().getString( R.string.guide_shop_airplanes ) );
		if( activeType == Type.HOUSES )
			CiaGuide.show( Game.Character.ALEX, R.drawable.passengers, GameActivity.instance.getResources().getString( R.string.guide_shop_houses ) );
		if( activeType == Type.ACCOMODATIONS )
			CiaGuide.show( Game.Character.ALEX, R.drawable.cash, GameActivity.instance.getResources().getString( R.string.guide_shop_accomodations ) );
		if( activeType == Type.ATTRACTIONS )
			CiaGuide.show( Game.Character.SARAH, R.drawable.tourist, GameActivity.instance.getResources().getString( R.string.guide_shop_attractions ) );
		if( activeType == Type.DECORATIONS )
			CiaGuide.show( Game.Character.SARAH, GameActivity.instance.getResources().getString( R.string.guide_shop_decorations ) );
		if( activeType == Type.LANDMARK )
			CiaGuide.show( Game.Character.SARAH, R.drawable.medal_gold, GameActivity.instance.getResources().getString( R.string.guide_shop_landmarks ) );
	}
	
	/**
	 * Stores the current sessions counter, which is 0 when missing or unreadable, as the session
	 * in which the treasures were last seen.
	 */
	private static void treasuresAreVisible()
	{
		int sessions = F.toInt( GameActivity.dcm.getGameStateProperty( "sessions", "" ), 0 );
		GameActivity.dcm.setGameStateProperty( "lastSessionTreasuresAreShown", sessions );
	}
	
	/**
	 * Only the SHOP category is tracked, and tracking it also records the session.
	 */
	private static void trackPageview()
	{
		if( activeType == Type.SHOP)
		{
			GameActivity.trackPageview( "Currency menu" );
			treasuresAreVisible();
		}
	}

	/**
	 * MAIN is the icon menu; SHOP and CASH list treasures, and the others list objects of that
	 * kind.
	 */
	public enum Type
	{
		MAIN, SHOP, AIRPORT, AIRPLANE, HOUSES, ACCOMODATIONS, ATTRACTIONS, DECORATIONS, LANDMARK, CASH
	}
}
