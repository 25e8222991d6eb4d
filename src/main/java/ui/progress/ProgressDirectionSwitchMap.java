/*
 * Maps each CircularProgressBar.GradientDirection ordinal to a case number from 1 to 4, so code
 * elsewhere can switch on a direction through this table. The array is sized from the enum's
 * values when the class loads and filled by ordinal, so it follows the enum's actual order; any
 * direction not set below stays 0.
 */
package ui.progress;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public final class ProgressDirectionSwitchMap {
    public static final int[] $SwitchMap$com$mikhaellopez$circularprogressbar$CircularProgressBar$b_2 = new int[CircularProgressBar.GradientDirection.values().length];

    static {
        $SwitchMap$com$mikhaellopez$circularprogressbar$CircularProgressBar$b_2[CircularProgressBar.GradientDirection.LEFT_TO_RIGHT.ordinal()] = 1;
        $SwitchMap$com$mikhaellopez$circularprogressbar$CircularProgressBar$b_2[CircularProgressBar.GradientDirection.RIGHT_TO_LEFT.ordinal()] = 2;
        $SwitchMap$com$mikhaellopez$circularprogressbar$CircularProgressBar$b_2[CircularProgressBar.GradientDirection.TOP_TO_BOTTOM.ordinal()] = 3;
        $SwitchMap$com$mikhaellopez$circularprogressbar$CircularProgressBar$b_2[CircularProgressBar.GradientDirection.BOTTOM_TO_END.ordinal()] = 4;
    }
}
