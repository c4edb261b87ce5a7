/*
 * Shows a single popup window that announces a running sale, and decides whether such a popup is
 * due. check() reads counters stored through GameActivity.dcm, may start a new private sale with a
 * saved expiry stamp, and hands any remaining time to ApiManager. It then fills the one shared
 * instance with the text, image and button action of the first matching sale kind and opens it.
 * The static check flag stops further checks until recheck() is called, and lastId keeps
 * offerwall, expansion and social notices from being shown again. Callers must run checkInstance()
 * before touching instance fields, because hide() sets instance back to null.
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import common.Alert;
import common.F;

import definitions.ShareIslandReward;

import engine.GameActivity;

import game.Game;
import game.GameState;

import gui.component.Button;

import managers.ApiManager;
import managers.WindowManager;

public class SaleNotification extends Window
{
	/**
	 * The one live window, or null after hide(); isOpen() also needs WindowManager to report it as
	 * visible.
	 */
	private static SaleNotification instance = null;
	
	/**
	 * When false, check() returns false at once; it is cleared after the diamonds notice or when
	 * nothing matched, and only recheck() sets it again.
	 */
	private static boolean check = true;
	
	/**
	 * Rank of the last notice shown: 5 for diamonds or offerwall, 6 for expansion, 7 for social;
	 * nothing here lowers it.
	 */
	private static int lastId = 0;
	
	private Button button;
	private ImageView image;
	private ImageView close;
	private TextView header;
	private TextView text;
	
	private SaleNotification()
	{
		// Layout, slide in from the left, slide out to the right.
		super
		(
			R.layout.sale_notification,
			AnimationStart.FROM_LEFT,
			AnimationEnd.TO_RIGHT,
			true
		);
	}

	public static void open()
	{
		if( GameActivity.disableSparkSocFeatures() )
			return;
			
		// Keeps an already visible popup from being shown a second time.
		if( isOpen() )
			return;

		// Creates and inflates the window only if none exists, so fields filled by check() are
		// kept.
		checkInstance();
		instance.show();
	}

	public static void close() { if( instance != null ) instance.hide(); }
	
	/**
	 * Clearing instance means the next checkInstance() inflates a fresh window; close() also ends
	 * here.
	 */
	public void hide() 
	{ 
		super.hide();
		instance = null;
	}
	
	public static void checkInstance()
	{
		if( instance == null )
		{
			instance = new SaleNotification();
			instance.inflate();
		}
	}
	
	public static boolean isOpen() { return instance != null && WindowManager.isVisible( SaleNotification.class.getName() ); }

	public void getElements()
	{
		View view = getView();
	
		button = (Button) view.findViewById( R.id.button );
		image = (ImageView) view.findViewById( R.id.image );
		close = (ImageView) view.findViewById( R.id.close );
		header = (TextView) view.findViewById( R.id.header );
		text = (TextView) view.findViewById( R.id.text1 );
	}
	
	public void addListeners()
	{
		close.setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Taps are ignored while another window holds focus.
				if( !hasFocus() )
					return;
			
				hide();
			}
		});
	}
	
	public static void recheck(){ check = true; }
	
	public static boolean check()
	{
		if( GameActivity.disableSparkSocFeatures() )
			return false;
			
		// zuerst warten bis ein anderes Fenster geschlossen wurde
		if( !check || WindowManager.isAnyWindowVisible() )
			return false;

		// check() returns true only when it has opened a notice.
		int xpLevel = GameState.getLevel();
		long minutesPlayed = Game.getTotalMinutesPlayedStatic();
		
		// Missing properties fall back to 0, which the rules below read as never having seen a
		// sale.
		int lastLevel = F.toInt( GameActivity.dcm.getGameStateProperty( "lastPrivateSale_Level", null ), 0 );
		int lastPlayTime = F.toInt( GameActivity.dcm.getGameStateProperty( "lastPrivateSale_MinutesPlayed", null ), 0 );
		int longPrivateSale = F.toInt( GameActivity.dcm.getGameStateProperty( "longPrivateSale_Amount", null ), 0 );
		long lastTimestamp = F.toLong( GameActivity.dcm.getGameStateProperty( "lastPrivateSale_Stamp", null ), 0 );
		
		long now = F.getYYYYMMDDHHSS();

		// zum ersten Mal bereits auf L6 für 12 Stunden 
		// einen Diamanten-Verkauf anbieten
		boolean longPrivateSale0 = 
			lastTimestamp == 0
			&& Tutorial.isFinished()
			&& GameState.getLevel() >= 6
			&& longPrivateSale == 0 
			&& Game.getTotalMinutesPlayedStatic() > 45;
		
		// A sale starts on the first 12 hour offer, on a first ever sale at level 10 or higher
		// after 60 minutes, or after more than 432000 seconds (5 days) with 4 or more levels and
		// 60 or more minutes since the last one. Example: lastLevel 12 and level 15 gives 3, so no
		// sale. Only the first offer may start while ApiManager already reports a sale.
		if
		(
			// keinen neuen Private Sale starten, solange
			// schon ein Sale verfügbar ist
			( !ApiManager.saleAvailable() || longPrivateSale0 )
			&&
			(
				longPrivateSale0
				||
				(
					// spieler hat im Leben noch keine Sale gesehen
					lastTimestamp == 0 
					&& xpLevel >= 10
					&& minutesPlayed >= 60 // mindestens 60 Minuten gespielt
				)
				||
				(
					// spieler hat innerhalb der letzten 5 Tage keine Sale gesehen
					F.getSecondsDiff( lastTimestamp, now ) > ( 5*24*60*60 ) 
					&& xpLevel >= 10
					// und in den letzten 4 Levels keine Sale gesehen
					&& xpLevel - lastLevel >= 4
					&& minutesPlayed - lastPlayTime >= 60
				)
			)
		)
		{
			// Stores the current level, minutes and time so the next gaps are measured from this
			// sale.
			GameActivity.dcm.setGameStateProperty( "lastPrivateSale_Level", String.valueOf( xpLevel ) );
			GameActivity.dcm.setGameStateProperty( "lastPrivateSale_MinutesPlayed", String.valueOf( minutesPlayed ) );
			GameActivity.dcm.setGameStateProperty( "lastPrivateSale_Stamp", String.valueOf( now ) );
			int privateSales = F.toInt(GameActivity.dcm.getGameStateProperty( "privateSalesAmount", null ), 0);
			GameActivity.dcm.setGameStateProperty( "privateSalesAmount", String.valueOf(privateSales + 1) );

			// 43200 seconds is 12 hours for the first offer; every later sale lasts 7200 seconds,
			// 2 hours.
			Alert alert = Alert.setRelativeExpirationSeconds( longPrivateSale0 ? 43200 : 7200 );

			// Ablaufzeitpunkt des Sales speichern
			GameActivity.dcm.setGameStateProperty( "privateSaleExpireStamp", alert.getExpirationTimeStamp() + "" );
			// Raising the counter makes longPrivateSale0 false on later checks, so the 12 hour
			// offer happens once.
			if (longPrivateSale0) {
				GameActivity.dcm.setGameStateProperty( "longPrivateSale_Amount", ++longPrivateSale );
			}
		}

		// Private sale aktivieren
		long privateSaleExpireStamp = F.toLong( GameActivity.dcm.getGameStateProperty( "privateSaleExpireStamp", null ), 0 );
		// This runs on every check, so a sale started earlier is reactivated with its remaining
		// seconds; an expired stamp gives secondsLeft of 0 or less and is skipped.
		if( privateSaleExpireStamp > 0 )
		{
			Alert alert = new Alert( privateSaleExpireStamp );
			long secondsLeft = alert.getTimeLeftSeconds();
			if( secondsLeft > 0 )
				ApiManager.activatePrivateSale( secondsLeft );
		}

		// The diamonds notice comes first and also clears check, so no further notice appears
		// until recheck().
		if
		(
			longPrivateSale0
			|| ApiManager.isPrivateSale()
			|| ApiManager.isDiamondsSale()
			|| ApiManager.isCashSale()
			|| ApiManager.isGoldSale()
		)
		{
			check = false;
			lastId = 5;
			checkInstance();
			instance.header.setText( GameActivity.instance.getResources().getString( R.string.sale_diamonds ) );
			instance.text.setText( GameActivity.instance.getResources().getString( R.string.sale_diamonds_description ) );
			instance.image.setImageResource( R.drawable.sale_diamonds );
			instance.button.setText( GameActivity.instance.getResources().getString( R.string.show_me ) );
			instance.button.setOnClickListener( new View.OnClickListener() 
			{
				@Override
				public void onClick( View v )
				{
					if( instance != null )
						instance.hide();
					// With the second UI the button opens PayChoose with a preset button name;
					// otherwise it goes to payIndex( 4, 0 ).
					if (GameActivity.isSecondUI) {
						GameActivity.ButtonName = "Item8";
						PayChoose.open();
					} else {
						GameActivity.payIndex( 4, 0 );
					}
					GameActivity.trackClickEvent( "Sale notification (diamonds sale)" );
				}
			});
			// The views are filled before open(), which returns early if the popup is already
			// visible.
			SaleNotification.open();
			return true;
		}
			
		// Each branch returns, so at most one notice opens per call; the lastId test skips this
		// one once a rank 5 notice has been shown.
		if ( ApiManager.isOfferwallSale() && lastId < 5 )
		{
			lastId = 5;
			checkInstance();
			instance.header.setText( GameActivity.instance.getResources().getString( R.string.sale_diamonds ) );
			instance.text.setText( GameActivity.instance.getResources().getString( R.string.sale_offerwall_description ) );
			instance.image.setImageResource( R.drawable.sale_diamonds );
			instance.button.setText( GameActivity.instance.getResources().getString( R.string.show_me ) );
			instance.button.setOnClickListener( new View.OnClickListener() 
			{
				@Override
				public void onClick( View v )
				{
					if( instance != null )
						instance.hide();
					GameActivity.trackClickEvent( "Sale notification (offerwall sale)" );
				}
			});
			open();
			return true;
		}
		
		if ( ApiManager.isExpansionSale() && lastId < 6 )
		{
			lastId = 6;
			checkInstance();
			instance.header.setText( GameActivity.instance.getResources().getString( R.string.sale_expansions ) );
			instance.text.setText( GameActivity.instance.getResources().getString( R.string.sale_expansions_description ) );
			instance.image.setImageResource( R.drawable.buy_land );
			instance.button.setText( GameActivity.instance.getResources().getString( R.string.continue_message ) );
			instance.button.setOnClickListener( new View.OnClickListener() 
			{
				@Override
				public void onClick( View v )
				{
					if( instance != null )
						instance.hide();
					GameActivity.trackClickEvent( "Sale notification (expansion sale)" );
				}
			});
			open();
			return true;
		}
		
		if ( ApiManager.isSocialBonusActive() && lastId < 7)
		{
			lastId = 7;
			checkInstance();
			instance.header.setText( GameActivity.instance.getResources().getString( R.string.sale_social ) );
			instance.text.setText( GameActivity.instance.getResources().getString( R.string.sale_social_description ) );
			instance.image.setImageResource( R.drawable.social_friends );
			instance.button.setText( GameActivity.instance.getResources().getString( R.string.show_me ) );
			instance.button.setOnClickListener( new View.OnClickListener() 
			{
				@Override
				public void onClick( View v )
				{
					if( instance != null )
						instance.hide();
					// The reward window opens only if ShareIslandReward.get() returns one.
					ShareIslandReward shareIsland = ShareIslandReward.get();
					if( shareIsland != null )
						RewardProgress.open( shareIsland );
					GameActivity.trackClickEvent( "Sale notification (social bonus)" );
				}
			});
			open();
			return true;
		}

		// Nothing matched, so checking stops until recheck().
		check = false;

		return false;
	}
}
