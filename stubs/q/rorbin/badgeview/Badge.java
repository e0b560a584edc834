// Stand-in for BadgeView (q.rorbin.badgeview), not served by Maven Central:
// a badge bound to a target view: a number, a plain dot (negative number) or nothing (0).
package q.rorbin.badgeview;

public interface Badge {
    Badge setBadgeNumber(int badgeNum);

    Badge setBadgeBackgroundColor(int color);

    /** Where on the target: a Gravity combination such as END | TOP. */
    Badge setBadgeGravity(int gravity);

    /** Offset from the gravity's corner, in dp when isDpValue. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);
}
