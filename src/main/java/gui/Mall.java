/*
 * Builds a two-tab shop window whose content createView swaps according to layoutIndex: tab 0
 * inflates the diamonds layout and tab 1 the resource layout, and each tab wires its image and
 * text buttons to purchases. The window is one static instance: open creates and inflates it,
 * resets to tab 0, builds the content, starts the update loop and shows it, while hide clears the
 * content and drops the instance. Every item click takes the same branch. With
 * GameActivity.isSecondUI set, it stores an item name in GameActivity.ButtonName and opens
 * PayChoose; otherwise it calls GameActivity.payIndex directly with that item's index.
 */
package gui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import common.F;

import engine.GameActivity;

import game.Game;
import game.GameState;

import managers.WindowManager;

public class Mall extends Window {
	/**
	 * The single live window, null whenever the mall is closed; isOpen and the reload loop test it
	 * before doing anything.
	 */
	private static Mall instance;
	/**
	 * Container that createView empties and refills; it is assigned in getElements and nulled in
	 * hide, so createView must only run while the window is inflated.
	 */
	private static RelativeLayout infoLayout;
	private static ImageView close, diamondsTab, resTab;
	private static View view;
	/**
	 * Selected tab: 0 for diamonds, 1 for resources; any other value makes createView empty the
	 * container and add nothing.
	 */
	private static int layoutIndex = 0;

	private Mall(){
		super(R.layout.mall, false);
	}

	/**
	 * The order matters: checkInstance inflates the window before createView touches the static
	 * views, and layoutIndex is reset so each opening starts on the diamonds tab. Calling open
	 * while the mall is already visible does nothing.
	 */
	public static void open()			{ if (!isOpen()) { checkInstance(); layoutIndex = 0; createView(); instance.update(); instance.show(); } }
	public static void close()				{ if (instance != null) { instance.hide(); } }	

	@Override
	public void hide(){
		CiaGuide.close();
		super.hide();
		// Removes the tab view before the container reference is dropped; nulling instance makes
		// the next open build and inflate a fresh window.
		infoLayout.removeAllViews();
		infoLayout = null;
		instance = null;
	}

	/**
	 * Creates and inflates lazily; repeated calls reuse the existing instance.
	 */
	public static void checkInstance()	{ if (instance == null) { instance = new Mall(); instance.inflate(); } }
	/**
	 * Needs both a live instance and the WindowManager reporting this class name as visible.
	 */
	public static boolean isOpen()		{ return (instance != null && WindowManager.isVisible(Mall.class.getName())); }

	public static void createView(){ 		
		// Clears the previous tab's content so switching tabs never stacks two layouts in the
		// container.
		if (infoLayout != null) { infoLayout.removeAllViews(); }
		if (layoutIndex == 0) {
			View diamondsView = Game.instance.inflate(R.layout.mall_diamonds);
			ImageView img_item0 = (ImageView)diamondsView.findViewById(R.id.img_item0);
			ImageView img_item1 = (ImageView)diamondsView.findViewById(R.id.img_item1);
			ImageView img_item2 = (ImageView)diamondsView.findViewById(R.id.img_item2);
			ImageView img_item3 = (ImageView)diamondsView.findViewById(R.id.img_item3);

			ImageView img_itemmin = (ImageView)diamondsView.findViewById(R.id.img_item_min);

			TextView text_item0 = (TextView)diamondsView.findViewById(R.id.text_item0);
			TextView text_item1 = (TextView)diamondsView.findViewById(R.id.text_item1);
			TextView text_item2 = (TextView)diamondsView.findViewById(R.id.text_item2);
			TextView text_item3 = (TextView)diamondsView.findViewById(R.id.text_item3);

			TextView text_itemmin = (TextView)diamondsView.findViewById(R.id.text_item_min);

			// The min item and its text label both buy the same item: "Item14" on the PayChoose
			// route, index 14 on the direct route.
			img_itemmin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GameActivity.isSecondUI){
						GameActivity.ButtonName ="Item14";
						PayChoose.open();
					}
					else{
						GameActivity.payIndex(14, 3);
					}
				}
			});

			// Slot 0 is decided by GameState.isOnlyOneBuy when the view is built: while false it
			// sells "Item0" / index 1, and once true the slot is re-skinned and sells "Item15" /
			// index 15 instead.
			if (!GameState.isOnlyOneBuy()){			
				img_item0.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checked again at click time, since the view is only rebuilt on open or a
						// tab change; if the flag is now true, the click shows a toast instead of
						// buying.
						if (!GameState.isOnlyOneBuy()){
							if(GameActivity.isSecondUI){
								GameActivity.ButtonName ="Item0";
								PayChoose.open();
							}
							else{
								GameActivity.payIndex(1, 3);
							}
						}else{
							F.showToast("对不起！此商品限购一次。");
						}
					}
				});
			}
			else{
				img_item0.setImageResource(R.drawable.mall_item_max);
				text_item0.setText(R.string.img_itemmax);

				img_item0.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(GameActivity.isSecondUI){
							GameActivity.ButtonName ="Item15";
							PayChoose.open();
						}
						else{
							GameActivity.payIndex(15, 3);
						}
					}
				});
			}

			// Image and name pairs on this tab: Item1 goes to index 2, Item2 to 3 and Item3 to 4,
			// the same pairs PayChoose.PayChooseWay uses, so both routes buy the same item.
			img_item1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GameActivity.isSecondUI){
						GameActivity.ButtonName ="Item1";
						PayChoose.open();
					}
					else{
						GameActivity.payIndex(2, 3);
					}
				}
			});

			img_item2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GameActivity.isSecondUI){
						GameActivity.ButtonName ="Item2";
						PayChoose.open();
					}
					else{
						GameActivity.payIndex(3, 3);
					}
				}
			});

			img_item3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GameActivity.isSecondUI){
						GameActivity.ButtonName ="Item3";
						PayChoose.open();
					}
					else{
						GameActivity.payIndex(4, 3);
					}
				}
			});


			// The text labels repeat the listeners of their images, so tapping either the picture
			// or the label starts the same purchase.
			text_itemmin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GameActivity.isSecondUI){
						GameActivity.ButtonName ="Item14";
						PayChoose.open();
					}
					else{
						GameActivity.payIndex(14, 3);
					}
				}
			});

			if (!GameState.isOnlyOneBuy()){	
				text_item0.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!GameState.isOnlyOneBuy()){
							if(GameActivity.isSecondUI){
								GameActivity.ButtonName ="Item0";
								PayChoose.open();
							}
							else{
								GameActivity.payIndex(1, 3);
							}
						}else{
							F.showToast("对不起！此商品限购一次。");
						}
					}
				});
			}
			else{
				// The label text of slot 0 was already switched together with its image, so only
				// its listener differs here.
				text_item0.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(GameActivity.isSecondUI){
							GameActivity.ButtonName ="Item15";
							PayChoose.open();
						}
						else{
							GameActivity.payIndex(15, 3);
						}
					}
				});
			}

			text_item1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GameActivity.isSecondUI){
						GameActivity.ButtonName ="Item1";
						PayChoose.open();
					}
					else{
						GameActivity.payIndex(2, 3);
					}
				}
			});

			text_item2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GameActivity.isSecondUI){
						GameActivity.ButtonName ="Item2";
						PayChoose.open();
					}
					else{
						GameActivity.payIndex(3, 3);
					}
				}
			});

			text_item3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GameActivity.isSecondUI){
						GameActivity.ButtonName ="Item3";
						PayChoose.open();
					}
					else{
						GameActivity.payIndex(4, 3);
					}
				}
			});

			infoLayout.addView(diamondsView);
			// Swapping the two tab images marks the diamonds tab as selected; the resource branch
			// below uses the other pair.
			diamondsTab.setImageResource(R.drawable.mall_tab3);
			resTab.setImageResource(R.drawable.mall_tab0);
		} else if (layoutIndex == 1) {

			// Resource tab pairs: the gift goes to "LiBao" / index 7, and Item4 to Item7 go to
			// indices 10 to 13.
			View resView = Game.instance.inflate(R.layout.mall_res);
			ImageView img_item0 = (ImageView)resView.findViewById(R.id.img_item0);
			ImageView img_item1 = (ImageView)resView.findViewById(R.id.img_item1);
			ImageView img_item2 = (ImageView)resView.findViewById(R.id.img_item2);
			ImageView img_item3 = (ImageView)resView.findViewById(R.id.img_item3);

			ImageView img_itemgift = (ImageView)resView.findViewById(R.id.img_item_gift);

			TextView text_item0 = (TextView)resView.findViewById(R.id.text_item0);
			TextView text_item1 = (TextView)resView.findViewById(R.id.text_item1);
			TextView text_item2 = (TextView)resView.findViewById(R.id.text_item2);
			TextView text_item3 = (TextView)resView.findViewById(R.id.text_item3);

			TextView text_itemgift = (TextView)resView.findViewById(R.id.text_item_gift);


			// The PayChoose route hands the gift to its LiBao method, which may choose index 8 and
			// passes LiBao.markNum rather than 3.
			img_itemgift.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GameActivity.isSecondUI){
						GameActivity.ButtonName ="LiBao";
						PayChoose.open();
					}
					else{
						GameActivity.payIndex(7, 3);
					}
				}
			});

			img_item0.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GameActivity.isSecondUI){
						GameActivity.ButtonName ="Item4";
						PayChoose.open();
					}
					else{
						GameActivity.payIndex(10, 3); 
					}
				}
			});

			img_item1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GameActivity.isSecondUI){
						GameActivity.ButtonName ="Item5";
						PayChoose.open();
					}
					else{
						GameActivity.payIndex(11, 3);
					}
				}
			});

			img_item2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GameActivity.isSecondUI){
						GameActivity.ButtonName ="Item6";
						PayChoose.open();
					}
					else{
						GameActivity.payIndex(12, 3);
					}
				}
			});

			img_item3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GameActivity.isSecondUI){
						GameActivity.ButtonName ="Item7";
						PayChoose.open();
					}
					else{
						GameActivity.payIndex(13, 3);
					}
				}
			});

			text_itemgift.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GameActivity.isSecondUI){
						GameActivity.ButtonName ="LiBao";
						PayChoose.open();
					}
					else{
						GameActivity.payIndex(7, 3);
					}
				}
			});

			text_item0.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GameActivity.isSecondUI){
						GameActivity.ButtonName ="Item4";
						PayChoose.open();
					}
					else{
						GameActivity.payIndex(10, 3); 
					}
				}
			});

			text_item1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GameActivity.isSecondUI){
						GameActivity.ButtonName ="Item5";
						PayChoose.open();
					}
					else{
						GameActivity.payIndex(11, 3);
					}
				}
			});

			text_item2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GameActivity.isSecondUI){
						GameActivity.ButtonName ="Item6";
						PayChoose.open();
					}
					else{
						GameActivity.payIndex(12, 3);
					}
				}
			});

			text_item3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(GameActivity.isSecondUI){
						GameActivity.ButtonName ="Item7";
						PayChoose.open();
					}
					else{
						GameActivity.payIndex(13, 3);
					}
				}
			});


			infoLayout.addView(resView);
			diamondsTab.setImageResource(R.drawable.mall_tab2);
			resTab.setImageResource(R.drawable.mall_tab1);
		}
	}

	@Override
	public void getElements() {
		// Views are kept in static fields so the static createView and listeners can reach them
		// without an instance.
		view = getView();
		close = (ImageView)view.findViewById(R.id.close_mall);
		diamondsTab = (ImageView)view.findViewById(R.id.mall_tab2);
		resTab = (ImageView)view.findViewById(R.id.mall_tab1);
		infoLayout = (RelativeLayout)view.findViewById(R.id.mall_info_layout);
	}

	@Override
	public void addListeners() {
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hasFocus guard ignores the close click while the window lacks focus, but
				// ShowAD is still called on every click.
				if (hasFocus()) { close(); }
				GameActivity.instance.ShowAD();//显示广告
			}
		});

		diamondsTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching tabs rebuilds the container from scratch through createView.
				if (hasFocus()) { layoutIndex = 0; createView(); } 
			}
		});

		resTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasFocus()) { layoutIndex = 1; createView();} 
			}
		});
	}

	@SuppressLint("StringFormatMatches")
	public void update() {
		// update only schedules the next run, so each call keeps the 500 ms loop going while a
		// view exists.
		if (getView() != null) {
			reload();
		}
	}

	// Re-runs update every 500 ms while the window stays open
	private void reload()	{
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// The loop stops once the window is hidden or instance is cleared by hide.
				if(instance!=null && isOpen()) instance.update();
			}  
		}, 500);		
	}
}
