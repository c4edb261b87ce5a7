/*
 * Single-instance window that shows either help or about text, chosen by the type passed to open.
 * open records showType, then creates and inflates the instance on first use; getElements reads
 * showType to fill the title and the scrollable info text. hide drops the instance, so each open
 * after a close builds the window anew.
 */
package gui;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import engine.GameActivity;

import managers.WindowManager;

public class LanguageSelector extends Window
{
	private static LanguageSelector instance;
	
	/**
	 * 1 selects the help text and 2 the about text; any other value leaves the title and info as
	 * the layout defines them.
	 */
	static int showType;
	private View close;
	
	private LanguageSelector()
	{
		super(GameActivity.getLayoutResourceID("language_selector"), false );
	}
	
	public static void open( int type )
	{
		if ( ! isOpen() )
		{
			showType = type;
			
			// create if needed
			checkInstance();
			
			// show window
			instance.show();
		}
	}	
	
	public static void close()
	{
		if ( instance != null )
		{
			// hide
			instance.hide();
		}
	}

	@Override
	public void hide() 
	{
		super.hide();
		
		// Clearing the instance makes isOpen false and forces a new inflate on the next open.
		instance = null;
	}
	
	public static void checkInstance()
	{
		if ( instance == null )
		{
			// create instance
			instance = new LanguageSelector();
			
			instance.inflate();
		}
	}
	
	public static boolean isOpen()
	{
		return ( instance != null && WindowManager.isVisible( LanguageSelector.class.getName() ));
	}

	@Override
	public void getElements()
	{
		View layout = getView();
		
		close = GameActivity.instance.findViewByName( layout, "close" );
		
		TextView title = (TextView) GameActivity.instance.findViewByName(layout,"helpTitle");
		TextView info = (TextView) GameActivity.instance.findViewByName(layout,"helpInfo");
		String helpText = "\n\n          这是一款简单的模拟经营类游戏，玩家可以在游戏中模拟建造房屋、酒店、旅游景点、道路、甚至机场、跑道等城市设施，打造自己心目中的理想城市。";
		String aboutText = "\n\n游戏名称：模拟人生（城市岛屿）\n游戏类型：模拟经营 \n游戏特色：在这个类似模拟城市的游戏中，建造并管理你的城市岛屿\n";
		
		info.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		if(showType == 1)
		{
			title.setText("游戏帮助");
			info.setText(helpText);
		}else if(showType == 2)
		{
			title.setText("游戏关于");
			info.setText(aboutText);
		}
	}

	@Override
	public void addListeners()
	{
		close.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View v ) 
			{
				// The close button acts only while this window has focus.
				if ( hasFocus() )
				{
					hide();
				}
			}
		});
	}
}
