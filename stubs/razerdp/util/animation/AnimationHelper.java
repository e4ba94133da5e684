// Stand-in for BasePopup 2.x: builds a popup's show or dismiss Animation from translation and scale configs.
package razerdp.util.animation;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one AnimationSet from the collected configs: each translation slides between its offset
 * and place, and each scale grows 0 to 1 about its pivot, reversed for dismiss, all over a fixed
 * 300 ms with deceleration; only dismiss keeps its end state.
 */
public class AnimationHelper {

    private static final long DURATION = 300;

    public static AnimationBuilder asAnimation() {
        return new AnimationBuilder();
    }

    public static class AnimationBuilder {
        private final List<TranslationConfig> translations = new ArrayList<>();
        private final List<ScaleConfig> scales = new ArrayList<>();

        public AnimationBuilder withTranslation(TranslationConfig config) {
            translations.add(config);
            return this;
        }

        public AnimationBuilder withScale(ScaleConfig config) {
            scales.add(config);
            return this;
        }

        /** From the configs' outer ends into place. */
        public Animation toShow() {
            return build(true);
        }

        /** From place out to the configs' outer ends. */
        public Animation toDismiss() {
            return build(false);
        }

        private Animation build(boolean show) {
            AnimationSet set = new AnimationSet(true);
            set.setInterpolator(new DecelerateInterpolator());
            for (TranslationConfig c : translations) {
                set.addAnimation(show
                        ? new TranslateAnimation(Animation.RELATIVE_TO_SELF, c.offsetX, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, c.offsetY, Animation.RELATIVE_TO_SELF, 0f)
                        : new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, c.offsetX,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, c.offsetY));
            }
            for (ScaleConfig c : scales) {
                float from = show ? 0f : 1f;
                float to = show ? 1f : 0f;
                set.addAnimation(new ScaleAnimation(from, to, from, to,
                        Animation.RELATIVE_TO_SELF, c.pivotX, Animation.RELATIVE_TO_SELF, c.pivotY));
            }
            set.setDuration(DURATION);
            set.setFillAfter(!show);
            return set;
        }
    }
}
