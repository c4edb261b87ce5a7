/*
 * Drives a step-by-step tutorial whose current step lives in a game-state property. check() is
 * polled, and when no other window is visible and the last alert has expired it posts a UI-thread
 * task that shows that step's message, either in this singleton window or through CiaGuide.
 * Showing a message records it as shown and stores the next step, so later check() calls move on.
 * Closing the window sets a fresh alert so the next message waits millisToNextMessage.
 * isFinished() caches completion from a stored flag, the player level or the completion reward.
 */
package gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldarix.ciabasis.R;

import common.Alert;
import common.F;

import definitions.TutorialReward;

import engine.GameActivity;

import game.Game;
import game.GameState;

import gui.component.Button;

import managers.ResourceManager;
import managers.WindowManager;

public class Tutorial extends Window {
    /**
     * The single live window. It is set by checkInstance() and cleared in hide(), and the static
     * helpers reach the views through it.
     */
    public static Tutorial instance;

    private TextView title;
    private TextView text;
    private TextView buttonText;
    private ImageView character;
    private Button forward;
    /**
     * Shared pacing timer: check() only shows a step once this is null or expired.
     */
    private static Alert alert;

    // Millis to wait before showing the next message
    private int millisToNextMessage = 500;

    /**
     * Set by check() to whether the stored step is 7 or more, and read back through showRewards().
     */
    private static boolean showRewards = false;

    private static final String TUTORIAL_STEP = "tutorialStep";
    /**
     * The last step a UI task was posted for. Together with isShown(), it keeps check() from
     * re-posting a step that is already recorded as shown.
     */
    private static int previousStep = -1;
    /**
     * Cached completion. Once true, check() returns at once without reading storage.
     */
    private static boolean isFinished = false;

    private Tutorial(){
        super(R.layout.tutorial, true);
    }

    public static void close(){
        if(instance != null){
            instance.hide();
        }
    }

    @Override
    public void hide(){
        // The alert outlives the dropped instance, so the next check() waits for it to expire.
        alert = Alert.setRelativeExpirationMillis(millisToNextMessage);
        super.hide();
        // Clearing the instance makes checkInstance() inflate a fresh window on the next show.
        instance = null;

        int currentStep = getCurrentStep();
        // A one-off notice fires when the stored step has reached 10 and the one-key state is
        // still 0. Setting the state to 10 afterwards keeps it from repeating on later closes.
        if (GameState.getOneKeyGetState() == 0 && currentStep == 10){
            String message = "恭喜您！开启了会员一键收获功能，此功能可在一定时间内，自动收获所有产出的资源，会员等级越高，持续的时间越长，普通用户10级前可免费试用，每次90秒钟！可重复！";
            Tutorial.showSimple(Game.Character.SARAH, "开启新功能", message);
            GameState.setOneKeyGetState(10);
        }
    }

    public static void checkInstance(){
        if(instance == null){
            instance = new Tutorial();
            instance.inflate();
            // The short 100 ms alert makes the first check() after creating the window wait
            // briefly before showing anything.
            alert = Alert.setRelativeExpirationMillis(100);
        }
    }

    public static boolean isOpen(){
        // Needs both a live instance and the window manager reporting this window as visible.
        return instance != null && WindowManager.isVisible(Tutorial.class.getName());
    }

    @Override
    public void getElements() {
        View view = getView();

        character = view.findViewById(R.id.tutorial_character);
        title = view.findViewById(R.id.tutorial_title);
        text = view.findViewById(R.id.tutorial_text);
        buttonText = view.findViewById(R.id.button_continue_text);
        forward = view.findViewById(R.id.button_continue);
    }

    @Override
    public void addListeners() {
        // Wiring is skipped when the instance or the button is missing, which leaves the button
        // without a click handler.
        if(instance != null && forward != null) {
            forward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }
    }

    /**
     * Returns true only when a step from 1 to 8 was queued. The message itself appears later on
     * the UI thread, so true does not prove it is already on screen.
     */
    public static boolean check() {
        boolean tutorialShowing = false;
        if(isFinished){
            return false;
        }

        // Any visible window, this one included, blocks the tutorial so that messages never stack.
        if(WindowManager.isAnyWindowVisible()){
            return false;
        }

        if(isFinished()){
            return false;
        }

        // For example, after hide() with millisToNextMessage at 400, calls made within 400 ms fall
        // through and return false.
        if(alert == null || alert.isExpired()) {
            int step = getCurrentStep();
            showRewards = step >= 7;

            // Steps 9 and up have no message. A step equal to the last posted one is skipped only
            // if it is also recorded as shown, so a guide step that did not advance is posted
            // again.
            if(step >= 9 || (step == previousStep && isShown(step))){
                return false;
            }

            final int finalStep = step;
            Game.executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkInstance();

                    // Window steps 1, 6 and 7 advance the stored step at once inside showAsWindow.
                    // Guide steps 2 to 5 and 8 advance only once CiaGuide has counted a dismissal
                    // for that text.
                    if (finalStep == 1) {
                        showAsWindow(Game.Character.SARAH,
                                GameActivity.instance.getResources().getString(R.string.tutorial_step_1_title),
                                GameActivity.instance.getResources().getString(R.string.tutorial_step_1), 400
                        );
                    } else if (finalStep == 2) {
                        showAsCiaGuide(Game.Character.SARAH, GameActivity.instance.getResources().getString(R.string.tutorial_step_2), false);
                    } else if (finalStep == 3) {
                        showAsCiaGuide(Game.Character.SARAH, GameActivity.instance.getResources().getString(R.string.tutorial_step_3), false);
                    } else if (finalStep == 4) {
                        showAsCiaGuide(Game.Character.SARAH, GameActivity.instance.getResources().getString(R.string.tutorial_step_4), false);
                    } else if (finalStep == 5) {
                        showAsCiaGuide(Game.Character.SARAH, GameActivity.instance.getResources().getString(R.string.tutorial_step_5), false);
                    } else if (finalStep == 6) {
                        showAsWindow(Game.Character.TOM,
                                GameActivity.instance.getResources().getString(R.string.tutorial_step_6_title),
                                GameActivity.instance.getResources().getString(R.string.tutorial_step_6),
                                400
                        );
                    } else if (finalStep == 7) {
                        showAsWindow(Game.Character.ALEX,
                                GameActivity.instance.getResources().getString(R.string.tutorial_step_7_title),
                                GameActivity.instance.getResources().getString(R.string.tutorial_step_7),
                                400
                        );
                    } else if (finalStep == 8) {
                        showAsCiaGuide(Game.Character.SARAH, GameActivity.instance.getResources().getString(R.string.tutorial_step_8), false);
                    }

                    // This runs on the UI thread, so a check() made before the task runs still
                    // sees the old value.
                    previousStep = finalStep;
                }
            });

            if (step >= 1 && step <= 8) {
                tutorialShowing = true;
            }
        }

        return tutorialShowing;
    }

    public static boolean showRewards(){
        return showRewards;
    }

    private static void showAsCiaGuide(Game.Character character, String text, boolean isFocusable){
        showAsCiaGuide(character, null, text, isFocusable);
    }

    /**
     * If the guide text was already dismissed, nothing is shown; it sets a 400 ms alert and stores
     * the next step. Otherwise it shows the guide without advancing, so later checks re-post this
     * step until a dismissal is counted.
     */
    private static void showAsCiaGuide(Game.Character character, Integer imgResourceId, String text, boolean isFocusable){
        if(CiaGuide.amountDismissed(text) > 0){
            alert = Alert.setRelativeExpirationMillis(400);

            int step = getCurrentStep();
            setStepShown(step);
            setStep(step + 1);
        } else {
            CiaGuide.show(character, imgResourceId, text, isFocusable, false);
        }
    }

    /**
     * Fills and shows the window, then marks the current step shown and stores step plus one; at
     * step 6, for example, it records shown 6 and step 7. The millis value becomes the wait that
     * hide() applies before the next message.
     */
    public static void showAsWindow(Game.Character speaker, String titleText, String bodyText, int millis){
        checkInstance();

        if(speaker == Game.Character.SARAH){
            instance.character.setImageResource(R.drawable.character_sarah_tall);
        }
        if(speaker == Game.Character.TOM){
            instance.character.setImageResource(R.drawable.character_tom_tall);
        }
        if(speaker == Game.Character.ALEX){
            instance.character.setImageResource(R.drawable.character_alex_tall);
        }

        instance.title.setText(titleText);
        instance.text.setText(bodyText);
        instance.buttonText.setText(GameActivity.instance.getResources().getString(R.string.continue_message_simple));

        instance.text.setLineSpacing(0, 1.4f); // Adjust line spacing

        instance.title.setTypeface(ResourceManager.getSerifBoldFont());
        instance.text.setTypeface(ResourceManager.getSerifBoldFont());

        instance.millisToNextMessage = millis; // How long until next message

        instance.show();

        int currentStep = getCurrentStep();
        setStepShown(currentStep);
        setStep(currentStep + 1);
    }

    /**
     * Uses the same view setup as showAsWindow but leaves the stored step, the shown marker and
     * millisToNextMessage untouched, so it can show notices outside the step sequence.
     */
    public static void showSimple(Game.Character speaker, String titleText, String bodyText){
        checkInstance();
        if(speaker == Game.Character.SARAH){
            instance.character.setImageResource(R.drawable.character_sarah_tall);
        }
        if(speaker == Game.Character.TOM){
            instance.character.setImageResource(R.drawable.character_tom_tall);
        }
        if(speaker == Game.Character.ALEX){
            instance.character.setImageResource(R.drawable.character_alex_tall);
        }
        instance.title.setText(titleText);
        instance.text.setText(bodyText);
        instance.buttonText.setText(GameActivity.instance.getResources().getString(R.string.continue_message_simple));

        instance.text.setLineSpacing(0, 1.4f); // Adjust line spacing

        instance.title.setTypeface(ResourceManager.getSerifBoldFont());
        instance.text.setTypeface(ResourceManager.getSerifBoldFont());

        instance.show();
    }

    public static int getCurrentStep(){
        return F.toInt(GameActivity.dcm.getGameStateProperty(TUTORIAL_STEP), 1);
    }
    private static void setStep(int step){
        GameActivity.dcm.setGameStateProperty(TUTORIAL_STEP, step);
    }
    /**
     * Stored under its own key, tutorialStep_shown, which holds the step most recently recorded as
     * shown.
     */
    private static void setStepShown(int step){
        GameActivity.dcm.setGameStateProperty(TUTORIAL_STEP + "_shown", step);
    }
    /**
     * True when the recorded shown step is at least the given step, so one marker covers every
     * earlier step.
     */
    private static boolean isShown(int step){
        return F.toInt(GameActivity.dcm.getGameStateProperty(TUTORIAL_STEP + "_shown"), 0) >= step;
    }

    public static boolean isFinished(){
        // Reaching level 5 ends the tutorial regardless of the stored step, without writing the
        // persisted flag.
        if(isFinished || GameState.getLevel() >= 5){
            return true;
        }

        isFinished = F.toInt(GameActivity.dcm.getGameStateProperty("tutorialIsFinished"), 0) == 1;
        // Tutorial counts as finished once the completion reward is finished.
        if(!isFinished){
            TutorialReward reward = TutorialReward.getTutorialCompletionReward();
            isFinished = reward != null && reward.isFinished();
            if(isFinished){
                // Persisted so that later calls skip the reward lookup.
                GameActivity.dcm.setGameStateProperty("tutorialIsFinished", 1);
            }
        }

        return isFinished;
    }
}
