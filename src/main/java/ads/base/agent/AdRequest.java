package ads.base.agent;

/**
 * One ad request at an ad position.
 */
public class AdRequest {
    public static final int MODE_DEFAULT = 0;
}
