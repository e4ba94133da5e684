// Stand-in for BasePopup 2.x (razerdp.util.animation): the edge a popup slides in from or out to.
package razerdp.util.animation;

public class TranslationConfig {
    /** Slides in from below its place. */
    public static final TranslationConfig FROM_BOTTOM = new TranslationConfig(0f, 1f);
    /** Slides out below its place. */
    public static final TranslationConfig TO_BOTTOM = new TranslationConfig(0f, 1f);

    /** Offset of the outer end of the slide, in fractions of the view's own size. */
    final float offsetX;
    final float offsetY;

    TranslationConfig(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
