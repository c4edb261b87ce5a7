/*
 * Ends the loading screen: fills and hides the progress bar if it exists, hides the counter and
 * shows the play button. A tap starts the game and checks payments only when the player is logged
 * in. Otherwise it starts login and shows a toast, so the player taps again after login.
 */
package engine;

import android.view.View;
import android.widget.Toast;

import com.soldarix.isoengine.R;

import gui.Window;

class ShowPlayButton implements Runnable
{
	public  void run() {

		if(GameActivity.progressbar!=null){
			GameActivity.progressbar.setProgress(10000);
			GameActivity.progressbar.setVisibility(View.GONE);
		}

		GameActivity.playButtonIsShown = true;
		GameActivity.mLoadingScreen.findViewById(R.id.progress_counter).setVisibility(View.GONE);
		GameActivity.mLoadingScreen.findViewById(R.id.play).setVisibility(View.VISIBLE);
		GameActivity.mLoadingScreen.findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(GameActivity.islogin) {
					GameActivity.mLoadingScreen.setVisibility(View.GONE);
					Window.unbindDrawables(GameActivity.mLoadingScreen);

					GameActivity.instance.startGame();
					GameActivity.instance.checkPay();
				} else {
					GameActivity.instance.login();
					Toast.makeText(GameActivity.instance, "登陆成功后，请再点一次开始游戏", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
