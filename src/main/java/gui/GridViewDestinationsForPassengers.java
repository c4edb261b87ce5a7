/*
 * Fills a passenger-destination ListView for one airplane and handles picks from it. attach first
 * clears any earlier binding through dropCache, then reloads the static list of destination names
 * and installs DestinationsAdapter plus a click listener. Both the adapter and the listener read
 * that shared static list by position. Each row is an ImageView whose bitmap getDestinationBitmap
 * renders offscreen from an inflated layout. A click runs its checks in order (unlocked, plane
 * size, fuel, passengers), and only when all pass and the airplane accepts the destination are the
 * windows closed and the tutorial counter advanced.
 */
package gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.soldarix.ciabasis.R;

import common.F;

import definitions.TutorialReward;

import engine.GameActivity;

import game.Game;

import game.GameState;

import gui.component.TextStrokeView;

import java.util.ArrayList;

import managers.ObjectManager;

import managers.WindowManager;

import objects.DestinationForPassengers;

import vehicles.Airplane;

public class GridViewDestinationsForPassengers 
{
	/**
	 * The list currently bound, kept so dropCache can detach its listener and drawables before the
	 * next attach.
	 */
	private static ListView view;
	/**
	 * Destination names indexed by list position; the adapter and the click listener both read it,
	 * and dropCache sets it back to null.
	 */
	static ArrayList<String> destinations;

	/**
	 * Releases the previous binding by clearing the click listener, freeing drawables through
	 * Window.unbindDrawables and resetting both static fields; when nothing is bound the null
	 * check skips straight to the resets.
	 */
	public static void dropCache()
	{
		if ( view != null )
		{
			view.setOnItemClickListener( null );
			
			// Only on API level 11 is the adapter also detached; on other levels it stays set on
			// the released view.
			if ( Build.VERSION.SDK_INT == 11 )
				view.setAdapter( null );

			Window.unbindDrawables( view );
		}
		
		view = null;
		destinations = null;
	}

	public static void attach( Context context, ListView gridView, final Airplane airplane )
	{
		// Dropping first keeps a second attach from leaving the old view's listener tied to the
		// replaced list.
		dropCache();

		// Names are loaded even when gridView is null, so destinations is filled while view stays
		// null.
		destinations = DestinationForPassengers.getListOfNames();

		if ( gridView == null )
			return;

		// set
		view = gridView;
		
		// The adapter keeps the airplane so each row's fuel cost and size check are computed for
		// this plane.
		DestinationsAdapter adapter = new DestinationsAdapter( context, airplane );
		
		view.setAdapter( adapter );
		view.setOnItemClickListener( new AdapterView.OnItemClickListener() 
		{
			@Override
		    public void onItemClick( AdapterView<?> parent, final View v, int position, long id ) 
			{
				// 如果 部件下的window没有获得焦点，即不是当前页面
				if ( ! WindowManager.hasFocus( DestinationListForPassengers.class.getName() ) )
					return;
				
				   // The clicked position indexes straight into destinations, and a new
				   // DestinationForPassengers is built from that name on every click.
				   final DestinationForPassengers destination = new DestinationForPassengers( destinations.get( position ));
					// locked destination: VIP ones offer the membership, others show the unlock level
					if ( ! destination.isUnlocked() )
					{
						// Negative unlock levels take the membership dialog instead of the level
						// message; -1 and -2 share one title, and -3 has another.
						if(destination.getUnlockLevel() < 0)
						{
							if(destination.getUnlockLevel() == -1)
								Dialog.setTitle("至尊会员可解锁此航班");
							else if(destination.getUnlockLevel() == -2)
								Dialog.setTitle("至尊会员可解锁此航班");
							else if(destination.getUnlockLevel() == -3)
								Dialog.setTitle("专享会员或至尊会员可解锁此航班");
							// On confirm the dialog closes, then GameActivity.isUiOpen1 chooses
							// between a Toast followed by payIndex (its first argument picked by
							// network availability) and Vip.open.
							Dialog.setOkListener(new View.OnClickListener() {
								public void onClick(View v) {
									Dialog.close();
									if (!GameActivity.isUiOpen1) {
										Toast.makeText(GameActivity.instance, "建造加速，自动收获，超值会员礼包，便利功能大集合！", 10000).show();
										if (GameActivity.isNetAvailable(GameActivity.instance)) {
											GameActivity.payIndex(6, 7);
										} else {
											GameActivity.payIndex(9, 7);
										}
									} else {
										Vip.open(0, 7);
									}
								}
							});
							Dialog.open();
						}else
							ErrorMessage.show( GameActivity.instance.getResources().getString( R.string.will_be_unlocked_at, destination.getUnlockLevel() ));
						
						// A locked destination stops here whichever message was shown.
						return;
					}

					// check airplane is big enough!
					if ( ! destination.airplaneIsBigEnough( airplane ))
					{
						ErrorMessage.show( GameActivity.instance.getResources().getString( R.string.airplane_cant_handle_that_many_passengers ));
						return;
					}
					
					// check enough fuel
					if ( destination.getFuelCost( airplane ) > GameState.getAmountFuel() )
					{
						// Offers an exchange for only the missing fuel: a cost of 120 with 80 in
						// stock asks for 40, and the row position is passed along.
						Exchange.showAndOk( Exchange.Currency.FUEL, destination.getFuelCost( airplane ) - GameState.getAmountFuel(), 1, position );
						return;
					}
					
					// 乘客不够，显示弹窗
					if ( destination.passengersNeeded() > 0 )
					{
						// Any positive passengersNeeded count opens the passenger popup and aborts
						// the send.
						Exchange.showPassengersNeeded(destination, position);
						return;
					}
					
					// Windows close and the tutorial step is counted only when setDestination
					// reports success; a false result leaves everything open.
					if ( airplane.setDestination( destination ))
					{	
					    System.out.println("选择的航班position = "+position+"id = "+id);
					    
						Hangar.close();
				    	DestinationListForPassengers.close();
				    	
				    	WindowManager.closeAll();
				    	
				    	// tutorial
				    	TutorialReward.plusOne( "TUTORIAL_SEND_PLANE" );
					}
		        }
		});
	}

	/**
	 * Adapter whose rows are rendered bitmaps. It holds the context for new ImageViews and the
	 * plane for per-row numbers, while the row data comes from the shared static list.
	 */
	public static class DestinationsAdapter extends BaseAdapter 
    {
        private Context context;
        
        private Airplane plane;
        
        public DestinationsAdapter( Context context, Airplane airplane )
        {
        	this.plane = airplane;
        	this.context = context;
        }

        public int getCount() 
        {
            // A null list, as after dropCache, gives an empty list instead of a crash.
            return destinations == null ? 0 : destinations.size();
        }

        public Object getItem( int position ) 
        {
            // Items are identified only by position; the click listener looks up the name itself.
            return position;
        }

        public long getItemId(int position) 
        {
            return position;
        }

        public View getView( int position, View convertView, ViewGroup parent ) 
        {
            ImageView imageView; 
            
            // Recycled rows are cast back to ImageView, which holds because this adapter only ever
            // creates ImageViews.
            if ( convertView == null )             
                imageView = new ImageView( context );
            else    
                imageView = (ImageView) convertView;
      
            DestinationForPassengers destination = new DestinationForPassengers( destinations.get(  position ));
            
            // A fresh bitmap is rendered on every getView call, so scrolling re-inflates and
            // redraws each card.
            Bitmap bmp = getDestinationBitmap( destination, plane );
            
            imageView.setImageBitmap( bmp ); 
            
            return imageView;
        }
    }

	/**
	 * Renders one destination card offscreen. It inflates the item layout, sets the visibility and
	 * text of each part from the destination's state and the plane, then measures, lays out and
	 * draws the view into a transparent bitmap of its natural size.
	 */
	private static Bitmap getDestinationBitmap( DestinationForPassengers destination, Airplane plane )
	{
		// cache key, currently unused
		String destinationKey = destination.isUnlocked() ? String.format("%s-%s-%d", destination.getKey(), plane.getKey(), destination.getAmountCompleted() ) : destination.getKey() + "_locked"; 
				
		// draw destination paper info
		View view = Game.instance.inflate(R.layout.destination_item_for_passengers);
		ImageView destinationImage = (ImageView) view.findViewById( R.id.destination_image );               
		View destinationCost = view.findViewById( R.id.destination_cost );                  
		View destinationProfit = view.findViewById( R.id.destination_profit );	
		
		ImageView lockedImage = (ImageView) view.findViewById( R.id.destination_image_lock );
		ImageView vipImage = (ImageView) view.findViewById( R.id.destination_vip_lock );
		
		ImageView medalBronze = (ImageView) view.findViewById( R.id.medal_bronze_image );
		ImageView medalSilver = (ImageView) view.findViewById( R.id.medal_silver_image );
		ImageView medalGold = (ImageView) view.findViewById( R.id.medal_gold_image );
		
		TextStrokeView destinationName = (TextStrokeView) view.findViewById( R.id.destination_title );
		TextStrokeView destinationUnlockLevel = (TextStrokeView) view.findViewById( R.id.destination_unlocklevel );
		
		TextStrokeView costFuelAmount  = (TextStrokeView) view.findViewById( R.id.destination_fuel_amount );
		TextStrokeView costPassengerAmount  = (TextStrokeView) view.findViewById( R.id.destination_passengers_amount );
		TextStrokeView costTimeAmount  = (TextStrokeView) view.findViewById( R.id.destination_time_amount );
		
		TextStrokeView profitAmountCash = (TextStrokeView) view.findViewById( R.id.destination_amount_cash );
		TextStrokeView profitAmountXp = (TextStrokeView) view.findViewById( R.id.destination_amount_xp );
		
		ImageView completedImage = (ImageView) view.findViewById( R.id.flights_completed_image );		
		TextStrokeView completedAmount = (TextStrokeView) view.findViewById( R.id.flights_completed_text );
		
		int amountCompleted = destination.getAmountCompleted();
		
		// The flown count shows as, for example, 3x; a count of zero hides both the icon and the
		// text.
		if ( amountCompleted > 0 )
		{
			completedImage.setVisibility( View.VISIBLE );
			completedAmount.setVisibility( View.VISIBLE );
			completedAmount.setText( String.valueOf( amountCompleted ) + "x" );
		}
		else
		{
			completedImage.setVisibility( View.GONE );
			completedAmount.setVisibility( View.GONE );
		}
		
		boolean isLocked = ! destination.isUnlocked();
		boolean needBiggerPlane = !destination.airplaneIsBigEnough( plane );
		
		// Membership levels -1, -2 and -3 each get their own background and VIP lock image and
		// hide the plain lock; every other level hides the VIP image.
		if(destination.getUnlockLevel() == -1)
		{
			view.setBackgroundResource(R.drawable.destination_paris);
			lockedImage.setVisibility(View.GONE);
			vipImage.setImageResource(R.drawable.destination_v3_lock);
		}else if(destination.getUnlockLevel() == -2)
		{
			view.setBackgroundResource(R.drawable.destination_newyork);
			lockedImage.setVisibility(View.GONE);
			vipImage.setImageResource(R.drawable.destination_v3_lock);
		}else if(destination.getUnlockLevel() == -3)
		{
			view.setBackgroundResource(R.drawable.destination_bali);
			lockedImage.setVisibility(View.GONE);
			vipImage.setImageResource(R.drawable.destination_v1_lock);
		}else{
			vipImage.setVisibility(View.GONE);
		}
			
		destinationName.setText( destination.getName() );				
		destinationImage.setImageBitmap( ObjectManager.getBitmapSkipCache( destination.getKey() ));
		
		// For negative levels, cost and profit always show, only the VIP image reflects locking,
		// and the unlock text set below stays hidden. For other levels, cost and profit hide when
		// the destination is locked or the plane is too small, and the unlock text appears
		// instead.
		if(destination.getUnlockLevel() < 0)
		{
			destinationCost.setVisibility( View.VISIBLE );                  
			destinationProfit.setVisibility( View.VISIBLE );	
		
			lockedImage.setVisibility( View.GONE );    
			vipImage.setVisibility( isLocked?  View.VISIBLE : View.GONE );
			destinationUnlockLevel.setVisibility(View.GONE);
		}else
		{		
			destinationCost.setVisibility( isLocked || needBiggerPlane ? View.GONE : View.VISIBLE );                  
			destinationProfit.setVisibility( isLocked  || needBiggerPlane ? View.GONE : View.VISIBLE );	
		
			lockedImage.setVisibility( isLocked ?  View.VISIBLE : View.GONE );    
			vipImage.setVisibility( View.GONE );
			destinationUnlockLevel.setVisibility( isLocked || needBiggerPlane ?  View.VISIBLE : View.GONE );
		}
			
		// A locked destination at level 10 shows the unlocked_at string with 10. An unlocked
		// destination with a too-small plane shows need_bigger_airplane.
		if ( isLocked )
		{           
			 if(destination.getUnlockLevel() < 0)
			 {
				 if(destination.getUnlockLevel() == -1)
						destinationUnlockLevel.setText("至尊会员可解锁此航班");
				else if(destination.getUnlockLevel() == -2)
						destinationUnlockLevel.setText("至尊会员可解锁此航班");
				else if(destination.getUnlockLevel() == -3)
						destinationUnlockLevel.setText("专享会员或至尊会员可解锁此航班");
			 }else
				 destinationUnlockLevel.setText( GameActivity.instance.getResources().getString( R.string.unlocked_at, destination.getUnlockLevel() ));
		}
		else if ( needBiggerPlane )
		{
			destinationUnlockLevel.setText( GameActivity.instance.getResources().getString( R.string.need_bigger_airplane ));
		}	        	

		costPassengerAmount.setText( String.valueOf( destination.getPassengers() ));
		costTimeAmount.setText( F.timeFormat( destination.getFlightTimeSeconds() ));
		
		// Cost and profit texts are filled even when hidden, so the card's content does not depend
		// on its visibility.
		costFuelAmount.setText( F.numberFormat( destination.getFuelCost( plane ), false ));
		profitAmountCash.setText( F.numberFormat( destination.getProfitCash(), false ));
		profitAmountXp.setText( F.numberFormat( destination.getProfitXP(), false ));
		
		// Medals stack: silver also needs bronze, and gold needs all three, so a gold flag without
		// bronze shows no medal at all.
		medalBronze.setVisibility( destination.hasBronzeMedal() ? View.VISIBLE : View.GONE );
		medalSilver.setVisibility( ( destination.hasBronzeMedal() && destination.hasSilverMedal() ) ? View.VISIBLE : View.GONE );
		medalGold.setVisibility( ( destination.hasBronzeMedal() && destination.hasSilverMedal() && destination.hasGoldMedal() ) ? View.VISIBLE : View.GONE );
		// convert 
		view.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ));
    	// UNSPECIFIED specs let the card take its wrap-content size. Measure must run before the
    	// bitmap is sized, and layout before draw, or the children have no bounds to draw into.
    	view.measure( View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED ), View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED ));

    	Bitmap backgroundBitmap = F.createTransparentImage( view.getMeasuredWidth(), view.getMeasuredHeight() );
    	view.layout(  0, 0, view.getMeasuredWidth(), view.getMeasuredHeight() );
		view.draw( new Canvas( backgroundBitmap ));
	
		//return the value
		return backgroundBitmap;
	}
}
