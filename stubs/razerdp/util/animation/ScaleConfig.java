// Stand-in for BasePopup 2.x (razerdp.util.animation): the point a popup grows from or shrinks to.
package razerdp.util.animation;

public class ScaleConfig {
    /** Grows from and shrinks to the view's centre. */
    public static final ScaleConfig CENTER = new ScaleConfig(0.5f, 0.5f);

    /** Pivot in fractions of the view's own size. */
    final float pivotX;
    final float pivotY;

    ScaleConfig(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }
}
