/*
 * Shows a single VIP purchase window for one offer tier (vipType), which open() picks from the
 * requested tier, network availability and the stored viplv1/viplv2 values. The tier decides which
 * offer image getElements() shows and which payIndex code the buy button sends. open() sets the
 * static tier and network flag before checkInstance() inflates the layout. A focused tap on close
 * hides the window and calls ShowAD. A focused tap on buy either opens PayChoose or starts a
 * payment, then closes. While the window is open, update() reschedules itself every 500 ms.
 */
package gui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldarix.ciabasis.R;

import common.F;

import engine.GameActivity;

import managers.WindowManager;

/*
 * Class that handles the user interface for when the user is purchasing VIP status
 */
public class Vip extends Window {
    private static Vip instance;
    private static View view;

    private static RelativeLayout vipBack;
    private static ImageView close, vipButton;
    private static ImageView vipInfo1, vipInfo2, vipInfo3; //三个不同档次的VIP
    /**
     * Offer tier 1 to 4, chosen in open(). For any other value the images keep their layout
     * defaults and the buy button only closes the window.
     */
    static int vipType;
    private static boolean isNet; //判断是否有网络
    /**
     * Passed through unchanged as the second payIndex argument.
     */
    static int markNum = 0;

    private Vip(){
        super(R.layout.vip, false);
    }
    public static void open(int vip, int mark){
        markNum = mark;
        isNet = GameActivity.isNetAvailable(GameActivity.instance);
        // When simType is not 1, the window always behaves as if the device were online.
        if (GameActivity.simType != 1){
            isNet = true;
        }
        // Online: a request of 10 is refused if viplv1 is 99. Requests 0 and 10 are refused if
        // viplv2 is 99 and otherwise map to tier 2. Any other request is used as the tier
        // directly.
        if (isNet){
            if (Vip.isOpen()){
                return;
            }
            if(vip == 10){
                if(F.toInt(GameActivity.dcm.getGameStateProperty("viplv1", null), 0) == 99){
                    return;
                }
            }
            if(vip == 0 || vip == 10){
                if(F.toInt(GameActivity.dcm.getGameStateProperty("viplv2", null), 0) == 99){
                    return;
                }
            } else {
                vipType = vip;
            }
            if ((vip == 0) || (vip == 10)){
                vipType = 2;
            }
        } else {
            // Offline: requests 0, 10 and 2 all map to tier 1 and are refused when viplv1 is 99.
            // For example, open(2, m) with viplv1 at 5 shows tier 1, which then pays with code 9.
            if (Vip.isOpen()){
                return;
            }
            if(vip == 10){
                if(F.toInt(GameActivity.dcm.getGameStateProperty("viplv1", null), 0) == 99){
                    return;
                }
            }
            if ((vip == 0) || (vip == 10) || (vip == 2)) {
                if(F.toInt(GameActivity.dcm.getGameStateProperty("viplv1", null), 0) == 99){
                    return;
                }
            } else {
                vipType = vip;
            }
            if ((vip == 0) || (vip == 10) || (vip == 2)) {
                vipType = 1;
            }
        }
        // The static fields are already set by this point, so getElements() sees the new tier and
        // network flag.
        checkInstance();

        instance.update();
        instance.show();
    }
    public static void close(){
        if(GameActivity.isExit){
            GameActivity.isExit = false;
        }
        if(instance != null){
            instance.hide();
        }
    }
    @Override
    public void hide(){
        // Also closes any CiaGuide shown over the window.
        CiaGuide.close();
        super.hide();
        instance = null;
    }
    public static void checkInstance(){
        if(instance == null){
            instance = new Vip();
            instance.inflate();
        }
    }
    public static boolean isOpen() {
        return instance != null && WindowManager.isVisible(Vip.class.getName());
    }

    @Override
    public void getElements() {
        // The views are held in static fields, so they point at the most recently inflated window.
        view = getView();
        vipBack = (RelativeLayout)view.findViewById(R.id.vipback);
        close = (ImageView)view.findViewById(R.id.close_mall);
        vipInfo1 = (ImageView)view.findViewById(R.id.vipinfo1);
        vipInfo2 = (ImageView)view.findViewById(R.id.vipinfo2);
        vipInfo3 = (ImageView)view.findViewById(R.id.vipinfo3);
        vipButton = (ImageView)view.findViewById(R.id.vipbutton);
        if (!GameActivity.isDisPlayPrice){
            vipButton.setImageResource(R.drawable.vip9);
        }
        // Each tier shows one offer image and hides the other two. Tiers 1 and 4 also pick their
        // image by network state, and isDisPlayPrice chooses between the two images of each case.
        if (vipType == 1) {
            if (isNet) {
                if (GameActivity.isDisPlayPrice) {
                    vipInfo1.setImageResource(R.drawable.vip1);
                } else {
                    vipInfo1.setImageResource(R.drawable.vip6);
                }
            } else {
                if (GameActivity.isDisPlayPrice) {
                    vipInfo1.setImageResource(R.drawable.vip17);
                } else {
                    vipInfo1.setImageResource(R.drawable.vip16);
                }
            }
            vipInfo2.setVisibility(View.GONE);
            vipInfo3.setVisibility(View.GONE);
        } else if (vipType == 2) {
            vipInfo1.setVisibility(View.GONE);
            if (GameActivity.isDisPlayPrice) {
                vipInfo2.setImageResource(R.drawable.vip2);
            } else {
                vipInfo2.setImageResource(R.drawable.vip7);
            }
            vipInfo3.setVisibility(View.GONE);
        } else if (vipType == 3) {
            vipInfo1.setVisibility(View.GONE);
            vipInfo2.setVisibility(View.GONE);
            if (GameActivity.isDisPlayPrice) {
                vipInfo3.setImageResource(R.drawable.vip10);
            } else {
                vipInfo3.setImageResource(R.drawable.vip12);
            }
        } else if (vipType == 4) {
            vipInfo1.setVisibility(View.GONE);
            vipInfo2.setVisibility(View.GONE);
            if (isNet) {
                if (GameActivity.isDisPlayPrice) {
                    vipInfo3.setImageResource(R.drawable.vip11);
                } else {
                    vipInfo3.setImageResource(R.drawable.vip13);
                }
            } else {
                if (GameActivity.isDisPlayPrice) {
                    vipInfo3.setImageResource(R.drawable.vip19);
                } else {
                    vipInfo3.setImageResource(R.drawable.vip18);
                }
            }
        }
    }

    @Override
    public void addListeners() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless the window has focus.
                if (hasFocus()) {
                    Vip.close();
                    GameActivity.instance.ShowAD();
                    if (GameActivity.isExit){
                        GameActivity.instance.OutGameAlert();
                    }
                }
            }
        });
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasFocus()) {
                    // With isSecondUI set, payment goes through PayChoose, tagged with ButtonName
                    // VIP, instead of paying directly.
                    if (GameActivity.isSecondUI){
                        GameActivity.ButtonName = "VIP";
                        PayChoose.open();
                    } else {
                        if (vipType == 1){
                            // Tiers 1 and 2 re-check their stored level at tap time, and show a
                            // toast instead of paying when it is 99.
                            if(F.toInt(GameActivity.dcm.getGameStateProperty("viplv1", null), 0) != 99) {
                                if (isNet) {
                                    GameActivity.payIndex(5, markNum);
                                } else {
                                    GameActivity.payIndex(9, markNum);
                                }
                            } else {
                                F.showToast("此礼包只能购买一次！");
                            }
                        } else if (vipType == 2){
                            if(F.toInt(GameActivity.dcm.getGameStateProperty("viplv2", null), 0) != 99) {
                                GameActivity.payIndex(6, markNum);
                            } else {
                                F.showToast("此礼包只能购买一次！");
                            }
                        } else if (vipType == 3){
                            GameActivity.payIndex(2, markNum);
                        } else if (vipType == 4){
                            if (isNet) {
                                GameActivity.payIndex(4, markNum);
                            } else {
                                GameActivity.payIndex(3, markNum);
                            }
                        }
                    }
                    // Closes after every focused tap, whether a payment started, a toast showed or
                    // PayChoose opened.
                    Vip.close();
                }
            }
        });
    }

    @SuppressLint("StringFormatMatches")
    public void update() {
        if(getView() != null) {
            reload();
        }
    }

    // Re-runs update every 500 ms while the window stays open
    private void reload() {
        // The posted task calls update() again, which posts again. The loop ends only once
        // instance is cleared or the window is no longer visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(instance != null && isOpen()) {
                    instance.update();
                }
            }
        }, 500);
    }
}
